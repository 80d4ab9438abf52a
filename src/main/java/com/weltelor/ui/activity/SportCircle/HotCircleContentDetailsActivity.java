/*
 * Shows one circle's details and a paged list of its topics, fetched from the server with the
 * signed-in user's api key. onCreate builds the views and requests page 1. onRefresh and onLoad
 * reuse the shared mHashMap, record in ListViewState whether the result replaces or extends the
 * list, and call PostInitData. PostInitData fetches off the UI thread, and successData and
 * HandleData then update the views through ui(). The token in the response decides the join, leave
 * or delete label and whether the settings menu shows. Login and topic-creation screens report
 * back through onActivityResult.
 */
package com.weltelor.ui.activity.SportCircle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.CircleInTopicListAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CircleDetailsEntry;
import com.weltelor.entry.CircleDetailsInTopicEntry;
import com.weltelor.entry.RequestCircleDetailsEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.CircleMangeActivity;
import com.weltelor.ui.activity.SportTopic.CreateNewTopicActivity;
import com.weltelor.ui.activity.SportTopic.HotTopicDetalsActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;
import com.weltelor.views.TypeChoosePopup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***圈子详情**/
public class HotCircleContentDetailsActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener
{
	private ImageView mImageViewBack,mImageViewBackGround;
	private ImageView mImageViewSetting,mImageViewShowIntroduction,mImageViewClearIntroduction;
	private TextView mTextViewGroupName,mTextViewStatus,mTextViewHotNumber;	
	private TextView mTextViewCreateName,mTextViewNumber,mTextViewContent;
	private LinearLayout mLinearLayoutCreateTopic,mLinearLayoutAddCircle,mLinearLayoutCreate,mLinearLayoutNumber;
	private RelativeLayout mRelativeLayoutTop;
	private AutoListView mAutoListView;
	private CircleDetailsEntry mCircleDetailsEntry;
	/**
	 * 0 marks the pending request as a refresh that replaces mList, and 1 marks a load-more that
	 * appends. It is set before each request and read when the response or error arrives; it
	 * starts at 0, so the first load acts as a refresh.
	 */
	private int ListViewState;
	/**
	 * Screen width in pixels, used for both sides of the header so it is square.
	 */
	private int mItemWidth;
	private UserEntry mUserEntry; 
	/**
	 * Built from an int extra with default 0, so it is never empty: a missing extra becomes "0".
	 * It is sent as the group id for the detail, join, delete and manage calls.
	 */
	private String mStringGroupId;
	private LinearLayout mLinearLayoutCircleContent;
	private CircleInTopicListAdapter mCircleInTopicListAdapter;
	/**
	 * Backing list of the adapter. HandleData replaces or extends it, and the click handler
	 * indexes into it.
	 */
	private List<CircleDetailsInTopicEntry> mList = new ArrayList<CircleDetailsInTopicEntry>();
	/**
	 * Most recent page of topics returned by the server.
	 */
	private List<CircleDetailsInTopicEntry> mListRequest = new ArrayList<CircleDetailsInTopicEntry>();
	/**
	 * Query parameters shared by every detail request; "page" and "api_key" are overwritten in
	 * place rather than rebuilt.
	 */
	private	HashMap<String, String> mHashMap = new HashMap<String, String>();
	/**
	 * One-based page number sent as "page".
	 */
	private int mNumber = 1;
	/**
	 * Group id taken from the response; it stays null until a detail load succeeds, which keeps
	 * topic creation disabled until then.
	 */
	private String mGroupId;
	/**
	 * Server token: 1 means leave, 0 means join, and any other value means delete and shows
	 * settings. onClick and TypeClick test for 2. It is 0 before the first load.
	 */
	private int mIntToken;
	private TypeChoosePopup mPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hot_circle_details);
		ValidityUtils.initSystemBar(this);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		mCircleInTopicListAdapter = new CircleInTopicListAdapter(mList, this);
		mAutoListView.setAdapter(mCircleInTopicListAdapter);
		InitData();
		// For example, a 1080 px wide screen gives a 1080 x 1080 header.
		mRelativeLayoutTop.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemWidth));
		RegisterLisenter();
	}
	
	@SuppressWarnings("deprecation")
	private void RegisterLisenter() 
	{
		mImageViewShowIntroduction.setOnClickListener(this);
		mImageViewClearIntroduction.setOnClickListener(this);
		mLinearLayoutCreateTopic.setOnClickListener(this);
		mLinearLayoutAddCircle.setOnClickListener(this);
		mLinearLayoutCreate.setOnClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mLinearLayoutNumber.setOnClickListener(this);
		mAutoListView.setOnLoadListener(this);
		mImageViewSetting.setOnClickListener(this);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				Intent mIntent = new Intent(HotCircleContentDetailsActivity.this,HotTopicDetalsActivity.class);
				// The mList index is position minus one, so position 1 opens mList[0].
				mIntent.putExtra("item_id", mList.get(position-1).getId()+"");
				startActivity(mIntent);
			}
		});
		mImageViewBack.setOnClickListener(this);
		
	}

	private void InitView() 
	{
		mAutoListView = (AutoListView) findViewById(R.id.activity_hot_circle_details_list_listview);
		mImageViewShowIntroduction = (ImageView)findViewById(R.id.activity_hot_circle_details_more_img);
		mLinearLayoutCircleContent = (LinearLayout) findViewById(R.id.activity_hot_circle_details_more_lin);
		mImageViewClearIntroduction = (ImageView) findViewById(R.id.activity_hot_circle_details_list_clear_more_content);
		mImageViewBack = (ImageView) findViewById(R.id.activity_hot_circle_details_back);
		mTextViewGroupName = (TextView) findViewById(R.id.activity_hot_circle_details_circle_name);
		mRelativeLayoutTop = (RelativeLayout) findViewById(R.id.activity_hot_circle_details_circle_top_rl);
		mTextViewCreateName = (TextView) findViewById(R.id.activity_hot_circle_details_circle_create_name);
		mTextViewNumber = (TextView) findViewById(R.id.activity_hot_circle_details_circle_number);
		mTextViewContent = (TextView) findViewById(R.id.activity_hot_circle_details_list_more_content);
		mLinearLayoutCreateTopic = (LinearLayout) findViewById(R.id.activity_hot_circle_details_list_create_topic);
		mTextViewStatus = (TextView) findViewById(R.id.activity_hot_circle_details_circle_add_out_tv);
		mImageViewBackGround = (ImageView) findViewById(R.id.activity_hot_circle_details_circle_back_rl);
		mLinearLayoutAddCircle = (LinearLayout) findViewById(R.id.activity_hot_circle_details_circle_add_out_lin);
		mLinearLayoutCreate = (LinearLayout) findViewById(R.id.activity_hot_circle_details_circle_create_lin);
		mLinearLayoutNumber = (LinearLayout) findViewById(R.id.activity_hot_circle_details_circle_number_lin);
		mImageViewSetting = (ImageView) findViewById(R.id.activity_hot_circle_details_setting);
		mTextViewHotNumber = (TextView) findViewById(R.id.activity_hot_circle_details_hot_number_tv);
	}

	private void InitData() 
	{
		mUserEntry = UserManager.get(this).query();
		// Because getIntExtra falls back to 0, the isEmpty check below always passes.
		mStringGroupId = getIntent().getIntExtra("course_id", 0)+"";
		if(!TextUtils.isEmpty(mStringGroupId))
		{
			if(mUserEntry == null)
			{
				// Guests send an empty api_key. Both branches set page to the current mNumber,
				// which is 1 here.
				mHashMap.put("page",mNumber+"");
				mHashMap.put("api_key", "");
			}else
			{
				mHashMap.put("page",mNumber+"");
				mHashMap.put("api_key", mUserEntry.getApi_key());
			}
			PostInitData(mHashMap);
		}
	}

	private void PostInitData(final HashMap<String, String> mPostHashMap) 
	{
		executeRequest(new BackgroundExecutor.Task("", 0, "") 
		{

			@Override
			public void execute() 
			{
				try
				{
					// A failed load completes the list spinner and shows why; the views keep what
					// they show.
					successData(Weltelor.getInstance(getApplicationContext()).RequestCircleDetails(mStringGroupId,mPostHashMap));
				} catch (WeltelorException e)
				{
					// The message is read on the worker thread. If it is empty, the toast asks the
					// user to connect to the network instead.
					final String mMessage = e.getMsg(getApplicationContext());
					ui(new Runnable() 
					{
						@Override
						public void run() 
						{
							// Stops the spinner that matches the pending request, keyed on
							// ListViewState.
							if(ListViewState == 1)
							{
								mAutoListView.onLoadComplete();
							}else
							{
								mAutoListView.onRefreshComplete();
							}
							MyToast.ShowToast(HotCircleContentDetailsActivity.this, TextUtils.isEmpty(mMessage) ? "请连接网络" : mMessage);
						}
					});
				}
			}
		});

	}
	
	private void successData(final RequestCircleDetailsEntry requestCircleDetailsEntry) 
	{
		ui(new Runnable() 
		{

			@Override
			public void run() 
			{
				mCircleDetailsEntry = requestCircleDetailsEntry.getData();
				// With null data, no view or list is touched.
				if(mCircleDetailsEntry != null)
				{
					mTextViewGroupName.setText(mCircleDetailsEntry.getGroup_name());
					mTextViewCreateName.setText(mCircleDetailsEntry.getUsername());
					mTextViewNumber.setText(mCircleDetailsEntry.getCount_members()+"人");
					mTextViewContent.setText(mCircleDetailsEntry.getGroup_desc());
					mGroupId = mCircleDetailsEntry.getId()+"";
					mIntToken = mCircleDetailsEntry.getToken();
					// A token of 1 means the user can leave and 0 means they can join; any other
					// value offers deletion and the settings menu.
					if(mIntToken == 1)
					{
						mTextViewStatus.setText("退出圈子");
						mImageViewSetting.setVisibility(View.GONE);
					}else if(mIntToken == 0)
					{
						mTextViewStatus.setText("加入圈子");
						mImageViewSetting.setVisibility(View.GONE);
					}else
					{
						mTextViewStatus.setText("删除本圈");
						mImageViewSetting.setVisibility(View.VISIBLE);
					}
					mTextViewHotNumber.setText(mCircleDetailsEntry.getGroup_hot_value()+"");
					ImageLoader.getInstance().displayImage(mCircleDetailsEntry.getImg_url(), mImageViewBackGround, ImageManager.OPTIONS);
					// Hands the topic page to HandleData only after the header fields are set.
					HandleData(requestCircleDetailsEntry.getData().getGroup_item());
				}
			}
		});
	}

	private void HandleData(List<CircleDetailsInTopicEntry> group_item) 
	{
		// This clears the previous page's list object before it is replaced. mList is unaffected
		// because it holds its own copies via addAll.
		mListRequest.clear();
		mListRequest = group_item != null ? group_item : new ArrayList<CircleDetailsInTopicEntry>();
		if(mListRequest.size() > 0 && mListRequest != null)
		{
			switch (ListViewState) 
			{
			// For example, if page 1 returns 10 items, mList holds 10; if a load of page 2 then
			// returns 4, mList holds 14.
			case 0:
				mAutoListView.onRefreshComplete();
				mList.clear();
				mList.addAll(mListRequest);
				break;

			case 1:
				mAutoListView.onLoadComplete();
				mList.addAll(mListRequest);
				break;
			}
			mAutoListView.setVisibility(View.VISIBLE);
		}else
		{
			// An empty page completes the spinner; on a refresh it also empties the list.
			if(ListViewState == 1)
			{
				mAutoListView.onLoadComplete();
			}else
			{
				mAutoListView.onRefreshComplete();
				mList.clear();
			}
			// The list is hidden only when no rows remain at all.
			if(mList.size() <= 0)
			{
				mAutoListView.setVisibility(View.GONE);
			}
		}
		// Reports how many items this page returned.
		mAutoListView.setResultSize(mListRequest.size());
		// This tests the total in mList, not the page size. A refresh that returns 7 items marks
		// the list full, but 14 items after a 4-item page do not.
		if(mList != null && mList.size() < 10)
		{
			mAutoListView.SetLoadFull();
		}
		mCircleInTopicListAdapter.notifyDataSetChanged();
	}

	@Override
	public void contentView() 
	{
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.activity_hot_circle_details_back:
			finish();
			break;
		case R.id.activity_hot_circle_details_setting:
			// The settings popup opens only for token 2. Its choices are handled by TypeClick.
			if(mIntToken == 2)
			{
				mPopup = new TypeChoosePopup(this,TypeClick);
				mPopup.showAsDropDown(mImageViewSetting);
			}
			break;
		case R.id.activity_hot_circle_details_circle_add_out_lin:
			// Login state comes from shared preferences. If the user is logged out, the login
			// screen returns with request code 1.
			if(SharedPreferencesUtil.LoadLoginState(this))
			{
				HashMap<String, String> mHashMapAdd = new HashMap<String, String>();
				// If preferences say logged in but no user row exists, the tap does nothing.
				if(!TextUtils.isEmpty(mStringGroupId) && (mUserEntry != null))
				{
					mHashMapAdd.put("group_id", mStringGroupId);
					mHashMapAdd.put("api_key", mUserEntry.getApi_key());
					// The same request is posted whatever the current token is. successAddData
					// refreshes on success, which reloads the token and the button label.
					PostAddCircle(mHashMapAdd);
				}
			}else
			{
				Intent mIntentLog = new Intent(HotCircleContentDetailsActivity.this,LoginActivity.class);
				startActivityForResult(mIntentLog, 1);
			}
			break;
		case R.id.activity_hot_circle_details_more_img:// 展示更多圈子内容
			// Expanding shows the intro panel and hides the more icon; the clear icon reverses
			// both.
			if(View.GONE == mLinearLayoutCircleContent.getVisibility())
			{
				mLinearLayoutCircleContent.setVisibility(View.VISIBLE);
				mImageViewShowIntroduction.setVisibility(View.GONE);
			}
			break;
		case R.id.activity_hot_circle_details_list_clear_more_content:// 缩回圈子内容
			if(mLinearLayoutCircleContent.getVisibility() == View.VISIBLE)
			{
				mLinearLayoutCircleContent.setVisibility(View.GONE);
				mImageViewShowIntroduction.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.activity_hot_circle_details_list_create_topic:
			// Needs mGroupId from a completed load. A token of 0 (not a member) blocks creation
			// with a toast, and request code 2 triggers a refresh when the screen returns.
			if(!TextUtils.isEmpty(mGroupId))
			{
				if(SharedPreferencesUtil.LoadLoginState(this))
				{
					if(mIntToken != 0)
					{
						Intent mIntent = new Intent(this,CreateNewTopicActivity.class);
						mIntent.putExtra("mGroupId", mGroupId);
						startActivityForResult(mIntent, 2);
					}else
					{
						MyToast.ShowToast(this, "请先加入该圈子！");
					}
				}else
				{
					Intent mIntentLog = new Intent(HotCircleContentDetailsActivity.this,LoginActivity.class);
					startActivityForResult(mIntentLog, 1);
				}
			}
			break;
		}
	}

	/**
	 * Handles the two choices of the settings popup: delete the circle or open its management
	 * screen.
	 */
	private	View.OnClickListener TypeClick = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			case R.id.pupop_choose_type_course:
				AlertDialog.Builder builder = new AlertDialog.Builder(HotCircleContentDetailsActivity.this);  
				builder.setTitle("提示");
	            builder.setMessage("确定删除本圈？");  
	            // The cancel text sits on the positive button with an empty handler. The confirm
	            // text sits on the negative button, whose handler posts the delete.
	            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() 
	            {  
	                public void onClick(DialogInterface dialog, int which) 
	                {  
	                }  

	            });  

	            builder.setNegativeButton("确认", new DialogInterface.OnClickListener() 
	            {  

	                @Override  
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                	HashMap<String, String> mHashMapDelete = new HashMap<String, String>();
						mHashMapDelete.put("api_key", mUserEntry.getApi_key());
						PostDetele(mStringGroupId,mHashMapDelete);
	                }  
	            });  
	            builder.create().show(); 
				// The popup is dismissed as soon as the dialog is shown, before the user answers.
				mPopup.dismiss();
				break;
			case R.id.pupop_choose_type_coach:
				if(mIntToken == 2)
				{
					// The group id is passed under the "course_id" extra.
					startActivity(new Intent(HotCircleContentDetailsActivity.this,CircleMangeActivity.class).putExtra("course_id", mStringGroupId));
				}
				mPopup.dismiss();
				break;
			}
		}
	};

	private void PostDetele(final String mStringGroupId,final HashMap<String, String> mHashMapDelete) 
	{
		executeRequest(new BackgroundExecutor.Task("", 0, "") 
		{

			@Override
			public void execute() 
			{
				try
				{
					successDeteleData(Weltelor.getInstance(getApplicationContext()).RequestDeteleCircle(mStringGroupId,mHashMapDelete));
				} catch (WeltelorException e)
				{
					// A failed delete shows the message from the error's Result.
					failFilter(e.getResult());
				}
			}
		});
	}
	
	private void successDeteleData(final String json)
	{
		ui(new Runnable() 
		{

			@Override
			public void run() 
			{
				if(!TextUtils.isEmpty(json))
				{
					try 
					{
						JSONObject mJsonObject = new JSONObject(json);
						// Only code 200 toasts and closes the screen. Other codes and parse errors
						// leave it open without feedback.
						if(200 == mJsonObject.getInt("code"))
						{
							MyToast.ShowToast(HotCircleContentDetailsActivity.this, "删除成功!");
							HotCircleContentDetailsActivity.this.finish();
						}
					} catch (JSONException e) 
					{

						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void failFilter(final Result result) 
	{
		ui(new Runnable() 
		{
			@Override
			public void run() 
			{
				MyToast.ShowToast(HotCircleContentDetailsActivity.this, result.getMessage());
			}
		});
	}
	
	private void PostAddCircle(final HashMap<String, String> mHashMapAdd) 
	{
		executeRequest(new BackgroundExecutor.Task("", 0, "") 
		{

			@Override
			public void execute() 
			{
				try
				{
					// Errors from the join or leave call are caught and ignored, so no toast
					// appears.
					successAddData(Weltelor.getInstance(getApplicationContext()).RequestPostAddCircleData(mHashMapAdd));
				} catch (WeltelorException e)
				{

				}
			}
		});
	}
	
	private void successAddData(final String json) 
	{
		ui(new Runnable() 
		{

			@Override
			public void run() 
			{
				if(!TextUtils.isEmpty(json))
				{
					try 
					{
						JSONObject mJsonObject = new JSONObject(json);
						// Codes 200 and 1005 both show the server message and reload page 1, so
						// the label follows the new token. Any other code only shows the message.
						if(200 == mJsonObject.getInt("code"))
						{
							MyToast.ShowToast(HotCircleContentDetailsActivity.this, mJsonObject.getString("message"));
							onRefresh();
						}else if(1005 == mJsonObject.getInt("code"))
						{
							MyToast.ShowToast(HotCircleContentDetailsActivity.this, mJsonObject.getString("message"));
							onRefresh();
						}else
						{
							MyToast.ShowToast(HotCircleContentDetailsActivity.this, mJsonObject.getString("message"));
						}
					} catch (JSONException e) 
					{

						e.printStackTrace();
					}
				}

			}
		});
	}

	@Override
	public void onRefresh() 
	{
		if (NetWorkUtils.checkNetworkConnection(this)) 
		{
			// Resets to page 1 in replace mode. When offline, the list is hidden and no request is
			// sent.
			ListViewState = 0;
			mNumber = 1;
			mHashMap.put("page",mNumber+"");
			PostInitData(mHashMap);
		} else 
		{
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	@Override
	public void onLoad()
	{
		if (NetWorkUtils.checkNetworkConnection(this)) 
		{
			ListViewState = 1;
			// The page number is incremented before the request, so after page 1 this asks for
			// page 2.
			mNumber++;
			mHashMap.put("page",mNumber+"");
			PostInitData(mHashMap);
			
		} else 
		{
			mAutoListView.setVisibility(View.GONE);
			MyToast.ShowToast(this, "请连接网络");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 means the login screen returned. The user is re-read so later requests carry the
		// new api_key, but no reload happens here. Code 2 refreshes after topic creation;
		// resultCode is not checked for either.
		if(requestCode == 1)
		{
			mUserEntry = UserManager.get(this).query();
			if(mUserEntry != null)
			{
				mHashMap.put("api_key", mUserEntry.getApi_key());
			}
		}else if(2 == requestCode)
		{
			onRefresh();
		}
	}
}
