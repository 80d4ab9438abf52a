/*
 * Shows the signed-in coach's profile and order counts on the home tab of CoachManageMain. It also
 * links to the settlement and basic-information tabs and offers a support phone call. onCreateView
 * binds the views and then, only when a local user record exists, sends that user's api_key in a
 * request run through the activity's executeRequest. The reply is parsed with Gson into
 * RequestCoachManageEntry. successRequest or failFilter then apply their view changes through the
 * activity's ui method, and each of them dismisses the loading dialog that was shown when the
 * request began. A non-null profile is also stored on the activity through setEntries.
 */
package com.weltelor.ui.coachmanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachManageEntry;
import com.weltelor.entry.CoachManageTypeEntry;
import com.weltelor.entry.RequestCoachManageEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 教练展示信息界面
 *
 */
public class CoachShowInformationFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout mServiceTelRl;//客服电话RL
	private View mView;//根view
	private LinearLayout mSettlementAccountLin;//结算对账Lin
	private CircularImage mCircularImage;//头像
	private LinearLayout mInformationAll;//显示所有信息
	private TextView mServiceTelTv;//客服电话显示框
	private TextView mTextViewName;//教练姓名
	private TextView mTextViewHours;//开始授课时间
	private TextView mTextViewSex;//教练性别
	private TextView mTextViewBrand;//场馆名称
	private TextView mTextViewtype;//擅长类型
	private TextView mTextViewTodayOrder;//今日订单数量
	private TextView mTextViewNoSpend;//未消费订单数量
	private TextView mTextViewSpend;//已消费订单数量
	private UserEntry mUserEntry;
	private HashMap<String, String> mRequestHashMap;
	private int mItemWidth;
	private MyLoadingDialog mLoadingDialog;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflates with a null parent, so the root's layout_* attributes are not resolved against
		// a container.
		mView=inflater.inflate(R.layout.coach_manage_show_information,null);
		// Assumes the host activity is CoachManageMain; any other host makes this cast throw a
		// ClassCastException.
		manageMain=(CoachManageMain) getActivity();
		InitView();
		mItemWidth=ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;
		// Sizes the dialog as a square one third of the screen width. For example, a 1080 px wide
		// screen gives a 360 × 360 dialog.
		mLoadingDialog=new MyLoadingDialog(getActivity(), "", (mItemWidth)/3, (mItemWidth)/3);
		mUserEntry=UserManager.get(getActivity()).query();
		// With no stored user, no request is sent, no dialog appears and the views keep their
		// layout defaults.
		if(mUserEntry!=null){
			mRequestHashMap=new HashMap<String, String>();
			mRequestHashMap.put("api_key", mUserEntry.getApi_key());
			RequestInitData(mRequestHashMap);
		}
		
		RegisterListener();
		return mView;
	}
	
	private void RequestInitData(final HashMap<String, String> mHashMap){
		 mLoadingDialog.ShowLoading();
		  ((CoachManageMain) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {
	            @Override
	            public void execute() {
	                try {
                		// Both the network call and the Gson parse run inside execute. Only
                		// WeltelorException is routed to failFilter; any other exception
                		// propagates out of execute.
                		successRequest(new Gson().fromJson(Weltelor.getInstance(getActivity().getApplicationContext()).RequestCoachPersonalCenter(mHashMap), RequestCoachManageEntry.class));
	                } catch (WeltelorException e) {
	                    failFilter(e.getResult());
	                }
	            }
	        });
	}
	
	  /**
	   * Dismisses the loading dialog before showing the server's message as a toast, so the dialog
	   * does not stay open over the error.
	   */
	  private void failFilter(final Result result) {
	        // 这里处理异常返回的数据
	        ((CoachManageMain)getActivity()).ui(new Runnable() {
	            @Override
	            public void run() {
	            	mLoadingDialog.DismissLoading();
	                MyToast.ShowToast(getActivity(), result.getMsg(getActivity()).toString());
	            }
	        });
	    }

	private void successRequest(final RequestCoachManageEntry mResult) {
		((CoachManageMain)getActivity()).ui(new Runnable() {
	          
	            @Override
	            public void run() {
	            	// If data is null, no view is changed, but the loading dialog is still
	            	// dismissed below.
	            	if(mResult.getData()!=null){
	            		CoachManageEntry entries=mResult.getData();
		            	if(entries!=null){
		            		ImageLoader.getInstance().displayImage(entries.getPicture(), mCircularImage,ImageManager.OPTIONS);
		            		mTextViewName.setText(entries.getCoaches_name());
		            		mTextViewHours.setText(entries.getHours());
		            		mTextViewSex.setText(entries.getGender());
		            		// Like the type list, the venue object is null-checked before it
		            		// is read.
		            		if(entries.getGet_venue_info()!=null){
		            			mTextViewBrand.setText(entries.getGet_venue_info().getVenue_name());
		            		}
		            		// Kept in a field and rendered only when non-null, so a missing type
		            		// list leaves the previous text in place.
		            		mListType=entries.getGet_sport_type();
		            		if(mListType!=null){
		            			String type=getTypeString(mListType);
		            			mTextViewtype.setText(type);
		            		}
		            		
		            		mTextViewTodayOrder.setText(entries.getToday_order());
		            		mTextViewNoSpend.setText(entries.getNo_spend());
		            		mTextViewSpend.setText(entries.getSpend());
		            		// Reached only when the data is non-null, so the activity's getEntries
		            		// stays null after a failed or empty reply.
		            		manageMain.setEntries(entries);
		            	}
	            	}
	            	mLoadingDialog.DismissLoading();
	            }
	        });
    }
	
	 private CoachManageMain manageMain;
	 private List<CoachManageTypeEntry> mListType;
	 /**
	  * Written before every type name, including the first.
	  */
	 private String mTypeHande="| ";
	 
	 /**
	  * Concatenates each name after the separator. For example, the names "Yoga" and "Swim" give
	  * "| Yoga| Swim". An empty list gives "".
	  */
	 private String getTypeString(List<CoachManageTypeEntry> mListType){
		 String mtype="";
		 for (int i = 0; i < mListType.size(); i++) {
			 String mstring=mTypeHande+mListType.get(i).getName();
			 mtype+=mstring;
		 }
		 return mtype;
	 }


	private void RegisterListener() {
		
		mServiceTelRl.setOnClickListener(this);
		mSettlementAccountLin.setOnClickListener(this);
		mInformationAll.setOnClickListener(this);
		
	}


	private void InitView() {
		mServiceTelRl=(RelativeLayout) mView.findViewById(R.id.coach_manage_show_information_service_tel_rl);
		mSettlementAccountLin=(LinearLayout) mView.findViewById(R.id.coach_manage_show_settlement_account_lin);
		mServiceTelTv=(TextView) mView.findViewById(R.id.coach_manage_show_information_service_tel_tv);
		mCircularImage=(CircularImage) mView.findViewById(R.id.coach_manage_show_information_img);
		mInformationAll=(LinearLayout) mView.findViewById(R.id.coach_manage_show_all_information_lin);
		mTextViewName=(TextView) mView.findViewById(R.id.coach_manage_show_coachname_tv);
		mTextViewHours=(TextView) mView.findViewById(R.id.coach_manage_show_starttime_tv);
		mTextViewSex=(TextView) mView.findViewById(R.id.coach_manage_show_coachgender_man_tv);
		
		mTextViewBrand=(TextView) mView.findViewById(R.id.coach_manage_show_stadiumname_tv);
		mTextViewtype=(TextView) mView.findViewById(R.id.coach_manage_show_typename_tv);
		
		mTextViewTodayOrder=(TextView) mView.findViewById(R.id.coach_manage_show_information_today_indent_number_tv);
		mTextViewNoSpend=(TextView) mView.findViewById(R.id.coach_manage_show_information_no_consumption_indent_number_tv);
		mTextViewSpend=(TextView) mView.findViewById(R.id.coach_manage_show_information_consumption_indent_number_tv);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.coach_manage_show_information_service_tel_rl:
			// Uses whatever text the service-phone view currently shows. Empty text means the tap
			// does nothing.
			final String mServicePhone=mServiceTelTv.getText().toString();
			if(!TextUtils.isEmpty(mServicePhone)){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		        builder.setTitle("提示");
		        builder.setMessage("是否拨打客服电话");
			   	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			// The call is started only after the user confirms the dialog.
	        			telService(mServicePhone);
	        		}
				});
			   	// The cancel listener does nothing, so the dialog simply closes.
			   	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			
	        		}
				 }).show();
			   	
			}
			break;
		case R.id.coach_manage_show_settlement_account_lin:
			// Switches tabs through the activity so that it also updates its back state and its
			// tab styling.
			manageMain.setChioceItem(1);
			break;
		case R.id.coach_manage_show_all_information_lin:
			manageMain.setChioceItem(3);
			break;
		}
		
	}
	
	/**
	 * 拨打客服电话
	 * @param phone
	 */
	private void telService(String phone){
		// ACTION_CALL with a tel: URI places the call directly instead of opening the dialer.
		// Android requires the CALL_PHONE permission for this.
		Uri uri= Uri.parse("tel:"+phone);
		Intent intent =new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(uri);
		startActivity(intent);
	}

}
