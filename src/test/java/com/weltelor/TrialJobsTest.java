/*
 * Tests free-trial requests and the user centre against the stub backend, whose tables are read
 * through server to check what the screens sent. Requests are created, taken, checked in and
 * cancelled straight through the API helpers from OrderJobsTest, and the screens are then driven
 * by clicks until their lists or toasts reflect those changes. Each test signs a user in first, or
 * signs out to check the login redirect.
 */
package com.weltelor;

import static com.weltelor.OrderJobsTest.COACH;
import static com.weltelor.OrderJobsTest.USER;
import static com.weltelor.OrderJobsTest.api;
import static com.weltelor.OrderJobsTest.apiKey;
import static com.weltelor.OrderJobsTest.clickItem;
import static com.weltelor.OrderJobsTest.entry;
import static com.weltelor.OrderJobsTest.lastStarted;
import static com.weltelor.OrderJobsTest.rowView;
import static com.weltelor.OrderJobsTest.rows;
import static com.weltelor.OrderJobsTest.signOut;
import static com.weltelor.OrderJobsTest.userCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.weltelor.db.UserManager;
import com.weltelor.db.UserTable;
import com.weltelor.entry.UserEntry;
import com.weltelor.ui.activity.ExperienceClassQRCodeActivity;
import com.weltelor.ui.activity.RegisterMovementActivity;
import com.weltelor.ui.activity.Setting.SettingActivity;
import com.weltelor.ui.activity.Setting.UserDetailActivity;
import com.weltelor.ui.activity.UserReleaseCourseActivty;
import com.weltelor.ui.activity.UserYouHuiActivity;
import com.weltelor.ui.activity.UserYunDongActivity;
import com.weltelor.ui.activity.mycircle.MyCircleActivity;
import com.weltelor.ui.activity.mytopic.MyTopicActivity;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.ui.userOrder.UserOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Free-trial requests and the user centre. */
public class TrialJobsTest extends AppTestCase {

	@Test
	public void publishAFreeTrialRequest() {
		signOut();
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.home_show_item_sport_free_experience_lin).performClick();
		// While signed out, the free-trial entry starts the login screen instead of the form.
		assertEquals(LoginActivity.class.getName(), lastStarted(home).getComponent().getClassName());

		signIn(USER);
		RegisterMovementActivity form = entry(home, R.id.home_show_item_sport_free_experience_lin, RegisterMovementActivity.class);
		AdapterView<?> types = form.findViewById(R.id.register_movement_type_grid);
		AdapterView<?> circles = form.findViewById(R.id.register_movement_circle_grid);
		// Both grids load their items asynchronously; clicking a position before an adapter is set
		// would have nothing to select.
		waitFor(() -> types.getAdapter() != null && circles.getAdapter() != null);
		View submit = form.findViewById(R.id.register_movement_submit);
		// The form checks type, then circle, then date, so each submit shows the prompt for the
		// first choice still missing.
		submit.performClick();
		assertEquals("请选择类型!", ShadowToast.getTextOfLatestToast());
		clickItem(types, 1);
		submit.performClick();
		assertEquals("请选择商圈!", ShadowToast.getTextOfLatestToast());
		clickItem(circles, 1);
		submit.performClick();
		assertEquals("请选择日期!", ShadowToast.getTextOfLatestToast());
		tapDay(form.findViewById(R.id.main_dp), 2030, 6, 1);
		assertEquals("游泳", text(form.findViewById(R.id.register_movement_type_tv)));
		assertEquals("陆家嘴", text(form.findViewById(R.id.register_movement_circle_tv)));
		assertEquals("2030-06-01", text(form.findViewById(R.id.register_movement_date_tv)));

		submit.performClick();
		waitForToast("发布成功");
		assertTrue(form.isFinishing());
		// The newly published request is expected to be the last row of the needs table.
		JsonObject need = server.table("needs").get(server.table("needs").size() - 1);
		// Position 1 of the type grid is the sport the form shows as 游泳, which the backend stores
		// as category id 2.
		assertEquals("2", need.get("sports_categories_id").getAsString());
		assertEquals("陆家嘴", need.get("district").getAsString());
		assertEquals("2030-06-01", need.get("date_time").getAsString());
	}

	@Test
	public void manageMyTrialRequests() {
		signIn(USER);
		String key = myKey();
		String coach = apiKey(COACH);
		// Two requests by the same user: one is cancelled later, and the other is taken by the
		// coach.
		String cancelled = publish(key);
		String taken = publish(key);
		api("coach/testOrder/" + taken, "api_key", coach);

		UserReleaseCourseActivty mine = entry(userCentre(), R.id.user_details_release_course_rl, UserReleaseCourseActivty.class);
		AdapterView<?> list = mine.findViewById(R.id.activity_user_release_lsitview);
		waitFor(() -> rows(list) >= 2);
		// The later request, taken, is at position 1 and the earlier one, cancelled, at position
		// 2.
		assertEquals("已接单", status(list, 1));
		// Reset puts the taken request back to published and clears its coach id to 0 on the
		// server.
		rowView(list, 1).findViewById(R.id.item_user_release_reset).performClick();
		waitFor(() -> "已发布".equals(status(list, 1)));
		assertEquals(0, need(taken).get("coaches_id").getAsInt());

		rowView(list, 2).findViewById(R.id.item_user_release_clear_fabu_lin).performClick();
		// Cancelling deletes the request from the needs table rather than marking it.
		waitFor(() -> server.table("needs").stream().noneMatch(x -> cancelled.equals(x.get("id").getAsString())));

		// The coach takes the request again, and onRefresh reloads the list so the new status
		// shows.
		api("coach/testOrder/" + taken, "api_key", coach);
		mine.onRefresh();
		waitFor(() -> "已接单".equals(status(list, 1)));
		// Confirming the coach moves the request to booked and shows the success toast.
		rowView(list, 1).findViewById(R.id.item_user_release_queren_lin).performClick();
		waitFor(() -> "已预约".equals(status(list, 1)));
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());

		// The check-in button starts the QR screen, which shows the request's out_trial_no and the
		// coach's name.
		rowView(list, 1).findViewById(R.id.item_user_release_qiandao_lin).performClick();
		ExperienceClassQRCodeActivity qr = open(ExperienceClassQRCodeActivity.class, lastStarted(mine));
		String code = need(taken).get("out_trial_no").getAsString();
		assertEquals(code, text(qr.findViewById(R.id.experience_qccode_item_serial_number)));
		assertEquals("王教练", text(qr.findViewById(R.id.experience_qccode_item_coach)));
		assertNotNull(((ImageView) qr.findViewById(R.id.experience_iv_qr_image)).getDrawable());

		// The coach checks in with that code, which makes the request complete; its buy button
		// then opens the details of coach 1.
		api("coach/check_in", "api_key", coach, "code", code);
		mine.onRefresh();
		waitFor(() -> "已完成".equals(status(list, 1)));
		rowView(list, 1).findViewById(R.id.item_user_release_buy_lin).performClick();
		Intent coachPage = lastStarted(mine);
		assertEquals(CoachDetailsActivity.class.getName(), coachPage.getComponent().getClassName());
		assertEquals("1", coachPage.getStringExtra("coach_id"));
	}

	@Test
	public void userCentreShowsProfileUnreadCountAndEntries() {
		signIn(USER);
		api("coach/testOrder/" + publish(myKey()), "api_key", apiKey(COACH));
		// Expected badge: needs of member 1 with status 0 and a coach assigned; here that is the
		// request the coach just took.
		long unread = server.table("needs").stream().filter(x -> x.get("members_id").getAsInt() == 1
				&& x.get("status").getAsInt() == 0 && x.get("coaches_id").getAsInt() != 0).count();

		HomeFragmentActivity home = userCentre();
		assertEquals("测试用户", text(home.findViewById(R.id.user_details_phone_show)));
		// Signing in sets the push alias to the user id.
		assertEquals("1", JPushInterface.getAlias());
		// The count row shows from the start (empty until its answer): wait for the answer itself.
		settle();
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_details_release_course_number_lin).getVisibility());
		assertEquals(String.valueOf(unread), text(home.findViewById(R.id.user_details_release_course_number)));

		// ids[i] must open screens[i]; both arrays hold eight entries in the same order.
		int[] ids = {R.id.user_details_setting, R.id.user_details_my_detail_rl, R.id.user_details_release_course_rl,
				R.id.user_details_my_order_rl, R.id.user_details_my_sport_rl, R.id.user_details_my_huiyou_rl,
				R.id.user_details_my_sport_circle, R.id.user_details_my_topic};
		Class<?>[] screens = {SettingActivity.class, UserDetailActivity.class, UserReleaseCourseActivty.class,
				UserOrderActivity.class, UserYunDongActivity.class, UserYouHuiActivity.class, MyCircleActivity.class,
				MyTopicActivity.class};
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), lastStarted(home).getComponent().getClassName());
		}
		home.findViewById(R.id.user_details_photo).performClick();
		// The profile photo opens a popup window instead of starting an activity.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void userCentreAsksForLoginWhenTheProfileFails() {
		signIn(USER);
		UserEntry me = UserManager.get(RuntimeEnvironment.getApplication()).query();
		// Replacing the stored API key with "expired" makes the profile request fail.
		UserManager.get(RuntimeEnvironment.getApplication()).update(UserTable.API_KEY, "expired", me.getId());
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.show_home_sgin_lin).performClick();
		waitFor(() -> {
			// getNextStartedActivity removes the intent it returns, so each poll checks the next
			// started screen until the login screen appears.
			Intent next = shadowOf(home).getNextStartedActivity();
			return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}

	private static String myKey() {
		return UserManager.get(RuntimeEnvironment.getApplication()).query().getApi_key();
	}

	/** A trial request published by the user of key (what the free-trial form sends). */
	private static String publish(String key) {
		// Always asks for sport type 1 in 徐家汇 on 2030-05-01, and returns the id from the answer's
		// data object.
		return api("sportNeeds/chooseSport", "api_key", key, "sports_type_id", "1", "district", "徐家汇",
				"date_time", "2030-05-01").getAsJsonObject("data").get("id").getAsString();
	}

	private static JsonObject need(String id) {
		// Throws NoSuchElementException when no row has this id, for example after the request was
		// cancelled.
		return server.table("needs").stream().filter(x -> id.equals(x.get("id").getAsString())).findFirst().get();
	}

	private static String status(AdapterView<?> list, int position) {
		return text(rowView(list, position).findViewById(R.id.item_user_release_type_tv));
	}
}
