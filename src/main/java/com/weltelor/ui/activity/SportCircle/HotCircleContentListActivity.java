/*
 * Shows a searchable, paged list of circles fetched through the Weltelor API, with
 * pull-to-refresh, load-more, a retry view and links to circle details and circle creation.
 * Refresh, retry, search edits and load-more all write the "page" and search keys into the shared
 * mHashMap and call RequestInitData, which runs the request through executeRequest. The response
 * reaches successData or failFilter, and both apply their view changes inside ui(). ListViewState
 * records whether the pending request is a refresh (0) or a load-more (1). That flag decides
 * whether HandleData replaces or extends mCommentList and which list indicator completeListState
 * closes.
 */
package com.weltelor.ui.activity.SportCircle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.HomeSportCircleCircleAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CircleListEntry;
import com.weltelor.entry.RequestCircleListEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//圈子
public class HotCircleContentListActivity extends BaseActivity implements View.OnClickListener,
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private AutoListView mAutoListView;
    private LinearLayout mLinearLayoutCreateCircle;
    private ImageView mImageViewBack;

    private LinearLayout mLinearLayoutNoData;

    private MyLoadingDialog myLoadingDialog;
    private UserEntry mUserEntry;
    /**
     * The adapter is bound to this exact list object, so it is only changed in place with clear
     * and addAll followed by notifyDataSetChanged. Reassigning it would leave the adapter showing
     * a stale list.
     */
    private List<CircleListEntry> mCommentList = new ArrayList<CircleListEntry>();
    /**
     * Holds the page from the latest response and is reassigned on each HandleData call; its size
     * feeds setResultSize.
     */
    private List<CircleListEntry> mRequestCommentList = new ArrayList<CircleListEntry>();
    /**
     * One-based page number: reset to 1 by refresh, retry and search, and incremented by
     * load-more.
     */
    private int mNumber = 1;
    /**
     * A single parameter map shared by every request, passed by reference. Each caller overwrites
     * both "page" and the search key before calling RequestInitData.
     */
    private HashMap<String, String> mHashMap = new HashMap<String, String>();
    /**
     * 0 为刷新, 1 为加载更多
     */
    private int ListViewState;

    /**
     * 搜索请求参数名
     */
    private String mSearch = "search";
    /**
     * 搜索关键字
     */
    private String mSearchString = "";
    private HomeSportCircleCircleAdapter mCircleAdapter;
    private EditText mEditTextSearch;
    /**
     * Screen width in pixels, used only to size the loading dialog.
     */
    private int mItemWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_circle_content_list);
        ValidityUtils.initSystemBar(this);
        InitView();
        DisplayMetrics dm = ConfigUntil.getDeviceDisplayMetrics(this);
        mItemWidth = dm.widthPixels;
        // The dialog is a square one third of the screen width, so a 1080 px wide screen gives 360
        // by 360.
        myLoadingDialog = new MyLoadingDialog(this, "", mItemWidth / 3, mItemWidth / 3);
        // The adapter and text watcher are attached before InitData sends the first request, so
        // its response has an adapter to update.
        mCircleAdapter = new HomeSportCircleCircleAdapter(mCommentList, this);
        mAutoListView.setAdapter(mCircleAdapter);
        mEditTextSearch.addTextChangedListener(SearchTextWatcher);
        InitData();
        RegisterLisenter();

    }

    /**
     * Wires item taps to the detail screen, the back and create buttons to onClick, the list's
     * refresh and load callbacks to this activity, and the no-data view as a retry button.
     */
    private void RegisterLisenter() {
        mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent mIntent = new Intent(HotCircleContentListActivity.this, HotCircleContentDetailsActivity.class);
                // 列表有头部, 位置减一
                mIntent.putExtra("course_id", mCommentList.get(arg2 - 1).getGroup_id());
                startActivity(mIntent);

            }
        });
        mLinearLayoutCreateCircle.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        mAutoListView.setOnRefreshListener(this);
        mAutoListView.setOnLoadListener(this);
        mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry restarts from page 1 with the current search text. While offline it keeps
                // the no-data view and shows a toast.
                if (NetWorkUtils.checkNetworkConnection(HotCircleContentListActivity.this)) {
                    ListViewState = 0;
                    mNumber = 1;
                    mHashMap.put("page", mNumber + "");
                    mHashMap.put(mSearch, mSearchString);
                    RequestInitData(mHashMap);
                } else {
                    mLinearLayoutNoData.setVisibility(View.VISIBLE);
                    mAutoListView.setVisibility(View.GONE);
                    MyToast.ShowToast(HotCircleContentListActivity.this, "请连接网络");
                }
            }
        });
    }

    /**
     * Requests page 1 with an empty search if a network connection is available; otherwise it
     * shows the no-data view instead of the list.
     */
    private void InitData() {
        mUserEntry = UserManager.get(this).query();
        if (NetWorkUtils.checkNetworkConnection(this)) {
            mHashMap.put("page", mNumber + "");
            mHashMap.put(mSearch, mSearchString);
            mAutoListView.setVisibility(View.VISIBLE);
            mLinearLayoutNoData.setVisibility(View.GONE);
            RequestInitData(mHashMap);
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mAutoListView.setVisibility(View.GONE);
            MyToast.ShowToast(this, "请连接网络");
        }

    }

    private void InitView() {
        mAutoListView = (AutoListView) findViewById(R.id.activity_hot_circle_content_list);
        mLinearLayoutCreateCircle = (LinearLayout) findViewById(R.id.activity_hot_circle_content_list_create_circle);
        mImageViewBack = (ImageView) findViewById(R.id.activity_hot_circle_content_list_back);
        mLinearLayoutNoData = (LinearLayout) findViewById(R.id.no_data_linearlayout);
        mEditTextSearch = (EditText) findViewById(R.id.activity_hot_circle_content_list_search_edit);
    }

    @Override
    public void contentView() {

    }

    /**
     * Shows the loading dialog before starting the background request; successData or failFilter
     * later dismisses it. The map is read as the caller left it, so "page" and the search key must
     * be set first.
     */
    private void RequestInitData(final HashMap<String, String> mHashMapData) {
        myLoadingDialog.ShowLoading();
        executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {

                    // Runs off the main thread. Any WeltelorException is routed to failFilter
                    // instead of reaching the caller.
                    RequestCircleListEntry requestCoachData = Weltelor.getInstance(
                            HotCircleContentListActivity.this.getApplicationContext()).RequestCircleList(mHashMapData);

                    successData(requestCoachData);
                } catch (WeltelorException e) {

                    failFilter(e.getResult());
                }
            }
        });
    }

    /**
     * Any edit, including clearing the field, resets to page 1 and empties the visible list at
     * once, then requests again. When the field is empty, the search value sent is the empty
     * string. The two branches differ only in that value.
     */
    private TextWatcher SearchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().equals("")) {
                mSearchString = s.toString();
                ListViewState = 0;
                mNumber = 1;
                mHashMap.put("page", mNumber + "");
                mHashMap.put(mSearch, mSearchString);
                mCommentList.clear();
                mCircleAdapter.notifyDataSetChanged();
                RequestInitData(mHashMap);
            } else {
                mSearchString = "";
                ListViewState = 0;
                mNumber = 1;
                mCommentList.clear();
                mCircleAdapter.notifyDataSetChanged();
                mHashMap.put("page", mNumber + "");
                mHashMap.put(mSearch, mSearchString);
                RequestInitData(mHashMap);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * A response whose data is null gets the same treatment as a failure: indicators closed,
     * dialog dismissed and the no-data view shown.
     */
    private void successData(final RequestCircleListEntry requestCoachData) {
        ui(new Runnable() {
            @Override
            public void run() {
                if (requestCoachData.getData() != null) {
                    HandleData(requestCoachData);
                } else {
                    completeListState();
                    myLoadingDialog.DismissLoading();
                    mLinearLayoutNoData.setVisibility(View.VISIBLE);
                    mAutoListView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.activity_hot_circle_content_list_back:
                finish();
                break;
            case R.id.activity_hot_circle_content_list_create_circle:
                startActivity(new Intent(this, CreateNewCircleActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Merges one page into mCommentList according to ListViewState. For example, a refresh
     * returning 8 items replaces the list with those 8, and a following load-more returning 5
     * extends it to 13.
     */
    private void HandleData(RequestCircleListEntry getCourses) {
        mRequestCommentList.clear();
        mRequestCommentList = getCourses.getData();
        if (mRequestCommentList.size() > 0
                && mRequestCommentList != null) {
            switch (ListViewState) {
                case 0:
                    mAutoListView.onRefreshComplete();
                    mCommentList.clear();
                    mCommentList.addAll(mRequestCommentList);
                    break;
                case 1:
                    mAutoListView.onLoadComplete();
                    mCommentList.addAll(mRequestCommentList);
                    break;
            }
            mLinearLayoutNoData.setVisibility(View.GONE);
            mAutoListView.setVisibility(View.VISIBLE);
        } else {
            // The page is empty, so only the pending indicator is closed. The list stays visible
            // if earlier pages are still held, and the no-data view appears only when nothing has
            // been loaded.
            completeListState();
            if (mCommentList.size() > 0
                    && mCommentList != null) {
                mLinearLayoutNoData.setVisibility(View.GONE);
                mAutoListView.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutNoData.setVisibility(View.VISIBLE);
                mAutoListView.setVisibility(View.GONE);
            }
        }
        // The result size is the latest page's count, but the load-full test uses the accumulated
        // total. A first page of 7 items gives 7 < 10 and marks the list full, while 13
        // accumulated items do not.
        mAutoListView.setResultSize(mRequestCommentList.size());
        if (mCommentList != null && mCommentList.size() < 10)
            mAutoListView.SetLoadFull();
        mCircleAdapter.notifyDataSetChanged();
        myLoadingDialog.DismissLoading();
    }

    /**
     * The Result is not inspected, so every request error leads to the same no-data state.
     */
    private void failFilter(Result result) {
        ui(new Runnable() {
            @Override
            public void run() {
                completeListState();
                myLoadingDialog.DismissLoading();
                mLinearLayoutNoData.setVisibility(View.VISIBLE);
                mAutoListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Closes the refresh or load-more indicator matching the mode of the request that just ended,
     * so the list does not stay in a loading state.
     */
    private void completeListState() {
        if (ListViewState == 0) {
            mAutoListView.onRefreshComplete();
        } else {
            mAutoListView.onLoadComplete();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1 with the current search text. Its response replaces the
        // list because ListViewState is 0.
        if (NetWorkUtils.checkNetworkConnection(this)) {
            ListViewState = 0;
            mNumber = 1;
            mHashMap.put("page", mNumber + "");
            mHashMap.put(mSearch, mSearchString);
            RequestInitData(mHashMap);
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mAutoListView.setVisibility(View.GONE);
            MyToast.ShowToast(this, "请连接网络");
        }
    }

    @Override
    public void onLoad() {
        // The mode is set to load-more before the network check. Even when offline, the next
        // completeListState call therefore closes the load indicator, not the refresh one.
        ListViewState = 1;
        if (NetWorkUtils.checkNetworkConnection(this)) {
            ListViewState = 1;
            // The page number is advanced before the request, so after pages 1 and 2 this asks for
            // page 3. The response is appended to the list.
            mNumber++;
            mHashMap.put("page", mNumber + "");
            mHashMap.put(mSearch, mSearchString);
            RequestInitData(mHashMap);
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mAutoListView.setVisibility(View.GONE);
            MyToast.ShowToast(this, "请连接网络");
        }
    }
}
