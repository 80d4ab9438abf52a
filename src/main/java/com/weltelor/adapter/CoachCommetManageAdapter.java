/*
 * Shows the comments left on a coach's course, one row per comment with the commenter's avatar,
 * name, text, a star rating and either the first reply or a reply button. Rows are recycled
 * through a holder kept as the view tag. When a comment has no replies, the button is shown, and
 * tapping it passes that comment's id to the listener set through SetCommentClick. That listener
 * must be set before any tap, because the click handler calls it directly.
 */
package com.weltelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.entry.CoachCommentManageCommentEntry;
import com.weltelor.entry.CoachCommentManageReplayEntry;
import com.weltelor.utils.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoachCommetManageAdapter extends BaseAdapter{
	private List<CoachCommentManageCommentEntry>mList;
	private Context mContext;
	/**
	 * Receiver of reply-button taps, set after construction through SetCommentClick.
	 */
	private SetCoachCommentClick mClick;
	public void SetCommentClick(SetCoachCommentClick Click){
		mClick=Click;
	}
	/**
	 * The list is held by reference, so later changes to it appear after the adapter is notified.
	 */
	public CoachCommetManageAdapter(List<CoachCommentManageCommentEntry> list,Context context){
		mList=list;
		mContext=context;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		Holde mHolde;
		if (mView==null) {
			mHolde=new Holde();
			// A null parent means the row's root layout parameters are not resolved against the
			// list.
			mView=LayoutInflater.from(mContext).inflate(R.layout.item_coach_comment_manage, null);
			mHolde.mImageView=(ImageView) mView.findViewById(R.id.item_coach_comment_manage_img);
			mHolde.mTextViewName=(TextView) mView.findViewById(R.id.item_coach_comment_manage_name);
			mHolde.mRatingBar=(RatingBar) mView.findViewById(R.id.item_coach_comment_manage_ratingbar);
			mHolde.mTextViewDescription=(TextView) mView.findViewById(R.id.item_coach_comment_manage_description);
			mHolde.mLinearLayoutBtn=(LinearLayout) mView.findViewById(R.id.item_coach_comment_manage_btn);
			mHolde.mLinearLayoutContent=(LinearLayout) mView.findViewById(R.id.item_coach_comment_manage_content_lin);
			mHolde.mTextViewContent=(TextView) mView.findViewById(R.id.item_coach_comment_manage_comment_tv);
			mView.setTag(mHolde);
		}else {
			mHolde=(Holde) mView.getTag();
		}
		ImageLoader.getInstance().displayImage(mList.get(position).getAvatar_url(), mHolde.mImageView, ImageManager.OPTIONS);
		mHolde.mTextViewName.setText(mList.get(position).getUsername());
		mHolde.mTextViewDescription.setText(mList.get(position).getContent());
		mHolde.mTextViewName.setText(mList.get(position).getUsername());
		// The score string is parsed on every bind; a null, empty or non-numeric score shows as
		// zero.
		String score=mList.get(position).getScore();
		float rating=0;
		try {
			if (score!=null) {
				rating=Float.parseFloat(score);
			}
		} catch (NumberFormatException e) {
			rating=0;
		}
		mHolde.mRatingBar.setRating(rating);
		// Exactly one of the two areas is visible. The reply button shows when the replies are
		// null or empty; otherwise the reply area shows, holding only the first reply's text, so
		// three replies still display just the first.
		List<CoachCommentManageReplayEntry>mListComment=mList.get(position).getReplay();
		if (mListComment==null||mListComment.size()<=0) {
			mHolde.mLinearLayoutBtn.setVisibility(View.VISIBLE);
			mHolde.mLinearLayoutContent.setVisibility(View.GONE);
		}else {
			mHolde.mLinearLayoutContent.setVisibility(View.VISIBLE);
			mHolde.mLinearLayoutBtn.setVisibility(View.GONE);
			mHolde.mTextViewContent.setText(mList.get(position).getReplay().get(0).getContent());
		}
		// A new listener is attached on every bind so that a recycled row's button reports the
		// comment at its current position. It is attached even while the button is hidden.
		mHolde.mLinearLayoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry is read at tap time, so the id comes from whatever the list holds at
				// this position when the tap happens.
				mClick.Click(mList.get(position).getComment_id());
			}
		});
		return mView;
	}
	private class Holde{
		private ImageView mImageView;
		private TextView mTextViewName,mTextViewDescription,mTextViewContent;
		private RatingBar mRatingBar;
		private LinearLayout mLinearLayoutBtn,mLinearLayoutContent;
	}
	/**
	 * Callback for the reply button; it receives the comment_id of the tapped row.
	 */
	public interface SetCoachCommentClick{
		public void Click(int commentId);
	}
}
