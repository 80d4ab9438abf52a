package com.weltelor.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 多选对话框: a list of choices with check boxes; the Builder keeps the checked flags, which the
 * OK button's listener reads with getCheckedItems().
 */
public class CustomMultiChoiceDialog extends AlertDialog {

	protected CustomMultiChoiceDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context mContext;
		private CustomMultiChoiceDialog mDialog;
		private boolean[] mCheckedItems;

		public Builder(Context context) {
			mContext = context;
			mDialog = new CustomMultiChoiceDialog(context);
		}

		public Builder setTitle(String title) {
			mDialog.setTitle(title);
			return this;
		}

		/**
		 * checkedItems is updated in place as the user checks items; listener (may be null) hears
		 * each change.
		 */
		public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems,
				final DialogInterface.OnMultiChoiceClickListener listener, boolean cancelable) {
			mCheckedItems = checkedItems;
			final ListView listView = new ListView(mContext);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_multiple_choice, items));
			for (int i = 0; i < checkedItems.length; i++) {
				listView.setItemChecked(i, checkedItems[i]);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mCheckedItems[position] = listView.isItemChecked(position);
					if (listener != null) {
						listener.onClick(mDialog, position, mCheckedItems[position]);
					}
				}
			});
			mDialog.setView(listView);
			mDialog.setCancelable(cancelable);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			mDialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mDialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		public CustomMultiChoiceDialog create() {
			return mDialog;
		}

		public boolean[] getCheckedItems() {
			return mCheckedItems;
		}
	}
}
