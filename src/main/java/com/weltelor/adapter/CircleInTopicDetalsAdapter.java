/*
 * Binds a list of topic comments into rows, each showing the commenter's avatar, name, date, text
 * and flag, a grid of attached images, and an inline list of replies. getView reuses a holder
 * stored in the row's tag, then builds a fresh ChildAdapter for the image grid and rebuilds the
 * reply views through SetCommentReplay. Taps are passed outward. An image tap opens
 * ImageShowActivity with that image's url, the reply button calls the OnSpeakClick listener with
 * the comment id, and a reply's delete button calls the DeleteItemComment listener with the reply
 * id. Both listeners must be set before the user taps.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CircleInTopicCommentEntry;
import com.weltelor.entry.CircleInTopicCommentImageEntry;
import com.weltelor.entry.CircleInTopicCommentReplyEntry;
import com.weltelor.entry.CircleInTopicImageEntry;
import com.weltelor.ui.activity.SportTopic.ImageShowActivity;
import com.weltelor.utils.ImageManager;
import com.weltelor.views.CircularImage;
import com.weltelor.views.ListviewInGridview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CircleInTopicDetalsAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Shared across calls: getView reassigns it for every row, so it only ever holds the holder of
	 * the row currently being bound.
	 */
	private Hodle mHodle=null;
	private FirstHodle mFirstHodle;
	private List<CircleInTopicCommentEntry> mList;
	/**
	 * Scratch slot for the image list of the row being bound, overwritten by each getView call.
	 */
	private List<CircleInTopicCommentImageEntry> mListComment;
	/**
	 * Receives reply deletion taps and is set through setOnDeleteItem.
	 */
	public DeleteItemComment deleteItemComment;
	private String ReplyId;
	private OnSpeakClick mOnSpeakClick;
	public void setOnDeleteItem(DeleteItemComment deleteItemComment){
		this.deleteItemComment=deleteItemComment;
	}
	//给item上的评论点击事件
	public void SetOnSpeakClick(OnSpeakClick mOnSpeakClick){
		// The stored listener is called from the reply button on every row, so it must be set
		// before any row is tapped.
		this.mOnSpeakClick=mOnSpeakClick;
	}
	    public CircleInTopicDetalsAdapter(List<CircleInTopicCommentEntry> mList,Context mContext){
		this.mList=mList;
		this.mContext=mContext;
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	 
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private String mStringTitle;
	private String mStringName;
	private String mStringContent;
	private String mStringDate;
	private String mStringPhoto;
	private List<CircleInTopicImageEntry> TopicImage=new ArrayList<CircleInTopicImageEntry>();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			 if (convertView == null) {
				mHodle=new Hodle();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_hot_circle_details_comment,null);
				mHodle.mCircularImage=(CircularImage) convertView.findViewById(R.id.item_hot_circle_details_comment_img);
				mHodle.mTextViewSpeak=(TextView) convertView.findViewById(R.id.item_hot_circle_details_commnet_reply_tv);
				mHodle.mTextViewDate=(TextView) convertView.findViewById(R.id.item_hot_circle_details_commnet_date);
				mHodle.mLinearLayoutComment=(LinearLayout) convertView.findViewById(R.id.item_hot_circle_details_commnet_reply_list_lin);
				mHodle.mTextViewComment=(TextView) convertView.findViewById(R.id.item_hot_circle_details_commnet_tv);
				mHodle.mTextViewGrade=(TextView) convertView.findViewById(R.id.item_hot_circle_details_comment_member_grade);
				mHodle.mTextViewName=(TextView) convertView.findViewById(R.id.item_hot_circle_details_comment_name);
				mHodle.mGridView=(ListviewInGridview) convertView.findViewById(R.id.item_hot_circle_details_gridview);
				convertView.setTag(mHodle);
			 }else{
				 mHodle=(Hodle) convertView.getTag();
			 }
			 
		// The avatar is loaded asynchronously by the shared ImageLoader with the app's common
		// display options.
		ImageLoader.getInstance().displayImage(mList.get(position).getAvatar_url(), mHodle.mCircularImage,ImageManager.OPTIONS);
		mHodle.mTextViewName.setText(mList.get(position).getUsername());
		mHodle.mTextViewDate.setText(mList.get(position).getCreated_at());
		mHodle.mTextViewComment.setText(mList.get(position).getComment_content());
		mHodle.mTextViewGrade.setText(mList.get(position).getFlag());
		// TextUtils.equals accepts a null flag, so a row without a flag is coloured gray. Only the
		// exact literal shown gets red.
		if(TextUtils.equals("圈主", mList.get(position).getFlag())){
			mHodle.mTextViewGrade.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			mHodle.mTextViewGrade.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		mListComment=mList.get(position).getItem_comment_img();
		if(mListComment!=null&&mListComment.size()>0){
			// keep this row's images; the field is overwritten when other rows are bound
			final List<CircleInTopicCommentImageEntry> rowImages=mListComment;
			// A new child adapter is built on each bind and wraps the row's list directly rather
			// than a copy.
			ChildAdapter mChildAdapter=new ChildAdapter(mListComment, mContext);
			mHodle.mGridView.setAdapter(mChildAdapter);
				mHodle.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Here position is the tapped image's index inside the grid and shadows
						// the row position. That image's url is passed to ImageShowActivity under
						// the extra key url.
						mContext.startActivity(new Intent(mContext,ImageShowActivity.class).putExtra("url", rowImages.get(position).getImg_url()));
					}
				
			      });
			}else{
				// a recycled row must not keep the previous row's images
				mHodle.mGridView.setAdapter(null);
			}
		// The listener is replaced on every bind so that a recycled view reports the row it now
		// shows, using the position captured as final.
		mHodle.mTextViewSpeak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Appending an empty string turns the numeric id into text, so id 42 becomes "42".
				ReplyId=mList.get(position).getId()+"";
				mOnSpeakClick.SpeakClick(ReplyId);
			}
		});
		SetCommentReplay(mHodle.mLinearLayoutComment,mList.get(position).getReply());
		return convertView;
	}
	
	
	/**
	 * Rebuilds the reply list from scratch. The container is emptied first so that replies from a
	 * recycled row do not pile up, then one view is inflated per reply in list order. A null or
	 * empty list leaves the container empty.
	 */
	private  void SetCommentReplay(LinearLayout mLinearLayoutComment,final List<CircleInTopicCommentReplyEntry> reply){
		mLinearLayoutComment.removeAllViews();
		if(reply!=null&&reply.size()>0){
			for (int i = 0; i < reply.size(); i++) {
				  // Fixed copy of the loop index, so each delete listener refers to its own reply.
				  final int item=i;
				 View mView=LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, null);
				 TextView mTextViewName=(TextView) mView.findViewById(R.id.item_comment_reply_name);
				 TextView mTextViewContent=(TextView) mView.findViewById(R.id.item_comment_reply_content);
				 TextView mTextViewTime=(TextView) mView.findViewById(R.id.item_comment_reply_time);
				 TextView mTextViewDetele=(TextView) mView.findViewById(R.id.item_comment_reply_detele);
				 if(1==reply.get(i).getDelete()){  //如果为1  则显示删除 否则消失  
					 mTextViewDetele.setVisibility(View.VISIBLE);  
				 }else{
					 mTextViewDetele.setVisibility(View.GONE);
				 }
				 mTextViewDetele.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the reply's id, not its index, to the listener set by
						// setOnDeleteItem.
						deleteItemComment.setDeleteItemId(reply.get(item).getId());
						
					}
				});
				 mTextViewName.setText(reply.get(i).getUsername()+":");
				 mTextViewContent.setText(reply.get(i).getComment_content());
				 mTextViewTime.setText(reply.get(i).getCreated_at());
				 if(mLinearLayoutComment!=null)mLinearLayoutComment.addView(mView);
			}
		}
	  }
	public  void SetTitle(String mString){
		this.mStringTitle=mString;
	}
	public  void SetName(String mString){
		this.mStringName=mString;
	}
	public  void SetContent(String mString){
		this.mStringContent=mString;
	}
	public  void SetDate(String mString){
		this.mStringDate=mString;
	}
	public  void SetPhoto(String mString){
		this.mStringPhoto=mString;
	}
	public  void  SetGrid(List<CircleInTopicImageEntry> photos){
		this.TopicImage=photos;
	}
	
    private class Hodle{
		CircularImage mCircularImage;
		TextView mTextViewName;
		TextView mTextViewComment;
		TextView mTextViewGrade;
		TextView mTextViewDate;
		LinearLayout mLinearLayoutComment;
		ListviewInGridview mGridView;
		TextView mTextViewSpeak;
	}
	private class FirstHodle{
		CircularImage mCircularImage;
		TextView mTextViewTitle;
		TextView mTextViewName;
		TextView mTextViewContent;
		TextView mTextViewDate;
		GridView mGridViewImage;
	}
	
	/**
	 * Feeds one row's comment images into its grid, with one image view per entry. It reuses views
	 * through the same holder-in-tag pattern as the outer adapter.
	 */
	private class  ChildAdapter extends BaseAdapter{
		private List<CircleInTopicCommentImageEntry> mGridComment;
		private Context mContext;
		public ChildAdapter(List<CircleInTopicCommentImageEntry> mGridComment,Context mContext){
			this.mGridComment=mGridComment;
			this.mContext=mContext;
		}
		
		@Override
		public int getCount() {
			return mGridComment.size();
		}

		@Override
		public Object getItem(int position) {
			return mGridComment.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hodle mHodle;
			if(convertView==null){
				mHodle=new Hodle();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
                 mHodle.mImageView=(ImageView) convertView.findViewById(R.id.item_image_view);
                 convertView.setTag(mHodle);
			}else{
				mHodle=(Hodle) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(mGridComment.get(position).getImg_url(), mHodle.mImageView,ImageManager.OPTIONS);
			return convertView;
		}
		private class Hodle{
			ImageView mImageView;
		}
	}
	
	
	/**
	 * Called with the id of a reply whose delete button was tapped. The adapter itself does not
	 * change its data.
	 */
	public interface  DeleteItemComment{
		void setDeleteItemId(int mDeleteItemId);
	}
	
	// 回复评论的接口
	public interface  OnSpeakClick{
		/**
		 * Receives the id of the comment whose reply button was tapped, as a string.
		 */
		void  SpeakClick(String ReplyId);
	}
}
