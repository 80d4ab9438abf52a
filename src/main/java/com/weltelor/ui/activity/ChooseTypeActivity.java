/*
 * Lets the user pick up to Max coach types from a server-loaded list and returns them to the
 * caller. The caller receives the names and ids joined with "|", with result code 14.
 * RequestTypeData loads the types on the background executor, and successFilterType builds the
 * adapter on the UI thread. The adapter's isSelected map, keyed by row position, holds each row's
 * checked state. The item-click handler keeps mList and checkNum in step with that map, so the
 * submit button only has to read mList.
 */
package com.weltelor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.entry.CoachType;
import com.weltelor.entry.RequestTypeEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTypeActivity extends BaseActivity{
	private ListView mListView;
	private MyLoadingDialog myLoadingDialog;
	private int mItemWidth;
	private MyTypeAdapter myTypeAdapter;
	private LinearLayout mLinearLayoutSubmit;
	private List<CoachType> listType = new ArrayList<CoachType>();
	private ImageView mImageViewBack;
	/**
	 * Always equals mList.size(); incremented and decremented together with adds and removes.
	 */
	private int checkNum;// 记录选中的条目数量
	private int Max = 20;
	/**
	 * Selected types in click order, which sets the order of the returned names and ids.
	 */
	private List<CoachType> mList = new ArrayList<CoachType>();
	private String mStringType;
	private String TypeId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ValidityUtils.initSystemBar(this);
		setContentView(R.layout.activity_choose_type);
		InitView();
		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(this).widthPixels;
		myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth/3, mItemWidth/3);
		InitData();
		RegisterLisenter();
	}
	private void InitView() {
		mListView = (ListView) findViewById(R.id.activity_choose_type_list);
		mLinearLayoutSubmit = (LinearLayout) findViewById(R.id.activity_choose_type_queren);
		mImageViewBack = (ImageView) findViewById(R.id.activity_choose_type_back);
	}
	private void RegisterLisenter() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The checked state is read from the row's CheckBox, which getView sets from the
				// adapter's isSelected map; the map is updated on every toggle so a recycled row
				// shows the state of its position.
				ViewHolder holder = (ViewHolder) arg1.getTag();
				// Tapping a checked row first lowers the count and removes the item, so the Max
				// test below passes and the toggle unchecks it. E.g. with 20 checked, tapping a
				// checked row gives 19 and unchecks it, while tapping an unchecked row shows the
				// limit toast.
				if (holder.cb.isChecked()) {// 判断是否选中
					checkNum--;
					mList.remove(listType.get(arg2));
					for (CoachType mCoachType : mList) {
					}
				}
				if (Max > checkNum) {// 判断选中数量 是否大于 最多数
					holder.cb.toggle();
					// Stores the new state by position, so getView restores it when the row is
					// redrawn or recycled.
					myTypeAdapter.getIsSelected().put(arg2, holder.cb.isChecked());
					if (holder.cb.isChecked()) {
						mList.add(listType.get(arg2));
						checkNum++;
					}
				} else {
					MyToast.ShowToast(ChooseTypeActivity.this,"最多选择" + Max + "个！");
				}
			}
		});
		mLinearLayoutSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// E.g. types A (id 3) then B (id 7) give coach_type "A|B" and typeid "3|7"; the
				// last item gets no trailing separator.
				if (mList.size() >0) {
					mStringType ="";
					TypeId = "";
					for (int i = 0; i < mList.size(); i++) {
						if (i == (mList.size()-1)) {
							mStringType = mStringType + mList.get(i).getName();
							TypeId = TypeId + mList.get(i).getId();
						} else {
							mStringType = mStringType + mList.get(i).getName()+"|";
							TypeId = TypeId + mList.get(i).getId()+"|";
						}
					}
					Intent mIntent = new Intent();
					mIntent.putExtra("coach_type", mStringType);
					mIntent.putExtra("typeid", TypeId);
					setResult(14, mIntent);
					finish();
				} else {
					MyToast.ShowToast(ChooseTypeActivity.this, "请选择擅长类型");
				}
			}
		});
		mImageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	public void contentView() {
		
	}
	private void InitData() {
		RequestTypeData();
	}
	private void RequestTypeData() {
		myLoadingDialog.ShowLoading();
		executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {
				try {
					successFilterType(Weltelor.getInstance(getApplicationContext())
							.RequestGetType());
				} catch (WeltelorException e) {
					failFilter(e.getResult());
				}
			}
		});
	}
	private void failFilter(final Result result) {
		ui(new Runnable() {
			public void run() {
				MyToast.ShowToast(ChooseTypeActivity.this, result.getMsg(ChooseTypeActivity.this).toString());
				myLoadingDialog.DismissLoading();
			}
		});
	}
	private void successFilterType(final RequestTypeEntry result) {
		ui(new Runnable() {
			public void run() {
				// A null or empty list leaves the previous adapter, if any, in place; a new
				// adapter resets all selections to unchecked.
				if (result.getData()!= null) {
					listType.clear();
					listType = result.getData();
					if (listType != null && listType.size() >0) {
						myTypeAdapter = new MyTypeAdapter(listType, ChooseTypeActivity.this);
						mListView.setAdapter(myTypeAdapter);
					}
				}
				myLoadingDialog.DismissLoading();
			}
		});
	}
	
	private class MyTypeAdapter extends BaseAdapter{

		private LayoutInflater inflater=null;
        private List<CoachType> list;
        private HashMap<Integer,Boolean> isSelected;
        public MyTypeAdapter(List<CoachType> list,Context context){
            this.list=list;
            inflater=LayoutInflater.from(context);
            // Filled with false for every position by initDate, so the unboxing in getView finds a
            // value for each row.
            isSelected = new HashMap<Integer,Boolean>();

            // 刚开始的时候，所有数据都是没有被选择的
            initDate();
        }
        // 初始化
        private void initDate(){

            for (int i = 0; i < list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, matching the position keys of isSelected.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			   ViewHolder holder=null;
               if(convertView==null){

                   holder=new ViewHolder();
                   convertView=inflater.inflate(R.layout.choose_type_item, null);
                   holder.cb=(CheckBox)convertView.findViewById(R.id.item_choose_type_cb);
                   holder.tv=(TextView)convertView.findViewById(R.id.item_choose_type_tv);
                   convertView.setTag(holder);

               } else {
                   holder=(ViewHolder)convertView.getTag();
               }

               holder.tv.setText(list.get(position).getName());


               // Sets the checkbox on every call, so a recycled row never keeps the previous row's
               // checked state.
               holder.cb.setChecked(getIsSelected().get(position));

               return convertView;
		}
		public HashMap<Integer, Boolean> getIsSelected() {
	        return isSelected;
	    }

	    /**
	     * A replacement map must hold an entry for every position, or getView fails when it
	     * unboxes a missing value.
	     */
	    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
	        this.isSelected = isSelected;
	    }
	}
	
	/**
	 * Stored as each row's tag; the click handler reads the CheckBox through it instead of
	 * searching the row view.
	 */
	private class ViewHolder {
        CheckBox cb;
        TextView tv;
    }
}
