/*
 * Shows the user's avatar and a list of their saved coaches and courses. DataView sets the title
 * from the intent, picks an avatar source (the stored user's photo URL, a bitmap passed in the
 * intent, or a default drawable) and, when the user has an api_key, starts RequestCollect. The
 * background task hands the reply to SuccessCollect on the UI thread. It flattens the groups
 * through getList into mList, records each position's row type in hashMap and gives both to
 * CollectionAdapter. An empty result shows the no-data layout instead. Back sets result code 1
 * before finishing.
 */
package com.weltelor.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.CollectionAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachEntry;
import com.weltelor.entry.Course;
import com.weltelor.entry.RequestUserCollectEntry;
import com.weltelor.entry.UserCollectEntry;
import com.weltelor.entry.UserCollectInfoEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人收藏管理
 */
public class PersonalCollectionActivity  extends BaseActivity implements View.OnClickListener
{
	private LinearLayout mLinearLayoutBack;				//返回
	private TextView mTitle;							//标题
	private CircularImage mCircularImage;				//头像
	private MyLoadingDialog myLoadingDialog;			//弹出框
	private CollectionAdapter mCollectionAdapter;       //适配器
	private ListView mListView;							//列表
	private LinearLayout NoDataLin;						//没有收藏
	private TextView mTextViewNoData;
	private UserEntry mUserEntry;						//用户信息
	/**
	 * Assigned only in the no-user branch of DataView, from the intent extra "bitmap".
	 */
	private Bitmap mBitmap;								//Image
	private int mItemWidth;								//宽度
	private String api_key;								//String类型key
	/**
	 * Replaced by getList's output; a position in this list is the key used in hashMap.
	 */
	private List<Object> mList=new ArrayList<Object>();						//储存混合数据！
	private List<CoachEntry> mListCoach=new ArrayList<CoachEntry>();		//教练数据
	private List<Course> mListCourse=new ArrayList<Course>();				//课程数据
	private CoachEntry coachEntry;
	private Course courseEntry;
	/**
	 * Maps list position to row type: 0 for a CoachEntry, 1 for a Course. The adapter receives it
	 * together with mList.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> hashMap=new HashMap<Integer, Integer>();    //解析请求
	/**
	 * Request parameters; holds only the api_key.
	 */
	private HashMap<String, String> mRequestHashMap=new HashMap<String, String>();//请求
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcollection);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;	
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth/3,mItemWidth/3);
		DataView();
		RegisterListener();
	}
	private void RegisterListener()
	{
		mLinearLayoutBack.setOnClickListener(this);
	}
	private void DataView()
	{
		String title=getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title))
		{
		mTitle.setText(title);
		}			
		mUserEntry= UserManager.get(getApplicationContext()).query();
		if(mUserEntry!=null)
		{
			// Shown first, then replaced by one of the branches below: the default drawable or the
			// image loaded from the photo URL.
			mCircularImage.setImageBitmap(mUserEntry.getUserPhoto());
			String PhotoString=mUserEntry.getUser_photo();
			if(TextUtils.isEmpty(PhotoString))
			{			
				if(mBitmap==null)
				{
					mCircularImage.setImageResource(R.drawable.user_photo);
				}
				else
				{
					mCircularImage.setImageBitmap(mBitmap);
				}				
			}
			else
			{		
				ImageLoader.getInstance().displayImage(PhotoString,mCircularImage,  ImageManager.OPTIONS);
			}
			api_key=mUserEntry.getApi_key();
			// Without an api_key no request is made, so the list is never filled.
			if(!TextUtils.isEmpty(api_key))
			{
				mRequestHashMap.put("api_key", api_key);
				RequestCollect(mRequestHashMap);
			}
		}
		else
		{
			mBitmap= (Bitmap) getIntent().getParcelableExtra("bitmap");
			if(mBitmap==null)
			{
				mCircularImage.setImageResource(R.drawable.user_photo);	
			}
			else
			{
				mCircularImage.setImageBitmap(mBitmap);
			}
		}
		// The no-data text is set in every case; its visibility is decided later in
		// SuccessCollect.
		mTextViewNoData.setText(getResources().getString(R.string.no_collect));
	}
	private void InitView()
	{
		mTitle=(TextView) findViewById(R.id.user_title_text);
		mLinearLayoutBack=(LinearLayout) findViewById(R.id.user_title_back_lin);		
		mCircularImage=(CircularImage) findViewById(R.id.right_top_user_photo);
		mListView=(ListView) findViewById(R.id.personal_coolection_listview);
		NoDataLin=(LinearLayout) findViewById(R.id.no_data_main_lin);
		mTextViewNoData=(TextView) findViewById(R.id.no_data_tv);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
        {
        case R.id.user_title_back_lin:  
              // Result code 1 tells the calling screen that this one was left through the back
              // button.
              setResult(1);
        	  finish();
    		break;
        }
	}
	@Override
	public void contentView() {

	}
	/**
	 * 请求个人收藏数据
	 * */
	private void RequestCollect(final HashMap<String, String> mHashMap)
	{			
		// Shown here and dismissed by SuccessCollect or failFilter, whichever the task reaches.
		myLoadingDialog.ShowLoading();
		BackgroundExecutor.Task mTask = new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute()
			{
				try 
				{	
					SuccessCollect( Weltelor.getInstance(getApplicationContext()).RequestCollect(mHashMap));							
				}
				catch (WeltelorException e)
				{
					failFilter(e.getResult());
				}
			}
		};
		executeRequest(mTask);
	}
	/**
	 * 解析收藏数据
	 * */
	private void SuccessCollect(final RequestUserCollectEntry requestCollect)
	{
		ui(new Runnable() 
		{
			public void run() 
			{		
				// If getData() is null, neither the list nor the no-data layout changes; only the
				// dialog is dismissed.
				if(requestCollect.getData()!=null)
				{
					final List<UserCollectEntry> mCollectEntries=requestCollect.getData();
					if(mCollectEntries!=null&&mCollectEntries.size()>0)
					{
						mList=getList(mCollectEntries);
						if(mList!=null&&mList.size()>0)
						{
						// Example: getList returning [coach, coach, course] fills hashMap with
						// {0:0, 1:0, 2:1}.
						for(int i=0;i<mList.size();i++)
						{
							 Object object = mList.get(i);
							 if(object==null)
							 {
								 Log.e("weltelor", "bject == null");
							 }
						     if(object instanceof CoachEntry )
						     {
						    	 hashMap.put(i, 0);
						     }
						     else if(object instanceof Course )
						     {
						    	 hashMap.put(i, 1);
						     }
						}	
						NoDataLin.setVisibility(View.GONE);
						// A new adapter is built from the filled type map and the mixed list; the
						// no-data layout was hidden just before.
						mCollectionAdapter=new CollectionAdapter(hashMap, mList, PersonalCollectionActivity.this);
						mListView.setAdapter(mCollectionAdapter);
						}
						else
						{
							NoDataLin.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						NoDataLin.setVisibility(View.VISIBLE);
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}
	/**
	 * 错误返回
	 * */
	private void failFilter(final Result result) 
	{
		ui(new Runnable() {
			public void run()
			{		
				// The dialog is dismissed before the error text from Result is shown.
				myLoadingDialog.DismissLoading();
				MyToast.ShowToast(getApplicationContext(), result.getMsg(getApplicationContext()).toString());
			}
		});
	}
	/**
	 * 解析数据
	 * */
	private List<Object> getList(List<UserCollectEntry> mCollectEntries)
	{
		List<Object> mObjects=new ArrayList<Object>();
		for(int i=0;i<mCollectEntries.size();i++)
		{          
			if("coaches".equals(mCollectEntries.get(i).getType()))
			{
				List<UserCollectInfoEntry> mCollectInfoCoach=mCollectEntries.get(i).getInfo();
				if(mCollectInfoCoach!=null&&mCollectInfoCoach.size()>0)
				{
					for(int j=0;j<mCollectInfoCoach.size();j++)
					{
						// The coachEntry field is overwritten on each pass; only the returned list
						// keeps every entry.
						coachEntry=new CoachEntry(mCollectInfoCoach.get(j).getId(), null, mCollectInfoCoach.get(j).getPicture(), mCollectInfoCoach.get(j).getCoaches_name(), 
								mCollectInfoCoach.get(j).getGender(),mCollectInfoCoach.get(j).getScore(), mCollectInfoCoach.get(j).getHours(), mCollectInfoCoach.get(j).getBrand(), 
								mCollectInfoCoach.get(j).getGet_sport_type());
						mObjects.add(coachEntry);
					}
				}
			}
			else if("courses".equals(mCollectEntries.get(i).getType()))
			{
				List<UserCollectInfoEntry> mCollectInfoCourse=mCollectEntries.get(i).getInfo();
				if(mCollectInfoCourse!=null&&mCollectInfoCourse.size()>0)
				{
					for(int j=0;j<mCollectInfoCourse.size();j++)
					{	
						// Each course is built from the same info item's fields, and courseEntry
						// is overwritten just as coachEntry is.
						courseEntry =new Course(mCollectInfoCourse.get(j).getId(), mCollectInfoCourse.get(j).getCourse_name(), mCollectInfoCourse.get(j).getCourses_picture_url(), 
								mCollectInfoCourse.get(j).getCoaches_name(), mCollectInfoCourse.get(j).getGender(), mCollectInfoCourse.get(j).getScore(), mCollectInfoCourse.get(j).getHours(), 
								mCollectInfoCourse.get(j).getBrand(), mCollectInfoCourse.get(j).getClass_hour(), mCollectInfoCourse.get(j).getPrice(), 
								mCollectInfoCourse.get(j).getName(), mCollectInfoCourse.get(j).getVenue_name(), mCollectInfoCourse.get(j).getAddress(),"");
						mObjects.add(courseEntry);
					}	
				}
			}
		}
		return mObjects;
	}
}
