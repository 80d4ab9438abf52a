/*
 * Drives the coach side of the app end to end under Robolectric. Each test signs a coach in,
 * clicks through the real screens, and checks what the screens show and what reached the test
 * server's tables. Screens are chained by hand: a click records a started intent, next() opens the
 * target activity with that intent, and back() hands the finished child's result code and data to
 * its parent. Some tests act as the student 13800000001 through the app's API, which switches the
 * signed-in user, so that side runs before the coach signs in. Before each test a content provider
 * is registered as the device picture store, holding three JPEG files that the picture grids list.
 */
package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.weltelor.api.Weltelor;
import com.weltelor.db.UserManager;
import com.weltelor.entry.UserOrderDaiCourseEntry;
import com.weltelor.ui.activity.CoachOrder.MyGrabSingleActivity;
import com.weltelor.ui.activity.CoachSignActivity;
import com.weltelor.ui.activity.QRCodeActivity;
import com.weltelor.ui.activity.ReleaseCourse.ReleaseCourseActivity;
import com.weltelor.ui.activity.authentication.AuthenticationActivity;
import com.weltelor.ui.coachdetails.CoachFieldDataActivity;
import com.weltelor.ui.coachdetails.CoachFreeDataActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.views.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import standin.CameraStandIn;

/** The coach side. */
public class CoachJobsTest extends AppTestCase {

	// ---------------------------------------------------------------- coach centre

	@Test
	public void coachCentreFollowsVerificationAndType() {
		// Phone 13800000002 is a venue coach. The coach choice bar shows, while the verification
		// panel and the settlement-account row stay hidden.
		HomeFragmentActivity venue = coachCentre("13800000002");
		assertEquals(View.VISIBLE, venue.findViewById(R.id.coach_details_my_coach_choose_lin).getVisibility());
		assertEquals(View.GONE, venue.findViewById(R.id.coach_details_my_authentication_main).getVisibility());
		assertEquals(View.GONE, venue.findViewById(R.id.coach_details_my_aceent_anquan_rl).getVisibility());

		// Phone 13800000003 is a free coach, which does get the settlement-account row. Its detail
		// row starts the free-coach profile screen, asserted by class name.
		HomeFragmentActivity free = coachCentre("13800000003");
		assertEquals(View.VISIBLE, free.findViewById(R.id.coach_details_my_aceent_anquan_rl).getVisibility());
		free.findViewById(R.id.coach_details_my_detail_rl).performClick();
		assertEquals(CoachFreeDataActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
		// The consultation row first asks for confirmation, and only the dialog's positive button
		// leads to the call intent. That intent may arrive after the click, so the test waits for
		// it before taking it.
		free.findViewById(R.id.coach_details_my_zhixun_rl).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
		Intent call = shadowOf(free).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-0000-000", call.getDataString());

		// A coach registered just now has no verification yet, so the centre hides the choice bar
		// and shows the verification panel in its place.
		registerCoach("13900000039");
		HomeFragmentActivity fresh = coachCentre("13900000039");
		assertEquals(View.GONE, fresh.findViewById(R.id.coach_details_my_coach_choose_lin).getVisibility());
		assertEquals(View.VISIBLE, fresh.findViewById(R.id.coach_details_my_authentication_main).getVisibility());
	}

	// ---------------------------------------------------------------- verification

	@Test
	public void newCoachSavesDraftAndSubmitsVenueCoachProof() {
		registerCoach("13900000040");
		HomeFragmentActivity home = coachCentre("13900000040");
		home.findViewById(R.id.coach_details_my_authentication_lin).performClick();
		// The intent is peeked, not taken, so next() can still open it. It is kept to reopen the
		// screen later and to send a result back to the centre.
		Intent toAuth = shadowOf(home).peekNextStartedActivity();
		AuthenticationActivity auth = next(home);

		// Submitting the untouched form stops at the first missing field, the real name, and
		// raises that toast.
		auth.findViewById(R.id.fragment_authen_field_submit).performClick();
		waitForToast("真实姓名不能为空");
		auth.findViewById(R.id.fragment_authen_field_name_rl).performClick();
		// The name editor refuses an empty name before it accepts one. back() then hands the typed
		// name to the form.
		Activity name = next(auth);
		name.findViewById(R.id.activity_real_name_back_queren).performClick();
		waitForToast("名字不能为空!");
		((TextView) name.findViewById(R.id.activity_real_name_edit)).setText("赵教练");
		name.findViewById(R.id.activity_real_name_back_queren).performClick();
		back(auth, name);
		edit(auth, R.id.fragment_authen_field_number_rl, R.id.activity_id_number_edit, "310101198501010040",
				R.id.activity_id_number_back_queren);
		edit(auth, R.id.fragment_authen_field_address_rl, R.id.activity_address_edit_edit, "徐汇区天钥桥路100号",
				R.id.activity_address_edit_back_queren);
		auth.findViewById(R.id.fragment_authen_field_venue_rl).performClick();
		Activity venue = next(auth);
		ListView venues = venue.findViewById(R.id.activity_venue_edit_list);
		// The venue list fills asynchronously. The wait counts only data rows beyond headers and
		// footers, so position 1 exists before it is tapped; it later shows as 徐汇体育中心.
		waitFor(() -> venues.getCount() > venues.getHeaderViewsCount() + venues.getFooterViewsCount());
		venues.performItemClick(null, 1, 1);
		back(auth, venue);
		// pick() ticks the first type. Wheel index 5 shows on the year row as "5", as the reopened
		// draft asserts below.
		pick(auth, R.id.fragment_authen_field_type_rl, R.id.activity_choose_type_list, R.id.activity_choose_type_queren);
		wheel(auth, R.id.fragment_authen_field_year_rl, 5);
		// The two camera photos from the zheng and fan rows, plus the two grid pictures below,
		// make up the four proof entries the server's coach record later holds.
		photo(auth, R.id.fragment_authen_field_zheng_rl);
		photo(auth, R.id.fragment_authen_field_fan_rl);
		auth.findViewById(R.id.fragment_authen_field_zili_rl).performClick();
		Activity pictures = next(auth);
		pickCell(pictures.findViewById(R.id.activity_select_picture_grid), 0);
		pickCell(pictures.findViewById(R.id.activity_select_picture_grid), 1);
		pictures.findViewById(R.id.activity_select_picture_submit).performClick();
		back(auth, pictures);
		auth.findViewById(R.id.fragment_authen_field_submit).performClick();
		// Every field is filled by now, so the only thing still blocking submit is the agreement
		// checkbox.
		waitForToast("请阅读协议!");
		((CheckBox) auth.findViewById(R.id.fragment_authen_field_checkbox)).setChecked(true);
		// Save keeps a draft and sends no proof. That is why the screen reopened below restores
		// the name, venue and year.
		auth.findViewById(R.id.fragment_authen_field_save).performClick();
		waitForToast("保存成功");

		// The draft comes back on the next visit (nothing submitted yet, so the server has no proof).
		AuthenticationActivity again = open(AuthenticationActivity.class, toAuth);
		waitFor(() -> "赵教练".equals(text(again.findViewById(R.id.fragment_authen_field_name_tv))));
		assertEquals("徐汇体育中心", text(again.findViewById(R.id.fragment_authen_field_venue_tv)));
		assertEquals("5", text(again.findViewById(R.id.fragment_authen_field_year_tv)));
		// Submit asks for confirmation. After the upload the server record holds four proof
		// entries, status 1, the typed ID number, and is_coach "2" for this venue-coach form.
		again.findViewById(R.id.fragment_authen_field_submit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("认证信息已上传");
		waitFor(() -> coach("13900000040").getAsJsonArray("prove").size() == 4 && coach("13900000040").get("status").getAsInt() == 1);
		JsonObject c = coach("13900000040");
		assertEquals("310101198501010040", c.get("id_card").getAsString());
		assertEquals("2", c.get("is_coach").getAsString());

		// Result code 10, sent to the centre with the kept intent, makes it reload, and it then
		// shows the panel of a coach awaiting approval.
		shadowOf(home).receiveResult(toAuth, 10, null);
		waitFor(() -> home.findViewById(R.id.coach_details_my_dai_authentication_main).getVisibility() == View.VISIBLE);
	}

	@Test
	public void newCoachSubmitsFreeCoachProofAndIsApproved() {
		registerCoach("13900000140");
		HomeFragmentActivity home = coachCentre("13900000140");
		home.findViewById(R.id.coach_details_my_authentication_lin).performClick();
		Intent toAuth = shadowOf(home).peekNextStartedActivity();
		AuthenticationActivity auth = next(home);
		// With no proof on the server the screen fills the form from the local draft (empty here):
		// let that answer come before typing, as a user would.
		settle();
		// The free link switches the form to its own set of rows, every one with the
		// fragment_authen_free prefix. The draft answer has settled before this, so it cannot
		// overwrite what is typed.
		auth.findViewById(R.id.activity_authentication_free_lin).performClick();
		edit(auth, R.id.fragment_authen_free_name_rl, R.id.activity_real_name_edit, "钱教练", R.id.activity_real_name_back_queren);
		edit(auth, R.id.fragment_authen_free_number_rl, R.id.activity_id_number_edit, "310101199201010140",
				R.id.activity_id_number_back_queren);
		edit(auth, R.id.fragment_authen_free_address_rl, R.id.activity_address_edit_edit, "静安区南京西路3号",
				R.id.activity_address_edit_back_queren);
		pick(auth, R.id.fragment_authen_free_type_rl, R.id.activity_choose_type_list, R.id.activity_choose_type_queren);
		// The district row opens a single-choice dialog. Item 1 must be ticked and confirmed
		// before the row reads 浦东新区.
		auth.findViewById(R.id.fragment_authen_free_district_rl).performClick();
		AlertDialog districts = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((AdapterView<?>) shadowOf(districts).getView()).performItemClick(null, 1, 1);
		districts.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "浦东新区".equals(text(auth.findViewById(R.id.fragment_authen_free_district_tv))));
		photo(auth, R.id.fragment_authen_free_zheng_rl);
		photo(auth, R.id.fragment_authen_free_fan_rl);
		auth.findViewById(R.id.fragment_authen_free_zili_rl).performClick();
		Activity pictures = next(auth);
		pickCell(pictures.findViewById(R.id.activity_select_picture_grid), 0);
		pictures.findViewById(R.id.activity_select_picture_submit).performClick();
		back(auth, pictures);
		((CheckBox) auth.findViewById(R.id.fragment_authen_free_checkbox)).setChecked(true);
		auth.findViewById(R.id.fragment_authen_free_submit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("认证信息已上传");
		// The free-coach form stores is_coach "3", unlike the "2" the venue form stores in the
		// test above. venues_id comes out as "2".
		waitFor(() -> coach("13900000140").get("status").getAsInt() == 1);
		assertEquals("3", coach("13900000140").get("is_coach").getAsString());
		assertEquals("2", coach("13900000140").get("venues_id").getAsString());

		// Approval is done on the server alone. The centre only notices after result code 10 makes
		// it reload, and then shows the choice bar and the settlement-account row of an approved
		// free coach.
		assertTrue(server.approveCoach("13900000140"));
		shadowOf(home).receiveResult(toAuth, 10, null);
		waitFor(() -> home.findViewById(R.id.coach_details_my_coach_choose_lin).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.coach_details_my_aceent_anquan_rl).getVisibility());
	}

	// ---------------------------------------------------------------- public profile

	@Test
	public void venueCoachEditsProfileTextAndPhotos() {
		// The server refuses a plain user's save: the screen says so and stays.
		signIn("13800000001");
		// Opened with an empty intent by the plain user 13800000001, the profile screen loads. Its
		// save is then refused by the server, and the screen stays open.
		CoachFieldDataActivity refused = open(CoachFieldDataActivity.class, new Intent());
		settle();
		// Toasts raised while the screen loaded are cleared, so the wait below is matched against
		// the toast this click raises.
		ShadowToast.reset();
		refused.findViewById(R.id.activity_coach_field_submit).performClick();
		waitForToast("请求失败，请重试");
		assertFalse(refused.isFinishing());

		// Phone 13800000004 is a venue coach whose detail row opens the venue profile screen.
		HomeFragmentActivity home = coachCentre("13800000004");
		home.findViewById(R.id.coach_details_my_detail_rl).performClick();
		CoachFieldDataActivity data = next(home);
		// The introduction row only shows text once the current profile has loaded. Editing before
		// then could race with that load.
		waitFor(() -> !text(data.findViewById(R.id.activity_coach_field_jianjie_tv)).isEmpty());
		data.findViewById(R.id.activity_coach_field_jianjie_rl).performClick();
		Activity intro = next(data);
		TextView edit = intro.findViewById(R.id.activity_coach_detail_edit);
		edit.setText("");
		intro.findViewById(R.id.activity_coach_detail_queren).performClick();
		waitForToast("请输入简介!");
		// An ampersand in a field reaches the server inside that field.
		edit.setText("十五年网球教学，擅长青少年训练&比赛。");
		// The counter shows how many of 300 characters remain. It is computed from the text's
		// length, so the expected value is derived the same way rather than hard-coded.
		assertEquals(String.valueOf(300 - edit.length()), text(intro.findViewById(R.id.activity_coach_detail_number_tv)));
		intro.findViewById(R.id.activity_coach_detail_queren).performClick();
		back(data, intro);
		data.findViewById(R.id.activity_coach_field_photo_rl).performClick();
		Activity pictures = next(data);
		pickCell(pictures.findViewById(R.id.activity_select_picture_grid), 0);
		pickCell(pictures.findViewById(R.id.activity_select_picture_grid), 1);
		pictures.findViewById(R.id.activity_select_picture_submit).performClick();
		back(data, pictures);
		// Saving sends the new introduction and both pictures. The server record must then hold
		// the text with its ampersand intact and exactly two images, and the screen closes itself.
		data.findViewById(R.id.activity_coach_field_submit).performClick();
		waitForToast("修改成功");
		waitFor(() -> coach("13800000004").get("coaches_description").getAsString().equals("十五年网球教学，擅长青少年训练&比赛。")
				&& coach("13800000004").getAsJsonArray("images").size() == 2);
		waitFor(data::isFinishing);
	}

	// ---------------------------------------------------------------- settlement account

	@Test
	public void freeCoachSetsAlipayAccountWithSmsCode() {
		HomeFragmentActivity home = coachCentre("13800000003");
		home.findViewById(R.id.coach_details_my_aceent_anquan_rl).performClick();
		Activity bank = next(home);
		// The wait makes sure the account already on the server has loaded into the form before
		// the form is changed.
		waitFor(() -> !text(bank.findViewById(R.id.activity_bank_number_bank_number)).isEmpty());
		bank.findViewById(R.id.activity_bank_number_alipay_click).performClick();
		assertEquals(View.VISIBLE, bank.findViewById(R.id.activity_bank_alipay_lin).getVisibility());
		// With the Alipay part open, checks run in order: the user name first, then the
		// verification code. Each failing submit stops at the first gap.
		bank.findViewById(R.id.activity_bank_number_queren).performClick();
		waitForToast("支付宝用户名不能为空!");
		((TextView) bank.findViewById(R.id.activity_bank_alipay_name)).setText("李教练");
		((TextView) bank.findViewById(R.id.activity_bank_alipay_number)).setText("li@example.com");
		bank.findViewById(R.id.activity_bank_number_queren).performClick();
		waitForToast("验证码不能为空!");
		// The code must be requested before it can be read from the server with lastCode.
		bank.findViewById(R.id.activity_bank_number_btn_obtain).performClick();
		settle(); // the code is sent and its toast shown before the form goes on
		TextView code = bank.findViewById(R.id.uactivity_bank_number_edt_verify);
		// The test types whichever of two codes differs from the one just sent, so this submit is
		// always rejected. If the server sent 000000, it types 111111.
		code.setText("000000".equals(server.lastCode("13800000003")) ? "111111" : "000000");
		bank.findViewById(R.id.activity_bank_number_queren).performClick();
		waitForToast("验证码不正确");
		// With the real code the submit succeeds and the screen closes. The stored account has
		// account_type 0 for the Alipay choice, with the typed address as bank_account.
		code.setText(server.lastCode("13800000003"));
		bank.findViewById(R.id.activity_bank_number_queren).performClick();
		waitFor(bank::isFinishing);
		JsonObject account = coach("13800000003").getAsJsonObject("bank");
		assertEquals(0, account.get("account_type").getAsInt());
		assertEquals("li@example.com", account.get("bank_account").getAsString());
	}

	// ---------------------------------------------------------------- publish a course

	@Test
	public void venueCoachPublishesCourseWithDraft() {
		HomeFragmentActivity home = coachCentre("13800000002");
		home.findViewById(R.id.coach_details_course_manage_rl).performClick();
		Activity manage = next(home);
		manage.findViewById(R.id.coach_details_release_course_edit_rl).performClick();
		// Peeked, not taken, so next() can open the release screen and the intent can later reopen
		// it with its draft.
		Intent toRelease = shadowOf(manage).peekNextStartedActivity();
		Activity release = next(manage);
		// The empty form fails first on the course name.
		release.findViewById(R.id.activity_release_course_submit).performClick();
		waitForToast("请输入课程名称!");

		edit(release, R.id.activity_release_course_name_rl, R.id.activity_course_name_edit, "羽毛球周末班",
				R.id.activity_course_name_queren);
		edit(release, R.id.activity_release_course_details_rl, R.id.activity_release_course_detail_edit, "周末两天，小班教学。",
				R.id.activity_release_course_detail_queren);
		release.findViewById(R.id.activity_release_course_type_rl).performClick();
		Activity type = next(release);
		AdapterView<?> types = type.findViewById(R.id.activity_course_type_listview);
		// Rows 0 and 2 are accepted, and a third choice is refused with the at-most-two toast. The
		// server later receives the categories as "1|3", joined with a bar.
		pickRow(types, 0);
		pickRow(types, 2);
		pickRow(types, 3);
		waitForToast("最多选择2个");
		type.findViewById(R.id.activity_course_type_queren).performClick();
		back(release, type);
		release.findViewById(R.id.activity_release_course_fangshi_rl).performClick();
		Activity object = next(release);
		// The more-people option takes a count. An unparseable value is typed first to show the
		// screen tolerates it, then 6, which reaches the server as stocks "6".
		object.findViewById(R.id.activity_class_fangshi_check_more_lin).performClick();
		// Typing text that is no count yet does not crash the screen.
		((TextView) object.findViewById(R.id.activity_class_fangshi_check_more_edit)).setText("六");
		((TextView) object.findViewById(R.id.activity_class_fangshi_check_more_edit)).setText("6");
		object.findViewById(R.id.activity_course_fangshi_queren).performClick();
		back(release, object);
		((TextView) release.findViewById(R.id.activity_release_course_money_edit)).setText("120");
		((TextView) release.findViewById(R.id.activity_release_course_class_number_edit)).setText("8");
		release.findViewById(R.id.activity_release_course_youhui_rl).performClick();
		Activity discount = next(release);
		// Confirming with nothing chosen is refused. Wheel index 2 and index 15 then give the
		// summary 购买:3份/打8.0折, and the server stores discount_threshold "3" from it.
		discount.findViewById(R.id.activity_course_youhui_queren).performClick();
		waitForToast("请选择优惠数量和折扣！");
		wheel(discount, R.id.activity_course_youhui_number, 2);
		wheel(discount, R.id.activity_course_youhui_zhekou, 15);
		discount.findViewById(R.id.activity_course_youhui_queren).performClick();
		back(release, discount);
		assertEquals("购买:3份/打8.0折", text(release.findViewById(R.id.activity_release_course_youhui_tv)));
		release.findViewById(R.id.activity_release_course_venue_address_rl).performClick();
		Activity address = next(release);
		// The address screen starts from a default place text. A map tap at 31.188, 121.437 then
		// resolves to an address ending in the venue name, and that latitude reaches the server as
		// "31.188".
		TextView place = address.findViewById(R.id.activity_course_address_details_edit);
		waitFor(() -> "上海市黄浦区人民广场".equals(text(place)));
		((MapView) address.findViewById(R.id.activity_course_address_details_map)).getMap()
				.performMapClick(new LatLng(31.188, 121.437));
		waitFor(() -> text(place).endsWith("徐汇体育中心"));
		address.findViewById(R.id.activity_course_address_queren).performClick();
		back(release, address);
		pick(release, R.id.activity_release_course_area_rl, R.id.activity_course_area_listview, R.id.activity_course_area_queren);
		pick(release, R.id.activity_release_course_region_rl, R.id.activity_course_circle_listview, R.id.activity_course_circle_queren);
		release.findViewById(R.id.activity_release_course_date_rl).performClick();
		Activity date = next(release);
		// Saving a day with no slot chosen is refused. Cells 0 and 4 of the slot grid then give
		// the day two slots, which are the two entries of the first open day's data.
		date.findViewById(R.id.activity_course_date_day_save).performClick();
		waitForToast("请选择时间");
		AdapterView<?> slots = date.findViewById(R.id.activity_course_date_times_grid);
		waitFor(() -> slots.getAdapter() != null);
		pickCell(slots, 0);
		pickCell(slots, 4);
		date.findViewById(R.id.activity_course_date_day_save).performClick();
		date.findViewById(R.id.activity_course_date_queren).performClick();
		back(release, date);
		release.findViewById(R.id.activity_release_course_stop).performClick();
		Activity stop = next(release);
		// The pause screen offers seven days and one cell for each row of the server's timeslots
		// table. Here it is only inspected, never confirmed or handed back, and the next click
		// starts another screen from the form.
		AdapterView<?> stopSlots = stop.findViewById(R.id.activity_relese_stop_course_time_grid);
		waitFor(() -> stopSlots.getAdapter() != null);
		assertEquals(7, ((AdapterView<?>) stop.findViewById(R.id.activity_relese_stop_course_date_grid)).getCount());
		assertEquals(server.table("timeslots").size(), stopSlots.getCount());
		release.findViewById(R.id.activity_release_course_end_date_rl).performClick();
		Activity end = next(release);
		// The date picked in the calendar reaches the server as end_day 2030-06-30.
		tapDay(end.findViewById(R.id.activity_course_end_datepicker), 2030, 6, 30);
		end.findViewById(R.id.activity_course_date_end_queren).performClick();
		back(release, end);
		release.findViewById(R.id.activity_release_course_time_rl).performClick();
		Activity time = next(release);
		// The nine option is what the server stores as teach_time 90分钟.
		time.findViewById(R.id.activity_course_time_nine_lin).performClick();
		time.findViewById(R.id.activity_course_time_queren).performClick();
		back(release, time);
		// Ticking wifi yields facility 1 on the server, and the draft restores it as checked.
		release.findViewById(R.id.activity_release_course_check_wifi_lin).performClick();
		release.findViewById(R.id.activity_release_course_check_teacher_lin).performClick();
		release.findViewById(R.id.activity_release_course_photo_rl).performClick();
		Activity pictures = next(release);
		// Picking all three cells selects every picture the provider lists, so the published
		// course ends up with three images.
		for (int i = 0; i < 3; i++) {
			pickCell(pictures.findViewById(R.id.activity_select_picture_grid), i);
		}
		pictures.findViewById(R.id.activity_select_picture_submit).performClick();
		back(release, pictures);
		// This save writes the draft that the reopened screen reads back.
		release.findViewById(R.id.activity_release_course_save_submit).performClick();
		waitForToast("保存成功");

		// The draft comes back on the next visit; area and circle are not part of it.
		Activity again = open(ReleaseCourseActivity.class, toRelease);
		assertEquals("羽毛球周末班", text(again.findViewById(R.id.activity_release_course_name_tv)));
		assertEquals("120", text(again.findViewById(R.id.activity_release_course_money_edit)));
		assertTrue(((CheckBox) again.findViewById(R.id.activity_release_course_check_wifi)).isChecked());
		// Submitting the restored draft stops at the area check, which shows that area was not
		// restored.
		again.findViewById(R.id.activity_release_course_submit).performClick();
		waitForToast("请选择所在区域!");

		// The first form still holds area and circle, so publishing goes through from it. The
		// course is then found in the server table by its name.
		release.findViewById(R.id.activity_release_course_submit).performClick();
		waitForToast("发布成功");
		JsonObject course = server.table("courses").stream().filter(c -> "羽毛球周末班".equals(c.get("course_name").getAsString()))
				.findFirst().get();
		assertEquals("1|3", course.get("sports_categories_id").getAsString());
		assertEquals("90分钟", course.get("teach_time").getAsString());
		assertEquals("6", course.get("stocks").getAsString());
		assertEquals("3", course.get("discount_threshold").getAsString());
		assertEquals("2030-06-30", course.get("end_day").getAsString());
		assertEquals(1, course.get("facility").getAsInt());
		assertEquals("31.188", course.get("lat").getAsString());
		assertEquals(2, course.getAsJsonArray("open").get(0).getAsJsonObject().getAsJsonArray("data").size());
		// The images are polled for rather than asserted at once, since they may reach the record
		// after the publish toast.
		waitFor(() -> server.table("courses").stream().anyMatch(c -> c.get("id").equals(course.get("id"))
				&& c.getAsJsonArray("images").size() == 3));
	}

	// ---------------------------------------------------------------- edit a course, pause dates

	@Test
	public void freeCoachEditsCourseAndPausesASlot() {
		Activity mine = myCourses("13800000003");
		AdapterView<?> list = mine.findViewById(R.id.activity_coach_release_course_listview);
		// The row is found by its course name rather than by position, since the list order comes
		// from server data.
		int at = rowWith(list, R.id.item_coach_release_name, "晨间瑜伽");
		row(list, at).findViewById(R.id.tem_coach_release_course_edit_btn).performClick();
		Activity release = next(mine);
		// The edit screen loads the existing course. Its name and the price 80 appear only once
		// that load is done.
		waitFor(() -> "晨间瑜伽".equals(text(release.findViewById(R.id.activity_release_course_name_tv))));
		assertEquals("80", text(release.findViewById(R.id.activity_release_course_money_edit)));
		release.findViewById(R.id.activity_release_course_stop).performClick();
		Activity stop = next(release);
		AdapterView<?> days = stop.findViewById(R.id.activity_relese_stop_course_date_grid);
		waitFor(() -> days.getAdapter() != null);
		// Day cell 1 is tomorrow, and time cell 2 is stored as slot 3: the saved pause entry has d
		// equal to tomorrow's day of month and a data array starting with 3.
		pickCell(days, 1);
		pickCell(stop.findViewById(R.id.activity_relese_stop_course_time_grid), 2);
		// Save records the choice for the chosen day and ok closes the screen. The form row then
		// reads 已设置.
		stop.findViewById(R.id.activity_relese_stop_course_save).performClick();
		stop.findViewById(R.id.activity_relese_stop_course_ok).performClick();
		back(release, stop);
		assertEquals("已设置", text(release.findViewById(R.id.activity_release_course_stop_tv)));
		edit(release, R.id.activity_release_course_name_rl, R.id.activity_course_name_edit, "晨间瑜伽（小班）",
				R.id.activity_course_name_queren);
		release.findViewById(R.id.activity_release_course_submit).performClick();
		waitForToast("发布成功");
		// The course keeps its id 4 while its name is replaced, so the form updated the record
		// rather than creating a new one.
		JsonObject course = server.table("courses").stream().filter(c -> "4".equals(c.get("id").getAsString())).findFirst().get();
		assertEquals("晨间瑜伽（小班）", course.get("course_name").getAsString());
		JsonObject pause = course.getAsJsonArray("pause").get(0).getAsJsonObject();
		// Taken from the device clock, so on the last day of a month tomorrow's day of month is 1,
		// and the assertion still matches.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), pause.get("d").getAsInt());
		assertEquals(3, pause.getAsJsonArray("data").get(0).getAsInt());
	}

	// ---------------------------------------------------------------- my published courses

	@Test
	public void coachShelvesUnshelvesAndOpensCourses() {
		Activity mine = myCourses("13800000004");
		AdapterView<?> list = mine.findViewById(R.id.activity_coach_release_course_listview);
		int at = rowWith(list, R.id.item_coach_release_name, "少儿网球");
		// Pressing xiajia on course 6 sets its server status to "1" and swaps the row's button for
		// the yi_xiajia one. Fresh row views from row() show the change.
		row(list, at).findViewById(R.id.tem_coach_release_xiajia).performClick();
		waitForToast("设置成功!");
		assertEquals("1", course("6").get("status").getAsString());
		waitFor(() -> row(list, at).findViewById(R.id.tem_coach_release_yi_xiajia).getVisibility() == View.VISIBLE);
		// A course in that state cannot be opened from the list; tapping it only raises a toast.
		list.performItemClick(null, at, at);
		waitForToast("课程已下架，无法查看");
		// Pressing yi_xiajia restores status "0" and brings the first button back.
		row(list, at).findViewById(R.id.tem_coach_release_yi_xiajia).performClick();
		waitFor(() -> "0".equals(course("6").get("status").getAsString()));
		waitFor(() -> row(list, at).findViewById(R.id.tem_coach_release_xiajia).getVisibility() == View.VISIBLE);
		// An active course opens its detail screen with course_id "6" as extra. The edit button
		// passes the same id to its own screen.
		list.performItemClick(null, at, at);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("6", detail.getStringExtra("course_id"));
		row(list, at).findViewById(R.id.tem_coach_release_course_edit_btn).performClick();
		assertEquals("6", shadowOf(mine).getNextStartedActivity().getStringExtra("course_id"));
	}

	// ---------------------------------------------------------------- grab free-trial customers

	@Test
	public void verifiedCoachGrabsATrialRequest() throws Exception {
		// The request is posted as the student first, since userAsks signs that user in.
		// coachCentre then signs the coach back in.
		String need = userAsks("3");
		HomeFragmentActivity home = coachCentre("13800000003");
		home.findViewById(R.id.coach_details_my_order_rl).performClick();
		Activity grab = next(home);
		AdapterView<?> list = grab.findViewById(R.id.fragment_grab_single_listview);
		int at = rowWith(list, R.id.item_grab_single_address_tv, need);
		// The first press grabs the request. A second press on the same row is refused because the
		// request is already taken.
		row(list, at).findViewById(R.id.item_grab_single_button).performClick();
		waitForToast("抢单成功!");
		row(list, at).findViewById(R.id.item_grab_single_button).performClick();
		waitForToast("该需求已被抢");
		// Reopening the screen with its own intent reloads it. On the daifu tab the grabbed
		// request is found by its unique district.
		Activity again = open(MyGrabSingleActivity.class, grab.getIntent());
		again.findViewById(R.id.activity_my_grab_single_daifu_lin).performClick();
		rowWith(again.findViewById(R.id.has_received_listview), R.id.item_has_recevied_address_tv, need);
	}

	@Test
	public void unverifiedCoachCannotGrab() {
		registerCoach("13900000046");
		HomeFragmentActivity home = coachCentre("13900000046");
		home.findViewById(R.id.coach_details_my_order_rl).performClick();
		// Without approved verification the order row only raises a toast, and no screen is
		// started.
		waitForToast("你还没认证成功,请求认证教练!");
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- coach orders by status

	@Test
	public void coachSeesOrdersInProgressAndCompleted() throws Exception {
		// The student places and pays an order for course 2 before the coach's view is opened.
		paidOrder("2");
		HomeFragmentActivity home = coachCentre("13800000002");
		home.findViewById(R.id.coach_details_my_order_rl).performClick();
		Activity orders = next(home);
		// The jinxing and wancheng tabs each load their own list. rowWith only waits until the
		// named course appears in each.
		orders.findViewById(R.id.activity_my_grab_single_jinxing_lin).performClick();
		AdapterView<?> in = orders.findViewById(R.id.single_in_listview);
		rowWith(in, R.id.item_single_in_name, "网球提高班");
		orders.findViewById(R.id.activity_my_grab_single_wancheng_lin).performClick();
		rowWith(orders.findViewById(R.id.single_completed_listview), R.id.item_single_completed_name, "羽毛球入门班");
	}

	// ---------------------------------------------------------------- reply to comments

	@Test
	public void coachRepliesToAStudentComment() {
		HomeFragmentActivity home = coachCentre("13800000004");
		home.findViewById(R.id.coach_details_my_order_rl).performClick();
		Activity orders = next(home);
		// Opened offline, the tab lists the coach's orders on a retry once the network is back.
		ConnectivityManager cm = orders.getSystemService(ConnectivityManager.class);
		// The current network info is kept so it can be restored after the tab has been opened
		// without a network.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		orders.findViewById(R.id.activity_my_grab_single_comment_lin).performClick();
		AdapterView<?> courses = orders.findViewById(R.id.fragment_grab_comment_listview);
		// With the network back, tapping the no_data layout beside the list, in the list's parent,
		// is the retry that loads the coach's orders.
		shadowOf(cm).setActiveNetworkInfo(online);
		((View) courses.getParent()).findViewById(R.id.no_data_linearlayout).performClick();
		row(courses, rowWith(courses, R.id.item_coach_order_comment_name, "网球入门班"))
				.findViewById(R.id.item_coach_order_comment_btn).performClick();
		Activity manage = next(orders);
		AdapterView<?> comments = manage.findViewById(R.id.activity_coach_comment_manage_listview);
		// The comment is found by its text. Pressing its reply button reveals the reply bar, where
		// an empty reply is refused.
		int at = rowWith(comments, R.id.item_coach_comment_manage_description, "动作讲解很清楚。");
		row(comments, at).findViewById(R.id.item_coach_comment_manage_btn).performClick();
		assertEquals(View.VISIBLE, manage.findViewById(R.id.activity_coach_comment_manage_comment_rl).getVisibility());
		manage.findViewById(R.id.activity_coach_comment_manage_post).performClick();
		waitForToast("回复不能为空!");
		((TextView) manage.findViewById(R.id.activity_coach_comment_manage_edit)).setText("谢谢，下次见！");
		manage.findViewById(R.id.activity_coach_comment_manage_post).performClick();
		waitForToast("回复成功!");
		// The reply is stored as the first entry of the replay array on comment 2.
		JsonObject comment = server.table("comments").stream().filter(c -> c.get("id").getAsInt() == 2).findFirst().get();
		assertEquals("谢谢，下次见！", comment.getAsJsonArray("replay").get(0).getAsJsonObject().get("content").getAsString());
	}

	// ---------------------------------------------------------------- check a student in by QR code

	@Test
	public void coachScansStudentQrCodeOnce() throws Exception {
		String tradeNo = paidOrder("1");
		// Only the trade number is set on the entry passed under the comment extra, and the QR
		// screen draws its code from that.
		UserOrderDaiCourseEntry order = new UserOrderDaiCourseEntry();
		order.setOut_trade_no(tradeNo);
		Activity qr = open(QRCodeActivity.class, new Intent().putExtra("comment", order));
		ImageView image = qr.findViewById(R.id.iv_qr_image);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		String code = order(tradeNo).get("qr_code").getAsString();

		HomeFragmentActivity home = coachCentre("13800000002");
		home.findViewById(R.id.coach_details_my_coach_sao_rl).performClick();
		Activity sign = next(home);
		// The frame must be set before the scan button is pressed, so the scanner decodes this
		// bitmap and returns the code in its result extra.
		CameraStandIn.setNextFrame(shown);
		sign.findViewById(R.id.coach_course_sign_richscan).performClick();
		Activity scanner = next(sign);
		assertEquals(code, shadowOf(scanner).getResultIntent().getStringExtra("result"));
		back(sign, scanner);
		// Handing the scan back makes the sign screen look the order up and show its trade number.
		waitFor(() -> tradeNo.equals(text(sign.findViewById(R.id.coach_course_sign_order_number))));
		// The consumption button checks the student in, and the server marks the order has_teach
		// 1.
		sign.findViewById(R.id.coach_course_sign_consumption).performClick();
		waitForToast("签到成功");
		assertEquals(1, order(tradeNo).get("has_teach").getAsInt());

		// The same code again: the server consumed it.
		Activity again = open(CoachSignActivity.class, sign.getIntent());
		// Scanning the same bitmap again ends in a failure toast, and has_teach stays 1, so a code
		// only checks a student in once.
		CameraStandIn.setNextFrame(shown);
		again.findViewById(R.id.coach_course_sign_richscan).performClick();
		back(again, next(again));
		waitForToast("数据请求失败!");
		assertEquals(1, order(tradeNo).get("has_teach").getAsInt());
	}

	// ---------------------------------------------------------------- helpers

	/** Fills one text editor opened from a row of the screen and hands its result back. */
	private static void edit(Activity screen, int row, int field, String value, int ok) {
		// Opens the editor, types, confirms, and hands the result back. The confirm must finish
		// the editor, or back() fails its assertion.
		screen.findViewById(row).performClick();
		Activity editor = next(screen);
		((TextView) editor.findViewById(field)).setText(value);
		editor.findViewById(ok).performClick();
		back(screen, editor);
	}

	/** Ticks the first row of a picker list opened from a row of the screen and confirms it. */
	private static void pick(Activity screen, int row, int list, int ok) {
		// Always takes row 0 of the picker list, so the chosen value is whatever the server lists
		// first.
		screen.findViewById(row).performClick();
		Activity picker = next(screen);
		pickRow(picker.findViewById(list), 0);
		picker.findViewById(ok).performClick();
		back(screen, picker);
	}

	/** Chooses the index-th value of the wheel popup a row opens. */
	private static void wheel(Activity screen, int row, int index) {
		// The wheel and its ok button are looked up in the latest popup, always under the
		// coach_year ids, whichever row opened it. The index is set directly with setCurrentItem.
		screen.findViewById(row).performClick();
		View popup = latestPopup().getContentView();
		((WheelView) popup.findViewById(R.id.coach_year_wheel)).setCurrentItem(index);
		popup.findViewById(R.id.coach_year_ok).performClick();
	}

	/** A fresh view of list row position (rows of an AutoListView count from 1, after its header). */
	private static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a new view from its current data, so repeated
		// calls show changes such as a swapped button.
		return ((ListAdapter) list.getAdapter()).getView(position, null, list);
	}

	/** Waits until a row of the list shows text in its view textId, and returns its position. */
	private static int rowWith(AdapterView<?> list, int textId, String text) {
		// A one-slot array lets the lambda record the index, since a lambda may only capture
		// effectively final locals.
		int[] found = { -1 };
		waitFor(() -> {
			ListAdapter adapter = (ListAdapter) list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// Positions the adapter reports as disabled are skipped. A null adapter ends the
				// pass with false, so the wait tries again.
				View v = adapter.isEnabled(i) ? adapter.getView(i, null, list).findViewById(textId) : null;
				if (v != null && text.equals(text(v))) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		// The index is an adapter position, so it suits row() and performItemClick directly.
		return found[0];
	}

	private static JsonObject course(String id) {
		// Matches on the id as a string. findFirst().get() throws NoSuchElementException when no
		// course has that id.
		return server.table("courses").stream().filter(c -> id.equals(c.get("id").getAsString())).findFirst().get();
	}

	private static JsonObject order(String tradeNo) {
		// Matches on out_trade_no and throws NoSuchElementException when no order has that trade
		// number.
		return server.table("orders").stream().filter(o -> tradeNo.equals(o.get("out_trade_no").getAsString())).findFirst().get();
	}

	/** The student's side, through the app's own API as user 13800000001: a paid order of a course. */
	private static String paidOrder(String courseId) throws Exception {
		// The order goes through the app's API as the student. The trade number is read from the
		// data object of the JSON answer, and the server's paid() step must succeed before it is
		// returned.
		HashMap<String, String> map = studentKey();
		map.put("course_id", courseId);
		map.put("number", "1");
		map.put("which_day", "");
		String answer = Weltelor.getInstance(RuntimeEnvironment.getApplication()).RequestPayOrder(map);
		String tradeNo = new JSONObject(answer).getJSONObject("data").getString("out_trade_no");
		assertTrue(server.paid(tradeNo));
		return tradeNo;
	}

	/** The student's side: a free-trial request of a sport in a district named for this test; returns the district. */
	private static String userAsks(String sport) throws Exception {
		// The nanoTime suffix gives each call a district of its own, so rowWith finds this test's
		// request among earlier ones.
		String district = "徐家汇" + System.nanoTime();
		HashMap<String, String> map = studentKey();
		map.put("sports_type_id", sport);
		map.put("district", district);
		map.put("date_time", "2030-06-01");
		Weltelor.getInstance(RuntimeEnvironment.getApplication()).RequestRegisterMovement(map);
		return district;
	}

	private static HashMap<String, String> studentKey() {
		// Signing in switches the app's current user to the student, so coach screens must be
		// opened after this call.
		signIn("13800000001");
		HashMap<String, String> map = new HashMap<String, String>();
		// The key is read from the local user record that signIn left behind.
		map.put("api_key", UserManager.get(RuntimeEnvironment.getApplication()).query().getApi_key());
		return map;
	}

	/** The server's coach record of the user with this phone. */
	private static JsonObject coach(String phone) {
		// Two lookups: the user id is found by mobile, then the coaches row is found by
		// members_id. Either throws when nothing matches.
		String id = server.table("users").stream().filter(u -> phone.equals(u.get("mobile").getAsString())).findFirst()
				.get().get("id").getAsString();
		return server.table("coaches").stream().filter(c -> id.equals(c.get("members_id").getAsString())).findFirst().get();
	}

	/** Registers a coach through the register page of the login screen (signed in afterwards). */
	private static void registerCoach(String phone) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((TextView) login.findViewById(R.id.user_register_phone_edit)).setText(phone);
		// The code is requested first and then read back from the server. The form is filled, and
		// both the coach box and the agreement box are ticked.
		login.findViewById(R.id.user_register_btn_obtain).performClick();
		settle(); // the code is sent and its toast shown before the form goes on
		((TextView) login.findViewById(R.id.user_register_edit_password)).setText("123456");
		((TextView) login.findViewById(R.id.user_register_invitation_code)).setText("123456");
		((TextView) login.findViewById(R.id.user_register_edt_verify)).setText(server.lastCode(phone));
		((CheckBox) login.findViewById(R.id.user_register_im_coach)).setChecked(true);
		((CheckBox) login.findViewById(R.id.user_register_checkbox)).setChecked(true);
		login.findViewById(R.id.user_register_btn_submit).performClick();
		// Success closes the login screen, and the new coach stays signed in for the calls that
		// follow.
		waitFor(login::isFinishing);
	}

	/** Signs in and opens the My tab of the home screen, once the centre has loaded. */
	private static HomeFragmentActivity coachCentre(String phone) {
		signIn(phone);
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		// The click switches to the My tab, whose views may not exist yet. The wait checks for
		// null before matching the shown phone, which also confirms the centre loaded for this
		// user.
		home.findViewById(R.id.show_home_sgin_lin).performClick();
		waitFor(() -> home.findViewById(R.id.coach_details_phone_show) != null
				&& phone.equals(text(home.findViewById(R.id.coach_details_phone_show))));
		return home;
	}

	/** Opens the screen that the last click on the screen "from" started. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so each started screen can be
		// opened only once. With nothing started, the intent is null and this throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class is resolved from the intent's component name, and the screen is opened
			// with that same intent so it sees its extras.
			return (T) open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Coach centre → course manage → my published courses. */
	private static Activity myCourses(String phone) {
		HomeFragmentActivity home = coachCentre(phone);
		home.findViewById(R.id.coach_details_course_manage_rl).performClick();
		Activity manage = next(home);
		manage.findViewById(R.id.coach_details_release_course_status_rl).performClick();
		return next(manage);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void back(Activity from, Activity child) {
		// The child must already be finishing, meaning its confirm ran. Its own intent names the
		// request, so the parent's result handler gets the child's code and data.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static PopupWindow latestPopup() {
		// Robolectric's application shadow keeps the most recently shown popup window, which is
		// the one the last row click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks a list row with a view of its own (rows keep their holder in the tag). */
	private static void pickRow(AdapterView<?> list, int position) {
		// Waits until the adapter has the row, then builds that row's view and passes it as the
		// clicked view. Handlers that read the holder from the tag get a real one.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	private static void pickCell(AdapterView<?> grid, int position) {
		// Passes no view, so it is only for grids whose handlers use just the position.
		grid.performItemClick(null, position, position);
	}

	/** Takes a photo through the photo popup of the row; the camera answers with a small bitmap. */
	private static void photo(Activity screen, int row) {
		// The popup's photograph button starts the camera intent. The test answers it itself with
		// RESULT_OK and a 40 by 30 bitmap under the data extra.
		screen.findViewById(row).performClick();
		latestPopup().getContentView().findViewById(R.id.photograph).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, data);
	}

	/** The device's picture store (MediaStore), holding three pictures written to real files. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static because Robolectric constructs the provider itself. pictureOnDevice fills the
		 * paths before registering it.
		 */
		static final String[] sPaths = new String[3];

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its projection, selection or order, returns one DATA column
			// with the three paths in array order.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : sPaths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/** The scan that starting a camera with a file to write asks the store for: the file's entry. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Every call gets the same content URI back under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
			return out;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Nothing is stored: insert gives no URI, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void pictureOnDevice() throws IOException {
		// Writes picture0 to picture2 as 60 by 40 bitmaps, compressed to JPEG at quality 90 in the
		// cache dir, so each listed path names a readable image file.
		for (int i = 0; i < Pictures.sPaths.length; i++) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			Pictures.sPaths[i] = file.getPath();
		}
		// Registered under MediaStore.AUTHORITY, so the app's MediaStore queries reach this
		// provider.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
	}
}
