/*
 * Binds collected messages to coach_message_collect rows: the course name from the nested info
 * entry, the date part of the update time, the score and the content. Child views are cached in a
 * Hodel tag, so reused rows skip findViewById.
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
import com.weltelor.entry.MessageCollectEntry;
import com.weltelor.entry.MessageCollectInfoEntry;

import java.util.List;

public class MessageCollectionAdapter extends BaseAdapter {

	private List<MessageCollectEntry> mList;
	private Context mContext;

	public MessageCollectionAdapter(List<MessageCollectEntry> list,
			Context context) {
		mList = list;
		mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Hodel hodel;
		if (convertView == null) {
			hodel = new Hodel();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coach_message_collect, null);
			hodel.mTextViewName = (TextView) convertView
					.findViewById(R.id.coach_message_collect_course_name);
			hodel.mTextViewScore = (TextView) convertView
					.findViewById(R.id.coach_message_collect_number);
			hodel.mTextViewTime = (TextView) convertView
					.findViewById(R.id.coach_message_collect_time);
			hodel.mTextViewCollect = (TextView) convertView
					.findViewById(R.id.coach_message_collect_tv);
			convertView.setTag(hodel);
		} else {
			hodel = (Hodel) convertView.getTag();
		}
		MessageCollectInfoEntry infoEntry = mList.get(position)
				.getGet_courses_info();
		// With no info entry the name view is left untouched, so a reused row keeps the name it
		// showed before.
		if (infoEntry != null) {
			hodel.mTextViewName.setText(infoEntry.getCourse_name());
		}

		String time = mList.get(position).getUpdated_at();
		// Keeps the text before the first space, so a value like "D T" shows only "D". A value
		// with no space is shown whole, and an empty or null one leaves the old text in place.
		if (!TextUtils.isEmpty(time)) {

			String[] strings = time.split(" ");
			hodel.mTextViewTime.setText(strings[0].toString());
		}
		hodel.mTextViewScore.setText(mList.get(position).getScore());
		hodel.mTextViewCollect.setText(mList.get(position).getContent());
		return convertView;
	}

	private class Hodel {
		TextView mTextViewName;
		TextView mTextViewScore;
		TextView mTextViewTime;
		TextView mTextViewCollect;
	}
}
