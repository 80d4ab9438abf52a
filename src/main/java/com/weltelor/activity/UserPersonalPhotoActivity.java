/*
 * Lets the user pick an avatar from the gallery or the camera, shows it in the circular image,
 * writes it to a PNG on external storage and uploads it with the user's id and api key. onCreate
 * binds views, listeners and intent extras, and the picker and camera answers come back through
 * onActivityResult. That method updates mBitmap and calls saveMyBitmap, which sets mFile, the file
 * the submit button sends. The upload runs on the background executor and reports back on the UI
 * thread through SuccessAccent or failFilter. On a 200 code the activity returns the bitmap to its
 * caller with result code 5 and finishes.
 */
package com.weltelor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**用户中心头像选择
 * @Project:Weltelor
 */
public class UserPersonalPhotoActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Request codes for the two pickers; onActivityResult compares against the literals 2 and 1,
	 * so these values must stay in step with it.
	 */
	private static final int ObtainPhotograph=2;
	private static final int ObtainAlbuml=1;
	
	private TextView mTitle;
	private LinearLayout mLinearLayoutBack,mLinearLayoutAlbuml,mLinearLayoutPhotograph;
	
	private CircularImage mCircularImage; 
	/**
	 * Starts as the "bitmap" extra, is replaced by any picked or captured image, is saved to disk
	 * after each result and is returned to the caller on success.
	 */
	private Bitmap mBitmap; //头像图片
	 /**
	  * Set only by saveMyBitmap when it has a bitmap, so it stays null until an image result has
	  * been saved.
	  */
	 private File mFile ; 
	private Button mButton;
	private String PhotoUrl;
	 private Uri mUri;
	private UserEntry  mUserEntry;
	/**
	 * Upload form fields; it is reused across clicks, so each submit overwrites the same two keys.
	 */
	private HashMap<String, String> mHashMap=new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_personal_photo_choose);
		
		InitView();
		RegisterListener();
		DataView();
	}
	
	/**
	 * Picks the first available image source: the passed bitmap, then the "photourl" extra loaded
	 * by ImageLoader, then the default drawable.
	 */
	private void DataView() {
		Intent mIntent=getIntent();
		String titleString=mIntent.getStringExtra("title");
		PhotoUrl=mIntent.getStringExtra("photourl");
		
		mBitmap=mIntent.getParcelableExtra("bitmap");
		
		if(!TextUtils.isEmpty(titleString)){
			mTitle.setText(titleString);
		}
		
	
		if(mBitmap==null){
			if(!TextUtils.isEmpty(PhotoUrl)){
				ImageLoader.getInstance().displayImage(PhotoUrl, mCircularImage, ImageManager.OPTIONS);
			}else{
				mCircularImage.setImageResource(R.drawable.user_photo);
			}
		}else{
			mCircularImage.setImageBitmap(mBitmap);
		}
		// The submit button reads the user id and api key from this entry.
		mUserEntry=UserManager.get(this).query();
	}

	private void RegisterListener() {
		// 注册监听
		mLinearLayoutBack.setOnClickListener(this);
		mLinearLayoutAlbuml.setOnClickListener(this);
		mLinearLayoutPhotograph.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	private void InitView() {
		// 初始化view
		mTitle=(TextView) findViewById(R.id.user_title_text);
		mLinearLayoutBack=(LinearLayout) findViewById(R.id.user_title_back_lin);
		mLinearLayoutAlbuml=(LinearLayout) findViewById(R.id.user_personal_photo_album_lin);
		mLinearLayoutPhotograph=(LinearLayout) findViewById(R.id.user_personal_photograph_lin);
		
		mCircularImage=(CircularImage) findViewById(R.id.user_personal_photo_image);
		mButton=(Button) findViewById(R.id.course_found_submit_btn);
	}

	@Override
	public void contentView() {
		
	}
	
	 /**
	  * Compresses the whole bitmap to JPEG at quality 100 into memory and wraps the bytes in a
	  * readable stream.
	  */
	 public InputStream Bitmap2InputStream(Bitmap bm) {   
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();   
	        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);   
	        InputStream is = new ByteArrayInputStream(baos.toByteArray());   
	        return is;   
	    }   

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_title_back_lin:
				super.finish();
				this.finish();
				break;
			case R.id.course_found_submit_btn:
				 
				 // Key "mid" carries the user id; both keys are written again on every submit.
				 mHashMap.put("mid", mUserEntry.getUser_id());
				 mHashMap.put("api_key", mUserEntry.getApi_key());
				 
				 RequestPhoto(mHashMap,mFile);
				
				break;
			case R.id.user_personal_photo_album_lin:
				 // Opens a content chooser asking for a 1:1 crop scaled to 300 by 300 pixels.
				 if(mUri==null){
	                	
		                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		                intent.setType("image/*");
	                    
		                /** 是否进行裁切 **/
		                intent.putExtra("crop", "true");
		                /** 设置宽高比例，1：1 **/
		                intent.putExtra("aspectX",1);
		                intent.putExtra("aspectY", 1);
		                /** 设置返回的bitmap的大小 **/
		                intent.putExtra("outputX", 300);
		                intent.putExtra("outputY",300);
		                /** 是否保持比例，可能会完全按照你的比例，也可能会根据实际图片的大小来调整。 **/
		                intent.putExtra("scale", true);
		                
		                /** 是以Bitmap形式返回还是以Uri的形式返回 **/
		                intent.putExtra("return-data", false);
		                intent.putExtra("output", mUri);
		                intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());  
		                intent.putExtra("noFaceDetection", true); // no face detection  
		                /**
	                     *跳转的时候将intent的标签设置为1
	                     */
		                startActivityForResult(intent,ObtainAlbuml);
				 }else{
					 
					 break;
				 }
				break;
			// No output extra is given, so the camera hands back only a small bitmap in the "data"
			// extra, which onActivityResult reads under request code 2.
			case R.id.user_personal_photograph_lin:
				 
		                /**系统相机**/
		                Intent mIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE) ;
		                /**
		                 * 跳转的时候将intent的标签设置为2
		                 */
		                startActivityForResult(mIntent, ObtainPhotograph);
		                
			
				break;
			default:
				break;
		}
	}
	
	

	/**
	 * Runs on the background executor. WeltelorException shows its message through failFilter.
	 * IOException is only logged, so the user sees nothing.
	 */
	private void RequestPhoto(final HashMap<String, String> mHashMap, final File file) {
	      // Keeps the network call off the UI thread; each outcome is posted back to the UI thread
	      // through ui().
	      executeRequest(new BackgroundExecutor.Task("",0,""){

			@Override
			public void execute() {
				try {
					// Sends the form fields and the saved PNG; the raw response string goes to
					// SuccessAccent.
					SuccessAccent(Weltelor.getInstance(getApplicationContext()).UpdateUserPhoto(mHashMap, file));
					
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
	    	  
	      });

	}
	
	  /**
	   * Parses the response on the UI thread: a "code" of 200 shows a success toast and finishes
	   * through ResultValue, and any other code shows a failure toast. An empty response, or one
	   * with no integer "code", shows nothing, since the JSONException is only printed.
	   */
	  private void SuccessAccent(final String result) {
			
			ui(new Runnable() {
				
				@Override
				public void run() {
					if(!TextUtils.isEmpty(result)){
						try {
							JSONObject mJsonObject=new JSONObject(result);
							int Item=mJsonObject.getInt("code");
							if(Item==200){
								MyToast.ShowToast(getApplicationContext(), "上传成功");
								ResultValue(mBitmap);
							}else{
								MyToast.ShowToast(getApplicationContext(), "上传失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						}
					}
				});
		 
	 }

	/**
	 * Shows the server-side error text from the exception's Result as a toast on the UI thread.
	 */
	private void failFilter(final Result result) {
		ui(new Runnable() {
			
			@Override
			public void run() {
				MyToast.ShowToast(getApplicationContext(), result.getMsg(getApplicationContext()).toString());
			}
		});
	}
	
	
	/**
	 * Request code 2 is the camera and 1 is the gallery. For the gallery the "data" extra is tried
	 * first, then the returned content Uri is decoded through MediaStore.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    /**直接拿到bitmap图*/
		    	if(requestCode==2){
		    	   if(data!=null){
		    		  Bitmap mBitmap=data.getParcelableExtra("data");//直接获得内存中保留的bitmap
		    		  if(mBitmap!=null){
		    			  mCircularImage.setImageBitmap(mBitmap);
		    			  this.mBitmap=mBitmap;
		    		  } 
		    	   }
		    	   else{//没有值的时候保留当前值
		    		   mBitmap=this.mBitmap;
		    	   }
		    	}else if(1==requestCode){
		    		if(data!=null){
		    		Bitmap bmap = data.getParcelableExtra("data"); 
		    		// A picker that returns only a Uri is still handled by loading the full image
		    		// from the content resolver.
		    		if(bmap==null && data.getData()!=null){
		    			try {
		    				bmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
		    			} catch (IOException e) {
		    				e.printStackTrace();
		    			}
		    		}
		    		if(bmap!=null){
		    		mCircularImage.setImageBitmap(bmap);
		            mBitmap=bmap;
		    		}
		    		}
		    	}
	    	// Runs for every request and result code, including a cancelled pick, so the current
	    	// avatar is written again each time.
	    	try {
				saveMyBitmap("UserPhoto",mBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * The caller receives the bitmap under the "bitmap" key with result code 5.
	 */
	private void ResultValue(Bitmap mBitmap) {
		Intent mIntent=new Intent();
		mIntent.putExtra("bitmap", mBitmap);
		setResult(5, mIntent);
		finish();
	}
	/**将bitmap保存到本地文件，供上传使用
	 * **/
	   public void saveMyBitmap(String bitName , Bitmap mBitmap )throws IOException{
	        String bitpath;
	
	        if(mBitmap != null){
	            bitpath = Environment.getExternalStorageDirectory()
	                    + File.separator;
	            mFile = new File(bitpath + bitName + ".png");
	            mFile.createNewFile();
	            // Any existing file is removed, so FileOutputStream creates it fresh and no old
	            // bytes remain.
	            if(mFile.exists())
	                mFile.delete();
	            try {
	                FileOutputStream fOut = new FileOutputStream(mFile);
	                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	                fOut.flush();
	                fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	          
	        }
	    }  
	
}
