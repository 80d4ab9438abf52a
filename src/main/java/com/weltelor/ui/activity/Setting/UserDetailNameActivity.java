/*
 * Edits the user's name for UserDetailActivity. The current name arrives in the "course_name"
 * extra and prefills the field, and confirming returns the edited text under the same key with
 * result code 1. The back button finishes without setting a result, and an empty field shows a
 * toast and keeps the screen open.
 */
package com.weltelor.ui.activity.Setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyToast;

public class UserDetailNameActivity extends Activity{

    private ImageView mImageViewBack;
    private EditText  mEditText;
    private LinearLayout mLinearLayoutSubmit;

    private String mStringName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail_name);
        ValidityUtils.initSystemBar(this);
        InitView();
        mStringName = getIntent().getStringExtra("course_name");
        mEditText.setText(mStringName);
        RegisterLisenter();
    }

    private void  InitView()
    {
        mImageViewBack          = (ImageView)   findViewById(R.id.activity_user_detail_name_back);
        mLinearLayoutSubmit     = (LinearLayout)findViewById(R.id.activity_user_detail_name_queren);
        mEditText               = (EditText)    findViewById(R.id.activity_user_detail_name_edit);
    }
    private void RegisterLisenter()
    {
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only empty text is rejected; TextUtils.isEmpty does not trim, so text made only
                // of spaces is accepted.
                if (TextUtils.isEmpty(mEditText.getText().toString()))
                {
                    MyToast.ShowToast(UserDetailNameActivity.this,"名字不能为空!");
                }else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("course_name",mEditText.getText().toString());
                    // The caller's case for request 1 reads this extra whenever data is non-null.
                    setResult(1,mIntent);
                    finish();
                }

            }
        });
    }
}
