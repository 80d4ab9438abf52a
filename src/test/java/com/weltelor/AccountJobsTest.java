/*
 * Robolectric tests that drive the account screens through their views: log in, register with an
 * SMS code, reset and change the password, change the bound phone, settings switches, profile and
 * avatar edits, the update offer and the push alias. Each test opens activities with open or
 * start, fills fields with type and clicks buttons. It then checks toasts, result codes, the saved
 * login state, the local user row from UserManager and the server's users table read through
 * user(). Started activities are never created by themselves: the test takes the intent from the
 * shadow with getNextStartedActivity, creates the target with start, and hands its result back
 * with receiveResult. SMS codes are read from server.lastCode only after the obtain button has
 * produced its success toast, so that order of calls matters.
 */
package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weltelor.api.Weltelor;
import com.weltelor.api.account.UserParamSet;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.service.UpdataService;
import com.weltelor.ui.activity.AgreementActivity;
import com.weltelor.ui.activity.ForgetPasswordActivity;
import com.weltelor.ui.activity.ModifyPasswordActivity;
import com.weltelor.ui.activity.ModifyPhoneActivity;
import com.weltelor.ui.activity.Setting.SettingActivity;
import com.weltelor.ui.activity.Setting.UserDetailActivity;
import com.weltelor.ui.activity.Setting.UserDetailNameActivity;
import com.weltelor.ui.activity.Setting.UserPersonalityActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.utils.FileUtil;
import com.weltelor.utils.SharedPreferencesUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Account, login and settings. */
public class AccountJobsTest extends AppTestCase {

	// ---------------------------------------------------------------- login, register, agreement, reset

	@Test
	public void logInWithPhoneAndPassword() {
		// Starting from the home screen makes the login screen a child that home started, so its
		// result code can be handed back to home further down.
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		// While logged out, the My tab button starts the login screen rather than showing the user
		// centre.
		home.findViewById(R.id.show_home_sgin_lin).performClick();
		Intent request = shadowOf(home).getNextStartedActivity();
		LoginActivity login = start(request, LoginActivity.class);
		type(login, R.id.user_login_phone_edit, "13800000001");
		type(login, R.id.user_login_password_edit, "123456");
		login.findViewById(R.id.user_login_btn_submit).performClick();
		// The login request runs asynchronously; the test waits until the screen finishes itself,
		// which it does here only after a successful reply.
		waitFor(login::isFinishing);

		// A successful login started from home finishes with result code 10, the same value handed
		// back to home below.
		assertEquals(10, shadowOf(login).getResultCode());
		assertTrue(SharedPreferencesUtil.LoadLoginState(login));
		// query() returns the stored local user that the login reply wrote; the phone, coach flag
		// 0 and a non-empty api key show the reply was saved.
		UserEntry user = UserManager.get(login).query();
		assertEquals("13800000001", user.getPhone());
		assertEquals("0", user.getIs_Coach());
		assertFalse(user.getApi_key().isEmpty());
		// Result 10 leaves the home screen as it is; the My tab now opens the user centre.
		shadowOf(home).receiveResult(request, 10, null);
		home.findViewById(R.id.show_home_sgin_lin).performClick();
		// The name shown in the user centre must equal the username the server holds for this
		// phone, so it is read from the users table rather than written into the test.
		String name = user("13800000001").get("username").getAsString();
		waitFor(() -> name.equals(text(home.findViewById(R.id.user_details_phone_show))));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Each empty-field check answers locally and at once, so the latest toast can be asserted
		// straight after the click.
		login.findViewById(R.id.user_login_btn_submit).performClick();
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_login_phone_edit, "13800000001");
		login.findViewById(R.id.user_login_btn_submit).performClick();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_login_password_edit, "000000");
		login.findViewById(R.id.user_login_btn_submit).performClick();
		// A wrong password does reach the server; its error comes back as a toast, the screen
		// stays open and no login state is stored.
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertFalse(SharedPreferencesUtil.LoadLoginState(login));
		// Offline, no request is made: the user is asked to open the network settings.
		shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		login.findViewById(R.id.user_login_btn_submit).performClick();
		assertEquals("网络设置提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void weChatLoginSendsTheAuthRequest() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Keeps the last request sent so the first click, made while WeChat is reported as not
		// installed, can be shown to send nothing.
		BaseReq before = WXAPIFactory.getLastReq();
		login.findViewById(R.id.fragment_login_weixin).performClick();
		assertSame("nothing is sent without WeChat", before, WXAPIFactory.getLastReq());

		WXAPIFactory.setWXAppInstalled(true);
		// The installed flag is reset in finally, so a failing click cannot leave it set for later
		// tests.
		try {
			login.findViewById(R.id.fragment_login_weixin).performClick();
		} finally {
			WXAPIFactory.setWXAppInstalled(false);
		}
		// The auth request sent once WeChat is installed asks for the snsapi_userinfo scope.
		assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastReq()).scope);
	}

	@Test
	public void registerWithSmsCodeThenLogInAndUploadTheAvatar() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// Tapping the avatar opens a popup; its photograph choice starts the camera, and answering
		// with photo() hands back an 8x8 thumbnail that is uploaded as the avatar once the account
		// exists.
		login.findViewById(R.id.login_activity_login_icon).performClick();
		popupButton(R.id.photograph);
		Intent camera = shadowOf(login).getNextStartedActivity();
		shadowOf(login).receiveResult(camera, Activity.RESULT_OK, photo());

		login.findViewById(R.id.login_activity_register_lin).performClick();
		String phone = "13700000030";
		type(login, R.id.user_register_phone_edit, phone);
		// The obtain button asks the server to send a code; the success toast must arrive before
		// server.lastCode(phone) can return it.
		login.findViewById(R.id.user_register_btn_obtain).performClick();
		waitForToast("发送成功");
		type(login, R.id.user_register_edit_password, "654321");
		// The view user_register_invitation_code takes the second copy of the password; it must
		// equal the password field or submit shows a mismatch toast, as registerChecksItsFields
		// shows.
		type(login, R.id.user_register_invitation_code, "654321");
		type(login, R.id.user_register_edt_verify, server.lastCode(phone));
		// The agreement box must be ticked before submit is accepted.
		login.findViewById(R.id.user_register_checkbox).performClick();
		login.findViewById(R.id.user_register_btn_submit).performClick();
		// The loading dialog has a size, so its spinner shows.
		ViewGroup loading = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		assertTrue(loading.getChildAt(0).getLayoutParams().width > 0);
		waitFor(login::isFinishing);

		// Registration finishes with result code 1, unlike the 10 of a login.
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(phone, UserManager.get(login).query().getPhone());
		JsonObject user = user(phone);
		assertEquals("654321", user.get("password").getAsString());
		assertEquals("0", user.get("is_coach").getAsString());
		// The avatar picked before registering has been uploaded, so the stored URL points under
		// /files/up.
		assertTrue(user.get("avatar_url").getAsString().contains("/files/up"));
	}

	@Test
	public void registerChecksItsFields() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_activity_register_lin).performClick();
		// The fields are checked in a fixed order and each toast names the first one that fails:
		// phone, password, confirmation, code, user type, agreement, then whether the two
		// passwords match.
		submitExpecting(login, R.id.user_register_btn_submit, "手机号不能为空!");
		type(login, R.id.user_register_phone_edit, "13700000031");
		submitExpecting(login, R.id.user_register_btn_submit, "密码不能为空!");
		type(login, R.id.user_register_edit_password, "654321");
		submitExpecting(login, R.id.user_register_btn_submit, "确认密码不能为空!");
		// 654320 differs from 654321 only in its last digit, so every earlier check passes and the
		// match check is the one that fails.
		type(login, R.id.user_register_invitation_code, "654320");
		submitExpecting(login, R.id.user_register_btn_submit, "验证码不能为空!");
		type(login, R.id.user_register_edt_verify, "000000");
		login.findViewById(R.id.user_register_im_user).performClick();
		submitExpecting(login, R.id.user_register_btn_submit, "请选择用户类型!");
		login.findViewById(R.id.user_register_im_coach).performClick();
		submitExpecting(login, R.id.user_register_btn_submit, "请阅读协议!");
		login.findViewById(R.id.user_register_checkbox).performClick();
		submitExpecting(login, R.id.user_register_btn_submit, "密码不一致!");
		// A code never sent to this phone is refused by the server.
		type(login, R.id.user_register_invitation_code, "654321");
		login.findViewById(R.id.user_register_btn_submit).performClick();
		waitForToast("验证码获取失败或已过期");
		// No user is created on the server when the code is refused.
		assertNull(user("13700000031"));
	}

	@Test
	public void readTheUserAgreement() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_activity_register_lin).performClick();
		login.findViewById(R.id.user_register_agreement).performClick();
		// start checks that the intent names AgreementActivity before creating it with that
		// intent.
		AgreementActivity agreement = start(shadowOf(login).getNextStartedActivity(), AgreementActivity.class);
		TextView content = agreement.findViewById(R.id.activity_login_agreement_tv);
		// The agreement text is loaded after creation, so the test waits until it begins with the
		// expected heading.
		waitFor(() -> text(content).startsWith("用户协议"));
	}

	@Test
	public void resetAForgottenPasswordBySmsCode() {
		String phone = "13700000050";
		// newUser registers the phone with password 123456 through the API, giving the reset a
		// known old value to replace.
		newUser(phone, 0);
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.goto_find_password_tv).performClick();
		ForgetPasswordActivity forget = start(shadowOf(login).getNextStartedActivity(), ForgetPasswordActivity.class);
		type(forget, R.id.activity_forget_password_phone_edit, phone);
		forget.findViewById(R.id.activity_forget_password_btn_obtain).performClick();
		waitForToast("发送成功");
		// The view activity_forget_password_invitation_code takes the new password; the server
		// holds 777777 after the reset.
		type(forget, R.id.activity_forget_password_invitation_code, "777777");
		type(forget, R.id.activity_forget_password_edt_verify, server.lastCode(phone));
		forget.findViewById(R.id.activity_forget_password_btn_submit).performClick();
		waitForToast("找回成功!");
		assertTrue(forget.isFinishing());
		assertEquals("777777", user(phone).get("password").getAsString());
	}

	@Test
	public void resetRefusesEmptyFieldsAndAWrongCode() {
		String phone = "13700000051";
		newUser(phone, 0);
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, new Intent());
		forget.findViewById(R.id.activity_forget_password_btn_obtain).performClick();
		assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());
		// Submit repeats the phone check while no code has been sent yet.
		submitExpecting(forget, R.id.activity_forget_password_btn_submit, "手机号不能为空!");
		type(forget, R.id.activity_forget_password_phone_edit, phone);
		submitExpecting(forget, R.id.activity_forget_password_btn_submit, "密码不能为空!");
		type(forget, R.id.activity_forget_password_invitation_code, "777777");
		submitExpecting(forget, R.id.activity_forget_password_btn_submit, "验证码不能为空!");
		forget.findViewById(R.id.activity_forget_password_btn_obtain).performClick();
		waitForToast("发送成功");
		// Picks a code sure to differ from the one sent: if the server sent 000000 the test types
		// 111111, otherwise it types 000000.
		String wrong = server.lastCode(phone).equals("000000") ? "111111" : "000000";
		type(forget, R.id.activity_forget_password_edt_verify, wrong);
		forget.findViewById(R.id.activity_forget_password_btn_submit).performClick();
		// No toast is asserted for the wrong code; settle lets pending work finish before the test
		// checks that the screen stays open and the password is still 123456.
		settle();
		assertFalse(forget.isFinishing());
		assertEquals("123456", user(phone).get("password").getAsString());
	}

	// ---------------------------------------------------------------- settings

	@Test
	public void logOutFromSettings() {
		// myTab signs the phone in and opens the user centre on a new home screen.
		HomeFragmentActivity home = myTab("13800000001");
		home.findViewById(R.id.user_details_setting).performClick();
		Intent request = shadowOf(home).getNextStartedActivity();
		SettingActivity settings = start(request, SettingActivity.class);
		settings.findViewById(R.id.activity_setting_exit_accent).performClick();
		assertTrue(settings.isFinishing());
		// Logging out finishes settings at once with result code 2, which home answers by clearing
		// the saved login state.
		assertEquals(2, shadowOf(settings).getResultCode());

		shadowOf(home).receiveResult(request, 2, null);
		assertFalse(SharedPreferencesUtil.LoadLoginState(home));
		home.findViewById(R.id.show_home_sgin_lin).performClick();
		// After logout the My tab starts the login screen again instead of showing the user
		// centre.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changeThePassword() {
		String phone = "13700000070";
		newUser(phone, 0);
		// settings() clicks the gear in the user centre and creates the SettingActivity it
		// started.
		SettingActivity settings = settings(myTab(phone));
		settings.findViewById(R.id.activity_setting_change_password).performClick();
		ModifyPasswordActivity modify = start(shadowOf(settings).getNextStartedActivity(), ModifyPasswordActivity.class);
		// The password screen shows the bound phone of the signed-in user.
		assertEquals(phone, text(modify.findViewById(R.id.user_modify_password_phone_text)));
		type(modify, R.id.user_modify_password_old, "123456");
		type(modify, R.id.user_modify_password_new, "888888");
		modify.findViewById(R.id.user_modify_password_btn_submit).performClick();
		waitForToast("修改成功");
		assertEquals("888888", user(phone).get("password").getAsString());
	}

	@Test
	public void changePasswordNeedsBothFieldsAndTheRightOldOne() {
		// signIn stores a login for this phone, so the password screen can be opened directly
		// without passing through settings.
		signIn("13800000001");
		ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, new Intent());
		submitExpecting(modify, R.id.user_modify_password_btn_submit, "旧密码不能为空!");
		type(modify, R.id.user_modify_password_old, "000000");
		submitExpecting(modify, R.id.user_modify_password_btn_submit, "新密码不能为空!");
		type(modify, R.id.user_modify_password_new, "888888");
		modify.findViewById(R.id.user_modify_password_btn_submit).performClick();
		// 000000 is not the password of an account whose password is 123456, so the server refuses
		// and the stored password stays as it was.
		waitForToast("原密码错误");
		assertEquals("123456", user("13800000001").get("password").getAsString());
	}

	@Test
	public void changeTheBoundPhone() {
		String phone = "13700000080", fresh = "13700000081";
		newUser(phone, 0);
		SettingActivity settings = settings(myTab(phone));
		settings.findViewById(R.id.activity_setting_change_phone).performClick();
		ModifyPhoneActivity modify = start(shadowOf(settings).getNextStartedActivity(), ModifyPhoneActivity.class);
		assertEquals(phone, text(modify.findViewById(R.id.activity_modify_phone_old_phone)));
		// The code is sent for the old phone, and that code is what confirms the change to the new
		// number.
		modify.findViewById(R.id.activity_modify_phone_btn_obtain).performClick();
		waitForToast("发送成功");
		type(modify, R.id.activity_modify_phone_new_phone_number, fresh);
		type(modify, R.id.uactivity_modify_phone_edt_verify, server.lastCode(phone));
		modify.findViewById(R.id.activity_modify_phone_queren).performClick();
		waitForToast("更换成功！");
		assertTrue(modify.isFinishing());
		// Both the local user and the server move to the new number, and no server row remains
		// under the old one.
		assertEquals(fresh, UserManager.get(modify).query().getPhone());
		assertNull(user(phone));
		assertEquals(fresh, user(fresh).get("mobile").getAsString());
	}

	@Test
	public void changePhoneChecksFieldsAndTheCode() {
		String phone = "13700000082";
		newUser(phone, 0);
		signIn(phone);
		ModifyPhoneActivity modify = open(ModifyPhoneActivity.class, new Intent());
		// The new phone and then the code are checked locally, each with its own toast, before any
		// request is made.
		submitExpecting(modify, R.id.activity_modify_phone_queren, "手机号不能为空!");
		type(modify, R.id.activity_modify_phone_new_phone_number, "13700000083");
		submitExpecting(modify, R.id.activity_modify_phone_queren, "验证码不能为空!");
		type(modify, R.id.uactivity_modify_phone_edt_verify, "000000");
		modify.findViewById(R.id.activity_modify_phone_queren).performClick();
		// A code typed before any was sent is refused by the server with the failed-or-expired
		// toast.
		waitForToast("验证码获取失败或已过期！");
		modify.findViewById(R.id.activity_modify_phone_btn_obtain).performClick();
		waitForToast("发送成功");
		// The same choice as in the reset test: a code that is sure to differ from the one sent.
		type(modify, R.id.uactivity_modify_phone_edt_verify, server.lastCode(phone).equals("000000") ? "111111" : "000000");
		modify.findViewById(R.id.activity_modify_phone_queren).performClick();
		waitForToast("验证码错误！");
		// After both refusals the local user keeps the old phone.
		assertEquals(phone, UserManager.get(modify).query().getPhone());
	}

	@Test
	public void settingsSwitchPushAndWifiUpdateAndClearTheImageCache() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// ImageLoader outlives a test's app in this JVM: start it again on this app's cache folder.
		ImageLoader.getInstance().destroy();
		app.onCreate();
		File cache = StorageUtils.getOwnCacheDirectory(app, "weltelor/Cache");
		// 4096 zero bytes in the cache folder make the shown cache size differ from the formatted
		// size of 0.
		Files.write(new File(cache, "cached-image").toPath(), new byte[4096]);
		SettingActivity settings = settings(myTab("13800000001"));
		TextView size = settings.findViewById(R.id.activity_setting_cache_number);
		// FileUtil.getFormatSize(0) gives the label of an empty cache, so comparing with it tells
		// a filled cache from an emptied one without writing the label into the test.
		assertNotEquals(FileUtil.getFormatSize(0), text(size));

		// Both switches start on: one click stops push, seen through JPushInterface.isPushStopped,
		// and one click turns the Wi-Fi update switch off.
		settings.findViewById(R.id.activity_setting_push_togbutton).performClick();
		assertTrue(JPushInterface.isPushStopped(app));
		settings.findViewById(R.id.activity_setting_wifi_togbutton).performClick();
		// Tapping the cache row clears the cache, and the size label falls back to the empty
		// value.
		settings.findViewById(R.id.activity_setting_cache_rl).performClick();
		assertEquals(FileUtil.getFormatSize(0), text(size));

		// The switches come back as they were left.
		SettingActivity again = open(SettingActivity.class, new Intent());
		assertFalse(((ToggleButton) again.findViewById(R.id.activity_setting_push_togbutton)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.activity_setting_wifi_togbutton)).isChecked());
		// Turning the push switch back on resumes push.
		again.findViewById(R.id.activity_setting_push_togbutton).performClick();
		assertFalse(JPushInterface.isPushStopped(app));
	}

	// ---------------------------------------------------------------- profile, avatar, update, push

	@Test
	public void editThePersonalProfile() throws Exception {
		String phone = "13700000100";
		newUser(phone, 0);
		// A new account is used, so its default name and the later edits start from a known state.
		HomeFragmentActivity home = myTab(phone);
		home.findViewById(R.id.user_details_my_detail_rl).performClick();
		Intent request = shadowOf(home).getNextStartedActivity();
		UserDetailActivity detail = start(request, UserDetailActivity.class);
		TextView name = detail.findViewById(R.id.activity_user_detail_name_tv);
		assertEquals("用户0100", text(name));

		detail.findViewById(R.id.activity_user_detail_name_rl).performClick();
		Intent nameRequest = shadowOf(detail).getNextStartedActivity();
		UserDetailNameActivity editor = start(nameRequest, UserDetailNameActivity.class);
		type(editor, R.id.activity_user_detail_name_edit, "小明");
		editor.findViewById(R.id.activity_user_detail_name_queren).performClick();
		// The name editor's result code and intent are handed back to the detail screen by hand,
		// after which the detail shows the new name.
		shadowOf(detail).receiveResult(nameRequest, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("小明", text(name));
		// Choosing the woman option is what makes the saved gender 女.
		detail.findViewById(R.id.activity_user_detail_woman_lin).performClick();
		// A camera photo goes to the crop screen from the file that the camera wrote.
		Robolectric.setupContentProvider(CoachJobsTest.Pictures.class, MediaStore.AUTHORITY);
		detail.findViewById(R.id.activity_user_detail_photo_rl).performClick();
		popupButton(R.id.photograph);
		Intent camera = shadowOf(detail).getNextStartedActivity();
		// The camera intent carries an EXTRA_OUTPUT uri, so the photo arrives as a file rather
		// than in the result, and the result intent can be empty.
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals("com.android.camera.action.CROP", shadowOf(detail).getNextStartedActivity().getAction());
		// A gallery picture goes through the crop screen, which writes the file the detail screen shows.
		detail.findViewById(R.id.activity_user_detail_photo_rl).performClick();
		popupButton(R.id.photo_album);
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(detail).getNextStartedActivity();
		// The crop intent names its output file under "output"; as no crop app runs, the test
		// writes a bitmap to that place itself.
		Uri output = crop.getParcelableExtra("output");
		// saveMyBitmap writes the thumbnail, and the rename moves it to FileUtil.SDPATH plus the
		// last segment of the output uri, the path the detail screen reads back.
		FileUtil.saveMyBitmap("crop", (Bitmap) photo().getParcelableExtra("data"))
				.renameTo(new File(FileUtil.SDPATH + output.getLastPathSegment()));
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The photo view now has a drawable made from that file.
		assertNotNull(((ImageView) detail.findViewById(R.id.activity_user_detail_photo_img)).getDrawable());

		detail.findViewById(R.id.activity_user_detail_back).performClick();
		// Back saves the profile: the screen sends the changes, shows the success toast and
		// finishes itself.
		waitFor(detail::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("小明", user(phone).get("username").getAsString());
		assertEquals("女", user(phone).get("gender").getAsString());
		assertTrue(user(phone).get("avatar_url").getAsString().contains("/files/up"));
		assertEquals("小明", UserManager.get(detail).query().getUser_name());
		// Handing the detail screen's result to home makes the user centre show the new name.
		shadowOf(home).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor(() -> "小明".equals(text(home.findViewById(R.id.user_details_phone_show))));
	}

	@Test
	public void profileEditorsRefuseEmptyText() {
		signIn("13800000001");
		UserDetailActivity detail = open(UserDetailActivity.class, new Intent());
		detail.findViewById(R.id.activity_user_detail_name_rl).performClick();
		UserDetailNameActivity name = start(shadowOf(detail).getNextStartedActivity(), UserDetailNameActivity.class);
		// An explicitly empty name is refused and the editor stays open.
		type(name, R.id.activity_user_detail_name_edit, "");
		submitExpecting(name, R.id.activity_user_detail_name_queren, "名字不能为空!");
		assertFalse(name.isFinishing());

		detail.findViewById(R.id.activity_user_detail_gexing_rl).performClick();
		UserPersonalityActivity personality = start(shadowOf(detail).getNextStartedActivity(), UserPersonalityActivity.class);
		// The personality editor is submitted untouched and refuses its empty text in the same
		// way.
		submitExpecting(personality, R.id.activity_user_personality_queren, "个性签名不能为空!");
		assertFalse(personality.isFinishing());
	}

	@Test
	public void changeTheAvatarFromThePersonalCentre() {
		String phone = "13700000110";
		newUser(phone, 0);
		HomeFragmentActivity home = myTab(phone);
		// In the user centre the avatar itself opens the picture popup, and the camera result is
		// uploaded at once.
		home.findViewById(R.id.user_details_photo).performClick();
		popupButton(R.id.photograph);
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, photo());
		waitForToast("修改成功");
		assertTrue(user(phone).get("avatar_url").getAsString().contains("/files/up"));
	}

	@Test
	public void homePageOffersTheNewVersionAndDownloadsIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A connected Wi-Fi network is set first, as the update offer is tested here only on
		// Wi-Fi.
		onWifi();
		// The real UpdataService is created and its binder is registered for binds to its
		// component, so the home screen's bindService reaches this instance.
		UpdataService service = Robolectric.setupService(UpdataService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdataService.class),
				service.onBind(null));
		open(HomeFragmentActivity.class, new Intent());
		// The version check is asynchronous, so the test waits until an alert dialog exists.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本", shadowOf(dialog).getTitle().toString());
		// The positive button starts the download.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// peek leaves the intent queued, so it can then be taken with getNextStartedActivity.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent's data is a file path, and the file there must hold exactly the
		// expected text in UTF-8.
		File apk = new File(install.getData().getPath());
		assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void noUpdateOfferWithTheWifiSwitchOff() {
		onWifi();
		SettingActivity settings = open(SettingActivity.class, new Intent());
		// Turning the Wi-Fi update switch off before the home screen opens suppresses the offer
		// even while on Wi-Fi.
		settings.findViewById(R.id.activity_setting_wifi_togbutton).performClick();
		open(HomeFragmentActivity.class, new Intent());
		// settle lets any pending check run; afterwards no alert dialog may have been shown.
		settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pushReceiverGetsMessagesAndTheCentresSetTheAlias() {
		Application app = RuntimeEnvironment.getApplication();
		myTab("13800000001");
		// Opening the user centre sets the push alias to the user's server id, which is 1 for this
		// account; the coach case below reads the id from the users table.
		assertEquals("1", JPushInterface.getAlias());
		Intent push = new Intent(HomeFragmentActivity.MESSAGE_RECEIVED_ACTION)
				.putExtra(HomeFragmentActivity.KEY_MESSAGE, "新订单");
		// The home screen must have registered its MessageReceiver for MESSAGE_RECEIVED_ACTION;
		// the broadcast is then sent and the main looper idled so that it is delivered.
		assertTrue(shadowOf(app).getReceiversForIntent(push).stream()
				.anyMatch(r -> r instanceof HomeFragmentActivity.MessageReceiver));
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();

		String coach = "13700000130";
		// A coach account, made with isCoach 1, also gets its server id as the alias.
		newUser(coach, 1);
		myTab(coach);
		assertEquals(user(coach).get("id").getAsString(), JPushInterface.getAlias());
	}

	// ---------------------------------------------------------------- helpers

	/** A new account (password 123456) made through the app's own register API. */
	private static void newUser(String phone, int isCoach) {
		// Requests a code with Captcha, reads it from server.lastCode and registers with it; the
		// order matters because the code exists only after Captcha.
		try {
			Weltelor api = Weltelor.getInstance(RuntimeEnvironment.getApplication());
			api.Captcha(new UserParamSet.CaptchaParam(phone));
			api.regist(new UserParamSet.RegistParam(phone, "123456", server.lastCode(phone), isCoach, 1));
		} catch (Exception e) {
			// Any API failure fails the test with its cause attached.
			throw new AssertionError(e);
		}
	}

	/** Signs phone in and opens the My tab of a new home screen. */
	private static HomeFragmentActivity myTab(String phone) {
		signIn(phone);
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.show_home_sgin_lin).performClick();
		// Idling the main looper lets the user centre appear before the caller looks up its views.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** The settings screen opened by the personal centre's gear. */
	private static SettingActivity settings(HomeFragmentActivity home) {
		home.findViewById(R.id.user_details_setting).performClick();
		return start(shadowOf(home).getNextStartedActivity(), SettingActivity.class);
	}

	/** Creates the screen a started intent names, as the system would. */
	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		// Asserting the component first makes a wrong navigation fail here instead of creating
		// some other screen.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/**
	 * Fills a field with setText, without key events.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * For checks that answer with a toast at once: the latest toast must equal the expected text
	 * right after the click.
	 */
	private static void submitExpecting(Activity a, int button, String toast) {
		a.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static void popupButton(int id) {
		// Clicks a button in the popup window shown most recently in the app, such as the
		// photograph or photo_album choice.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** What a camera hands back: a small thumbnail under "data". */
	private static Intent photo() {
		// An 8x8 ARGB_8888 bitmap is enough for code that reads the "data" extra as a Bitmap.
		return new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
	}

	private static void onWifi() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Reports a connected Wi-Fi network as the active one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The stored user with this phone, or null. */
	private static JsonObject user(String phone) {
		// Scans the server's users table for the first row whose mobile equals phone; the result
		// is null when none matches, which the tests use to show that a user was not created or
		// has moved to another number.
		return server.table("users").stream().filter(u -> phone.equals(u.get("mobile").getAsString())).findFirst()
				.orElse(null);
	}
}
