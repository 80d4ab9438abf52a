/*
 * Lets a coach check a student in by QR code. Tapping the scan label starts MipcaActivityCapture,
 * and its result string plus the user's api_key go into the shared mHashMap. That map is first
 * used to fetch order details that fill the panel; the consumption button then sends the same map
 * to confirm the check-in. The panel and the scan label swap visibility: loaded details show the
 * panel and hide the label, while cancel or a successful check-in reverse that. Requests run as
 * tasks through the host CourseManeage's executeRequest and return through its ui method, where
 * the loading dialog is dismissed on every path.
 */
package com.weltelor.ui.coachmanage.courseManage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelor.R;
import com.weltelor.activity.MipcaActivityCapture;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 教练签到fragment
 *
 */
public class CoachSignFragment extends BaseFragment implements View.OnClickListener {

    private View mView;

    // 签到二维码
    private TextView mTextViewRichscan;

    // 显示内容
    private LinearLayout mLinearLayoutShow;

    // 扣课点
    private LinearLayout mLinearLayoutConsumption;

    // 退款
    private LinearLayout mLinearLayoutRefound;

    // 取消
    private LinearLayout mLinearLayoutCancel;

    // 订单号
    private TextView mTextViewOrderNumber;

    // 课程名称
    private TextView mTextViewCourseName;

    // 课时
    private TextView mTextViewCourseTime;

    // 会馆名字
    private TextView mTextViewVenueName;

    /**
     * Request code matched in onActivityResult to recognise the scanner's reply.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Last scanned code text; it is also copied into mHashMap under the code key.
     */
    private String Number;

    // 用户详情
    private UserEntry mUserEntry;

    private MyLoadingDialog myLoadingDialog;

    private int mItemWidth;

    // 请求参数
    private HashMap<String, String> mHashMap = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.coach_course_sign, null);

        mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;

        // Square dialog one third of the screen width; for example, 720 px gives 240 by 240.
        myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);

        InitView();

        // Read once here. onActivityResult uses its api_key, so a stored user is expected by the
        // time a scan returns.
        mUserEntry = UserManager.get(this.getActivity()).query();

        RegisterListener();

        return mView;
    }

    private void RegisterListener() {

        // All four views share this fragment's onClick, which tells them apart by view id.
        mTextViewRichscan.setOnClickListener(this);
        mLinearLayoutConsumption.setOnClickListener(this);
        mLinearLayoutRefound.setOnClickListener(this);
        mLinearLayoutCancel.setOnClickListener(this);

    }

    private void InitView() {

        mTextViewRichscan = (TextView) mView.findViewById(R.id.coach_course_sign_richscan);
        mLinearLayoutShow = (LinearLayout) mView.findViewById(R.id.coach_course_sign_content_lin);

        mLinearLayoutConsumption = (LinearLayout) mView.findViewById(R.id.coach_course_sign_consumption);
        mLinearLayoutRefound = (LinearLayout) mView.findViewById(R.id.coach_course_sign_refund);
        mLinearLayoutCancel = (LinearLayout) mView.findViewById(R.id.coach_course_sign_cancel);

        mTextViewOrderNumber = (TextView) mView.findViewById(R.id.coach_course_sign_order_number);
        mTextViewCourseName = (TextView) mView.findViewById(R.id.coach_course_sign_course_name);
        mTextViewCourseTime = (TextView) mView.findViewById(R.id.coach_course_sign_course_time);
        mTextViewVenueName = (TextView) mView.findViewById(R.id.coach_course_sign_venue_name);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.coach_course_sign_richscan:

                Intent intent = new Intent();

                intent.setClass(getActivity(), MipcaActivityCapture.class);

                // CLEAR_TOP drops activities above an existing scanner instance in the task
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Started from the fragment, so the reply comes back to this fragment's
                // onActivityResult carrying the same request code.
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);


                break;
            case R.id.coach_course_sign_consumption:


                // Sends the map filled by the last scan; the server's reply decides whether that
                // code checks in.
                RequestSubmitQRCode(mHashMap);

                break;
            case R.id.coach_course_sign_cancel:

                // Cancel only swaps back to the scan label; mHashMap keeps the scanned values.
                mLinearLayoutShow.setVisibility(View.GONE);
                mTextViewRichscan.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

    }

    // 确认签到
    private void RequestSubmitQRCode(final HashMap<String, String> mHashMap) {

        myLoadingDialog.ShowLoading();

        ((CourseManeage) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    // A WeltelorException goes to failFilter, which dismisses the dialog and shows
                    // the error message.
                    String requestCodeInfo = Weltelor.getInstance(getActivity().getApplicationContext()).RequestCheckIn(mHashMap);

                    successSubmitQRCode(requestCodeInfo);

                } catch (WeltelorException e) {

                    failFilter(e.getResult());

                }

            }
        });

    }

    // 提交签到
    private void successSubmitQRCode(final String requestCodeInfo) {

        ((CourseManeage) getActivity()).ui(new Runnable() {

            @Override
            public void run() {

                if (!TextUtils.isEmpty(requestCodeInfo)) {

                    try {

                        JSONObject jsonObject = new JSONObject(requestCodeInfo);

                        int code = jsonObject.getInt("code");

                        // Only code 200 counts as success, and the panel is then hidden so the
                        // next student can be scanned. Other codes show a fixed failure toast
                        // rather than the server's message.
                        if (200 == code) {

                            MyToast.ShowToast(getActivity(), "签到成功！");

                            mLinearLayoutShow.setVisibility(View.GONE);

                            mTextViewRichscan.setVisibility(View.VISIBLE);

                        } else {
                            MyToast.ShowToast(getActivity(), "签到失败！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                myLoadingDialog.DismissLoading();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies to the scan request are handled; any other result leaves the
        // screen as it was.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    Bundle bundle = data.getExtras();

                    // The scanner's text is read from the result extra, and an empty text skips
                    // the lookup.
                    Number = bundle.getString("result").toString();

                    if (!TextUtils.isEmpty(Number)) {

                        mHashMap.put("api_key", mUserEntry.getApi_key());
                        mHashMap.put("code", Number); // 二维码

                        RequestCodeInfo(mHashMap);
                    }
                }
                break;
        }
    }


    // 获取二维码信息
    private void RequestCodeInfo(final HashMap<String, String> mHashMap) {

        myLoadingDialog.ShowLoading();

        ((CourseManeage) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {

                try {

                    String requestCodeInfo = Weltelor.getInstance(getActivity().getApplicationContext()).RequestCodeInfo(mHashMap);

                    successCodeInfo(requestCodeInfo);

                } catch (WeltelorException e) {

                    failFilter(e.getResult());

                }

            }
        });
    }

    // 获取数据
    private void successCodeInfo(final String requestCodeInfo) {

        ((CourseManeage) getActivity()).ui(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(requestCodeInfo)) {
                    try {

                        JSONObject jsonObject = new JSONObject(requestCodeInfo);

                        int code = jsonObject.getInt("code");

                        if (200 == code) {

                            // getJSONArray throws JSONException if data is missing or not an
                            // array. In that case control ends in the catch, and the only visible
                            // effect is the dialog dismissal.
                            JSONArray mJsonArray = jsonObject.getJSONArray("data");

                            if (mJsonArray != null && mJsonArray.length() > 0) {

                                // Each entry overwrites the same four views, so with several
                                // entries the last one stays on screen.
                                for (int i = 0; i < mJsonArray.length(); i++) {

                                    JSONObject temp = (JSONObject) mJsonArray.get(i);

                                    mTextViewOrderNumber.setText(temp.getString("out_trade_no")); // 订单号

                                    mTextViewCourseName.setText(temp.getString("name")); // 课程名

                                    // Joins trial_count and class_hour with a slash; for example,
                                    // 2 and 10 give "2/10课时".
                                    String content = temp.getString("trial_count") + "/" + temp.getString("class_hour") + "课时";

                                    mTextViewCourseTime.setText(content); // 课时

                                    mTextViewVenueName.setText(temp.getString("venue_name")); // 会馆名字

                                    mTextViewRichscan.setVisibility(View.GONE);

                                    mLinearLayoutShow.setVisibility(View.VISIBLE);

                                }

                            } else {
                                MyToast.ShowToast(getActivity(), "数据为空！");
                            }

                        } else {
                            MyToast.ShowToast(getActivity(), "数据失败！");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                myLoadingDialog.DismissLoading();
            }
        });

    }

    // 请求失败
    private void failFilter(final Result result) {

        ((CourseManeage) getActivity()).ui(new Runnable() {

            @Override
            public void run() {

                myLoadingDialog.DismissLoading();

                MyToast.ShowToast(getActivity(), result.getMsg(getActivity()));

            }
        });

    }
}
