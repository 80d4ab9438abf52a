/*
 * Shows a paged list of the coach's orders, fetched with a fixed status value, with
 * pull-to-refresh, load-more and a tap-to-retry empty view. Refresh, load-more and the retry tap
 * set ListViewState and the page number. InitRequestData then runs the request through the hosting
 * MyGrabSingleActivity's executeRequest. SuccessData and failFilter pass the results back through
 * that activity's ui helper. HandleData either replaces or appends to mListSingleIn, the list the
 * adapter shares, and switches between the list and the no-data layout. The fragment depends on
 * being hosted by MyGrabSingleActivity, because requests and result delivery cast getActivity() to
 * it.
 */
package com.weltelor.ui.activity.CoachOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelor.R;
import com.weltelor.adapter.SingleInAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CoachSingleInEntry;
import com.weltelor.entry.RequestCoachSingleInEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 进行中的订单
 */
public class SingleInFragment extends BaseFragment implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener {

    private AutoListView mListView;
    private SingleInAdapter mSingleInAdapter;
    private View mView;
    private LinearLayout mLinearLayoutNoData;
    private UserEntry mUserEntry;
    /**
     * Backing list held by the adapter; it is only cleared and filled in place, never reassigned,
     * so notifyDataSetChanged sees every change.
     */
    private List<CoachSingleInEntry> mListSingleIn = new ArrayList<CoachSingleInEntry>();
    /**
     * Holds the latest page from the server; HandleData replaces it with the response's list on
     * each call.
     */
    private List<CoachSingleInEntry> mRequestListSingleIn = new ArrayList<CoachSingleInEntry>();
    /**
     * Request parameters reused across calls: InitData fills api_key, status and page, while
     * onLoad only changes page, so load-more relies on an earlier InitData having stored api_key.
     */
    private HashMap<String, String> mHashMap = new HashMap<String, String>();

    /**
     * One-based page number sent as "page"; reset to 1 on refresh or retry and incremented before
     * each load-more request.
     */
    private int mNumber = 1;
    // 0: refresh, 1: load more
    private int ListViewState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_single_in, null);
        InitView();
        // The adapter must exist before InitData, because a response that reaches HandleData calls
        // notifyDataSetChanged on it.
        mSingleInAdapter = new SingleInAdapter(mListSingleIn, getActivity());
        mListView.setAdapter(mSingleInAdapter);
        // ListViewState still holds its default 0 here, so the first page is handled like a
        // refresh that replaces the list.
        InitData();
        RegisterListener();
        return mView;
    }

    private void InitView() {
        mListView = (AutoListView) mView.findViewById(R.id.single_in_listview);
        mLinearLayoutNoData = (LinearLayout) mView.findViewById(R.id.no_data_linearlayout);

    }

    private void RegisterListener() {
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mLinearLayoutNoData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the empty view behaves like a pull-to-refresh: page 1 in replace
                // mode.
                if (NetWorkUtils.checkNetworkConnection(getActivity())) {
                    ListViewState = 0;
                    mNumber = 1;
                    InitData();
                } else {
                    mLinearLayoutNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    MyToast.ShowToast(getActivity(), "请连接网络");
                }

            }
        });
    }

    private void InitData() {
        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
            mUserEntry = UserManager.get(getActivity()).query();
            // Without a stored user nothing is requested, and the views keep their current
            // visibility.
            if (mUserEntry != null) {
                mHashMap.put("api_key", mUserEntry.getApi_key());
                // status is always sent as the fixed value 2 here.
                mHashMap.put("status", "" + 2);
                mHashMap.put("page", "" + mNumber);
                mListView.setVisibility(View.VISIBLE);
                mLinearLayoutNoData.setVisibility(View.GONE);
                InitRequestData(mHashMap);
            }
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            MyToast.ShowToast(getActivity(), "请连接网络");
        }

    }

    private void InitRequestData(final HashMap<String, String> mMap) {
        ((MyGrabSingleActivity) getActivity()).executeRequest(new BackgroundExecutor.Task(
                "", 0, "") {

            @Override
            public void execute() {
                try {
                    SuccessData(Weltelor
                            .getInstance(getActivity())
                            .RequestCoachOrderSingleInList(mMap));
                } catch (WeltelorException e) {
                    // Any WeltelorException only shows the no-data view; the page counter is not
                    // rolled back.
                    failFilter(e.getResult());
                }
            }
        });
    }

    private void SuccessData(
            final RequestCoachSingleInEntry requestCoachPersonalCenter) {

        MyGrabSingleActivity activity = (MyGrabSingleActivity) getActivity();
        // A null activity means the fragment is no longer attached when the response arrives, so
        // the response is dropped.
        if (activity == null) {
            return;
        }
        activity.ui(new Runnable() {
            @Override
            public void run() {
                // A missing data list shows the no-data layout directly and does not go through
                // HandleData.
                if (requestCoachPersonalCenter.getData() != null) {
                    HandleData(requestCoachPersonalCenter);
                } else {
                    mLinearLayoutNoData.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        });

    }

    private void HandleData(RequestCoachSingleInEntry getCourses) {
        mRequestListSingleIn.clear();
        mRequestListSingleIn = getCourses.getData();
        if (mRequestListSingleIn.size() > 0 && mRequestListSingleIn != null) {
            // ListViewState picks the merge: 0 replaces the held items with this page, and 1
            // appends this page to them.
            switch (ListViewState) {
                case 0:
                    mListView.onRefreshComplete();
                    mListSingleIn.clear();
                    mListSingleIn.addAll(mRequestListSingleIn);
                    break;

                case 1:
                    mListView.onLoadComplete();
                    mListSingleIn.addAll(mRequestListSingleIn);
                    break;
            }

            mListView.setVisibility(View.VISIBLE);
            mLinearLayoutNoData.setVisibility(View.GONE);
        } else {
            // An empty page on refresh empties the held list; on load-more the held items stay and
            // the empty layout appears only if nothing is held.
            if (ListViewState == 0) {
                mListView.onRefreshComplete();
                mListSingleIn.clear();
            } else {
                mListView.onLoadComplete();
            }
            if (mListSingleIn.size() <= 0 || mListSingleIn == null) {
                mLinearLayoutNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }
        // Passes the size of this page, not the total held, to the list view.
        mListView.setResultSize(mRequestListSingleIn.size());

        // Example: a refresh returning 7 items clears the list and adds 7, and since 7 < 10 the
        // list is marked full. After pages of 10 and 4 items the list holds 14, so this check does
        // not mark it.
        if (mListSingleIn != null && mListSingleIn.size() < 10) {
            mListView.SetLoadFull();
        }
        mSingleInAdapter.notifyDataSetChanged();

    }

    private void failFilter(Result result) {
        ((MyGrabSingleActivity) getActivity()).ui(new Runnable() {

            @Override
            public void run() {
                mLinearLayoutNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onRefresh() {
        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
            ListViewState = 0;
            mNumber = 1;
            InitData();
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            MyToast.ShowToast(getActivity(), "请连接网络");
        }

    }

    @Override
    public void onLoad() {
        if (NetWorkUtils.checkNetworkConnection(getActivity())) {
            // Load-more reuses mHashMap with only the page changed, so it skips InitData's user
            // lookup and its view toggling.
            ListViewState = 1;
            mNumber += 1;
            mHashMap.put("page", mNumber + "");
            InitRequestData(mHashMap);
        } else {
            mLinearLayoutNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            MyToast.ShowToast(getActivity(), "请连接网络");
        }

    }

}
