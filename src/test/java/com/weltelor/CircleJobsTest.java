/*
 * Robolectric tests of the sport-circle and topic screens, each driving a chain of activities from
 * the home screen through the circle tab to lists, details, editors and the my-circle and my-topic
 * pages. Navigation goes through next, which takes the intent a screen has just started, checks
 * its target and creates it, while started only checks the target. Rows are found by the text they
 * show, using row and find, because the lists fill asynchronously and their order is not assumed;
 * waitFor waits on those lookups. Results of the login and create screens are handed back with
 * receiveResult. Outcomes are checked against toasts and against the server's groups, topics and
 * replies tables through stored and isMember.
 */
package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.weltelor.ui.AllSport.AllSportActivity;
import com.weltelor.ui.activity.CircleMangeActivity;
import com.weltelor.ui.activity.SelectPictureActivity;
import com.weltelor.ui.activity.SportCircle.CreateNewCircleActivity;
import com.weltelor.ui.activity.SportCircle.HotCircleContentDetailsActivity;
import com.weltelor.ui.activity.SportCircle.HotCircleContentListActivity;
import com.weltelor.ui.activity.SportTopic.CreateNewTopicActivity;
import com.weltelor.ui.activity.SportTopic.CreateSpeakActivity;
import com.weltelor.ui.activity.SportTopic.HotTopicDetalsActivity;
import com.weltelor.ui.activity.SportTopic.HotTopicListActivity;
import com.weltelor.ui.activity.SportTopic.ImageShowActivity;
import com.weltelor.ui.activity.mycircle.MyCircleActivity;
import com.weltelor.ui.activity.mytopic.MyTopicActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.login.LoginActivity;
import com.weltelor.views.MySlidingDrawer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sport circles and topics. */
public class CircleJobsTest extends AppTestCase {

	/** Opens the screen that from has just started, which must be cls. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so a second call sees the next
		// screen started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T screen = open(cls, intent);
		// Idling the main looper runs work posted during creation before the caller looks at the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Home → 运动圈: the sport-circle tab of AllSportActivity, once its hot circles are shown. */
	private static AllSportActivity circleHome() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		// Tapping the sport-circle item on the home screen starts AllSportActivity.
		home.findViewById(R.id.home_show_item_sport_circle_lin).performClick();
		AllSportActivity all = next(home, AllSportActivity.class);
		ListView circles = all.findViewById(R.id.fragment_soprt_quan_circle_listview);
		// The hot-circle list is filled after a server reply; returning only once it has rows lets
		// callers read them at once.
		waitFor(() -> circles.getAdapter() != null && circles.getAdapter().getCount() > 0);
		return all;
	}

	/** The detail of the circle named name, opened from 全部圈子. */
	private static HotCircleContentDetailsActivity circle(String name) {
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_indicator_all_circle).performClick();
		HotCircleContentListActivity list = next(all, HotCircleContentListActivity.class);
		ListView rows = list.findViewById(R.id.activity_hot_circle_content_list);
		waitFor(() -> row(rows, R.id.item_home_sport_circle_name_tv, name) > 0);
		rows.performItemClick(null, row(rows, R.id.item_home_sport_circle_name_tv, name), 0);
		HotCircleContentDetailsActivity detail = next(list, HotCircleContentDetailsActivity.class);
		// The detail screen loads its circle after creation, and the name view shows when the
		// right circle is on screen.
		waitFor(() -> name.equals(text(detail.findViewById(R.id.activity_hot_circle_details_circle_name))));
		return detail;
	}

	/** The detail of the topic titled title, opened from the hot-topic drawer's 全部话题. */
	private static HotTopicDetalsActivity topic(String title) {
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_indicator_all_topic).performClick();
		HotTopicListActivity list = next(all, HotTopicListActivity.class);
		ListView rows = list.findViewById(R.id.activity_hot_topic_list_listview);
		waitFor(() -> row(rows, R.id.item_home_sport_topic_name_tv, title) > 0);
		rows.performItemClick(null, row(rows, R.id.item_home_sport_topic_name_tv, title), 0);
		HotTopicDetalsActivity detail = next(list, HotTopicDetalsActivity.class);
		// The topic's own content sits in the comment list, so the detail screen is ready once its
		// name view can be found there.
		waitFor(() -> inList(detail, R.id.activity_hot_circle_comment_details_content_topic_name) != null);
		return detail;
	}

	/** List position (headers counted) of the row holding a view textId that shows text, or -1. */
	private static int row(ListView list, int textId, String text) {
		ListAdapter adapter = list.getAdapter();
		// The scan starts after the header views and stops before the footers, but the index
		// returned counts headers, which is the position ListView.performItemClick takes; with one
		// header, the first data row comes back as 1.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// getView is called without a convertView, so a new row view is built for the check
			// and never attached to the list.
			if (find(adapter.getView(i, null, list), textId, text) != null) {
				return i;
			}
		}
		return -1;
	}

	/** The view id under root that shows text, or null. */
	private static View find(View root, int id, String text) {
		// Depth first: the root matches only if both its id and its shown text match; otherwise
		// each child is searched in order and the first hit returned.
		if (root.getId() == id && text.equals(text(root))) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), id, text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The view id inside the list's headers or rows (the first one found), or null. */
	private static View inList(Activity screen, int id) {
		ListView list = screen.findViewById(R.id.activity_hot_topic_detals_comment_listview);
		// Headers are included, as the topic content can sit in one, and footers are left out;
		// each getView builds a new view, so a click on the result runs that view's listener
		// without the row being on screen.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Taps the swipe-menu button of the row showing text, then 确认 in the dialog it raises. */
	private static void swipeMenu(ListView list, int textId, String text) {
		// Waits for the row to appear, then builds it anew to reach its buttons.
		waitFor(() -> row(list, textId, text) > 0);
		ViewGroup row = (ViewGroup) list.getAdapter().getView(row(list, textId, text), null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// In these dialogs the confirm choice is the negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	/** A tap (down and up) at x, y of the view. */
	private static void tap(View v, float x, float y) {
		// Both events take the current uptime as their down time; the up event is stamped 50 ms
		// later at the same point, which reads as a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the main looper by one second lets delayed work started by the touch, such as
		// the drawer opening, run before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the middle of child, a view inside the drawer. */
	private static void tapIn(MySlidingDrawer drawer, View child) {
		int[] d = new int[2];
		int[] c = new int[2];
		drawer.getLocationInWindow(d);
		child.getLocationInWindow(c);
		// The child's window position minus the drawer's gives its offset inside the drawer, and
		// half its size is added to hit its centre: with the drawer at (0, 400) and a 100x40 child
		// at (20, 410) the tap lands at (70, 30).
		tap(drawer, c[0] - d[0] + child.getWidth() / 2f, c[1] - d[1] + child.getHeight() / 2f);
	}

	/** Taps a tab, which shows its fragment. */
	private static void tab(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling completes the work started by the tab click, so that the tab's list view exists.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setText also fires the field's text watchers, which is how the search fields react in the
	 * search tests.
	 */
	private static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	/** Taps the photo view and answers the picture screen with one real picture file. */
	private static void pickPicture(Activity screen, int photoId) throws IOException {
		screen.findViewById(photoId).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
		// A temp file copied from the test resource /backend/court.png gives the screen a real
		// image file to upload.
		File file = File.createTempFile("pick", ".png");
		Files.copy(CircleJobsTest.class.getResourceAsStream("/backend/court.png"), file.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The picture screen answers with a list of file paths under intent_selected_picture; here
		// it holds one path.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("intent_selected_picture", new ArrayList<>(Arrays.asList(file.getPath()))));
	}

	private static JsonObject stored(String table, String key, String value) {
		// First row of the table whose key field, read as a string, equals value, or null if none
		// does.
		return server.table(table).stream().filter(x -> value.equals(x.get(key).getAsString())).findFirst().orElse(null);
	}

	private static boolean isMember(int user, String group) {
		// Finds the group by id and checks whether its members array holds the user id as a JSON
		// number.
		return stored("groups", "id", group).getAsJsonArray("members").contains(new JsonPrimitive(user));
	}

	/** Checks that from has just started cls, without opening it. */
	private static void started(Activity from, Class<?> cls) {
		// Takes the intent off the queue without creating the screen, for cases where only the
		// destination matters.
		assertEquals(cls.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void circleHomeShowsAdsHotCirclesTopicDrawerAndShortcuts() {
		AllSportActivity all = circleHome();
		ListView circles = all.findViewById(R.id.fragment_soprt_quan_circle_listview);
		assertTrue(row(circles, R.id.item_home_sport_circle_name_tv, "羽毛球爱好者") >= 0);

		// The ad for a circle opens that circle.
		ViewPager ads = all.findViewById(R.id.fragment_soprt_quan_viewPager);
		// Three ad pages are expected, and setCurrentItem(2, false) jumps to the third without
		// animation.
		waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
		ads.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < ads.getChildCount(); i++) {
			// Only the page whose left edge sits at the pager's scroll offset is on screen, so
			// only that page is clicked.
			if (ads.getChildAt(i).getLeft() == ads.getScrollX()) {
				ads.getChildAt(i).performClick();
			}
		}
		HotCircleContentDetailsActivity detail = next(all, HotCircleContentDetailsActivity.class);
		waitFor(() -> "羽毛球爱好者".equals(text(detail.findViewById(R.id.activity_hot_circle_details_circle_name))));

		// The drawer of hot topics: a tap on its handle opens it, 全部话题 in it opens the topic list.
		MySlidingDrawer drawer = all.findViewById(R.id.slidingdrawer);
		ListView topics = all.findViewById(R.id.fragment_soprt_quan_topic_listview);
		assertTrue(row(topics, R.id.item_home_sport_topic_name_tv, "周末约球") >= 0);
		// The handle's first child is tapped through touch events on the drawer rather than
		// performClick, so the drawer's own touch handling opens it.
		tapIn(drawer, ((ViewGroup) all.findViewById(R.id.slidingdrawer_handle)).getChildAt(0));
		assertTrue(drawer.isOpened());
		// A tap inside the open drawer reaches its content: the drawer stays open and the topic
		// list is started.
		tapIn(drawer, all.findViewById(R.id.fragment_soprt_quan_indicator_all_topic));
		assertTrue(drawer.isOpened());
		started(all, HotTopicListActivity.class);

		// The icon's popup leads to my circles and my topics.
		all.findViewById(R.id.fragment_soprt_quan_icon).performClick();
		shadowOf(all.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_choose_sport_cirle).performClick();
		started(all, MyCircleActivity.class);
		all.findViewById(R.id.fragment_soprt_quan_icon).performClick();
		shadowOf(all.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_choose_sport_topic).performClick();
		started(all, MyTopicActivity.class);
	}

	@Test
	public void allCirclesAreSearchedAndOpened() {
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_indicator_all_circle).performClick();
		HotCircleContentListActivity list = next(all, HotCircleContentListActivity.class);
		ListView rows = list.findViewById(R.id.activity_hot_circle_content_list);
		waitFor(() -> row(rows, R.id.item_home_sport_circle_name_tv, "羽毛球爱好者") > 0);

		// Typing 游泳 filters the list until 游泳俱乐部 is the only match at position 1 and the badminton
		// circle is gone.
		type(list, R.id.activity_hot_circle_content_list_search_edit, "游泳");
		waitFor(() -> row(rows, R.id.item_home_sport_circle_name_tv, "游泳俱乐部") == 1);
		assertEquals(-1, row(rows, R.id.item_home_sport_circle_name_tv, "羽毛球爱好者"));
		rows.performItemClick(null, 1, 0);
		HotCircleContentDetailsActivity detail = next(list, HotCircleContentDetailsActivity.class);
		waitFor(() -> "游泳俱乐部".equals(text(detail.findViewById(R.id.activity_hot_circle_details_circle_name))));
	}

	@Test
	public void createCircleWithPicture() throws IOException {
		signIn("13800000003");
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_indicator_all_circle).performClick();
		HotCircleContentListActivity list = next(all, HotCircleContentListActivity.class);
		list.findViewById(R.id.activity_hot_circle_content_list_create_circle).performClick();
		CreateNewCircleActivity create = next(list, CreateNewCircleActivity.class);
		type(create, R.id.activity_create_new_circle_name_edit, "瑜伽小组");
		type(create, R.id.activity_create_new_circle_desc_edit, "一起练瑜伽。");
		// The picked picture is uploaded with the circle, so img_url points under files/up.
		pickPicture(create, R.id.activity_create_new_circle_photo_img);
		create.findViewById(R.id.activity_create_new_circle_submit).performClick();
		waitFor(create::isFinishing);
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

		JsonObject group = stored("groups", "group_name", "瑜伽小组");
		// members_id holds the creator's user id, and myCirclesQuitJoinedAndDeleteCreated uses the
		// same field to tell created circles from joined ones.
		assertEquals("3", group.get("members_id").getAsString());
		assertTrue(group.get("img_url").getAsString().contains("files/up"));
	}

	@Test
	public void createCircleChecksItsFieldsAndTheLogin() {
		// Without a login both fields are checked locally first, and only then does submit start
		// the login screen.
		CreateNewCircleActivity create = open(CreateNewCircleActivity.class, new Intent());
		create.findViewById(R.id.activity_create_new_circle_submit).performClick();
		assertEquals("圈子名称不能为空!", ShadowToast.getTextOfLatestToast());
		type(create, R.id.activity_create_new_circle_name_edit, "瑜伽小组");
		create.findViewById(R.id.activity_create_new_circle_submit).performClick();
		assertEquals("圈子介绍不能为空!", ShadowToast.getTextOfLatestToast());
		type(create, R.id.activity_create_new_circle_desc_edit, "一起练瑜伽。");
		create.findViewById(R.id.activity_create_new_circle_submit).performClick();
		started(create, LoginActivity.class);
	}

	@Test
	public void joinAndQuitACircleAfterLoggingIn() {
		HotCircleContentDetailsActivity detail = circle("游泳俱乐部");
		TextView status = detail.findViewById(R.id.activity_hot_circle_details_circle_add_out_tv);
		assertEquals("加入圈子", text(status));
		View join = detail.findViewById(R.id.activity_hot_circle_details_circle_add_out_lin);
		join.performClick();
		// peek keeps the intent queued for started while keeping the request, so it can be
		// answered with receiveResult once signed in.
		Intent login = shadowOf(detail).peekNextStartedActivity();
		started(detail, LoginActivity.class);
		signIn("13800000001");
		// The login result makes the detail screen continue with the signed-in user, after which
		// the button joins the circle.
		shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);

		// The same button joins and leaves: its label flips between 加入圈子 and 退出圈子, and user 1's
		// membership in group 2 changes with it.
		join.performClick();
		waitFor(() -> "退出圈子".equals(text(status)));
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		assertTrue(isMember(1, "2"));
		join.performClick();
		waitFor(() -> "加入圈子".equals(text(status)));
		assertEquals("已退出圈子", ShadowToast.getTextOfLatestToast());
		assertFalse(isMember(1, "2"));
	}

	@Test
	public void ownerRemovesAMemberAndDeletesTheCircle() {
		signIn("13800000003");
		HotCircleContentDetailsActivity detail = circle("晨跑团");
		// For the owner the button reads 删除本圈 instead of join or leave.
		assertEquals("删除本圈", text(detail.findViewById(R.id.activity_hot_circle_details_circle_add_out_tv)));
		detail.findViewById(R.id.activity_hot_circle_details_setting).performClick();
		View popup = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("删除本圈", text(popup.findViewById(R.id.pupop_choose_type_course)));
		// The popup's pupop_choose_type_coach item opens member management, and its
		// pupop_choose_type_course item is the delete action used further down.
		popup.findViewById(R.id.pupop_choose_type_coach).performClick();

		CircleMangeActivity manage = next(detail, CircleMangeActivity.class);
		TextView number = manage.findViewById(R.id.activity_circle_manage_number);
		// The member count label fills after loading: 2 members before the removal, 1 after.
		waitFor(() -> "运动圈成员人数2人".equals(text(number)));
		ListView members = manage.findViewById(R.id.activity_circle_manage_listview);
		manage.findViewById(R.id.activity_circle_manage_delete).performClick();
		// Delete with nothing ticked only shows a toast.
		assertEquals("请选择删除的项目", ShadowToast.getTextOfLatestToast());
		// The checkbox of a newly built row is clicked, so the adapter has to keep the choice for
		// delete to act on it.
		members.getAdapter().getView(row(members, R.id.item_circle_manage_tv, "测试用户"), null, members)
				.findViewById(R.id.item_circle_manage_checkbox).performClick();
		manage.findViewById(R.id.activity_circle_manage_delete).performClick();
		// The member removal is confirmed with the positive button, whereas deleting the circle
		// below confirms with the negative one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "运动圈成员人数1人".equals(text(number)));
		assertFalse(isMember(1, "3"));
		assertTrue(isMember(4, "3"));

		detail.findViewById(R.id.activity_hot_circle_details_setting).performClick();
		shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pupop_choose_type_course).performClick();
		// Confirming the deletion finishes the detail screen and removes group 3 from the server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(detail::isFinishing);
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, stored("groups", "id", "3"));
	}

	@Test
	public void allTopicsAreSearchedAndOpened() {
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_indicator_all_topic).performClick();
		HotTopicListActivity list = next(all, HotTopicListActivity.class);
		ListView rows = list.findViewById(R.id.activity_hot_topic_list_listview);
		waitFor(() -> row(rows, R.id.item_home_sport_topic_name_tv, "周末约球") > 0);

		// Typing 换气 leaves only 蛙泳换气技巧, at position 1.
		type(list, R.id.activity_hot_topic_list_serach, "换气");
		waitFor(() -> row(rows, R.id.item_home_sport_topic_name_tv, "蛙泳换气技巧") == 1);
		assertEquals(-1, row(rows, R.id.item_home_sport_topic_name_tv, "周末约球"));
		rows.performItemClick(null, 1, 0);
		// The click starts the topic detail with item_id 3.
		assertEquals("3", shadowOf(list).getNextStartedActivity().getStringExtra("item_id"));
	}

	@Test
	public void memberCreatesATopic() {
		signIn("13800000001");
		HotCircleContentDetailsActivity detail = circle("羽毛球爱好者");
		detail.findViewById(R.id.activity_hot_circle_details_list_create_topic).performClick();
		// The intent is peeked before next consumes it, so the create screen's result can later be
		// handed back for this request.
		Intent started = shadowOf(detail).peekNextStartedActivity();
		CreateNewTopicActivity create = next(detail, CreateNewTopicActivity.class);
		type(create, R.id.activity_create_new_topic_title_edit, "新手约球");
		type(create, R.id.activity_create_new_topic_content_edit, "周三晚上有人吗？");
		create.findViewById(R.id.activity_create_new_topic_submit).performClick();
		waitFor(create::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// Handing back RESULT_OK makes the circle detail reload its topics, and the new topic
		// appears.
		shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
		ListView topics = detail.findViewById(R.id.activity_hot_circle_details_list_listview);
		waitFor(() -> row(topics, R.id.item_circle_in_more_topic_name, "新手约球") > 0);

		// From the topic list the topic stands in no circle.
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_indicator_all_topic).performClick();
		HotTopicListActivity list = next(all, HotTopicListActivity.class);
		list.findViewById(R.id.activity_hot_topic_list_create_topic).performClick();
		Intent fromList = shadowOf(list).peekNextStartedActivity();
		CreateNewTopicActivity other = next(list, CreateNewTopicActivity.class);
		type(other, R.id.activity_create_new_topic_title_edit, "夜跑搭子");
		type(other, R.id.activity_create_new_topic_content_edit, "滨江每晚八点。");
		other.findViewById(R.id.activity_create_new_topic_submit).performClick();
		waitFor(other::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The same hand-back for the topic list, which then shows the new topic.
		shadowOf(list).receiveResult(fromList, Activity.RESULT_OK, null);
		ListView rows = list.findViewById(R.id.activity_hot_topic_list_listview);
		waitFor(() -> row(rows, R.id.item_home_sport_topic_name_tv, "夜跑搭子") > 0);
	}

	@Test
	public void createTopicNeedsLoginMembershipAndText() {
		// A guest who taps create topic is sent to the login screen.
		HotCircleContentDetailsActivity guest = circle("游泳俱乐部");
		guest.findViewById(R.id.activity_hot_circle_details_list_create_topic).performClick();
		started(guest, LoginActivity.class);

		signIn("13800000001");
		HotCircleContentDetailsActivity detail = circle("游泳俱乐部");
		detail.findViewById(R.id.activity_hot_circle_details_list_create_topic).performClick();
		// A signed-in user who has not joined 游泳俱乐部 gets a toast instead of the editor.
		assertEquals("请先加入该圈子！", ShadowToast.getTextOfLatestToast());

		// The editor is opened directly with mGroupId 1 to check its fields in order: the title
		// first, then the content.
		CreateNewTopicActivity create = open(CreateNewTopicActivity.class, new Intent().putExtra("mGroupId", "1"));
		create.findViewById(R.id.activity_create_new_topic_submit).performClick();
		assertEquals("话题标题不能为空!", ShadowToast.getTextOfLatestToast());
		type(create, R.id.activity_create_new_topic_title_edit, "新手约球");
		create.findViewById(R.id.activity_create_new_topic_submit).performClick();
		assertEquals("话题内容不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void readTopicLikeReplyDeleteReplyAndViewImage() {
		signIn("13800000001");
		HotTopicDetalsActivity detail = topic("周末约球");
		// The like count text is read before the tap, so its change can be seen without knowing
		// the number.
		String likes = text(inList(detail, R.id.activity_hot_circle_comment_details_content_support_number));
		inList(detail, R.id.activity_hot_circle_comment_details_content_support).performClick();
		waitForToast("点赞成功");
		waitFor(() -> !likes.equals(text(inList(detail, R.id.activity_hot_circle_comment_details_content_support_number))));
		// A second tap undoes the like.
		inList(detail, R.id.activity_hot_circle_comment_details_content_support).performClick();
		waitForToast("已取消点赞");

		// Reply to the speech 我报名！; an empty reply is refused.
		ListView list = detail.findViewById(R.id.activity_hot_topic_detals_comment_listview);
		// The speech row is found by its text; its reply button shows the edit bar, which refuses
		// an empty reply.
		int speech = row(list, R.id.item_hot_circle_details_commnet_tv, "我报名！");
		list.getAdapter().getView(speech, null, list).findViewById(R.id.item_hot_circle_details_commnet_reply_tv).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_hot_topic_detals_edit_main_rl).getVisibility());
		detail.findViewById(R.id.activity_hot_topic_detals_post).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		type(detail, R.id.activity_hot_topic_detals_edit, "我也去");
		detail.findViewById(R.id.activity_hot_topic_detals_post).performClick();
		waitForToast("回复成功");
		waitFor(() -> row(list, R.id.item_comment_reply_content, "我也去") > 0);

		// One's own reply shows 删除.
		View delete = ((View) find(list.getAdapter().getView(row(list, R.id.item_comment_reply_content, "我也去"), null, list),
				R.id.item_comment_reply_content, "我也去").getParent()).findViewById(R.id.item_comment_reply_detele);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitForToast("删除成功");
		waitFor(() -> row(list, R.id.item_comment_reply_content, "我也去") < 0);
		// The reply is gone from the server's replies table as well as from the list.
		assertEquals(null, stored("replies", "comment_content", "我也去"));

		// The topic content's image grid opens ImageShowActivity with the tapped picture's url.
		GridView images = (GridView) inList(detail, R.id.activity_hot_circle_comment_details_content_gridview);
		images.performItemClick(null, 0, 0);
		ImageShowActivity image = next(detail, ImageShowActivity.class);
		assertTrue(image.getIntent().getStringExtra("url").endsWith("files/court.png"));
	}

	@Test
	public void topicActionsNeedLogin() {
		HotTopicDetalsActivity detail = topic("周末约球");
		// A guest gets a toast when liking but is sent to login when speaking.
		inList(detail, R.id.activity_hot_circle_comment_details_content_support).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		inList(detail, R.id.activity_hot_circle_comment_details_content_publish).performClick();
		started(detail, LoginActivity.class);
	}

	@Test
	public void speakInATopic() {
		signIn("13800000001");
		HotTopicDetalsActivity detail = topic("球拍怎么选");
		inList(detail, R.id.activity_hot_circle_comment_details_content_publish).performClick();
		// Peeked for the later result hand-back, as in memberCreatesATopic.
		Intent started = shadowOf(detail).peekNextStartedActivity();
		CreateSpeakActivity speak = next(detail, CreateSpeakActivity.class);
		// Empty content is refused before any request is made.
		speak.findViewById(R.id.activity_create_speak_submit).performClick();
		assertEquals("发言内容不能为空!", ShadowToast.getTextOfLatestToast());
		type(speak, R.id.activity_create_speak_content_edit, "我用的是入门款。");
		speak.findViewById(R.id.activity_create_speak_submit).performClick();
		waitFor(speak::isFinishing);
		assertEquals("发言成功", ShadowToast.getTextOfLatestToast());

		shadowOf(detail).receiveResult(started, Activity.RESULT_OK, null);
		ListView list = detail.findViewById(R.id.activity_hot_topic_detals_comment_listview);
		waitFor(() -> row(list, R.id.item_hot_circle_details_commnet_tv, "我用的是入门款。") > 0);
	}

	@Test
	public void myCirclesQuitJoinedAndDeleteCreated() {
		signIn("13800000004");
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_icon).performClick();
		shadowOf(all.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_choose_sport_cirle).performClick();
		MyCircleActivity mine = next(all, MyCircleActivity.class);

		ListView joined = mine.findViewById(R.id.fragment_my_add_circle_listview);
		// Leaving 游泳俱乐部 through the swipe menu removes it from the list and removes user 4 from
		// group 2.
		swipeMenu(joined, R.id.item_fragment_my_add_circle_name_tv, "游泳俱乐部");
		waitForToast("退出成功!");
		waitFor(() -> row(joined, R.id.item_fragment_my_add_circle_name_tv, "游泳俱乐部") < 0);
		assertFalse(isMember(4, "2"));
		// Leaving the last joined circles empties the list.
		List<String> rest = new ArrayList<>();
		// The circles user 4 still belongs to but did not create are those whose members_id is not
		// 4; each is left in turn until none remains.
		for (JsonObject group : server.table("groups")) {
			if (isMember(4, group.get("id").getAsString()) && group.get("members_id").getAsInt() != 4) {
				rest.add(group.get("group_name").getAsString());
			}
		}
		for (String name : rest) {
			swipeMenu(joined, R.id.item_fragment_my_add_circle_name_tv, name);
			waitFor(() -> row(joined, R.id.item_fragment_my_add_circle_name_tv, name) < 0);
		}

		// The created tab lists the circles user 4 owns, and deleting 网球同好 removes group 4 from
		// the server.
		tab(mine, R.id.activity_my_circle_create_lin);
		ListView created = mine.findViewById(R.id.fragment_my_create_circle_listview);
		swipeMenu(created, R.id.item_fragment_my_create_circle_name_tv, "网球同好");
		waitForToast("删除成功!");
		waitFor(() -> row(created, R.id.item_fragment_my_create_circle_name_tv, "网球同好") < 0);
		assertEquals(null, stored("groups", "id", "4"));
	}

	@Test
	public void myTopicsCreatedSpokenAndInteracting() {
		signIn("13800000001");
		AllSportActivity all = circleHome();
		all.findViewById(R.id.fragment_soprt_quan_icon).performClick();
		shadowOf(all.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popupwindow_choose_sport_topic).performClick();
		MyTopicActivity mine = next(all, MyTopicActivity.class);

		ListView created = mine.findViewById(R.id.fragment_my_topic_create_listview);
		// Deleting a created topic through the swipe menu removes topic 4 from the server.
		swipeMenu(created, R.id.item_my_create_topic_name_tv, "周日羽毛球双打");
		waitForToast("删除成功!");
		waitFor(() -> row(created, R.id.item_my_create_topic_name_tv, "周日羽毛球双打") < 0);
		assertEquals(null, stored("topics", "id", "4"));

		// The speak tab lists topics the user spoke in and the my tab lists topics the user
		// interacts with; opening one from the latter passes its id, 2 here.
		tab(mine, R.id.activity_my_topic_speak_lin);
		ListView spoken = mine.findViewById(R.id.fragment_my_topic_speak_listview);
		waitFor(() -> row(spoken, R.id.item_my_speak_topic_name_tv, "周末约球") > 0);

		tab(mine, R.id.activity_my_topic_my_lin);
		ListView interacting = mine.findViewById(R.id.fragment_my_topic_my_listview);
		waitFor(() -> row(interacting, R.id.item_my_speak_topic_name_tv, "球拍怎么选") > 0);
		interacting.performItemClick(null, row(interacting, R.id.item_my_speak_topic_name_tv, "球拍怎么选"), 0);
		assertEquals("2", shadowOf(mine).getNextStartedActivity().getStringExtra("item_id"));
	}
}
