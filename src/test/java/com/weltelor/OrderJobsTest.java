/*
 * Runs the buying, coupon, sport bag, order, check-in and comment screens end to end against the
 * stub server, asserting on screen texts, toasts, started intents and the server's tables. A click
 * records the intent it starts; lastStarted takes the newest one, open builds the next activity
 * from it, and a child's result is handed back with receiveResult on the parent using that same
 * intent. Answers from background requests are awaited with waitFor or waitForToast, which idle
 * the main looper until the condition holds. Server rows carry over between this class's tests, so
 * rows are found by their text or by the newest order id, and shared changes are undone in
 * finally.
 */
package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserEntry;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.ui.activity.ConponRuleActivity;
import com.weltelor.ui.activity.CourseCommentActivity;
import com.weltelor.ui.activity.QRCodeActivity;
import com.weltelor.ui.activity.UserYouHuiActivity;
import com.weltelor.ui.activity.UserYunDongActivity;
import com.weltelor.ui.coursedetails.AppointmentTimeActivity;
import com.weltelor.ui.coursedetails.BuyDetailActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.ui.userOrder.UserOrderActivity;
import com.weltelor.ui.userOrder.UserOrderCommentFragment;
import com.weltelor.ui.userOrder.UserOrderDaiFragment;
import com.weltelor.ui.userOrder.UserOrderJingXingFragment;
import com.weltelor.ui.userOrder.UserOrderYiFragment;
import com.weltelor.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.AlipayStandIn;

/** Appointment time, buying and paying, coupons, sport bag, orders, QR check-in, comments. */
public class OrderJobsTest extends AppTestCase {
	/**
	 * Plain-user seed account; the cart and order checks read its rows as members_id 1.
	 */
	static final String USER = "13800000001";
	/**
	 * Seed coach account, used where a screen turns coaches away.
	 */
	static final String COACH = "13800000002";
	/** The seed user's finished, not yet commented order. */
	private static final String SEED_ORDER = "T20250101000001";

	@Test
	public void pickAnAppointmentDayAndHour() {
		signIn(USER);
		CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "1"));
		detail.findViewById(R.id.activity_course_detail_see_time_rl).performClick();
		// The same intent is later given to receiveResult, so the detail screen takes the result
		// as the answer to this request.
		Intent asked = lastStarted(detail);
		AppointmentTimeActivity time = open(AppointmentTimeActivity.class, asked);
		AdapterView<?> days = time.findViewById(R.id.activity_relese_appointment_time_date_grid);
		AdapterView<?> hours = time.findViewById(R.id.activity_relese_appointment_time_grid);
		// The hour grid gets its adapter only when the background answer arrives; the day grid is
		// checked after that wait.
		waitFor(() -> hours.getAdapter() != null);
		assertEquals(7, days.getAdapter().getCount());
		// Confirming before picking a day and hour is refused with a toast, read at once with no
		// waiting.
		time.findViewById(R.id.activity_appointment_time_queren).performClick();
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

		// Third day, second hour; the result carries that hour as 10:00 in its hours extra.
		clickItem(days, 2);
		clickItem(hours, 1);
		time.findViewById(R.id.activity_appointment_time_queren).performClick();
		Intent result = shadowOf(time).getResultIntent();
		assertEquals("10:00", result.getStringExtra("hours"));
		// Robolectric does not route the result by itself, so the time screen's code and intent
		// are passed to the detail screen, which then shows the time as chosen.
		shadowOf(detail).receiveResult(asked, shadowOf(time).getResultCode(), result);
		assertEquals("已选择", text(detail.findViewById(R.id.activity_course_detail_see_time_status)));
	}

	@Test
	public void appointmentTimeAsksForLogin() {
		signOut();
		AppointmentTimeActivity time = open(AppointmentTimeActivity.class, new Intent().putExtra("course_id", "1"));
		// The time screen starts the login screen as soon as it is created without a signed-in
		// user.
		assertEquals(LoginActivity.class.getName(), lastStarted(time).getComponent().getClassName());
	}

	@Test
	public void buyACourseWithBulkDiscountAndCouponUnpaid() {
		signIn(USER);
		// buyScreen has already chosen a time, so the buy button lets the user through.
		BuyDetailActivity buy = buyScreen("1");
		assertEquals("买2份/打9折", text(buy.findViewById(R.id.activity_buy_detail_youhui_text)));
		// Two taps from one pack give three packs at 270.0, and one tap down leaves two packs at
		// 180.0.
		buy.findViewById(R.id.activity_buy_detail_add_img).performClick();
		buy.findViewById(R.id.activity_buy_detail_add_img).performClick();
		assertEquals("270.0", text(buy.findViewById(R.id.activity_buy_detail_all_money)));
		buy.findViewById(R.id.activity_buy_detail_reduction_img).performClick();
		assertEquals("2", text(buy.findViewById(R.id.activity_buy_detail_number)));
		assertEquals("180.0", text(buy.findViewById(R.id.activity_buy_detail_all_money)));

		buy.findViewById(R.id.activity_buy_detail_youhui_conpon_rl).performClick();
		Intent asked = lastStarted(buy);
		UserYouHuiActivity coupons = open(UserYouHuiActivity.class, asked);
		AdapterView<?> list = coupons.findViewById(R.id.activity_user_youhui_list);
		waitFor(() -> rows(list) > 0);
		// A 50 threshold is met by 180.0, so the coupon applies and 10.0 comes off: 180.0 - 10.0 =
		// 170.0.
		clickItem(list, rowWith(list, "满50减10"));
		coupons.findViewById(R.id.activity_user_youhui_queren).performClick();
		shadowOf(buy).receiveResult(asked, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("使用10.0优惠劵", text(buy.findViewById(R.id.activity_buy_detail_youhui_conpon_tv)));
		assertEquals("170.0", text(buy.findViewById(R.id.activity_buy_detail_all_money)));

		// Cleared so that waitForToast can only match a toast shown after this submit.
		ShadowToast.reset();
		buy.findViewById(R.id.activity_buy_details_submit).performClick();
		// AlipayStandIn.payNextOrder was not called, so payment fails and the order stays on the
		// server with the coupon price, two packs and status 2.
		waitForToast("支付失败");
		JsonObject order = lastOrder();
		assertEquals("170.00", order.get("price").getAsString());
		assertEquals(2, order.get("number").getAsInt());
		assertEquals(2, order.get("status").getAsInt());
	}

	@Test
	public void buyButtonNeedsLoginAPlainUserAndATime() {
		// Three callers in turn: signed out goes to login, the coach gets a refusal toast, and the
		// plain user is asked for a time because none was picked.
		signOut();
		CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "1"));
		detail.findViewById(R.id.activity_course_details_buttom_buy).performClick();
		assertEquals(LoginActivity.class.getName(), lastStarted(detail).getComponent().getClassName());

		// signIn checks that the stored user is now the coach, and a new detail screen is opened
		// so it reads that user.
		signIn(COACH);
		detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "1"));
		detail.findViewById(R.id.activity_course_details_buttom_buy).performClick();
		assertEquals("教练不能购买课程!", ShadowToast.getTextOfLatestToast());

		signIn(USER);
		detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "1"));
		detail.findViewById(R.id.activity_course_details_buttom_buy).performClick();
		assertEquals("请选择预约时间!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myCouponsAndTheirRules() {
		signIn(USER);
		// Opened from the user centre rather than from a buy screen, so the confirm button is
		// hidden.
		UserYouHuiActivity coupons = entry(userCentre(), R.id.user_details_my_huiyou_rl, UserYouHuiActivity.class);
		AdapterView<?> list = coupons.findViewById(R.id.activity_user_youhui_list);
		waitFor(() -> rows(list) > 0);
		assertEquals("满200减30", text(rowView(list, rowWith(list, "满200减30")).findViewById(R.id.item_coupon_description)));
		assertEquals(View.GONE, coupons.findViewById(R.id.activity_user_youhui_queren).getVisibility());
		coupons.findViewById(R.id.activity_user_youhui_guize).performClick();
		assertEquals(ConponRuleActivity.class.getName(), lastStarted(coupons).getComponent().getClassName());
	}

	@Test
	public void couponMustMatchThePrice() {
		signIn(USER);
		// At one pack the price is under the 200 threshold, so both a tap on the row and a tap on
		// its checkbox are refused, each with its own toast.
		BuyDetailActivity buy = buyScreen("1");
		buy.findViewById(R.id.activity_buy_detail_youhui_conpon_rl).performClick();
		// No result is fed back from this first coupon screen, since nothing was chosen.
		UserYouHuiActivity coupons = open(UserYouHuiActivity.class, lastStarted(buy));
		AdapterView<?> list = coupons.findViewById(R.id.activity_user_youhui_list);
		waitFor(() -> rows(list) > 0);
		clickItem(list, rowWith(list, "满200减30"));
		assertEquals("选择优惠劵的价格不符!", ShadowToast.getTextOfLatestToast());
		// Its checkbox keeps to the same rule.
		couponBox(list, "满200减30").performClick();
		assertEquals("选择的优惠劵价格不符!", ShadowToast.getTextOfLatestToast());
		assertFalse(couponBox(list, "满200减30").isChecked());

		// Three packs bring the price to 270.0, above 200, and a new coupon screen is opened for
		// it.
		buy.findViewById(R.id.activity_buy_detail_add_img).performClick();
		buy.findViewById(R.id.activity_buy_detail_add_img).performClick();
		buy.findViewById(R.id.activity_buy_detail_youhui_conpon_rl).performClick();
		Intent asked = lastStarted(buy);
		coupons = open(UserYouHuiActivity.class, asked);
		AdapterView<?> list2 = coupons.findViewById(R.id.activity_user_youhui_list);
		waitFor(() -> rows(list2) > 0);
		// Above its threshold the checkbox ticks, and a second tap unticks it.
		couponBox(list2, "满200减30").performClick();
		assertTrue(couponBox(list2, "满200减30").isChecked());
		couponBox(list2, "满200减30").performClick();
		assertFalse(couponBox(list2, "满200减30").isChecked());
		clickItem(list2, rowWith(list2, "满200减30"));
		coupons.findViewById(R.id.activity_user_youhui_queren).performClick();
		shadowOf(buy).receiveResult(asked, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// 270.0 - 30.0 = 240.0 once the coupon is applied.
		assertEquals("240.0", text(buy.findViewById(R.id.activity_buy_detail_all_money)));
		// Down to 2 packs the coupon no longer applies, and it stays dropped when the count goes up again.
		buy.findViewById(R.id.activity_buy_detail_reduction_img).performClick();
		assertEquals("", text(buy.findViewById(R.id.activity_buy_detail_youhui_conpon_tv)));
		buy.findViewById(R.id.activity_buy_detail_add_img).performClick();
		assertEquals("270.0", text(buy.findViewById(R.id.activity_buy_detail_all_money)));
	}

	@Test
	public void addACourseToTheSportBag() {
		signIn(USER);
		CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "2"));
		detail.findViewById(R.id.activity_course_details_buttom_bug).performClick();
		waitForToast("加入成功!");
		// The server's cart table must now hold a row for member 1 with course 2.
		assertTrue(server.table("cart").stream().anyMatch(x -> x.get("members_id").getAsInt() == 1
				&& x.get("courses_id").getAsInt() == 2));
	}

	@Test
	public void sportBagNeedsLoginAndAPlainUser() {
		signOut();
		// As with buying, a signed-out user goes to login and a coach is refused with a toast.
		CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "2"));
		detail.findViewById(R.id.activity_course_details_buttom_bug).performClick();
		assertEquals(LoginActivity.class.getName(), lastStarted(detail).getComponent().getClassName());

		signIn(COACH);
		detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "2"));
		detail.findViewById(R.id.activity_course_details_buttom_bug).performClick();
		assertEquals("教练不能加入运动包!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manageTheSportBag() {
		signIn(USER);
		CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "5"));
		detail.findViewById(R.id.activity_course_details_buttom_bug).performClick();
		waitForToast("加入成功!");

		UserYunDongActivity bag = entry(userCentre(), R.id.user_details_my_sport_rl, UserYunDongActivity.class);
		AdapterView<?> list = bag.findViewById(R.id.activity_user_soprt_bag_listview);
		waitFor(() -> rows(list) > 0);
		// Found by course name, since earlier tests of this class may have left other bag rows.
		int row = rowWith(list, "网球入门班");
		clickItem(list, row);
		assertEquals("5", lastStarted(bag).getStringExtra("course_id"));

		rowView(list, row).findViewById(R.id.item_user_sport_bag_buy).performClick();
		BuyDetailActivity buy = open(BuyDetailActivity.class, lastStarted(bag));
		// The buy screen loads the course in the background; its name appearing shows it is ready.
		waitFor(() -> "网球入门班".equals(text(buy.findViewById(R.id.activity_buy_detail_name))));
		// Bought from the bag, the order has no booked day.
		buy.findViewById(R.id.activity_buy_details_submit).performClick();
		waitForToast("支付失败");
		assertEquals(5, lastOrder().get("courses_id").getAsInt());
		assertEquals("", lastOrder().get("which_day").getAsString());

		int before = rows(list);
		// Deleting asks for confirmation; after the toast the list holds one row fewer and the
		// cart row is gone on the server.
		rowView(list, row).findViewById(R.id.item_user_sport_bag_delete).performClick();
		confirm();
		waitForToast("删除成功!");
		assertEquals(before - 1, rows(list));
		assertTrue(server.table("cart").stream().noneMatch(x -> x.get("members_id").getAsInt() == 1
				&& x.get("courses_id").getAsInt() == 5));
	}

	@Test
	public void delistedCourseInTheSportBagDoesNotOpen() {
		signIn(USER);
		CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "6"));
		detail.findViewById(R.id.activity_course_details_buttom_bug).performClick();
		waitForToast("加入成功!");
		// Another seed coach's key, used to delist course 6 straight through the server while the
		// user's bag holds it.
		String coach = apiKey("13800000004");
		api("coach/editCourses", "api_key", coach, "courses_id", "6", "status", "1");
		try {
			UserYunDongActivity bag = entry(userCentre(), R.id.user_details_my_sport_rl, UserYunDongActivity.class);
			AdapterView<?> list = bag.findViewById(R.id.activity_user_soprt_bag_listview);
			waitFor(() -> rows(list) > 0);
			clickItem(list, rowWith(list, "少儿网球"));
			assertEquals("课程以下架", ShadowToast.getTextOfLatestToast());
		} finally {
			// Course 6 is listed again even when an assertion fails, since the server's rows carry
			// over to later tests of this class.
			api("coach/editCourses", "api_key", coach, "courses_id", "6", "status", "0");
		}
	}

	@Test
	public void myOrdersInFiveTabsDeleteAnUnpaidOneAndAskForARefund() {
		signIn(USER);
		// Two unpaid orders: one is deleted from its row, then the rest until the list is empty.
		placeOrder("1", false);
		String unpaid = placeOrder("1", false);
		// The third order is paid, so the all-orders list has a paid row with a refund button.
		placeOrder("1", true);
		UserOrderActivity orders = entry(userCentre(), R.id.user_details_my_order_rl, UserOrderActivity.class);
		AdapterView<?> all = orders.findViewById(R.id.fragment_user_order_all_listview);
		waitFor(() -> rows(all) >= 2);
		// A refund is asked for by phone: confirming the dialog starts a call intent to a fixed
		// number.
		rowView(all, rowWith(all, "已付款")).findViewById(R.id.item_user_order_all_tuikuan_lin).performClick();
		confirm();
		Intent call = lastStarted(orders);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-0000-000", call.getDataString());

		ViewPager pager = orders.findViewById(R.id.activity_user_order_viewpager);
		int[] tabs = {R.id.activity_user_order_mianfei_lin, R.id.activity_user_order_daifu_lin,
				R.id.activity_user_order_jinxing_lin, R.id.activity_user_order_wancheng_lin};
		String[] labels = {"待付款", "已付款", "进行中", "待评价"};
		Class<?>[] pages = {UserOrderDaiFragment.class, UserOrderYiFragment.class, UserOrderJingXingFragment.class,
				UserOrderCommentFragment.class};
		// Tab i moves the pager to page i + 1, since page 0 holds the all-orders list, and each
		// tab's first child shows its label.
		for (int i = 0; i < tabs.length; i++) {
			orders.findViewById(tabs[i]).performClick();
			assertEquals(i + 1, pager.getCurrentItem());
			assertEquals(labels[i], text(((ViewGroup) orders.findViewById(tabs[i])).getChildAt(0)));
			assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i + 1).getClass());
		}

		orders.findViewById(R.id.activity_user_order_mianfei_lin).performClick();
		AdapterView<?> dai = orders.findViewById(R.id.fragment_user_order_dai_listview);
		waitFor(() -> rows(dai) > 0);
		int before = rows(dai);
		// Position 1 is the first order, as position 0 is the header the pull-to-refresh list
		// adds.
		rowView(dai, 1).findViewById(R.id.item_user_order_dai_zhifu_lin).performClick();
		Intent pay = lastStarted(orders);
		assertEquals(BuyDetailActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1", pay.getStringExtra("course_id"));
		rowView(dai, 1).findViewById(R.id.item_user_order_dai_delete_lin).performClick();
		confirm();
		waitFor(() -> rows(dai) == before - 1);
		// Checking the later unpaid order means the test expects the newest order on top, and the
		// order is kept on the server with deleted set to 1.
		assertEquals(1, order(unpaid).get("deleted").getAsInt());
		// Rows are deleted one at a time, each wait for the count to drop making sure the next tap
		// hits the refreshed list.
		while (rows(dai) > 0) {
			int left = rows(dai);
			rowView(dai, 1).findViewById(R.id.item_user_order_dai_delete_lin).performClick();
			confirm();
			waitFor(() -> rows(dai) == left - 1);
		}
		// The pay intent taken earlier still opens a buy screen after its orders are gone, and
		// paying there stores an order with no booked day.
		BuyDetailActivity buy = open(BuyDetailActivity.class, pay);
		waitFor(() -> !text(buy.findViewById(R.id.activity_buy_detail_name)).isEmpty());
		ShadowToast.reset();
		buy.findViewById(R.id.activity_buy_details_submit).performClick();
		waitForToast("支付失败");
		assertEquals("", lastOrder().get("which_day").getAsString());
	}

	@Test
	public void showAnOrdersQrCodeAndCheckInMyself() {
		signIn(USER);
		String paid = placeOrder("1", true);
		UserOrderActivity orders = entry(userCentre(), R.id.user_details_my_order_rl, UserOrderActivity.class);
		orders.findViewById(R.id.activity_user_order_daifu_lin).performClick();
		AdapterView<?> yi = orders.findViewById(R.id.fragment_user_order_yi_listview);
		waitFor(() -> rows(yi) > 0);
		rowView(yi, 1).findViewById(R.id.item_user_order_yi_qiandao_lin).performClick();
		QRCodeActivity qr = open(QRCodeActivity.class, lastStarted(orders));
		String code = order(paid).get("qr_code").getAsString();
		// The serial number shown must equal the order's qr_code on the server, and the QR image
		// must be set.
		waitFor(() -> code.equals(text(qr.findViewById(R.id.qccode_item_serial_number))));
		assertEquals("羽毛球入门班", text(qr.findViewById(R.id.qccode_item_course_name)));
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable());

		// Self check-in asks for confirmation, then closes the screen and sets has_teach to 1 and
		// status to 4 on the order.
		qr.findViewById(R.id.accode_activity_qiandao_button).performClick();
		confirm();
		waitForToast("自我签到成功!");
		assertTrue(qr.isFinishing());
		assertEquals(1, order(paid).get("has_teach").getAsInt());
		assertEquals(4, order(paid).get("status").getAsInt());
	}

	@Test
	public void commentOnAndRateAFinishedOrder() {
		signIn(USER);
		UserOrderActivity orders = entry(userCentre(), R.id.user_details_my_order_rl, UserOrderActivity.class);
		orders.findViewById(R.id.activity_user_order_wancheng_lin).performClick();
		AdapterView<?> done = orders.findViewById(R.id.fragment_user_order_comment_listview);
		waitFor(() -> rows(done) > 0);
		// Starts at 1 to pass the header and walks the rows until the one whose order number is
		// the seed order.
		int row = 1;
		while (!SEED_ORDER.equals(((UserOrderDaiCourseEntry) done.getAdapter().getItem(row)).getOut_trade_no())) {
			row++;
		}
		rowView(done, row).findViewById(R.id.item_user_order_comment_comment_lin).performClick();
		CourseCommentActivity comment = open(CourseCommentActivity.class, lastStarted(orders));
		assertEquals(SEED_ORDER, text(comment.findViewById(R.id.comment_item_serial_number)));

		// An empty comment is refused at once with a toast.
		comment.findViewById(R.id.comment_item_submit_lin).performClick();
		assertEquals("评论不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.comment_item_edit)).setText("教练讲解清楚");
		((RatingBar) comment.findViewById(R.id.comment_item_ratingbar)).setRating(4);
		// With text and a rating of 4 the comment is sent; the stored row carries the text and the
		// score as 4.0.
		comment.findViewById(R.id.comment_item_submit_lin).performClick();
		waitForToast("评论成功!");
		assertTrue(comment.isFinishing());
		JsonObject stored = server.table("comments").stream()
				.filter(x -> SEED_ORDER.equals(x.get("orders_no").getAsString())).findFirst().get();
		assertEquals("教练讲解清楚", stored.get("content").getAsString());
		assertEquals("4.0", stored.get("score").getAsString());
	}

	// ---------------------------------------------------------------- helpers (TrialJobsTest uses them too)

	/** Course detail → appointment time (first day, first hour) → buy button → the buy screen, loaded. */
	private static BuyDetailActivity buyScreen(String courseId) {
		CourseDetailActivity detail = open(CourseDetailActivity.class, new Intent().putExtra("course_id", courseId));
		detail.findViewById(R.id.activity_course_detail_see_time_rl).performClick();
		Intent asked = lastStarted(detail);
		AppointmentTimeActivity time = open(AppointmentTimeActivity.class, asked);
		AdapterView<?> hours = time.findViewById(R.id.activity_relese_appointment_time_grid);
		waitFor(() -> hours.getAdapter() != null);
		// Only an hour is tapped; the day is left as the screen starts it.
		clickItem(hours, 0);
		time.findViewById(R.id.activity_appointment_time_queren).performClick();
		// The detail screen needs the chosen time, or its buy button asks for one instead of
		// starting the buy screen.
		shadowOf(detail).receiveResult(asked, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
		detail.findViewById(R.id.activity_course_details_buttom_buy).performClick();
		BuyDetailActivity buy = open(BuyDetailActivity.class, lastStarted(detail));
		waitFor(() -> !text(buy.findViewById(R.id.activity_buy_detail_name)).isEmpty());
		return buy;
	}

	/** Places an order of one pack through the buy screens; a paid one is paid in Alipay and noticed by the server. */
	private static String placeOrder(String courseId, boolean pay) {
		BuyDetailActivity buy = buyScreen(courseId);
		if (pay) {
			// The next payment reads this flag; AppTestCase clears it before each test.
			AlipayStandIn.payNextOrder();
		}
		// Cleared so the wait below only sees the toast from this submit.
		ShadowToast.reset();
		buy.findViewById(R.id.activity_buy_details_submit).performClick();
		waitForToast(pay ? "支付成功" : "支付失败");
		String no = lastOrder().get("out_trade_no").getAsString();
		if (pay) {
			// A paid order must also be marked paid on the server, not only reported by the toast.
			assertTrue(server.paid(no));
		}
		return no;
	}

	private static JsonObject lastOrder() {
		// Keeps the row with the larger id at each step, so ids 3, 7 and 5 end on 7; with no row
		// for member 1, get throws.
		return server.table("orders").stream().filter(x -> x.get("members_id").getAsInt() == 1)
				.reduce((a, b) -> b.get("id").getAsInt() > a.get("id").getAsInt() ? b : a).get();
	}

	private static JsonObject order(String outTradeNo) {
		// The first row with this order number; get throws if there is none.
		return server.table("orders").stream().filter(x -> outTradeNo.equals(x.get("out_trade_no").getAsString())).findFirst().get();
	}

	/** The launcher's My tab for the signed-in user, once the profile is shown. */
	static HomeFragmentActivity userCentre() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		// Switches to the My tab, whose profile loads in the background.
		home.findViewById(R.id.show_home_sgin_lin).performClick();
		waitFor(() -> {
			// The phone field may not exist until the tab's views are made, so a null view counts
			// as not ready.
			View name = home.findViewById(R.id.user_details_phone_show);
			return name != null && !text(name).isEmpty();
		});
		return home;
	}

	/** Clicks an entry of a screen and opens the screen it starts, which must be of class cls. */
	static <T extends Activity> T entry(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Intent next = lastStarted(from);
		// Checked before opening, so a wrong navigation fails with both class names.
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	static Intent lastStarted(Activity a) {
		Intent last = null;
		// Drains the queue of started intents and keeps the newest, so earlier starts by the same
		// screen are skipped and later calls see only new ones; null when nothing was started.
		for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
			last = i;
		}
		return last;
	}

	/** Drops the stored user rows (the database helper outlives a test) and the login flag. */
	static void signOut() {
		UserManager users = UserManager.get(RuntimeEnvironment.getApplication());
		// query returns a stored user until none is left, and each one is deleted by id.
		for (UserEntry u = users.query(); u != null; u = users.query()) {
			users.delete(u.getId());
		}
		SharedPreferencesUtil.Save(RuntimeEnvironment.getApplication(), "", false);
	}

	static void confirm() {
		// Clicks the positive button of the newest dialog, then idles the main looper so work the
		// click posted runs before the test goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows of a list's own adapter (without the header a pull-to-refresh list adds). */
	static int rows(AdapterView<?> list) {
		// A list with a header and three items has an adapter count of 4 and gives 3; a list with
		// no adapter yet gives 0, so waitFor can poll it.
		if (list.getAdapter() instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		}
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static View rowView(AdapterView<?> list, int position) {
		// Builds a new row view from the adapter with no convertView, not the one on screen;
		// clicks on it run the listeners getView attaches.
		return list.getAdapter().getView(position, null, list);
	}

	/** Position (as the list counts it) of the first row showing text. */
	static int rowWith(AdapterView<?> list, String text) {
		// Positions include the header, so the result suits rowView and clickItem as it is; no
		// match fails the test.
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (shows(rowView(list, p), text)) {
				return p;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Searches depth first through the row for a TextView whose whole text equals the given text.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(text(v))) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static CheckBox couponBox(AdapterView<?> list, String text) {
		// A fresh view each call, so isChecked shows the state the adapter binds, not a view kept
		// from an earlier call.
		return rowView(list, rowWith(list, text)).findViewById(R.id.item_coupon_checkbox);
	}

	static void clickItem(AdapterView<?> list, int position) {
		// Passes the position as the row id too and runs the list's item click listener with the
		// freshly built row.
		list.performItemClick(rowView(list, position), position, position);
	}

	/** The api_key of a seed account, from the backend's login (for what another person does meanwhile). */
	static String apiKey(String mobile) {
		// Logs in through the server's login path and reads data.api_key from the answer.
		return api("login", "mobile", mobile, "password", "123456").getAsJsonObject("data").get("api_key").getAsString();
	}

	/** Posts a form to the stub backend directly and returns its answer. */
	static JsonObject api(String path, String... kv) {
		try {
			StringBuilder body = new StringBuilder();
			// Arguments alternate name and value and only values are URL-encoded, so ("mobile",
			// "x", "password", "123456") gives mobile=x&password=123456.
			for (int i = 0; i < kv.length; i += 2) {
				body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			// Turning on output makes the request a POST with the form as its body.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// An error status makes getInputStream throw, which surfaces as UncheckedIOException.
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
