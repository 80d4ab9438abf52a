/*
 * Text watcher for a comment box capped at 100 characters: the constructor sets a length filter,
 * and on each change the counter view shows how many characters remain, with toasts at the cap and
 * when the box is empty. The constructor does not add itself as a listener on the EditText.
 */
package com.weltelor.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.weltelor.views.MyToast;

public class MaxLengthWatcher implements TextWatcher {

	private int maxLen = 0;
	private EditText editText = null;
	private TextView mTextViewNumber;
	private Context mContext;
	private static final int MAXNUMBER = 100;

	public MaxLengthWatcher(EditText editText, TextView mTextViewNumber,
			Context mContext) {
		this.editText = editText;
		this.mTextViewNumber = mTextViewNumber;
		this.mContext = mContext;
		// setFilters replaces any filters already on the field with this single limit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAXNUMBER) });
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		Editable editable = editText.getText();
		int len = editable.length();
		// Length is read from the field, not from the callback arguments; 37 characters show as
		// 63.
		mTextViewNumber.setText(MAXNUMBER - len + "");
		if (len == MAXNUMBER) {
			MyToast.ShowToast(mContext, "评论的字数到了上限!");
		} else if (len <= 0) {
			MyToast.ShowToast(mContext, "不能为空！");
		}
	}
}
