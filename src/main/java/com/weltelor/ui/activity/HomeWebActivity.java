/*
 * Shows the page from the "web_url" extra in a WebView with zoom and JavaScript turned on, and
 * exposes this activity to page scripts under the name "wst". A script that calls startFunction
 * with a type and an id opens a venue, coach or course detail screen. Links open inside the same
 * WebView, and page progress and load errors reach the progress bar through handler messages.
 */
package com.weltelor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.weltelor.R;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.utils.ValidityUtils;

public class HomeWebActivity extends Activity {
	private WebView mWebView;
	private String mStringUrl;
	private ProgressBar vProgressBar;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_webview);
		ValidityUtils.initSystemBar(this);
		InitView();
		mStringUrl = getIntent().getStringExtra("web_url");
		load(mWebView, mStringUrl);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);
		 //设置显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// Scripts reach the @JavascriptInterface methods below as wst.startFunction(...); the
		// overload is chosen by the number of arguments.
		mWebView.addJavascriptInterface(this, "wst");
		configActions();
	}

	private void InitView() {
		vProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mWebView = (WebView) findViewById(R.id.webView);
	}

	 @JavascriptInterface
	    public void startFunction(){
	        runOnUiThread(new Runnable(){
	            @Override
	            public void run() {

	            }
	        });
	        
	    }
	 
	 @JavascriptInterface
	    public void startFunction(final String type){
		 	Log.i("duododdo","str:"+type);
	        runOnUiThread(new Runnable(){
	            @Override
	            public void run() {

	               
	            }
	        });
	        
	    }
	 
	 @JavascriptInterface
	 public void startFunction(final String type,final String id){
		 Log.i("duododdo","str:"+type+"id:"+id);
	        runOnUiThread(new Runnable(){

	            @Override
	            public void run() {
	                if(type.equals("1")){
	                	Intent mIntentVenue=new Intent(HomeWebActivity.this, VenueDetailsActivity.class);
						mIntentVenue.putExtra("venue_id", id);
						startActivity(mIntentVenue);
	                }else if(type.equals("2")){
	                	Intent mIntent=new Intent(HomeWebActivity.this, CoachDetailsActivity.class);
						mIntent.putExtra("coach_id", id);
						startActivity(mIntent);
	                }else if(type.equals("3")){
	                	Intent mIntentCoach=new Intent(HomeWebActivity.this, CourseDetailActivity.class);
						mIntentCoach.putExtra("course_id",id);
						startActivity(mIntentCoach);
	                }
	            }
	        });
	        
	    }

 
	
	

	private void configActions() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded into this same WebView; returning true stops the system
				// from handling the URL itself.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Message 1 hides the progress bar when a load fails.
				handler.sendEmptyMessage(1);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress from 0 to 100 is sent as message 0, with the value in arg1.
				Message message = handler.obtainMessage();
				message.what = 0;
				message.arg1 = newProgress;
				handler.sendMessage(message);
			}
		});
	}

	private void load(WebView view, String url) {
		view.loadUrl(url);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				vProgressBar.setVisibility(View.GONE);
				break;
			case 0:
				// At 100 the bar is hidden but its value is still set. Nothing here makes the bar
				// visible again.
				if (msg.arg1 == 100) {
					vProgressBar.setVisibility(View.GONE);
				}
				vProgressBar.setProgress(msg.arg1);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
