/*
 * Shows one topic with its comments: the topic id from the launching intent drives a paged fetch
 * whose result fills a list header (title, author, images, like, heat and comment counts) and the
 * comment rows below it. Refresh, load-more, like, delete and reply each send their request
 * through executeRequest and hand the view work to ui. Each successful like, delete or reply
 * resets the page to 1 and refetches through PostInitDate. The shared state is mHashMap (page and
 * api_key), mNumber, ListViewState (0 for refresh, 1 for load-more) and IsFisrt, which decides
 * whether the next result rebuilds the header. A reply bar at the bottom opens from a comment's
 * reply action and posts a reply to that comment's id.
 */
package com.weltelor.ui.activity.SportTopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.adapter.CircleInTopicDetalsAdapter;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.base.BaseActivity;
import com.weltelor.db.UserManager;
import com.weltelor.entry.CircleInTopEntry;
import com.weltelor.entry.CircleInTopicCommentEntry;
import com.weltelor.entry.CircleInTopicImageEntry;
import com.weltelor.entry.RequestCircleInTopEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ImageManager;
import com.weltelor.utils.NetWorkUtils;
import com.weltelor.utils.SharedPreferencesUtil;
import com.weltelor.utils.ValidityUtils;
import com.weltelor.views.AutoListView;
import com.weltelor.views.CircularImage;
import com.weltelor.views.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 话题详情页面
public class HotTopicDetalsActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

    private ImageView mImageViewBack;
    /**
     * Request code for the new-comment screen. onActivityResult compares against the literal 3,
     * which is the same value, so both must change together.
     */
    private static final int SPEAKRESLUS = 3;
    private RelativeLayout mRelativeLayoutSpeak;
    private EditText mEditTextSpeak;
    private Button mButtonSpeakPost;
    private LinearLayout mLinearLayoutClearEdit;
    private InputMethodManager imm;
    private String mStringSpeak;
    /** 被回复评论的ID **/
    private String ReplyId;
    /**
     * The header view now attached to the list, kept so that a rebuild can remove it before adding
     * its replacement.
     */
    private View mHeaderview;
    /**
     * True until the header has been built. Like and delete set it back to true so the next fetch
     * rebuilds the header with fresh counts. Refresh, load-more, reply and the return from the
     * new-comment screen leave it false, so only the rows change.
     */
    private boolean IsFisrt = true;

    /**
     * Left empty; all layout and setup work happens in onCreate.
     */
    @Override
    public void contentView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic_detals);
        ValidityUtils.initSystemBar(this);// 设置状态栏的颜色
        InitView();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The adapter is created before InitData and RegisterLisenter: HandleData notifies it, and
        // RegisterLisenter installs its reply and delete callbacks, so both need it to exist.
        mCircleInTopicDetalsAdapter = new CircleInTopicDetalsAdapter(mList,this);
        mAutoListView.setAdapter(mCircleInTopicDetalsAdapter);
        InitData();
        RegisterLisenter();
    }

    /**
     * Without an item_id extra no request is made and the list stays empty. A logged-in user also
     * sends api_key; otherwise only the page goes into the shared map.
     */
    private void InitData() {
        mStringTopicId = getIntent().getStringExtra("item_id");
        mUserEntry = UserManager.get(HotTopicDetalsActivity.this).query();
        if (!TextUtils.isEmpty(mStringTopicId)) {
            if (mUserEntry != null) {
                // 已经登录
                mHashMap.put("page", mNumber + "");
                mHashMap.put("api_key", mUserEntry.getApi_key());
                PostInitDate(mHashMap);
            } else {
                mHashMap.put("page", mNumber + "");
                PostInitDate(mHashMap);
            }
        }
    }

    /**
     * Only the fixed views of the screen are looked up here. The header widgets belong to a layout
     * that is inflated later in successData.
     */
    private void InitView() {
        mImageViewBack = (ImageView) findViewById(R.id.activity_hot_topic_detals_back);
        mAutoListView = (AutoListView) findViewById(R.id.activity_hot_topic_detals_comment_listview);
        mRelativeLayoutSpeak = (RelativeLayout) findViewById(R.id.activity_hot_topic_detals_edit_main_rl);
        mEditTextSpeak = (EditText) findViewById(R.id.activity_hot_topic_detals_edit);
        mButtonSpeakPost = (Button) findViewById(R.id.activity_hot_topic_detals_post);
        mLinearLayoutClearEdit = (LinearLayout) findViewById(R.id.activity_hot_topic_detals_edit_clear_edit);
    }

    // 获取初始化网络数据
    private void PostInitDate(final HashMap<String, String> mPostHashMap) {
        // The same mHashMap object is passed to every page fetch, so each caller only has to
        // overwrite page, and api_key stays from the last time it was put.
        executeRequest(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // A WeltelorException ends the pending indicator, steps a load-more page back
                    // and shows a message.
                    RequestCircleInTopEntry mRequestCircleDetailsEntry = Weltelor.getInstance(getApplicationContext()).RequestCircleInTopic(mStringTopicId, mPostHashMap);
                    successData(mRequestCircleDetailsEntry);

                } catch (WeltelorException e) {
                    ui(new Runnable() {

                        @Override
                        public void run() {
                            // For example, if load-more has raised mNumber to 3 and the fetch
                            // fails, it drops back to 2, so the next onLoad asks for page 3 again.
                            // Page 1 is never stepped below.
                            if (ListViewState == 1) {
                                if (mNumber > 1) {
                                    mNumber--;
                                }
                                mAutoListView.onLoadComplete();
                            } else {
                                mAutoListView.onRefreshComplete();
                            }
                            MyToast.ShowToast(HotTopicDetalsActivity.this, "请连接网络");
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the data part of the response. When it is null, neither the header nor the rows
     * change. Otherwise the header is built only while IsFisrt is true, and the comment list is
     * always passed on to HandleData.
     */
    private void successData(final RequestCircleInTopEntry requestCircleDetailsEntry) {
        ui(new Runnable() {

            @Override
            public void run() {
                mCircleInTopEntry = requestCircleDetailsEntry.getData();
                if (mCircleInTopEntry != null) {
                    if (IsFisrt) {
                        // A fresh header layout is inflated on each rebuild, and every header
                        // field is pointed at the new widgets.
                        View mView = LayoutInflater.from(HotTopicDetalsActivity.this).inflate(R.layout.item_comment_list_hande, null);
                        mTextViewTitle = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_topic_name);
                        mTextViewName = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_promoter_name);
                        mTextViewContent = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_tv);
                        mTextViewDate = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_date);
                        mCircularImage = (CircularImage) mView.findViewById(R.id.activity_hot_circle_comment_details_content_topic_pirtrue);
                        mGridViewImage = (GridView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_gridview);
                        mLinearLayoutSpeak = (LinearLayout) mView.findViewById(R.id.activity_hot_circle_comment_details_content_publish);
                        mTextViewSupport = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_support_number);
                        mTextViewHotNumber = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_hot_tv);
                        mTextViewSpeakNumber = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_comment_number);
                        mLinearLayoutSupport = (LinearLayout) mView.findViewById(R.id.activity_hot_circle_comment_details_content_support);
                        mTextViewFlag = (TextView) mView.findViewById(R.id.activity_hot_circle_comment_details_content_promoter_status);

                        mTextViewSpeakNumber.setText(mCircleInTopEntry.getCount_comment() + "");
                        mTextViewTitle.setText(mCircleInTopEntry.getItem_title());
                        mTextViewName.setText(mCircleInTopEntry.getUsername());
                        mTextViewDate.setText(mCircleInTopEntry.getCreated_at());
                        mTextViewContent.setText(mCircleInTopEntry.getItem_content());
                        ImageLoader.getInstance().displayImage(mCircleInTopEntry.getAvatar_url(), mCircularImage, ImageManager.OPTIONS);

                        // Kept in a field because the image click listener reads it at click time.
                        // After a rebuild, clicks therefore index into the newest image list.
                        TopicImage = mCircleInTopEntry.getItem_img();

                        mTextViewSupport.setText(mCircleInTopEntry.getItem_support() + "");
                        mTextViewHotNumber.setText(mCircleInTopEntry.getItem_replies_count() + "");
                        mTextViewFlag.setText(mCircleInTopEntry.getFlag());
                        // The role label is red only when the flag text equals this exact literal;
                        // any other value, including null, gets gray.
                        if (TextUtils.equals("圈主", mCircleInTopEntry.getFlag())) {
                            // 圈主
                            mTextViewFlag.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            // 参与者
                            mTextViewFlag.setTextColor(getResources().getColor(R.color.gray));
                        }
                        // With no images the grid gets no adapter and shows nothing.
                        if (TopicImage != null && TopicImage.size() > 0) {
                            GridAdapter mGridAdapter = new GridAdapter(TopicImage, HotTopicDetalsActivity.this);
                            mGridViewImage.setAdapter(mGridAdapter);
                        }

                        // 设置listView的头部信息
                        int headerViewsCount = mAutoListView.getHeaderViewsCount();
                        // When the list reports two headers, the previous topic header is removed
                        // before the new one is added. This keeps rebuilds after a like or delete
                        // from stacking headers.
                        if (2 == headerViewsCount) {
                            mAutoListView.removeHeaderView(mHeaderview);
                        }
                        mHeaderview = mView;
                        mAutoListView.addHeaderView(mView);

                        // 回复按钮的点击事件
                        mLinearLayoutSpeak.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Checks the login flag stored in preferences, not mUserEntry. The
                                // like and delete actions check mUserEntry instead.
                                if (SharedPreferencesUtil.LoadLoginState(HotTopicDetalsActivity.this)) {
                                    if (!TextUtils.isEmpty(mStringTopicId)) {
                                        Intent mIntent = new Intent(HotTopicDetalsActivity.this, CreateSpeakActivity.class);
                                        mIntent.putExtra("status", 1);
                                        // 话题的ID，
                                        mIntent.putExtra("TopicId", mStringTopicId);
                                        // On return, onActivityResult sees request code 3 and
                                        // reloads page 1, whatever the result code.
                                        startActivityForResult(mIntent, SPEAKRESLUS);
                                    }
                                } else {
                                    Intent mIntentLog = new Intent(HotTopicDetalsActivity.this, LoginActivity.class);
                                    // Request code 1 only makes onActivityResult re-read the
                                    // stored user; no refetch follows.
                                    startActivityForResult(mIntentLog, 1);
                                }
                            }
                        });

                        // 点赞方法
                        mLinearLayoutSupport.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // mUserEntry is read when the click happens, so a login finished
                                // through onActivityResult(1) is picked up here.
                                if (mUserEntry != null) {
                                    HashMap<String, String> mHashMapSupport = new HashMap<String, String>();
                                    mHashMapSupport.put("api_key", mUserEntry.getApi_key());
                                    // The like targets the topic's own id from the loaded data,
                                    // not the intent's item_id.
                                    mHashMapSupport.put("item_id", mCircleInTopEntry.getId() + "");
                                    postSupport(mHashMapSupport);
                                } else {
                                    MyToast.ShowToast(HotTopicDetalsActivity.this, "请先登录！");
                                }

                            }
                        });
                        // 图片的点击事件
                        mGridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped position indexes TopicImage, and that image's URL is
                                // passed on under the key "url".
                                startActivity(new Intent(HotTopicDetalsActivity.this, ImageShowActivity.class).putExtra("url", TopicImage.get(position).getImg_url()));
                            }
                        });
                        // Cleared only after the header and its listeners are in place.
                        IsFisrt = false;
                    }
                    HandleData(mCircleInTopEntry.getItem_comment());
                }
            }
        });
    }

    // 点赞数据的请求
    private void postSupport(final HashMap<String, String> mHashMapSupport) {
        // A WeltelorException is caught and dropped, so a failed like request shows no message and
        // triggers no reload.
        executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    String mStringPostSupport = Weltelor.getInstance(getApplicationContext()).RequestPostTopicSupport(mHashMapSupport);
                    successSupport(mStringPostSupport);
                } catch (WeltelorException e) {
                }
            }
        });
    }

    // 请求成功的点赞数据
    private void successSupport(final String s) {
        ui(new Runnable() {
            @Override
            public void run() {
                // An empty response is ignored, and a body that is not valid JSON is only printed.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject mJsonObject;
                    try {
                        mJsonObject = new JSONObject(s);
                        // On code 200, the server message is shown and page 1 is reloaded as a
                        // refresh with IsFisrt set, so the header is rebuilt and shows the new
                        // like count. Any other code only shows the message.
                        if (200 == mJsonObject.getInt("code")) {
                            MyToast.ShowToast(HotTopicDetalsActivity.this, mJsonObject.getString("message"));
                            mNumber = 1;
                            ListViewState = 0;
                            if (mUserEntry != null) {
                                // 已经登录
                                mHashMap.put("page", mNumber + "");
                                mHashMap.put("api_key", mUserEntry.getApi_key());
                            } else {
                                mHashMap.put("page", mNumber + "");
                            }
                            IsFisrt = true;
                            PostInitDate(mHashMap);
                        } else {
                            MyToast.ShowToast(HotTopicDetalsActivity.this, mJsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // 处理数据
    private void HandleData(List<CircleInTopicCommentEntry> comments) {
        // 清除请求的数据
        mListRequest.clear();
        // mList, which backs the adapter, holds its own copies of the references, so clearing the
        // old page here leaves the shown rows intact. The field then points at the new page.
        mListRequest = comments;
        if (mListRequest.size() > 0 && mListRequest != null) {
            // Refresh replaces all shown rows with the new page; load-more appends the page after
            // them.
            switch (ListViewState) {
                case 0:// 下拉刷新
                    mAutoListView.onRefreshComplete();
                    mList.clear();
                    mList.addAll(mListRequest);
                    break;
                case 1:// 上滑加载更多
                    mAutoListView.onLoadComplete();
                    mList.addAll(mListRequest);
                    break;
            }
        } else {
            // An empty refresh page clears the shown rows and ends the refresh indicator. Otherwise
            // an empty page while rows are shown changes nothing, and one with no rows ends it.
            if (ListViewState == 0) {
                mList.clear();
                mAutoListView.onRefreshComplete();
            } else if (mList.size() > 0 && mList != null) {
                // 数据无更新
            } else {
                // 数据无更新，且没有数据
                mAutoListView.onRefreshComplete();
            }
        }
        // 保存当前的请求的数据条数
        mAutoListView.setResultSize(mListRequest.size());

        // This is checked against the total shown, not the page size. If page 1 returns 7 rows,
        // mList has 7 and SetLoadFull is called. If page 1 returns 10 and page 2 returns 3, mList
        // has 13 and it is not called here, although setResultSize received 3.
        if (mList != null && mList.size() < 10) {
            mAutoListView.SetLoadFull();
        }
        // 数据适配器的更新
        mCircleInTopicDetalsAdapter.notifyDataSetChanged();

    }

    // 注册监听
    private void RegisterLisenter() {

        // The back button, the post button and the clear area all go to this activity's onClick,
        // which switches on the view id.
        mImageViewBack.setOnClickListener(this);
        mButtonSpeakPost.setOnClickListener(this);
        mLinearLayoutClearEdit.setOnClickListener(this);
        mAutoListView.setOnRefreshListener(this);
        mAutoListView.setOnLoadListener(this);

        // Remembers which comment is being answered, then shows the empty reply bar with the focus
        // in its field.
        mCircleInTopicDetalsAdapter.SetOnSpeakClick(new CircleInTopicDetalsAdapter.OnSpeakClick() {

            @Override
            public void SpeakClick(String mReplyId) {
                ReplyId = mReplyId;
                mRelativeLayoutSpeak.setVisibility(View.VISIBLE);
                mEditTextSpeak.setFocusable(true);
                mEditTextSpeak.setFocusableInTouchMode(true);
                mEditTextSpeak.requestFocus();
                mEditTextSpeak.setText("");
                // toggleSoftInput runs only when the hide call reports that it hid nothing.
                if (imm.hideSoftInputFromWindow(mRelativeLayoutSpeak.getWindowToken(), 0)) {
                } else {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // 实现删除方法的实现
        mCircleInTopicDetalsAdapter.setOnDeleteItem(new CircleInTopicDetalsAdapter.DeleteItemComment() {

            @Override
            public void setDeleteItemId(int mItemId) {
                // Without a loaded user the delete is not sent, and no message is shown.
                if (mUserEntry != null) {
                    HashMap<String, String> mHashMapDelete = new HashMap<String, String>();
                    mHashMapDelete.put("api_key", mUserEntry.getApi_key());
                    setDeleteItem(mItemId + "", mHashMapDelete);
                }
            }
        });
    }

    // 删除回复数据
    private void setDeleteItem(final String mItemId, final HashMap<String, String> mHashMapDelete) {
        // As with likes, a WeltelorException is caught and dropped, with no message.
        executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    String mStringDeleteSupport = Weltelor.getInstance(getApplicationContext()).RequestDeteleTopicItemPlay(mItemId, mHashMapDelete);
                    successDelete(mStringDeleteSupport);
                } catch (WeltelorException e) {
                }
            }
        });
    }

    // 请求成功的删除数据
    private void successDelete(final String s) {
        ui(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject mJsonObject;
                    try {
                        mJsonObject = new JSONObject(s);
                        // On code 200, the list reloads from page 1 as a refresh with IsFisrt set,
                        // so both the header and the rows are rebuilt. Other codes only show the
                        // server message.
                        if (200 == mJsonObject.getInt("code")) {
                            MyToast.ShowToast(HotTopicDetalsActivity.this, mJsonObject.getString("message"));
                            mNumber = 1;
                            if (mUserEntry != null) {
                                // 已经登录
                                mHashMap.put("page", mNumber + "");
                                mHashMap.put("api_key", mUserEntry.getApi_key());
                            } else {
                                mHashMap.put("page", mNumber + "");
                            }
                            ListViewState = 0;
                            IsFisrt = true;
                            PostInitDate(mHashMap);
                        } else {
                            MyToast.ShowToast(HotTopicDetalsActivity.this, mJsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only the page is rewritten; api_key stays as set earlier in the shared map.
        if (NetWorkUtils.checkNetworkConnection(this)) {
            ListViewState = 0;
            mNumber = 1;
            mHashMap.put("page", mNumber + "");
            PostInitDate(mHashMap);
        } else {
            // Without a network the refresh indicator is ended and a message is shown.
            mAutoListView.onRefreshComplete();
            MyToast.ShowToast(this, "请连接网络");
        }
    }

    @Override
    public void onLoad() {
        // mNumber is raised before the request. For example, after page 2 has loaded, this asks
        // for page 3, and PostInitDate steps back to 2 if that fails. Without a network, mNumber
        // is not raised.
        ListViewState = 1;
        if (NetWorkUtils.checkNetworkConnection(this)) {
            ListViewState = 1;
            mNumber++;
            mHashMap.put("page", mNumber + "");
            PostInitDate(mHashMap);
        } else {
            mAutoListView.onLoadComplete();
            MyToast.ShowToast(this, "请连接网络");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hot_topic_detals_back:
                finish();
                break;
            case R.id.activity_hot_topic_detals_edit_clear_edit:
                CloseKey();
                break;
            case R.id.activity_hot_topic_detals_post:
                // The text is read before the login check. An empty text only shows a prompt, and
                // a logged-out user is sent to login with request code 1 instead.
                mStringSpeak = mEditTextSpeak.getText().toString();
                if (SharedPreferencesUtil.LoadLoginState(HotTopicDetalsActivity.this)) {
                    if (TextUtils.isEmpty(mStringSpeak)) {
                        MyToast.ShowToast(HotTopicDetalsActivity.this, "请输入回复内容");
                    } else {
                        HashMap<String, String> mHashMapReply = new HashMap<String, String>();
                        // ReplyId is whatever the last SpeakClick stored, so the reply goes to the
                        // comment whose reply action opened the bar.
                        mHashMapReply.put("comment_id", ReplyId);
                        mHashMapReply.put("comment_content", mStringSpeak);
                        mHashMapReply.put("api_key", mUserEntry.getApi_key());
                        PostReplyData(mHashMapReply);
                    }
                } else {
                    Intent mIntentLog = new Intent(HotTopicDetalsActivity.this, LoginActivity.class);
                    startActivityForResult(mIntentLog, 1);
                }
                break;

            default:
                break;
        }
    }

    // 请求回复数据
    private void PostReplyData(final HashMap<String, String> mHashMapReply) {
        // A WeltelorException is dropped. The bar then stays open with the text still in it, and
        // no message is shown.
        executeRequest(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    String mStringPostReplyData = Weltelor.getInstance(getApplicationContext()).RequestPostTopicReplyData(mHashMapReply);
                    successReplyData(mStringPostReplyData);
                } catch (WeltelorException e) {
                }
            }
        });
    }

    // 请求回复成功的回调
    private void successReplyData(final String s) {
        ui(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject mJsonObject;
                    try {
                        mJsonObject = new JSONObject(s);
                        // On code 200, the bar is closed and page 1 is reloaded as a refresh.
                        // IsFisrt is left unchanged, so only the rows are reloaded and the header
                        // counts stay as they were.
                        if (200 == mJsonObject.getInt("code")) {
                            MyToast.ShowToast(HotTopicDetalsActivity.this, mJsonObject.getString("message"));
                            mNumber = 1;
                            if (mUserEntry != null) {
                                // 已经登录
                                mHashMap.put("page", mNumber + "");
                                mHashMap.put("api_key", mUserEntry.getApi_key());
                            } else {
                                mHashMap.put("page", mNumber + "");
                            }
                            CloseKey();
                            ListViewState = 0;
                            PostInitDate(mHashMap);
                        } else {
                            MyToast.ShowToast(HotTopicDetalsActivity.this, mJsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The reply bar is hidden in both branches. toggleSoftInput is also called only when the hide
     * call reports that it hid nothing.
     */
    private void CloseKey() {
        if (imm.hideSoftInputFromWindow(mRelativeLayoutSpeak.getWindowToken(), 0)) {
            mRelativeLayoutSpeak.setVisibility(View.GONE);
        } else {
            mRelativeLayoutSpeak.setVisibility(View.GONE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The reply bar is only hidden here; the text and ReplyId are kept until the next
            // SpeakClick clears the field.
            if (mRelativeLayoutSpeak.getVisibility() == View.VISIBLE) {
                mRelativeLayoutSpeak.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        // Only back is handled here. It closes the reply bar first when it is visible, and only
        // otherwise ends the screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login screen. Only mUserEntry is refreshed, and the api_key in
        // mHashMap is not updated here.
        if (requestCode == 1) {
            mUserEntry = UserManager.get(HotTopicDetalsActivity.this).query();
        } else if (3 == requestCode) {
            // Request code 3 is the new-comment screen. Page 1 is reloaded as a refresh without
            // rebuilding the header, and the result code is not checked.
            mNumber = 1;
            ListViewState = 0;
            mHashMap.put("page", mNumber + "");
            PostInitDate(mHashMap);
        }
    }

    private CircleInTopEntry mCircleInTopEntry;
    private AutoListView mAutoListView;
    private int ListViewState;
    /**
     * Rows shown by the comment adapter; this list is cleared on a refresh and appended to on
     * load-more.
     */
    private List<CircleInTopicCommentEntry> mList = new ArrayList<CircleInTopicCommentEntry>();
    /**
     * The most recent page of comments, used for its size and then copied into mList.
     */
    private List<CircleInTopicCommentEntry> mListRequest = new ArrayList<CircleInTopicCommentEntry>();
    private TextView mTextViewTitle;// 话题标题
    private TextView mTextViewName;// 发起人名称
    private TextView mTextViewFlag;// 身份标签
    private TextView mTextViewContent;// 话题内容
    private TextView mTextViewDate;// 发表日期
    private GridView mGridViewImage;// 话题的图片
    private int mNumber = 1;
    private CircleInTopicDetalsAdapter mCircleInTopicDetalsAdapter;
    /**
     * Request parameters shared by every page fetch: page always, and api_key once a logged-in
     * user has been seen.
     */
    private HashMap<String, String> mHashMap = new HashMap<String, String>();
    private CircularImage mCircularImage;
    private LinearLayout mLinearLayoutSpeak;
    private TextView mTextViewSupport;// 点赞的数字
    private TextView mTextViewHotNumber;// 热度
    private TextView mTextViewSpeakNumber;// 回复的数字
    private LinearLayout mLinearLayoutSupport;// 点赞
    private String mStringTopicId;
    private UserEntry mUserEntry;
    /**
     * Images of the topic from the last header build, read by the grid click listener.
     */
    private List<CircleInTopicImageEntry> TopicImage;

    /**
     * Backs the header's image grid, with one inflated image cell per entry, and loads each URL
     * through ImageLoader.
     */
    private class GridAdapter extends BaseAdapter {
        private List<CircleInTopicImageEntry> mList;
        private Context mContext;

        public GridAdapter(List<CircleInTopicImageEntry> mList, Context mContext) {
            this.mList = mList;
            this.mContext = mContext;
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
            // The holder is stored as the cell's tag, so a recycled view skips the findViewById
            // call.
            Hodle mHodle = null;
            if (null == convertView) {
                mHodle = new Hodle();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
                mHodle.mImageView = (ImageView) convertView.findViewById(R.id.item_image_view);
                convertView.setTag(mHodle);

            } else {
                mHodle = (Hodle) convertView.getTag();
            }
            // The image is set on every call, because a recycled cell may still show the picture
            // of another position.
            ImageLoader.getInstance().displayImage(mList.get(position).getImg_url(), mHodle.mImageView, ImageManager.OPTIONS);
            return convertView;
        }

        private class Hodle {
            ImageView mImageView;
        }
    }
}
