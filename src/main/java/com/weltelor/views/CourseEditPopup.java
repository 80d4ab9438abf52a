/*
 * Shows a bottom popup of three text options for a course's shelf state, with one shown selected
 * after each tap. Each tap clears all three through CleanAll, selects the tapped view and sends a
 * code to the SetShelves listener. The listener must be set before the first tap.
 */
package com.weltelor.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltelor.R;

public class CourseEditPopup extends PopupWindow{
	
	private Context     mContext;
	private View        mView;
	private TextView    mTextViewUpShelves;
	private TextView    mTextViewStayUpShelves;
	private TextView    mTextViewDownShelves;
	private SetShelves   mSetShelves;
	public void SetOnItemShelvesClick(SetShelves SetShelves){
		this.mSetShelves = SetShelves;
	}
	public CourseEditPopup(Context context) {
		mContext = context;
		InitView();
	}
	
	private void InitView(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.course_edit_popup, null);
		
		mTextViewUpShelves = (TextView) mView.findViewById(R.id.course_edit_popup_up_shelves);
		
		mTextViewDownShelves = (TextView) mView.findViewById(R.id.course_edit_popup_down_shelves);
		
		mTextViewStayUpShelves = (TextView) mView.findViewById(R.id.course_edit_popup_stay_up_shelves);
		
		// The codes sent are: stay-up 0, up 1, down 2.
		mTextViewStayUpShelves.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CleanAll();
				mTextViewStayUpShelves.setSelected(true);
				mSetShelves.SetOnItemShelvesClick(0);
			}
		});
		
		mTextViewUpShelves.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CleanAll();
				mTextViewUpShelves.setSelected(true);
				mSetShelves.SetOnItemShelvesClick(1);
				
			}
		});
		
		mTextViewDownShelves.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CleanAll();
				mTextViewDownShelves.setSelected(true);
				mSetShelves.SetOnItemShelvesClick(2);
				
			}
		});
		
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Fixed at 300 pixels; this class has no method that changes the height.
		this.setHeight(300);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());

		this.setAnimationStyle(R.style.PopupAnimation);
		update();
	}
	
	/**
	 * Public, so a caller can drop the highlight without a tap; it does not notify the listener.
	 */
	public void CleanAll(){
		mTextViewStayUpShelves.setSelected(false);
		mTextViewUpShelves.setSelected(false);
		mTextViewDownShelves.setSelected(false);
	}
	
	public void show(View view){
		 // Sits at the bottom of the anchor's window, raised by the anchor's height.
		 this.showAtLocation(view, Gravity.BOTTOM, 0, view.getHeight());
	}
	
	public interface SetShelves{
		public void SetOnItemShelvesClick(int item);
	}

}
