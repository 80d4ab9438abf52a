/*
 * Lets a coach view and edit the settlement bank account. On creation it fetches any saved account
 * and prefills the three fields. The submit button validates those fields and posts them. Both
 * requests show the shared loading dialog and run inside a task passed to the host
 * CoachManageMain's executeRequest. Each reports back through that activity's ui method, where
 * every outcome path dismisses the dialog. The host must be CoachManageMain, since each step casts
 * getActivity() to it.
 */
package com.weltelor.ui.coachmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.weltelor.R;
import com.weltelor.api.Weltelor;
import com.weltelor.api.WeltelorException;
import com.weltelor.api.Result;
import com.weltelor.base.BaseFragment;
import com.weltelor.db.UserManager;
import com.weltelor.entry.BankInitEntry;
import com.weltelor.entry.RequestBankInitEntry;
import com.weltelor.entry.UserEntry;
import com.weltelor.utils.BackgroundExecutor;
import com.weltelor.utils.ConfigUntil;
import com.weltelor.views.MyLoadingDialog;
import com.weltelor.views.MyToast;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 教练结算帐号设置
 * 
 *
 */
public class SettlementAccountFragment extends BaseFragment {

	private EditText mEditTextBankName ,mEditTextCardNumber ,mEditTextCardName;
	private Button mButtonSubmit;

	private View mView;

	private UserEntry mUserEntry;

	private CoachManageMain mActivity;

	/**
	 * Request parameters for the initial account lookup; it is filled only with the api_key, and
	 * only when a user record exists.
	 */
	private HashMap<String, String> mHashMapGetBank = new HashMap<String, String>();

	private List<BankInitEntry> mListBank;

	/**
	 * Screen width in pixels, used only to size the loading dialog as a square one third of that
	 * width; for example, 1080 px gives 360 by 360.
	 */
	private int mItemWidth;

	private MyLoadingDialog myLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The cast fixes the host type, and the title and back-state calls below go through it.
		mActivity = (CoachManageMain) getActivity();

		mView = inflater.inflate(R.layout.settlement_account, null);

		mActivity.SetTitle("结算帐号");

		mItemWidth = ConfigUntil.getDeviceDisplayMetrics(getActivity()).widthPixels;

		// The dialog must exist before InitData, because the lookup request calls ShowLoading on
		// it straight away.
		myLoadingDialog = new MyLoadingDialog(getActivity(), "", mItemWidth / 3, mItemWidth / 3);

		// Views are bound before InitData so the lookup result has edit fields to fill.
		InitView();

		mActivity.SetBackState(true);

		mUserEntry = UserManager.get(this.getActivity()).query();

		// With no stored user the lookup is skipped and the fields stay empty.
		InitData();

		RegisterListener();

		return mView;
	}

	private void InitView() {

		mEditTextBankName = (EditText) mView.findViewById(R.id.settlement_accont_bank_name_edit);
		mEditTextCardNumber = (EditText) mView.findViewById(R.id.settlement_accont_brank_number_edit);
		mEditTextCardName = (EditText) mView.findViewById(R.id.settlement_accont_card_name_edit);

		mButtonSubmit = (Button) mView.findViewById(R.id.settlement_accont_submit);

	}

	private void InitData() {

		if (mUserEntry != null) {

			mHashMapGetBank.put("api_key", mUserEntry.getApi_key());

			RequestGetBrank(mHashMapGetBank);
		}
	}

	private void RegisterListener() {

		mButtonSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> mHashMapSubmit = new HashMap<String, String>();

				String BankName = mEditTextBankName.getText().toString();
				String CardNumber = mEditTextCardNumber.getText().toString();
				String CardName = mEditTextCardName.getText().toString();

				// Fields are checked in screen order, and only the first empty one shakes and is
				// reported. A field holding only spaces is not empty and passes.
				if (TextUtils.isEmpty(BankName)) {
					StartShakeAanim(mEditTextBankName);
                    MyToast.ShowToast(getActivity(), "银行名称不能为空!");
				} else if (TextUtils.isEmpty(CardNumber)) {
					StartShakeAanim(mEditTextCardNumber);
                    MyToast.ShowToast(getActivity(), "银行帐号不能为空!");
				} else if (TextUtils.isEmpty(CardName)) {
					StartShakeAanim(mEditTextCardName);
                    MyToast.ShowToast(getActivity(), "持卡人姓名不能为空!");
				} else {

					if (mUserEntry != null) {

						mHashMapSubmit.put("api_key", mUserEntry.getApi_key());
						// The bank name goes out under the card_name key, which matches the
						// card_name the lookup later writes back into this same field.
						mHashMapSubmit.put("card_name", BankName);
						mHashMapSubmit.put("bank_account", CardNumber);
						mHashMapSubmit.put("cardholder_name", CardName);

						SubmitBankInfo(mHashMapSubmit);

					}else{
                        MyToast.ShowToast(getActivity(), "请重新登录！");
                    }

				}
			}
		});

	}

	// 提交银行信息
	private void SubmitBankInfo(final HashMap<String, String> mHashMapSubmit) {

		myLoadingDialog.ShowLoading();

		((CoachManageMain) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {

				try {

					// Any WeltelorException is routed to failFilter, which dismisses the dialog
					// and shows the result's message.
					String mResult = Weltelor.getInstance(getActivity().getApplicationContext()).RequestPostBankData(mHashMapSubmit);

					successSubmit(mResult);

				} catch (WeltelorException e) {

					failFilter(e.getResult());

				}

			}
		});
	}

	// 提交成功
	private void successSubmit(final String mResult) {

		((CoachManageMain) getActivity()).ui(new Runnable() {

			@Override
			public void run() {

				// An empty reply shows no toast but still reaches the dismiss below. A
				// JSONException is printed and also falls through to it.
				if (!TextUtils.isEmpty(mResult)) {

					try {

						JSONObject jsonObject = new JSONObject(mResult);

						int code = jsonObject.getInt("code");

						if (200 == code) {

							// The data value is read as a string and parsed again as its own JSON
							// object. Only status 1 counts as success, and that path then calls
							// the host's SetBackCoachShow.
							JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));

							int status = jsonObject2.getInt("status"); // 1为提交成功

							if (1 == status) {

                                MyToast.ShowToast(getActivity(), "提交成功!");

								mActivity.SetBackCoachShow();

							} else {
                                MyToast.ShowToast(getActivity(), "提交失败!");
							}

						} else {

                            // Any code other than 200 shows the server's message field as it is.
                            MyToast.ShowToast(getActivity(), jsonObject.getString("message"));

						}

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				myLoadingDialog.DismissLoading();
			}
		});

	}

	// 获取银行卡信息
	private void RequestGetBrank(final HashMap<String, String> mHashMapGetBank) {

		myLoadingDialog.ShowLoading();

		((CoachManageMain) getActivity()).executeRequest(new BackgroundExecutor.Task("", 0, "") {

			@Override
			public void execute() {

				try {

					RequestBankInitEntry mResult = Weltelor.getInstance(getActivity().getApplicationContext()).RequestInitBank(mHashMapGetBank);

					successRequest(mResult);

				} catch (WeltelorException e) {

					failFilter(e.getResult());

				}

			}
		});

	}

	// 请求失败
	private void failFilter(final Result result) {

		((CoachManageMain) getActivity()).ui(new Runnable() {

			@Override
			public void run() {

				myLoadingDialog.DismissLoading();

                MyToast.ShowToast(getActivity(), result.getMsg(getActivity()).toString());

			}
		});

	}

	// 请求成功，刷新数据
	private void successRequest(final RequestBankInitEntry mResult) {

		((CoachManageMain) getActivity()).ui(new Runnable() {

			@Override
			public void run() {

				// Only the first returned account is shown. An empty list leaves the fields
				// holding whatever they already had.
				if (mResult.getData() != null) {

					mListBank = mResult.getData();

					if (mListBank != null && mListBank.size() > 0) {

						mEditTextBankName.setText(mListBank.get(0).getCard_name());
						mEditTextCardNumber.setText(mListBank.get(0).getBank_account());
						mEditTextCardName.setText(mListBank.get(0).getCardholder_name());

					}
				}
				myLoadingDialog.DismissLoading();

			}
		});

	}


	/**
	 *
	 * 执行动画
	 *
	 * @param mView
	 */
	public void StartShakeAanim(View mView) {

		// Loads the shake animation resource on each call and plays it on the given view to flag
		// the empty field.
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

		mView.startAnimation(shake);
	}
}
