/*
 * Binds purchase or sign-up records to list rows, reusing row views through a holder that caches
 * the six text views. Each row shows the name, two course-hour counts, the price and the date part
 * of the update time. One adapter-wide state flag picks the same type label and colour for every
 * row.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.MessageSignEntry;

import java.util.List;

/**购买或报名记录
 * @Project:Weltelor
 */
public class BuyMessageAdapter extends BaseAdapter {
	
	private List<MessageSignEntry> list;
	private Context  mContext;
	
	/**
	 * 1 selects the "buy" label in green; any other value, including the default 0, selects the
	 * "sign" label in blue.
	 */
	private int state;
	/**
	 * 买或者报名的状态
	 * @param position
	 */
	public void SetState(int position){
		state=position;
	}

	/**
	 * The list is kept by reference, so getCount and getView always read its current contents.
	 */
	public BuyMessageAdapter(List<MessageSignEntry> list,Context mContext){
		this.list=list;
		this.mContext=mContext;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodler mHodler;
		// Inflates a row only when there is no recycled view; the holder is stored in the tag so
		// later binds skip the findViewById lookups.
		if(convertView==null){
			mHodler=new Hodler();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.coach_buy_message_item, null);
			/**条目名字**/
			mHodler.mTextViewName=(TextView) convertView.findViewById(R.id.coach_buy_message_item_course_name);
			
			/**当前课程时数***/
			mHodler.mTextViewCount=(TextView) convertView.findViewById(R.id.coach_buy_message_item_current_course_time);
			
			/**总课时***/
			mHodler.mTextViewAll=(TextView) convertView.findViewById(R.id.coach_buy_message_item_all_course_time);
			
			/**报名并且买额度费用*/
			mHodler.mTextViewMoney=(TextView) convertView.findViewById(R.id.coach_buy_message_item_money);
			
			/**时间**/
			mHodler.mTextViewTime=(TextView) convertView.findViewById(R.id.coach_buy_message_item_time);
			
			/**报名 or 买米豆**/
			mHodler.mTextViewTitle=(TextView) convertView.findViewById(R.id.coach_buy_message_item_type);
			convertView.setTag(mHodler);
			
		}else{
			mHodler=(Hodler) convertView.getTag();
		}
		/**条目名字**/
		mHodler.mTextViewName.setText(list.get(position).getName());
		
		/**当前课程时数***/
		mHodler.mTextViewCount.setText(list.get(position).getTrial_count());
		
		/**总课时***/
		mHodler.mTextViewAll.setText(list.get(position).getClass_hour());
		
		/**报名并且买额度费用*/
		mHodler.mTextViewMoney.setText(list.get(position).getPrice());
		
		/**时间**/
		String time=list.get(position).getUpdated_at();
		// Keeps only the text before the first space, for example "day time" shows "day"; a value
		// with no space is shown whole.
		if(!TextUtils.isEmpty(time)){
			String[] strings=time.split(" ");
			mHodler.mTextViewTime.setText(strings[0].toString());
		}else{
			// Clears the text so a recycled row does not keep the previous row's time.
			mHodler.mTextViewTime.setText("");
		}
		
		/**报名 or 买米豆**/
		if(state==1){
			mHodler.mTextViewTitle.setText(mContext.getResources().getString(R.string.coach_buy_message_buy));
			mHodler.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.message_buy_green));
		}else{
			mHodler.mTextViewTitle.setText(mContext.getResources().getString(R.string.coach_buy_message_sign));
			mHodler.mTextViewTitle.setTextColor(mContext.getResources().getColor(R.color.message_sign_blue));
		}
		return convertView;
	}
	
	
	/**
	 * Caches the row's text views; an instance is created per inflated row and reused whenever
	 * that row view is recycled.
	 */
	private class Hodler{
		/**条目名字**/
		TextView mTextViewName;
		
		/**当前课程时数***/
		TextView mTextViewCount;
		
		/**总课时***/
		TextView mTextViewAll;
		
		/**报名并且买额度费用*/
		TextView mTextViewMoney;
		
		/**时间**/
		TextView mTextViewTime;
		
		/**报名 or 买米豆**/
		TextView mTextViewTitle;
	}

}
