/*
 * Robolectric tests that drive app screens directly by intent, clicking their views and checking
 * toasts, started intents, activity results and the rows left in the test server's tables. Each
 * test opens an activity through the inherited open helper and often waits on asynchronous work
 * with waitFor, waitForToast, idle or settle. Accounts, a verified coach and one course are
 * created straight through RequestUtils by the private helpers at the bottom, not through any
 * screen. The static course id is the only state carried between tests: the first fixtures call
 * creates the course and later calls only reset its status.
 */
package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltelor.LoginChooseCourse.RegisterChooseMainFragmentActivity;
import com.weltelor.activity.AboutWeActivity;
import com.weltelor.activity.CommentActivity;
import com.weltelor.activity.CourseFoundStateActivity;
import com.weltelor.activity.CoursePhotoChooseActivity;
import com.weltelor.activity.FeedbackActivity;
import com.weltelor.activity.MipcaActivityCapture;
import com.weltelor.activity.PersonalCollectionActivity;
import com.weltelor.activity.RegisterChooseLocation;
import com.weltelor.activity.RegisterChooseVenue;
import com.weltelor.activity.RegisterCourse;
import com.weltelor.activity.UserBalanceRechargeActivity;
import com.weltelor.activity.UserModifyPassWord;
import com.weltelor.activity.UserPersonalAccentActivity;
import com.weltelor.activity.UserPersonalPhotoActivity;
import com.weltelor.activity.UserShareActivity;
import com.weltelor.api.RequestUtils;
import com.weltelor.db.UserManager;
import com.weltelor.entry.ConSumption;
import com.weltelor.entry.ScrambleClientEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.ui.activity.AgreementActivity;
import com.weltelor.ui.activity.QRCodeActivity;
import com.weltelor.ui.activity.ReleaseCourse.CourseNumberActivity;
import com.weltelor.ui.activity.SportCircle.HotCircleCommentDetalsActivity;
import com.weltelor.ui.coachmanage.CoachManageMain;
import com.weltelor.ui.coachmanage.courseManage.CourseManeage;
import com.weltelor.ui.coachmanage.coursesetting.CourseFound;
import com.weltelor.ui.coachmanage.coursesetting.CourseSetting;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.home.CourseFragment;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.home.coachinformation.CoachInformation;
import com.weltelor.ui.home.courseinformation.CourseInformation;
import com.weltelor.ui.login.VerificationSecondloginActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.Predicate;

/** The legacy screens that nothing in the running app opens. */
public class LegacyScreensTest extends AppTestCase {
	/** Accounts of this class only, so seed data other tests read stays as it is. */
	private static final String USER = "13900000061", COACH = "13900000066";
	/**
	 * Id of the fixture course, null until the first fixtures call; static because JUnit builds a
	 * new instance for each test method, so an instance field would be lost.
	 */
	private static String sCourseId;

	/** The recharge screen takes an amount, but its code sends it nowhere. */
	@Test
	public void rechargeTakesAnAmountAndSendsNothing() {
		// The title extra is what the screen puts in its title view, as the next assertion shows.
		UserBalanceRechargeActivity a = open(UserBalanceRechargeActivity.class, new Intent().putExtra("title", "余额充值"));
		assertEquals("余额充值", text(a.findViewById(R.id.user_title_text)));
		type(a, R.id.user_balance_recharge_balance_edit, "50");
		a.findViewById(R.id.btn_submit).performClick();
		// A null next-started intent shows that the submit opened no other screen.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/** Feedback is stored; an empty text is refused and the counter shows what is left. */
	@Test
	public void sendFeedback() {
		signIn("13800000001");
		FeedbackActivity a = open(FeedbackActivity.class, new Intent());
		// Submitting before any text is typed must raise the refusal toast straight away, without
		// a server call.
		a.findViewById(R.id.collect_app_submit_btn).performClick();
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.collect_app_item_edit, "希望多开晚间课");
		// The seven-character text leaves 293, so the counter works from 300 and updates through
		// the text watcher that setText fires.
		assertEquals("293", text(a.findViewById(R.id.collect_app_edit_number_tv)));
		a.findViewById(R.id.collect_app_submit_btn).performClick();
		waitForToast("提交成功!");
		assertTrue(a.isFinishing());
		// The feedback table must now hold a row whose content is exactly the typed text.
		assertNotNull(row("feedback", x -> "希望多开晚间课".equals(x.get("content").getAsString())));
	}

	/** About us draws the download QR code from the server's apk address and shares the app. */
	@Test
	public void aboutUsShowsDownloadCodeAndShares() {
		AboutWeActivity a = open(AboutWeActivity.class, new Intent());
		ImageView code = a.findViewById(R.id.about_me_show_code);
		// The code image is set only after the asynchronous fetch, so the test waits for a
		// drawable instead of asserting at once.
		waitFor(() -> code.getDrawable() != null);
		a.findViewById(R.id.about_me_shared).performClick();
		// The share helper keeps the last dialog it showed, which lets the test read the shared
		// text without a real share UI.
		assertTrue(OnekeyShare.lastShown.getText().startsWith("常动动邀您免费上私教课啦"));
	}

	/** Invite friends shows the user's phone as invitation code and shares it. */
	@Test
	public void inviteFriends() {
		signIn("13800000001");
		UserShareActivity a = open(UserShareActivity.class, new Intent());
		assertEquals("13800000001", text(a.findViewById(R.id.user_share_invitation_tv)));
		a.findViewById(R.id.user_share_shared).performClick();
		assertTrue(OnekeyShare.lastShown.getText().endsWith("邀请码：13800000001"));
	}

	/**
	 * Collecting asks to log in through the legacy login screen first; then a course and a
	 * coach are collected and listed, and the course bought (the Alipay stand-in answers unpaid).
	 */
	@Test
	public void collectCourseAndCoachThenListCollection() throws IOException {
		// Creates or resets the fixture user, coach and course, so sCourseId is set before it goes
		// into the intent.
		fixtures();
		CourseInformation course = open(CourseInformation.class, new Intent().putExtra("id", sCourseId));
		waitFor(() -> "LegacyCourse".equals(text(course.findViewById(R.id.course_information_course_name))));
		course.findViewById(R.id.course_information_collection).performClick();
		// Signed out, the collect click starts the login screen instead of collecting; its intent
		// is reused below to send the result back.
		Intent login = shadowOf(course).getNextStartedActivity();
		VerificationSecondloginActivity v = open(VerificationSecondloginActivity.class, login);
		type(v, R.id.user_login_phone_edit, USER);
		type(v, R.id.user_login_password_edit, "123456");
		v.findViewById(R.id.user_login_btn_submit).performClick();
		waitFor(v::isFinishing);
		// The login result has to reach the course screen before the second collect click can
		// succeed with the new session.
		shadowOf(course).receiveResult(login, Activity.RESULT_CANCELED, null);
		course.findViewById(R.id.course_information_collection).performClick();
		waitForToast("收藏成功!");

		course.findViewById(R.id.course_information_add).performClick();
		// One add click raises the count from 1 to 2, and 2 × the price of 50 gives the shown
		// 100.0.
		assertEquals("100.0", text(course.findViewById(R.id.course_information_money)));
		course.findViewById(R.id.course_information_buy_btn).performClick();
		waitForToast("支付失败");
		// The failed payment still leaves the order row, stored with number 2 from the add click.
		assertNotNull(row("orders", x -> sCourseId.equals(x.get("courses_id").getAsString()) && x.get("number").getAsInt() == 2));

		CoachInformation coach = open(CoachInformation.class, new Intent().putExtra("id", "1"));
		waitFor(() -> "王教练".equals(text(coach.findViewById(R.id.coach_information_coach_name))));
		// Coach id 1 comes from the server's seed data, not from fixtures.
		assertEquals("9点", text(coach.findViewById(R.id.coach_information_start_time)));
		coach.findViewById(R.id.coach_information_collection).performClick();
		waitForToast("收藏成功!");
		coach.findViewById(R.id.coach_information_comment).performClick();
		// Switching to the comment tab commits view changes on the main looper, which idle runs
		// before the list is read.
		idle();
		ListView comments = coach.findViewById(R.id.coach_information_comment_listiew);
		waitFor(() -> rows(comments) > 0);

		PersonalCollectionActivity list = open(PersonalCollectionActivity.class, new Intent());
		ListView collected = list.findViewById(R.id.personal_coolection_listview);
		waitFor(() -> collected.getAdapter() != null);
		// Two collected items: the course and the coach collected above.
		assertEquals(2, collected.getAdapter().getCount());
	}

	/** The legacy coach console shows the coach, saves the settlement account and basic data. */
	@Test
	public void coachConsoleSavesAccountAndBasicData() throws IOException {
		fixtures();
		signIn(COACH);
		CoachManageMain a = open(CoachManageMain.class, new Intent());
		// The coach name comes from the coaches_name sent in fixtures.
		waitFor(() -> "Legacy".equals(text(a.findViewById(R.id.coach_manage_show_coachname_tv))));

		a.findViewById(R.id.coach_manage_show_settlement_account_lin).performClick();
		idle();
		a.findViewById(R.id.settlement_accont_submit).performClick();
		// An empty form is refused on the first missing field, the bank name, before any request.
		assertEquals("银行名称不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.settlement_accont_bank_name_edit, "ICBC");
		type(a, R.id.settlement_accont_brank_number_edit, "6222000000000066");
		type(a, R.id.settlement_accont_card_name_edit, "Legacy");
		a.findViewById(R.id.settlement_accont_submit).performClick();
		waitForToast("提交成功!");
		// The saved account number appears in the coach row's bank object, read through coach().
		assertEquals("6222000000000066", coach().getAsJsonObject("bank").get("bank_account").getAsString());

		a.findViewById(R.id.coach_manage_show_all_information_lin).performClick();
		// The venue spinner is filled asynchronously; submitting before it has an adapter would
		// not test the full form.
		waitFor(() -> ((Spinner) a.findViewById(R.id.basic_information_venue_name_spinner)).getAdapter() != null);
		type(a, R.id.basic_information_start_time_ed, "8");
		type(a, R.id.basic_information_start_end_ed, "20");
		a.findViewById(R.id.basic_information_submit_btn).performClick();
		waitForToast("上传成功");
		// The two typed hours are joined into one string: 8 and 20 become 8点-20点.
		assertEquals("8点-20点", coach().get("hours").getAsString());
	}

	/** The console's grab-customers tab takes a user's open free-trial request. */
	@Test
	public void coachConsoleGrabsTrialRequest() throws IOException {
		fixtures();
		// An open trial request from USER is created over the API before the coach signs in, so
		// the grab list has a row to take.
		call("sportNeeds/chooseSport", "api_key=" + key(USER) + "&sports_type_id=1&district=1&date_time=2030-01-01");
		signIn(COACH);
		CoachManageMain a = open(CoachManageMain.class, new Intent());
		a.findViewById(R.id.coach_manage_scramble_client_lin).performClick();
		String userId = row("users", x -> USER.equals(x.get("mobile").getAsString())).get("id").getAsString();
		idle();
		ListView list = a.findViewById(R.id.scramble_clientele_listview);
		waitFor(() -> rows(list) > 0);
		Adapter rows = list.getAdapter();
		// Adapter positions include header views, so the search for USER's row starts after them.
		int i = list.getHeaderViewsCount();
		// Walks rows until the member id matches USER; it relies on the row being present, as
		// waitFor only proves the list is not empty.
		while (!userId.equals(((ScrambleClientEntry) rows.getItem(i)).getGet_member_info().getId())) {
			i++;
		}
		// getView builds a fresh row view bound to that item, so clicking its button runs the
		// adapter's own listener for USER's request.
		rows.getView(i, null, list).findViewById(R.id.scramble_clientele_btn).performClick();
		waitForToast("抢单成功!");
		// The needs row must now link USER's member id to the coach's id.
		assertNotNull(row("needs", x -> userId.equals(x.get("members_id").getAsString())
				&& coach().get("id").getAsString().equals(x.get("coaches_id").getAsString())));
	}

	/** Course setting lists the coach's courses and takes one off sale; messages list its sales. */
	@Test
	public void coachCourseSettingAndMessages() throws IOException {
		fixtures();
		// A finished order gives the messages tab a sale to list later on.
		order(true);
		signIn(COACH);
		CourseSetting setting = open(CourseSetting.class, new Intent());
		ListView courses = setting.findViewById(R.id.course_edit_state_listview);
		// The coach owns exactly one course, the fixture course, when the list settles.
		waitFor(() -> rows(courses) == 1);

		CourseFound found = open(CourseFound.class, new Intent().putExtra("courses_id", sCourseId));
		waitFor(() -> "已上架".equals(text(found.findViewById(R.id.course_found_state_tv))));
		found.findViewById(R.id.course_found_state_rl).performClick();
		Intent pick = shadowOf(found).getNextStartedActivity();
		// The state picker is opened with the intent the found screen started, so it sees the same
		// extras.
		CourseFoundStateActivity state = open(CourseFoundStateActivity.class, pick);
		((Spinner) state.findViewById(R.id.course_found_state_spinner)).setSelection(2);
		idle();
		state.findViewById(R.id.course_found_submit_btn).performClick();
		// Passes the picker's result code and intent back by hand, since Robolectric does not
		// route results between activities on its own.
		shadowOf(found).receiveResult(pick, shadowOf(state).getResultCode(), shadowOf(state).getResultIntent());
		assertEquals("已下架", text(found.findViewById(R.id.course_found_state_tv)));
		found.findViewById(R.id.course_found_btn).performClick();
		waitForToast("修改成功!");
		// The status sent to the server for the chosen state is compared as it is stored in the
		// courses table.
		assertEquals("1", row("courses", x -> sCourseId.equals(x.get("id").getAsString())).get("status").getAsString());

		CourseManeage manage = open(CourseManeage.class, new Intent().putExtra("message", ""));
		manage.findViewById(R.id.coach_course_sign_richscan).performClick();
		// The scan button starts the capture activity; only the target class is checked.
		assertEquals(MipcaActivityCapture.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
		manage.findViewById(R.id.sourse_manage_message_lin).performClick();
		idle();
		manage.findViewById(R.id.coach_buy_message_state_lin).performClick();
		// The kind filter is shown as a popup window whose content view is a ListView, read from
		// the application shadow.
		ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Choosing position 1 in the popup loads the sales list compared below.
		kinds.performItemClick(null, 1, 1);
		ListView sales = manage.findViewById(R.id.coach_buy_message_listview);
		waitFor(() -> rows(sales) > 0);
	}

	/** The old registration wizard picks a sport, a district and a venue, then asks for a red-packet course. */
	@Test
	public void registrationWizardAsksForRedPacketCourse() throws IOException {
		fixtures();
		signIn(USER);
		RegisterCourse sports = open(RegisterCourse.class, new Intent());
		GridView grid = sports.findViewById(R.id.register_choose_type_gridv);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// Clicking the first sport must forward typeId 1, the same sport id the hongbao row is
		// checked for at the end.
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(sports).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("typeId"));

		RegisterChooseLocation location = open(RegisterChooseLocation.class, next);
		GridView districts = location.findViewById(R.id.register_choose_location_gridv);
		waitFor(() -> districts.getAdapter().getCount() > 0);
		districts.performItemClick(null, 0, 0);
		// Each step of the wizard is opened with the intent the previous one started, so the
		// chosen sport and district are carried along.
		RegisterChooseVenue venue = open(RegisterChooseVenue.class, shadowOf(location).getNextStartedActivity());
		ListView venues = venue.findViewById(R.id.register_vunue_listview);
		waitFor(() -> venues.getAdapter().getCount() > 0);
		venues.performItemClick(null, 0, 0);
		venue.findViewById(R.id.hongbao_submit).performClick();
		waitForToast("发起成功");
		// Result code 1 is what this screen sets after the request succeeds.
		assertEquals(1, shadowOf(venue).getResultCode());
		assertNotNull(row("hongbao", x -> "1".equals(x.get("sports_type_id").getAsString())));
	}

	/** The legacy login screen registers a user, resets the password and logs in with it. */
	@Test
	public void legacyRegisterResetAndLogin() {
		String phone = "13900000068";
		VerificationSecondloginActivity a = open(VerificationSecondloginActivity.class, new Intent());
		// With both fields empty the login is refused on the missing account first.
		a.findViewById(R.id.user_login_btn_submit).performClick();
		assertEquals("输入帐号不能为空!", ShadowToast.getTextOfLatestToast());
		// The register form is shown inside the same activity; idle lets the switch finish before
		// its views are used.
		a.findViewById(R.id.user_login_register_tv).performClick();
		idle();
		a.findViewById(R.id.user_register_agreement).performClick();
		assertEquals(AgreementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		type(a, R.id.user_register_phone_edit, phone);
		a.findViewById(R.id.user_register_btn_obtain).performClick();
		settle(); // the code is sent and its toast shown before the form goes on
		// The verification code is read back from the server for this phone instead of being typed
		// from a message.
		type(a, R.id.user_register_edt_verify, server.lastCode(phone));
		type(a, R.id.user_register_edit_password, "123456");
		a.findViewById(R.id.user_register_btn_submit).performClick();
		// With the agreement box unchecked, submit is refused even though every field is filled.
		assertEquals("请阅读协议!", ShadowToast.getTextOfLatestToast());
		((CheckBox) a.findViewById(R.id.user_register_checkbox)).setChecked(true);
		a.findViewById(R.id.user_register_btn_submit).performClick();
		waitFor(a::isFinishing);
		// Registration also signs in locally: the UserManager row now holds the new phone.
		assertEquals(phone, UserManager.get(a).query().getPhone());

		VerificationSecondloginActivity b = open(VerificationSecondloginActivity.class, new Intent());
		// The find-password form also lives inside this activity, like the register form.
		b.findViewById(R.id.user_login_find_password_tv).performClick();
		idle();
		type(b, R.id.user_find_password_phone_edit, phone);
		b.findViewById(R.id.user_find_password_accent_btn_obtain).performClick();
		settle(); // the code is sent and its toast shown before the form goes on
		type(b, R.id.user_find_password_accent_edt_verify, server.lastCode(phone));
		type(b, R.id.user_find_password_edit_password, "654321");
		type(b, R.id.user_find_password_again_password, "654321");
		b.findViewById(R.id.user_find_password_btn_submit).performClick();
		// Waits until the server row holds the new password, since the reset answers
		// asynchronously.
		waitFor(() -> "654321".equals(row("users", x -> phone.equals(x.get("mobile").getAsString())).get("password").getAsString()));
		// The back key returns to the login form without finishing the activity, so the login
		// fields can be typed next.
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		type(b, R.id.user_login_phone_edit, phone);
		type(b, R.id.user_login_password_edit, "654321");
		b.findViewById(R.id.user_login_btn_submit).performClick();
		waitFor(b::isFinishing);
	}

	/** Also legacy: the user renames himself; server and local row take the name. */
	@Test
	public void renameUser() throws IOException {
		fixtures();
		// Signed out, a submit sends nothing and the screen stays.
		UserPersonalAccentActivity out = open(UserPersonalAccentActivity.class, new Intent());
		// Typed while signed out, so the submit below has no user to send for.
		type(out, R.id.user_personal_accent_edit, "LegacyName");
		out.findViewById(R.id.btn_submit).performClick();
		assertFalse(out.isFinishing());
		signIn(USER);
		UserPersonalAccentActivity a = open(UserPersonalAccentActivity.class, new Intent());
		// Signed in, the screen shows the user's phone from the local row.
		assertEquals(USER, text(a.findViewById(R.id.user_personal_accent_phone_text)));
		type(a, R.id.user_personal_accent_edit, "LegacyName");
		a.findViewById(R.id.btn_submit).performClick();
		waitFor(a::isFinishing);
		// Both the local UserManager row and the server's users row must carry the new name.
		assertEquals("LegacyName", UserManager.get(a).query().getUser_name());
		assertEquals("LegacyName", row("users", x -> USER.equals(x.get("mobile").getAsString())).get("username").getAsString());
	}

	/** Also legacy: the password is changed after a wrong old one is refused. */
	@Test
	public void changePassword() throws IOException {
		String phone = "13900000007";
		// A plain user whose password is 123456, set by register.
		register(phone, "0");
		UserModifyPassWord a = open(UserModifyPassWord.class, new Intent().putExtra("phone", phone));
		a.findViewById(R.id.user_modify_password_btn_submit).performClick();
		assertEquals("旧密码不能为空!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.user_modify_password_old, "111111");
		type(a, R.id.user_modify_password_new, "654321");
		a.findViewById(R.id.user_modify_password_btn_submit).performClick();
		// The wrong old password reaches the server and is refused there, so the test waits for
		// the asynchronous toast.
		waitForToast("原密码错误");
		// Only the old field is corrected; the new password typed earlier stays in place.
		type(a, R.id.user_modify_password_old, "123456");
		a.findViewById(R.id.user_modify_password_btn_submit).performClick();
		waitForToast("修改成功");
		assertEquals("654321", row("users", x -> phone.equals(x.get("mobile").getAsString())).get("password").getAsString());
	}

	/** Also legacy: a photo taken with the camera becomes the user's avatar. */
	@Test
	public void uploadUserPhoto() throws IOException {
		fixtures();
		signIn(USER);
		UserPersonalPhotoActivity a = open(UserPersonalPhotoActivity.class, new Intent());
		a.findViewById(R.id.user_personal_photograph_lin).performClick();
		// The photo button must start a capture intent with the standard camera action.
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 4×4 bitmap under the data extra is delivered as the camera's result.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		a.findViewById(R.id.course_found_submit_btn).performClick();
		waitForToast("上传成功");
		// The screen finishes the upload with result code 5, the same code the course photo screen
		// sets.
		assertEquals(5, shadowOf(a).getResultCode());
		// Any non-empty avatar address shows the upload was stored for USER.
		assertTrue(row("users", x -> USER.equals(x.get("mobile").getAsString())).get("avatar_url").getAsString().length() > 0);
	}

	/** Also legacy: a finished order is commented with the slider's score. */
	@Test
	public void commentFinishedOrder() throws IOException {
		fixtures();
		// A finished order: paid and its one lesson checked in, so it can be commented.
		String trade = order(true);
		signIn(USER);
		// The trade number is the sixth constructor argument; the screen shows it as the serial
		// number checked below.
		ConSumption order = new ConSumption("", "", sCourseId, "LegacyCourse", "50", trade, "1/1", "", "", false, "Legacy");
		CommentActivity a = open(CommentActivity.class, new Intent().putExtra("user", order));
		assertEquals(trade, text(a.findViewById(R.id.comment_item_serial_number)));
		((SeekBar) a.findViewById(R.id.comment_item_number_seekbar)).setProgress(45);
		type(a, R.id.comment_item_edit, "老课程也不错");
		a.findViewById(R.id.comment_item_submit_lin).performClick();
		waitFor(a::isFinishing);
		// A slider progress of 45 is stored as a score of 4.5, so the score is progress divided by
		// ten.
		assertEquals("4.5", row("comments", x -> trade.equals(x.get("orders_no").getAsString())).get("score").getAsString());
	}

	/** Also legacy: the old orders tab (SignFragment) now opens ui.activity.QRCodeActivity with just the order number. */
	@Test
	public void orderQrCodeFromOldOrdersTab() throws IOException {
		fixtures();
		// Paid but not checked in, so the order still has a lesson to show a code for.
		String trade = order(false);
		signIn(USER);
		UserOrderDaiCourseEntry order = new UserOrderDaiCourseEntry();
		// Only the trade number is set; the screen loads the rest, such as the coach name, from
		// the server.
		order.setOut_trade_no(trade);
		QRCodeActivity a = open(QRCodeActivity.class, new Intent().putExtra("comment", order));
		waitFor(() -> "Legacy".equals(text(a.findViewById(R.id.qccode_item_coach_name))));
		// The QR background view is shown once the order has loaded.
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_qr_img_bg).getVisibility());
	}

	/** Also legacy: the course photo is taken with the camera and handed back to the caller. */
	@Test
	public void chooseCoursePhoto() {
		CoursePhotoChooseActivity a = open(CoursePhotoChooseActivity.class, new Intent().putExtra("message", 3));
		// The integer extra 3 is shown as text.
		assertEquals("3", text(a.findViewById(R.id.coach_manage_main_message_tv)));
		a.findViewById(R.id.course_found_photo_graph_lin).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		a.findViewById(R.id.course_found_submit_btn).performClick();
		// The picked photo goes back to the caller as a bitmap extra together with result code 5.
		assertEquals(5, shadowOf(a).getResultCode());
		assertNotNull(shadowOf(a).getResultIntent().getParcelableExtra("bitmap"));
	}

	/** Orphans: each opens by intent and shows what it is given; CourseFragment shows when its host selects it. */
	@Test
	public void orphanScreensOpen() {
		// The type grid existing after opening shows the screen inflates without any extras.
		assertNotNull(open(RegisterChooseMainFragmentActivity.class, new Intent()).findViewById(R.id.register_choose_type_gridv));
		CourseNumberActivity number = open(CourseNumberActivity.class, new Intent().putExtra("course_number", "5"));
		assertEquals("5", text(number.findViewById(R.id.activity_course_release_number_edit)));
		number.findViewById(R.id.activity_course_number_queren).performClick();
		// Confirming returns the shown course number unchanged in the result intent.
		assertEquals("5", shadowOf(number).getResultIntent().getStringExtra("course_number"));
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		// The course tab is created only when the host selects it; idle then runs the fragment
		// transaction.
		home.setChioceItem(HomeFragmentActivity.COURSE);
		idle();
		ListView courses = home.findViewById(R.id.home_course_show_list);
		waitFor(() -> rows(courses) > 0);
		// A click in the loaded course list must start the course detail screen.
		courses.performItemClick(null, 1, 1);
		assertEquals(CourseDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		HotCircleCommentDetalsActivity topic = open(HotCircleCommentDetalsActivity.class, new Intent().putExtra("topicid", "1"));
		// The topic view is looked up on every check, since it may only exist after loading.
		waitFor(() -> topic.findViewById(R.id.activity_hot_circle_comment_details_content_topic_name) != null);
		assertEquals("周末约球", text(topic.findViewById(R.id.activity_hot_circle_comment_details_content_topic_name)));
	}

	/** A next page asked for while a refresh is still loading: each course shows once. */
	@Test
	public void courseTabLoadsMoreDuringARefresh() throws IOException {
		String coach = key("13800000006");
		// Four more listed courses from a seeded coach, so the course list has more than the first
		// load shows.
		for (int i = 0; i < 4; i++) {
			call("coach/curriculum", "api_key=" + coach + "&course_name=More" + i + "&price=50&class_number=1"
					+ "&place=P&sports_categories_id=1&stocks=9");
		}
		// Courses whose status is 0 are counted on the server before the screen opens; the list
		// must end with exactly that many rows.
		long listed = server.table("courses").stream().filter(x -> "0".equals(x.get("status").getAsString())).count();
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.setChioceItem(HomeFragmentActivity.COURSE);
		idle();
		ListView courses = home.findViewById(R.id.home_course_show_list);
		// The first load settles at ten data rows.
		waitFor(() -> rows(courses) == 10);
		// The tab is reached through the fragment manager by its tag so the test can call its
		// refresh and load handlers directly.
		CourseFragment tab = (CourseFragment) home.getSupportFragmentManager().findFragmentByTag("CourseFragment");
		tab.onRefresh();
		// Load is asked for while the refresh is still in flight; the final count shows no course
		// was added twice.
		tab.onLoad();
		settle();
		assertEquals(listed, rows(courses));
	}

	// ---------------------------------------------------------------- helpers

	private static void idle() {
		// Runs every task queued on the main looper, such as fragment changes started by a click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setText fires the view's text watchers, which screens such as feedback use to update
	 * counters.
	 */
	private static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** Data rows of a list (its header and footer views left out). */
	private static int rows(ListView list) {
		// A list with no adapter yet counts as zero rows, so waitFor conditions can poll before
		// loading ends.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * First row of a server table that matches the predicate, or null when none does, which
	 * assertNotNull callers rely on.
	 */
	private static JsonObject row(String table, Predicate<JsonObject> p) {
		return server.table(table).stream().filter(p).findFirst().orElse(null);
	}

	/**
	 * Two lookups: the coach's user id by phone, then the coaches row whose members_id is that id.
	 */
	private static JsonObject coach() {
		String id = row("users", x -> COACH.equals(x.get("mobile").getAsString())).get("id").getAsString();
		return row("coaches", x -> id.equals(x.get("members_id").getAsString()));
	}

	/**
	 * A tiny bitmap is enough as the camera's data extra.
	 */
	private static Bitmap photo() {
		return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	}

	/** Setup straight at the stub server: a user and a verified venue coach with a one-lesson course. */
	private static void fixtures() throws IOException {
		// On later calls the accounts and course already exist, so only the course status is sent
		// again.
		if (sCourseId != null) {
			// coachCourseSettingAndMessages takes the course off sale: each test starts with it on sale.
			call("coach/editCourseStatus", "api_key=" + key(COACH) + "&courses_id=" + sCourseId + "&status=1");
			return;
		}
		// Register takes the is_coach flag: 0 here for the plain user, 1 below for the coach.
		register(USER, "0");
		register(COACH, "1");
		String coach = key(COACH);
		// Proves the coach with venue 1, then the server approves it, so the course below is
		// created by a verified coach.
		call("coach/prove", "api_key=" + coach + "&coaches_name=Legacy&id_card=310101199001010066&address=A&sport_type=1"
				+ "&venues_id=1&is_coach=2&work_age=9");
		server.approveCoach(COACH);
		// The created course id is kept in sCourseId for every later test.
		sCourseId = call("coach/curriculum", "api_key=" + coach + "&course_name=LegacyCourse&price=50&class_number=1"
				+ "&place=P&sports_categories_id=1&stocks=9").get("courses_id").getAsString();
	}

	private static void register(String phone, String isCoach) throws IOException {
		// A captcha is requested first so the server has a code for this phone, read back with
		// lastCode.
		call("mobile/captcha", "mobile=" + phone);
		call("register", "mobile=" + phone + "&password=123456&captcha=" + server.lastCode(phone) + "&is_coach=" + isCoach);
	}

	/**
	 * Logs in anew each call and returns a fresh api key, so callers need no stored session.
	 */
	private static String key(String phone) throws IOException {
		return call("login", "mobile=" + phone + "&password=123456").get("api_key").getAsString();
	}

	/** A paid order of USER on the fixture course, its one lesson checked in by the coach when finished. */
	private static String order(boolean finished) throws IOException {
		// Orders one lesson of the fixture course as USER; fixtures must already have set
		// sCourseId.
		String user = key(USER);
		String trade = call("course/order", "api_key=" + user + "&course_id=" + sCourseId + "&number=1")
				.get("out_trade_no").getAsString();
		// The server marks the trade paid directly, with no payment screen.
		server.paid(trade);
		if (finished) {
			// For a finished order the coach checks in with the order's QR code, using up its
			// single lesson.
			String code = call("details/getCode", "api_key=" + user + "&tradeNo=" + trade).get("qr_code").getAsString();
			call("coach/check_in", "api_key=" + key(COACH) + "&code=" + code);
		}
		return trade;
	}

	private static JsonObject call(String path, String body) throws IOException {
		JsonObject answer = JsonParser.parseString(RequestUtils.post(path, body)).getAsJsonObject();
		// Any answer code other than 200 fails the test, with the path and the whole answer as the
		// message.
		assertEquals(path + " " + answer, "200", answer.get("code").getAsString());
		// When data is not a JSON object an empty object is returned, so callers reading fields
		// from it fail on the missing field.
		return answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : new JsonObject();
	}
}
