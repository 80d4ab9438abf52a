package com.weltelor.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weltelor.R;

/**
 * 消息分类: drop-down list of the R.array.array_message kinds; a tap reports the kind's index.
 */
public class MessagePopupwindow extends PopupWindow {

	private SetShelves mSetShelves;

	/**
	 * Must be set before a tap, because the list calls it without a null check.
	 */
	public void SetOnItemShelvesClick(SetShelves setShelves) {
		this.mSetShelves = setShelves;
	}

	public MessagePopupwindow(Activity activity) {
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(0xffffffff);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				activity.getResources().getStringArray(R.array.array_message)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSetShelves.SetOnItemShelvesClick(position);
			}
		});

		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void show(View view) {
		showAsDropDown(view);
	}

	public interface SetShelves {
		public void SetOnItemShelvesClick(int item);
	}
}
