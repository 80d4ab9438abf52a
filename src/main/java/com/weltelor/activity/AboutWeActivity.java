/*
 * Shows an about screen that fetches a download address from the server and draws it as a QR code,
 * with a share panel and a back button. onCreate binds the views, starts the request and then
 * wires the clicks. The background task passes the raw response string to SuccessQRcode, or the
 * error Result to failFilter. Both post their work to the UI thread through ui(), because they
 * touch views and toasts.
 */
package com.weltelor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weltelor.QCcode.EncodingHandler;
import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.views.MyToast;
import com.google.zxing.WriterException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们布局
 */
public class AboutWeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLinearLayoutBack; // 返回键
	private ImageView mSharedImage; // 分享图片
	private Bitmap qrCodeBitmap; // 二维码
	private ImageView qRImageView; // 图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_me);
		InitView();
		InitData();
		RegisterListener();
	}

	/**
	 * 初始化控件
	 */
	private void InitView() {
		mLinearLayoutBack = (LinearLayout) findViewById(R.id.about_me_back_lin);
		mSharedImage = (ImageView) findViewById(R.id.about_me_shared);
		qRImageView = (ImageView) findViewById(R.id.about_me_show_code);
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// 请求apk地址并生成二维码
		RequestCode();

	}

	/**
	 * 注册监听事件
	 */
	private void RegisterListener() {
		mSharedImage.setOnClickListener(this);
		mLinearLayoutBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_me_back_lin: // 返回
			finish();
			break;
		case R.id.about_me_shared: // 分享
			showShare();
			break;

		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// The SDK is initialised on every share tap before the one-key share panel is built, and
		// the text set below is the only content it is given.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// text是分享文本，所有平台都需要这个字段
		oks.setText("常动动邀您免费上私教课啦！快来抢！\n www.sample-fitness.example");

		oks.show(AboutWeActivity.this);
	}

	@Override
	public void contentView() {

	}

	/**
	 * 请求二维码
	 */
	private void RequestCode() {
		// The server call runs inside a background task, and any WeltelorException goes to
		// failFilter so it does not escape the task.
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					SuccessQRcode(Weltelor.getInstance(
							getApplicationContext()).RequestAPKUrl());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}

	/**
	 * 成功生成二维码
	 */
	private void SuccessQRcode(final String requestQRcode) {
		ui(new Runnable() {

			@Override
			public void run() {
				// An empty response, a code other than 200 or malformed JSON all end with no image
				// and no toast; only an empty apk_url shows the retry toast.
				if (!TextUtils.isEmpty(requestQRcode)) {
					try {
						JSONObject jsonObject = new JSONObject(requestQRcode);
						if (200 == jsonObject.getInt("code")) {
							// Reads data.url.apk_url; a missing key at any level throws
							// JSONException, which is caught below.
							String Number = jsonObject.getJSONObject("data")
									.getJSONObject("url").getString("apk_url");
							if(!TextUtils.isEmpty(Number)) {
								try {
									// 生成二维码
									qrCodeBitmap = EncodingHandler
											.createQRCode(Number, 500);
									// The generated bitmap is also kept in qrCodeBitmap; if
									// encoding fails, the image view keeps its layout content.
									qRImageView.setImageBitmap(qrCodeBitmap);
								} catch (WriterException e) {
									e.printStackTrace();
								}
							} else {
								MyToast.ShowToast(getApplicationContext(), "生成失败请重新进入！");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * 失败过滤
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {

			@Override
			public void run() {
				// Toasts the message the Result resolves against the application context; the QR
				// image is left empty.
				MyToast.ShowToast(getApplicationContext(),
						result.getMsg(getApplicationContext()).toString());
			}
		});
	}

}
