/*
 * Shows the signed-in user's invitation code, plays a frame animation and opens a share panel
 * whose text carries that code. The code is the user's phone number read from the local user store
 * in onCreate. If no user is stored, the screen and the share button both show a toast asking the
 * user to log in again, and no share panel opens.
 */
package com.weltelor.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltelor.R;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.views.MyToast;

/**个人中心分享页面（邀请好友分享页面）
 * @Project:Weltelor
 */
public class UserShareActivity extends Activity implements View.OnClickListener {

	private LinearLayout mLinearLayoutBack;
	private TextView mTextViewShareNumber;//分享号码
	private UserEntry mUserEntry; 
	private ImageView mAnimImage;//动画
	/**
	 * Static, so it is shared by every instance of this screen and keeps a reference to the last
	 * started animation.
	 */
	private static AnimationDrawable animationDrawable;
	private ImageView mImageViewShare;//share按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_share);
		InitView();
		// Loaded before InitData and before any listener is set, so both the code display and the
		// share click see the same entry.
		mUserEntry=UserManager.get(this).query();
		mTextViewShareNumber.getPaint().setFakeBoldText(true);//设置加粗
		mAnimImage.setBackgroundResource(R.drawable.share_anim);//背景
		// The share_anim background must be an AnimationDrawable for this cast to succeed; it
		// starts playing at once.
		animationDrawable=(AnimationDrawable) mAnimImage.getBackground();//获取动画背景
		animationDrawable.start();
		InitData();
		RegisterListener();
	}

	private void InitData() {
		if(mUserEntry!=null){
			mTextViewShareNumber.setText(mUserEntry.getPhone());//数据库取邀请码
		}else{
			MyToast.ShowToast(UserShareActivity.this, "请重新登录!");
		}
	}

	private void RegisterListener() {
		mLinearLayoutBack.setOnClickListener(this);
		mImageViewShare.setOnClickListener(this);
	}

	private void InitView() {
		mLinearLayoutBack=(LinearLayout) findViewById(R.id.share_back_lin);
		
		
		mTextViewShareNumber=(TextView) findViewById(R.id.user_share_invitation_tv);
		
		mAnimImage=(ImageView) findViewById(R.id.user_share_image_anim);
		
		
		mImageViewShare=(ImageView) findViewById(R.id.user_share_shared);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_back_lin:
			finish();
			break;
		case R.id.user_share_shared:
			if(mUserEntry!=null){
				showShare();
			}else{
				MyToast.ShowToast(UserShareActivity.this, "请重新登录!");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出平台分享
	 */
	private void showShare() {
		// Initializes ShareSDK before each share panel is built. Only the share text is set, and
		// it ends with the invitation code taken from the stored phone number.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// text是分享文本，所有平台都需要这个字段
		oks.setText("常动动邀您免费上私教课啦！快来抢！\n www.sport.example \n 邀请码："+mUserEntry.getPhone());
		 
		// 启动分享GUI
		oks.show(this);
	}
}
