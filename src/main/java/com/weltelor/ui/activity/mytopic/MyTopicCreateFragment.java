/*
 * Shows the signed-in user's created topics in a swipe-menu list with pull-to-refresh and paged
 * load-more, opens a topic's detail on tap, and deletes a topic through a swiped menu button after
 * confirmation. Requests go through the host MyTopicActivity: executeRequest runs a task that
 * calls the Weltelor API, and results or errors are passed back through the activity's ui method
 * before any view is touched. The shared mHashMap holds api_key and the current page.
 * ListViewState tells HandleData whether a response replaces the list (0: refresh, retry or after
 * a delete) or is appended (1: load). A no-data panel replaces the list on failure, on empty
 * results or when there is no network, and tapping it retries page 1.
 */
package com.weltelor.ui.activity.mytopic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.MyCreateTopicEntry;
import com.weltelor.entry.RequestMyCreateTopicEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.SportTopic.HotTopicDetalsActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.MyToast;
import com.weltelor.views.SwipeListView.SwipeMenu;
import com.weltelor.views.SwipeListView.SwipeMenuCreator;
import com.weltelor.views.SwipeListView.SwipeMenuItem;
import com.weltelor.views.SwipeListView.SwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTopicCreateFragment extends BaseFragment implements View.OnClickListener,
        SwipeMenuListView.OnRefreshListener, SwipeMenuListView.OnLoadListener {
    private View mView;
    private UserEntry mUserEntry;
    private LinearLayout mLinearLayoutNoData;
    /**
     * Backing list shared by reference with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<MyCreateTopicEntry> mListCourse = new ArrayList<MyCreateTopicEntry>();
    /**
     * Holds the latest page response; HandleData reassigns it to the response's list.
     */
    private List<MyCreateTopicEntry> mRequsetListCourse = new ArrayList<MyCreateTopicEntry>();
    /**
     * 0 means the next response replaces mListCourse and 1 means it is appended; refresh, load,
     * retry and delete set it before each request.
     */
    private int ListViewState;
    /**
     * Request parameters reused across calls: api_key is put once in InitData, and page is
     * overwritten before every request.
     */
    private HashMap<String, String> mHashMap = new HashMap<String, String>();
    /**
     * One-based page number; onLoad increments it before requesting, so the first load-more after
     * a refresh asks for page 2.
     */
    private int mNumber = 1;
    private MyAdapter myBaseAdapter;
    private SwipeMenuListView mAutoListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_topic_create, null);

        InitView();

        // The adapter is created before InitData because HandleData notifies it when the first
        // page arrives.
        myBaseAdapter = new MyAdapter(mListCourse, getActivity());
        mAutoListView.setAdapter(myBaseAdapter);

        InitData();//初始化数据

        setMenu();

        RegisterLisenter();

        return mView;
    }

    private void RegisterLisenter() {
        mAutoListView.setOnRefreshListener(this);
        mAutoListView.setOnLoadListener(this);
        mLinearLayoutNoData.setOnClickListener(this);
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent mIntent = new Intent(getActivity(), HotTopicDetalsActivity.class);
                // The click position is taken as one past the data index, so position 1 opens
                // mListCourse entry 0; the id is sent as a string extra.
                mIntent.putExtra("item_id", mListCourse.get(i - 1).getId() + "");
                startActivity(mIntent);
            }
        });
        mAutoListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, final SwipeMenu menu, int index) {
                // setMenu adds a single delete item, so only index 0 reaches real handling and
                // case 1 does nothing.
                switch (index) {
                    case 0:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("删除该话题?");
                        // The positive button carries the cancel label and does nothing; the
                        // negative button carries the confirm label and performs the delete.
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // Deletion needs the api_key, so without a stored user the confirm
                                // does nothing. The menu position indexes mListCourse directly,
                                // without the offset used by item clicks.
                                if (mUserEntry != null) {
                                    HashMap<String, String> mHashMapDetele = new HashMap<String, String>();
                                    mHashMapDetele.put("api_key", mUserEntry.getApi_key());
                                    DeteleTopic(mListCourse.get(position).getId() + "", mHashMapDetele);
                                }
                            }
                        });
                        builder.create().show();
                        break;
                    case 1:
                        break;
                }
            }
        });
    }

    /**
     * 删除词话题
     */
    private void DeteleTopic(final String mString, final HashMap<String, String> mHashMapDetele) {
        ((MyTopicActivity) (getActivity())).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The topic id goes as the first argument and only api_key goes in the map.
                    // The raw response string goes to successOutData, and an API error goes to
                    // failFilter, which shows the no-data panel.
                    successOutData(Weltelor.getInstance(getActivity().getApplicationContext())
                            .RequestDeteleTopic(mString, mHashMapDetele));
                } catch (WeltelorException e) {
                    failFilter(e.getResult());
                }
            }
        });
    }

    /**
     * 获取到数据进行后续数据处理
     */
    private void successOutData(final String s) {
        ((MyTopicActivity) (getActivity())).ui(new Runnable() {
            @Override
            public void run() {
                // A response counts as success only when its JSON code is 200. The list is then
                // reloaded from page 1 in replace mode so the removed topic disappears. Other
                // codes, empty strings and parse errors leave the list as it was and show no
                // message.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject mJsonObject = new JSONObject(s);
                        if (200 == mJsonObject.getInt("code")) {
                            MyToast.ShowToast(getActivity(), "删除成功!");
                            ListViewState = 0;
                            mNumber = 1;
                            mHashMap.put("page", mNumber + "");
                            InitRequestData(mHashMap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void InitData() {
        // With no stored user nothing is requested, and the views keep their layout defaults.
        mUserEntry = UserManager.get(getActivity()).query();
        if (mUserEntry != null) {
            if (NetWorkUtils.checkNetworkConnection(getActivity())) {

                mHashMap.put("api_key", mUserEntry.getApi_key());
                mHashMap.put("page", mNumber + "");
                mAutoListView.setVisibility(View.VISIBLE);
                mLinearLayoutNoData.setVisibility(View.GONE);
                InitRequestData(mHashMap);
            } else {
                mLinearLayoutNoData.setVisibility(View.VISIBLE);
                mAutoListView.setVisibility(View.GONE);
                MyToast.ShowToast(getActivity(), "请连接网络");
            }
        }
    }

    private void setMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                // Builds the single 90 dp delete item; its index 0 is what the menu click listener
                // checks.
                openItem.setBackground(new ColorDrawable(Color.rgb(0x48, 0x2C, 0xA2)));
                openItem.setWidth(dp2px(90));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

            }


        };

        mAutoListView.setMenuCreator(creator);

    }

    /**
     * Converts dp to pixels with the screen density, truncating the result; at density 2.0, 90 dp
     * gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());

    }

    /**
     * 请求话题列表，参数包含api_key和当前页码
     *
     * @param mRequestHashMap
     */
    private void InitRequestData(final HashMap<String, String> mRequestHashMap) {
        // Shows the list before each request; the outcome can hide it again.
        mAutoListView.setVisibility(View.VISIBLE);
        mLinearLayoutNoData.setVisibility(View.GONE);
        // The application context is read here on the calling side, so execute does not call
        // getActivity for the request.
        final Context mAppContext = getActivity().getApplicationContext();
        ((MyTopicActivity) (getActivity())).executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    successData(Weltelor.getInstance(mAppContext)
                            .RequestMyCreateTopicList(mRequestHashMap));
                } catch (WeltelorException e) {
                    failFilter(e.getResult());
                }
            }
        });
    }

    private void successData(final RequestMyCreateTopicEntry getCourses) {
        MyTopicActivity mActivity = (MyTopicActivity) getActivity();
        // A fragment detached before the response arrives has no activity, so the result is
        // dropped.
        if (mActivity == null) {
            return;
        }
        mActivity.ui(new Runnable() {
            @Override
            public void run() {
                // A null data list shows the no-data panel without passing through HandleData.
                if (getCourses.getData() != null) {
                    HandleData(getCourses);
                } else {
                    mLinearLayoutNoData.setVisibility(View.VISIBLE);
                    mAutoListView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void HandleData(RequestMyCreateTopicEntry getCourses) {
        // Clears the previous response's list before taking the new one; mListCourse is a separate
        // list, so items already shown are unaffected.
        mRequsetListCourse.clear();
        mRequsetListCourse = getCourses.getData();
        if (mRequsetListCourse.size() > 0 && mRequsetListCourse != null) {
            // Example: a refresh gets 10 items and mListCourse becomes those 10; a load then gets
            // 5 and mListCourse grows to 15.
            switch (ListViewState) {
                case 0:
                    mAutoListView.onRefreshComplete();
                    mListCourse.clear();
                    mListCourse.addAll(mRequsetListCourse);
                    break;
                case 1:
                    mAutoListView.onLoadComplete();
                    mListCourse.addAll(mRequsetListCourse);
                    break;
                default:
                    break;
            }
            mAutoListView.setVisibility(View.VISIBLE);
        } else {
            // An empty page on refresh empties the list. On load the existing items stay, and only
            // the load indicator is completed.
            if (ListViewState == 0) {
                mAutoListView.onRefreshComplete();
                mListCourse.clear();
            } else {
                mAutoListView.onLoadComplete();
            }
            // 已有数据时保持列表显示，否则显示无数据视图
            if (mListCourse.size() > 0 && mListCourse != null) {

            } else {
                mLinearLayoutNoData.setVisibility(View.VISIBLE);
                mAutoListView.setVisibility(View.GONE);
            }
        }
        // The size passed here is that of this page alone. The check below uses the total shown
        // count, so any total under 10, including 0, calls SetLoadFull.
        mAutoListView.setResultSize(mRequsetListCourse.size());
        if (mListCourse != null && mListCourse.size() < 10) {
            mAutoListView.SetLoadFull();
        }
        myBaseAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry from the no-data panel restarts at page 1 in replace mode, the same as
            // onRefresh.
            case R.id.no_data_linearlayout:
                if (NetWorkUtils.checkNetworkConnection(getActivity())) {
                    ListViewState = 0;
                    mNumber = 1;
                    mHashMap.put("page", mNumber + "");
                    InitRequestData(mHashMap);
                } else {
                    mLinearLayoutNoData.setVisibility(View.VISIBLE);
                    mAutoListView.setVisibility(View.GONE);
                    MyToast.ShowToast(getActivity(), "请连接网络");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 请求失败时显示无数据视图
     *
     * @param result
     */
    private void failFilter(Result result) {
        // Any API error, including one from a delete, ends here and swaps the list for the no-data
        // panel.
        MyTopicActivity mActivity = (MyTopicActivity) getActivity();
        if (mActivity == null) {
            return;
        }
        mActivity.ui(new Runnable() {
            @Override
            public void run() {
                mLinearLayoutNoData.setVisibility(View.VISIBLE);
                mAutoListView.setVisibility(View.GONE);
            }
        });
    }


    private void InitView() {
        mAutoListView = (SwipeMenuListView) mView.findViewById(R.id.fragment_my_topic_create_listview);

        mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);

    }



    /**
     * View holder cached in each row's tag, so getView looks up the name and image views only when
     * a row is first inflated.
     */
    private class Hodel {
        ImageView mImageView;
        TextView mTextViewName;
    }

    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<MyCreateTopicEntry> mListItem;

        /**
         * Keeps the fragment's own list reference, so changes to mListCourse appear after
         * notifyDataSetChanged.
         */
        public MyAdapter(List<MyCreateTopicEntry> mList, Context mContext) {
            this.mListItem = mList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mListItem.size();
        }

        @Override
        public Object getItem(int position) {
            return mListItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Hodel mHodle;
            if (convertView == null) {
                mHodle = new Hodel();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_create_topic, null);
                mHodle.mTextViewName = (TextView) convertView.findViewById(R.id.item_my_create_topic_name_tv);
                mHodle.mImageView = (ImageView) convertView.findViewById(R.id.item_my_create_topic_img);
                convertView.setTag(mHodle);
            } else {
                mHodle = (Hodel) convertView.getTag();
            }
            mHodle.mTextViewName.setText(mListItem.get(position).getItem_title());
            // The image is loaded through the shared ImageLoader with the app's common display
            // options.
            ImageLoader.getInstance().displayImage(mListItem.get(position).getImg_url(), mHodle.mImageView, ImageManager.OPTIONS);
            return convertView;
        }

    }

    @Override
    public void onRefresh() {
        // Without a network no request is made, and the no-data panel replaces the list.
        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
            ListViewState = 0;
            mNumber = 1;
            mHashMap.put("page", mNumber + "");
            InitRequestData(mHashMap);
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mAutoListView.setVisibility(View.GONE);
            MyToast.ShowToast(getActivity(), "请连接网络");
        }
    }

    @Override
    public void onLoad() {
        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
            ListViewState = 1;
            // The page is advanced before the request, so 'page' in mHashMap carries the new
            // number.
            mNumber++;
            mHashMap.put("page", mNumber + "");
            InitRequestData(mHashMap);
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mAutoListView.setVisibility(View.GONE);
            MyToast.ShowToast(getActivity(), "请连接网络");
        }
    }
}
