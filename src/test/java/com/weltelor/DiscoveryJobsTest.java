/*
 * Drives the app's discovery screens under Robolectric: each test opens an activity, waits for its
 * data, checks the rows shown, then checks the intent that a tap starts. Screens are chained with
 * next, which takes one started intent off the activity's shadow and checks its target class, and
 * follow, which opens that same intent. Each navigation check therefore consumes the intent it
 * reads. Lists are read through rows, which builds every adapter row afresh and collects one text
 * view from it, and most waits poll on that result. Network loss is made by clearing the shadow
 * ConnectivityManager's active network and later putting back the saved NetworkInfo.
 */
package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.weltelor.map.LocationDemo;
import com.weltelor.ui.AllSport.AllSportActivity;
import com.weltelor.ui.activity.ChooseSport.ChooseSportActivity;
import com.weltelor.ui.activity.CoachComentListActivity;
import com.weltelor.ui.activity.CommentActivity;
import com.weltelor.ui.activity.CourseListActivity;
import com.weltelor.ui.activity.HomeWebActivity;
import com.weltelor.ui.activity.SearchActivity;
import com.weltelor.ui.coachdetails.CoachDetailsActivity;
import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.home.HomeFragmentActivity;
import com.weltelor.ui.venuedetails.VenueCoachActivity;
import com.weltelor.ui.venuedetails.VenueCourseActivity;
import com.weltelor.ui.venuedetails.VenueDetailsActivity;
import com.weltelor.views.ExpandTabView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Discovery of courses, coaches and venues. */
public class DiscoveryJobsTest extends AppTestCase {
	/**
	 * Ids of the text view that holds the name in course, coach and venue rows; rows and tap find
	 * a row's text by these ids, so a layout change to these items must keep them.
	 */
	private static final int COURSE_NAME = R.id.home_course_show_item_name;
	private static final int COACH_NAME = R.id.home_coach_show_item_name_tv;
	private static final int VENUE_NAME = R.id.fragment_sport_venue_item_venue_name;
	/** The seed comments on course 5 of coach 3. */
	private static final List<String> COMMENTS = List.of("动作讲解很清楚。", "场地很好，教练专业。", "进步很快，推荐！");

	/**
	 * Item clicks pass a null view and id 0, so the app's listeners must work from the position
	 * alone; positions are zero-based, so coach position 2 is expected to carry id "3" and venue
	 * position 1 id "2".
	 */
	@Test
	public void homePageShowsHotDataAndOpensDetails() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		// Venues, coaches, courses and the "doing" slots arrive on requests of their own: a slot
		// opens nothing until its answer is in.
		settle();
		GridView venues = home.findViewById(R.id.home_show_venue_item_grid);
		GridView coaches = home.findViewById(R.id.home_show_coach_item_grid);
		// The seed data holds three venues, a count several later tests also rely on.
		assertEquals(3, venues.getCount());
		home.findViewById(R.id.home_show_content_course_item_first).performClick();
		assertEquals("1", next(home, CourseDetailActivity.class).getStringExtra("course_id"));
		home.findViewById(R.id.item_home_list_content_four).performClick();
		assertEquals("1", next(home, CoachDetailsActivity.class).getStringExtra("coach_id"));
		coaches.performItemClick(null, 2, 0);
		assertEquals("3", next(home, CoachDetailsActivity.class).getStringExtra("coach_id"));
		venues.performItemClick(null, 1, 0);
		assertEquals("2", next(home, VenueDetailsActivity.class).getStringExtra("venue_id"));
	}

	@Test
	public void homePageWithoutNetworkOnlyToasts() {
		// Clearing the active network before the activity opens means the first load already sees
		// no connection.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		// Without a network the toast is the only outcome; the two slot clicks below must start
		// nothing.
		waitForToast("请连接网络");
		home.findViewById(R.id.home_show_content_course_item_first).performClick();
		home.findViewById(R.id.item_home_list_content_first).performClick();
		// A null here means neither the course slot nor the content slot queued any activity.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void adPageBridgeOpensDetails() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		ViewPager pager = home.findViewById(R.id.viewPager);
		// The pager's pages come in after the activity opens, so the first page can only be tapped
		// once a child exists.
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		HomeWebActivity web = follow(home, HomeWebActivity.class);
		WebView view = web.findViewById(R.id.webView);
		// The ad page is expected to load a blank page; the shadow records the last URL handed to
		// the WebView.
		assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());

		// What the page's script calls: wst.startFunction(type, id).
		HomeWebActivity bridge = (HomeWebActivity) shadowOf(view).getJavascriptInterface("wst");
		// The first argument picks the target: "1" opens a venue, "2" a coach, "3" a course, and
		// the second is passed on unchanged as the id extra; each call is checked with next before
		// the following one.
		bridge.startFunction("1", "2");
		assertEquals("2", next(web, VenueDetailsActivity.class).getStringExtra("venue_id"));
		bridge.startFunction("2", "3");
		assertEquals("3", next(web, CoachDetailsActivity.class).getStringExtra("coach_id"));
		bridge.startFunction("3", "5");
		assertEquals("5", next(web, CourseDetailActivity.class).getStringExtra("course_id"));
	}

	@Test
	public void searchCoursesThenCoaches() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.home_show_search_rl).performClick();
		SearchActivity search = follow(home, SearchActivity.class);
		ListView courses = search.findViewById(R.id.activity_search_two_course_list);
		EditText box = search.findViewById(R.id.activity_search_two_eidt);
		// Typing alone starts the search; no button is pressed, so the list only changes once the
		// text is set.
		box.setText("游泳");
		waitFor(() -> rows(courses, COURSE_NAME).contains("成人游泳速成"));
		assertEquals(View.VISIBLE, courses.getVisibility());
		// Every row shown must contain the keyword, not only the one that is tapped.
		assertTrue(rows(courses, COURSE_NAME).stream().allMatch(n -> n.contains("游泳")));
		tap(courses, COURSE_NAME, "成人游泳速成");
		assertEquals("3", next(search, CourseDetailActivity.class).getStringExtra("course_id"));

		// The type switch lives in a popup; choosing coaches makes the coach list replace the
		// course list, which the GONE check below confirms.
		search.findViewById(R.id.activity_search_two_show_type_lin).performClick();
		popup().getContentView().findViewById(R.id.pupop_choose_type_coach).performClick();
		ListView coaches = search.findViewById(R.id.activity_search_two_coach_list);
		box.setText("李");
		// An exact list: only one coach matches this keyword.
		waitFor(() -> rows(coaches, COACH_NAME).equals(List.of("李教练")));
		assertEquals(View.GONE, courses.getVisibility());
		tap(coaches, COACH_NAME, "李教练");
		assertEquals("2", next(search, CoachDetailsActivity.class).getStringExtra("coach_id"));
	}

	@Test
	public void sportCategoryShowsItsCourses() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.home_show_item_all_sport_lin).performClick();
		AllSportActivity all = follow(home, AllSportActivity.class);
		ListView sports = all.findViewById(R.id.fragment_sport_all_list);
		// Four sports in this order; position 2 below is the third, tennis, which is why the next
		// screen's title is the tennis one.
		waitFor(() -> rows(sports, R.id.fragment_sport_venue_all_name).equals(List.of("羽毛球", "游泳", "网球", "瑜伽")));
		sports.performItemClick(null, 2, 0);
		CourseListActivity list = follow(all, CourseListActivity.class);
		assertEquals("网球运动", text(list.findViewById(R.id.activity_course_list_title)));
		ListView courses = list.findViewById(R.id.activit_course_list_auto);
		waitFor(() -> rows(courses, COURSE_NAME).containsAll(List.of("网球提高班", "网球入门班", "少儿网球")));
		// Guards against courses of other sports leaking into the category list.
		assertTrue(rows(courses, COURSE_NAME).stream().noneMatch(n -> n.contains("游泳") || n.contains("羽毛球")));
		tap(courses, COURSE_NAME, "少儿网球");
		assertEquals("6", next(list, CourseDetailActivity.class).getStringExtra("course_id"));
	}

	@Test
	public void findSportFiltersCoursesByDistrictAndSport() {
		ChooseSportActivity choose = openChooseSport();
		ListView courses = choose.findViewById(R.id.fragment_choose_sport_course_listview);
		// Waiting for the full unfiltered list first keeps the later waits from passing on a
		// result that came before any filter was chosen.
		waitFor(() -> rows(courses, COURSE_NAME).size() >= 6);
		ExpandTabView tabs = choose.findViewById(R.id.choose_sport_course_expandtab_view);
		// A district before any sport: every sport in 徐汇区.
		pick(tabs, 1, 2, 0);
		// Exact lists, so both the set and the order of courses matter for this district.
		waitFor(() -> rows(courses, COURSE_NAME).equals(List.of("羽毛球入门班", "网球提高班")));
		// Tab 0 is one level, so one row index is given; the sport filter combines with the
		// district already chosen, leaving a single course.
		pick(tabs, 0, 2);
		waitFor(() -> rows(courses, COURSE_NAME).equals(List.of("网球提高班")));
		// The tab's own text changes to the chosen sport.
		assertEquals("网球", text(tabs.getChildAt(0)));
		// Another item of the same district group replaces the first district rather than adding
		// to it; the previous course must drop out.
		pick(tabs, 1, 2, 1);
		waitFor(() -> rows(courses, COURSE_NAME).containsAll(List.of("网球入门班", "少儿网球", "网球对抗训练"))
				&& !rows(courses, COURSE_NAME).contains("网球提高班"));
		assertEquals("浦东新区", text(tabs.getChildAt(1)));
	}

	@Test
	public void findSportFiltersVenuesBySportAndDistance() {
		ChooseSportActivity choose = openChooseSport();
		choose.findViewById(R.id.activity_choose_sport_venue_lin).performClick();
		// The pull-to-refresh widget wraps the grid; its adapter rows are read from the inner
		// GridView.
		GridView venues = ((PullToRefreshGridView) view(choose, R.id.fragment_choose_sport_venue_grid)).getRefreshableView();
		waitFor(() -> rows(venues, VENUE_NAME).equals(List.of("静安游泳馆", "陆家嘴网球馆", "徐汇体育中心")));
		ExpandTabView tabs = choose.findViewById(R.id.choose_sport_venue_expandtab_view);
		// Sport row 2 drops the venue of the other sport while keeping the order of the rest.
		pick(tabs, 0, 2);
		waitFor(() -> rows(venues, VENUE_NAME).equals(List.of("陆家嘴网球馆", "徐汇体育中心")));
		// Group 0 of the second tab holds distances; item 3 narrows to one venue and labels the
		// tab with that distance.
		pick(tabs, 1, 0, 3);
		waitFor(() -> rows(venues, VENUE_NAME).equals(List.of("陆家嘴网球馆")));
		assertEquals("5000米", text(tabs.getChildAt(1)));
		// After filtering, position 0 is the one remaining venue, whose id is "2".
		venues.performItemClick(null, 0, 0);
		assertEquals("2", next(choose, VenueDetailsActivity.class).getStringExtra("venue_id"));
	}

	@Test
	public void findSportVenuesLoadOnRetryOnceTheNetworkIsBack() {
		ChooseSportActivity choose = openChooseSport();
		// The live NetworkInfo is kept so the very same object can be put back once the retry is
		// to succeed.
		ConnectivityManager cm = choose.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		choose.findViewById(R.id.activity_choose_sport_venue_lin).performClick();
		PullToRefreshGridView pull = view(choose, R.id.fragment_choose_sport_venue_grid);
		waitForToast("请连接网络");
		shadowOf(cm).setActiveNetworkInfo(online);
		((View) pull.getParent()).findViewById(R.id.no_data_linearlayout).performClick();
		// The retry is the tap on the no-data view beside the grid, made after the network is
		// restored; it must load all three venues.
		waitFor(() -> rows(pull.getRefreshableView(), VENUE_NAME).size() == 3);
	}

	@Test
	public void findSportFiltersCoachesBySportAndCircle() {
		ChooseSportActivity choose = openChooseSport();
		choose.findViewById(R.id.activity_choose_sport_coach_lin).performClick();
		ListView coaches = view(choose, R.id.fragment_choose_sport_coach_listview);
		// containsAll rather than equals, since other coaches may also be listed.
		waitFor(() -> rows(coaches, COACH_NAME).containsAll(List.of("王教练", "李教练", "张教练", "周教练", "孙教练")));
		ExpandTabView tabs = choose.findViewById(R.id.choose_sport_coach_expandtab_view);
		pick(tabs, 0, 2);
		// The sport filter must keep the two coaches of that sport and drop one who teaches
		// another.
		waitFor(() -> rows(coaches, COACH_NAME).containsAll(List.of("王教练", "张教练")) && !rows(coaches, COACH_NAME).contains("李教练"));
		// Group 1, item 1 of the second tab narrows by area, which swaps the set of coaches.
		pick(tabs, 1, 1, 1);
		waitFor(() -> rows(coaches, COACH_NAME).containsAll(List.of("张教练", "周教练", "孙教练")) && !rows(coaches, COACH_NAME).contains("王教练"));
		tap(coaches, COACH_NAME, "张教练");
		assertEquals("3", next(choose, CoachDetailsActivity.class).getStringExtra("coach_id"));
	}

	@Test
	public void browseAndSearchVenues() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.show_home_venue_lin).performClick();
		// The venue tab adds its fragment after the click, so view waits for the grid to exist.
		GridView grid = ((PullToRefreshGridView) view(home, R.id.fragment_venue_grid)).getRefreshableView();
		waitFor(() -> rows(grid, VENUE_NAME).equals(List.of("静安游泳馆", "陆家嘴网球馆", "徐汇体育中心")));
		((EditText) home.findViewById(R.id.fragment_venue_edit)).setText("网球");
		// The keyword narrows the grid to the one tennis venue, found at position 0.
		waitFor(() -> rows(grid, VENUE_NAME).equals(List.of("陆家嘴网球馆")));
		grid.performItemClick(null, 0, 0);
		assertEquals("2", next(home, VenueDetailsActivity.class).getStringExtra("venue_id"));

		// AllSport tab 1 (home "more" of the venues) with its search box.
		home.findViewById(R.id.show_home_lin).performClick();
		// The home tab is shown again first so that its "more" link is in the view tree to click.
		home.findViewById(R.id.home_show_venue_more).performClick();
		AllSportActivity all = follow(home, AllSportActivity.class);
		GridView venues = ((PullToRefreshGridView) view(all, R.id.fragment_sport_venue_grid)).getRefreshableView();
		// All three venues load before the search text is set.
		waitFor(() -> rows(venues, VENUE_NAME).size() == 3);
		((EditText) all.findViewById(R.id.activity_all_sport_search_edit)).setText("徐汇");
		waitFor(() -> rows(venues, VENUE_NAME).equals(List.of("徐汇体育中心")));
	}

	@Test
	public void venuesLoadOnPullOnceTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The extra chooseItem 1 opens the activity straight on its venue tab.
		AllSportActivity all = open(AllSportActivity.class, new Intent().putExtra("chooseItem", 1));
		waitForToast("请连接网络");
		PullToRefreshGridView pull = view(all, R.id.fragment_sport_venue_grid);
		// With no network the empty-state view is shown in place of the grid.
		assertEquals(View.VISIBLE, all.findViewById(R.id.no_data_linearlayout).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		// Only a pull gesture triggers the reload here; the no-data view must hide once rows
		// arrive.
		pullDown(pull);
		waitFor(() -> rows(pull.getRefreshableView(), VENUE_NAME).size() == 3);
		assertEquals(View.GONE, all.findViewById(R.id.no_data_linearlayout).getVisibility());
	}

	@Test
	public void homeVenuesLoadOnRetryOnceTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.show_home_venue_lin).performClick();
		// settle lets the failed load finish, so the no-data view is visible before it is checked.
		settle();
		PullToRefreshGridView pull = view(home, R.id.fragment_venue_grid);
		// Activity.findViewById returns the first match in the tree; searching from the grid's
		// parent picks the no-data view that sits beside this grid.
		View noData = ((View) pull.getParent()).findViewById(R.id.no_data_linearlayout);
		assertEquals(View.VISIBLE, noData.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		noData.performClick();
		waitFor(() -> rows(pull.getRefreshableView(), VENUE_NAME).size() == 3);
	}

	@Test
	public void browseAndSearchCoaches() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.show_home_coach_lin).performClick();
		ListView list = view(home, R.id.home_coach_show_list);
		waitFor(() -> rows(list, COACH_NAME).containsAll(List.of("王教练", "李教练", "张教练")));
		((EditText) home.findViewById(R.id.home_coach_show_edit)).setText("张");
		waitFor(() -> rows(list, COACH_NAME).equals(List.of("张教练")));
		tap(list, COACH_NAME, "张教练");
		assertEquals("3", next(home, CoachDetailsActivity.class).getStringExtra("coach_id"));
		((EditText) home.findViewById(R.id.home_coach_show_edit)).setText("无此教练");
		// A keyword that matches nothing must empty the list rather than leave earlier rows on
		// screen.
		waitFor(() -> rows(list, COACH_NAME).isEmpty());

		home.findViewById(R.id.show_home_lin).performClick();
		home.findViewById(R.id.home_show_coach_more).performClick();
		AllSportActivity all = follow(home, AllSportActivity.class);
		ListView coaches = view(all, R.id.fragment_sport_coach_list);
		waitFor(() -> rows(coaches, COACH_NAME).size() >= 3);
		((EditText) all.findViewById(R.id.activity_all_sport_search_edit)).setText("王");
		waitFor(() -> rows(coaches, COACH_NAME).equals(List.of("王教练")));
		tap(coaches, COACH_NAME, "王教练");
		assertEquals("1", next(all, CoachDetailsActivity.class).getStringExtra("coach_id"));
		((EditText) all.findViewById(R.id.activity_all_sport_search_edit)).setText("无此教练");
		waitFor(() -> rows(coaches, COACH_NAME).isEmpty());
	}

	@Test
	public void venueDetailWithItsCoachesAndCourses() {
		VenueDetailsActivity venue = open(VenueDetailsActivity.class, new Intent().putExtra("venue_id", "2"));
		waitFor(() -> "陆家嘴网球馆".equals(text(venue.findViewById(R.id.activity_venue_details_name))));
		assertEquals("浦东新区陆家嘴环路2号", text(venue.findViewById(R.id.activity_venue_details_address)));
		// The counts are read from text and parsed, so a non-numeric value fails the test with
		// NumberFormatException.
		assertTrue(Integer.parseInt(text(venue.findViewById(R.id.activity_venue_details_coach_number))) >= 3);
		assertTrue(Integer.parseInt(text(venue.findViewById(R.id.activity_venue_details_course_number))) >= 3);
		((ViewGroup) venue.findViewById(R.id.activity_venue_details_coach)).getChildAt(0).performClick();
		// Only the target class is checked; the coach's id is not.
		next(venue, CoachDetailsActivity.class);
		venue.findViewById(R.id.activity_venue_details_phone_lin).performClick();
		// The call goes through a confirmation dialog; idling the main looper lets the positive
		// button's posted work run before the started intent is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(venue).getNextStartedActivity();
		// The call uses ACTION_CALL with a tel: URI built from the venue's phone number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());

		// This venue has at least three coaches and courses, enough for its "more" links to open
		// lists.
		venue.findViewById(R.id.activity_venue_details_coach_more).performClick();
		VenueCoachActivity coaches = follow(venue, VenueCoachActivity.class);
		ListView coachList = coaches.findViewById(R.id.activity_venue_coachs_listview);
		waitFor(() -> rows(coachList, COACH_NAME).containsAll(List.of("张教练", "周教练", "孙教练")));

		// The coach list's intent was already consumed by follow above, so next now sees the
		// course list's intent.
		venue.findViewById(R.id.activity_venue_details_course_more).performClick();
		VenueCourseActivity courses = follow(venue, VenueCourseActivity.class);
		ListView courseList = courses.findViewById(R.id.activity_venue_course_listview);
		waitFor(() -> rows(courseList, COURSE_NAME).containsAll(List.of("网球入门班", "少儿网球", "网球对抗训练")));
		tap(courseList, COURSE_NAME, "网球对抗训练");
		assertEquals("7", next(courses, CourseDetailActivity.class).getStringExtra("course_id"));
	}

	@Test
	public void coachDetailWithCoursesAndComments() {
		CoachDetailsActivity coach = open(CoachDetailsActivity.class, new Intent().putExtra("coach_id", "3"));
		waitFor(() -> "张教练".equals(text(view(coach, R.id.fragment_coach_detail_name))));
		// The coach page's views live in fragments, so view is used to wait for each to be added.
		assertTrue(Integer.parseInt(text(view(coach, R.id.activity_coach_detail_comment_user_number))) >= 3);
		view(coach, R.id.activity_coach_detail_coach_comment_next).performClick();
		CoachComentListActivity comments = follow(coach, CoachComentListActivity.class);
		ListView list = comments.findViewById(R.id.activity_coach_listcomment_listview);
		// The coach's comment list must include the seed comments on course 5.
		waitFor(() -> rows(list, R.id.comment_item_description).containsAll(COMMENTS));

		// The bottom button switches to the coach's course list.
		coach.findViewById(R.id.activity_coach_details_buttom_course).performClick();
		ListView courses = view(coach, R.id.fragment_coach_all_course_show_list);
		waitFor(() -> rows(courses, COURSE_NAME).containsAll(List.of("网球入门班", "少儿网球")));
		tap(courses, COURSE_NAME, "少儿网球");
		assertEquals("6", next(coach, CourseDetailActivity.class).getStringExtra("course_id"));
	}

	@Test
	public void courseDetailWithComments() {
		CourseDetailActivity course = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "5"));
		waitFor(() -> "网球入门班".equals(text(course.findViewById(R.id.activity_course_detail_name))));
		// The inline preview on the course page shows at least three comment views.
		assertTrue(((ViewGroup) course.findViewById(R.id.activity_course_detail_course_comment)).getChildCount() >= 3);
		course.findViewById(R.id.activity_course_detail_course_comment_next).performClick();
		CommentActivity comments = follow(course, CommentActivity.class);
		ListView list = comments.findViewById(R.id.activity_comment_listview);
		waitFor(() -> rows(list, R.id.comment_item_description).containsAll(COMMENTS));
		// The coach picture opens coach 3, the coach of course 5.
		course.findViewById(R.id.activity_course_detail_cocah_img).performClick();
		assertEquals("3", next(course, CoachDetailsActivity.class).getStringExtra("coach_id"));
	}

	@Test
	public void commentListsLoadOnRetryOnceTheNetworkIsBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both comment screens open while offline; the network returns before either retry tap.
		CommentActivity course = open(CommentActivity.class, new Intent().putExtra("course_id", "5"));
		CoachComentListActivity coach = open(CoachComentListActivity.class, new Intent().putExtra("coach_id", "3"));
		shadowOf(cm).setActiveNetworkInfo(online);
		course.findViewById(R.id.no_data_linearlayout).performClick();
		coach.findViewById(R.id.no_data_linearlayout).performClick();
		// One wait covers both lists, so the test ends only when both retries have loaded.
		waitFor(() -> rows(course.findViewById(R.id.activity_comment_listview), R.id.comment_item_description).containsAll(COMMENTS)
				&& rows(coach.findViewById(R.id.activity_coach_listcomment_listview), R.id.comment_item_description).containsAll(COMMENTS));
	}

	@Test
	public void moreListsOpenOnlyAboveTwoItems() {
		// Venue 1 is expected to have too few coaches and courses for its "more" links, so neither
		// tap starts an activity.
		VenueDetailsActivity venue = open(VenueDetailsActivity.class, new Intent().putExtra("venue_id", "1"));
		waitFor(() -> "徐汇体育中心".equals(text(venue.findViewById(R.id.activity_venue_details_name))));
		venue.findViewById(R.id.activity_venue_details_coach_more).performClick();
		venue.findViewById(R.id.activity_venue_details_course_more).performClick();
		assertNull(shadowOf(venue).getNextStartedActivity());

		// Course 2 likewise has too few comments for its comments link to open a list.
		CourseDetailActivity course = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "2"));
		waitFor(() -> "网球提高班".equals(text(course.findViewById(R.id.activity_course_detail_name))));
		course.findViewById(R.id.activity_course_detail_course_comment_next).performClick();
		assertNull(shadowOf(course).getNextStartedActivity());
	}

	@Test
	public void addressOnTheMap() {
		VenueDetailsActivity venue = open(VenueDetailsActivity.class, new Intent().putExtra("venue_id", "2"));
		waitFor(() -> "陆家嘴网球馆".equals(text(venue.findViewById(R.id.activity_venue_details_name))));
		// The address is handed on to the map screen, which shows it and places one marker.
		venue.findViewById(R.id.activity_venue_details_map).performClick();
		LocationDemo map = follow(venue, LocationDemo.class);
		assertEquals("浦东新区陆家嘴环路2号", text(map.findViewById(R.id.activity_location_demo_address_tv)));
		MapView view = map.findViewById(R.id.activity_location_demo_map);
		// The marker appears only after the address has been looked up; its latitude is checked
		// within 0.001.
		waitFor(() -> view.getMap().getMarkers().size() == 1);
		assertEquals(31.238, view.getMap().getMarkers().get(0).getPosition().latitude, 0.001);

		// An address that cannot be found ends in a toast instead of a marker.
		open(LocationDemo.class, new Intent().putExtra("address", "无此地址"));
		waitForToast("抱歉，未能找到该地址");
	}

	@Test
	public void shareACourse() {
		CourseDetailActivity course = open(CourseDetailActivity.class, new Intent().putExtra("course_id", "1"));
		course.findViewById(R.id.activity_course_detail_shared_image).performClick();
		// OnekeyShare.lastShown holds the last share shown; its text must start with the app's
		// share prefix.
		assertTrue(OnekeyShare.lastShown.getText().startsWith("更多运动都在常动动"));
	}

	/** Home "course" item → ChooseSportActivity, once the location stand-in's fix has arrived. */
	private static ChooseSportActivity openChooseSport() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		home.findViewById(R.id.home_show_item_course_lin).performClick();
		ChooseSportActivity choose = follow(home, ChooseSportActivity.class);
		// The activity is returned only after getAddress is non-null, so every test that calls
		// this starts once a location is known.
		waitFor(() -> choose.getAddress() != null);
		return choose;
	}

	/** A finger dragging the view down from its top and letting go. */
	private static void pullDown(View v) {
		// Event times run t, t+50, t+100, t+150 for the moves and t+200 for the release, with x
		// fixed at the view's horizontal centre.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		// The finger starts at y 10, moves to 40 and 60, then jumps to 800, a drag long enough to
		// pass the refresh threshold.
		for (int y : new int[] {40, 60, 800}) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 800, 0));
	}

	/** The view id of a, once the fragment holding it is added. */
	private static <V extends View> V view(Activity a, int id) {
		// The fragment holding the id may not be added yet; the result is cast to the caller's
		// type, so a wrong type fails at the call site.
		waitFor(() -> a.findViewById(id) != null);
		return a.findViewById(id);
	}

	/** Opens tab of the filter bar and taps the rows given (ViewLeft: a row; ViewMiddle: group, item). */
	private static void pick(ExpandTabView tabs, int tab, int... rows) {
		// The popup is read right after the tab click, so it is the panel that this tab opened.
		tabs.getChildAt(tab).performClick();
		View panel = ((ViewGroup) popup().getContentView()).getChildAt(0);
		// A one-level panel is a ListView itself; only rows[0] is used there.
		if (panel instanceof ListView) {
			tapRow((ListView) panel, rows[0], R.id.choose_item_left_lin);
		} else {
			// On a two-level panel child 0 lists groups and child 1 lists items; the items list
			// must have loaded before a group is tapped.
			waitFor(() -> ((ListView) ((ViewGroup) panel).getChildAt(1)).getAdapter().getCount() > 0);
			tapRow((ListView) ((ViewGroup) panel).getChildAt(0), rows[0], R.id.choose_item_lin);
			ListView items = (ListView) ((ViewGroup) panel).getChildAt(1);
			// Tapping a group reloads the items list, so the wait must see the wanted item index;
			// for pick(tabs, 1, 2, 0) that is item 0 of group 2.
			waitFor(() -> items.getAdapter().getCount() > rows[1]);
			tapRow(items, rows[1], R.id.choose_item_lin);
		}
	}

	/**
	 * Builds row number row afresh through the adapter and clicks its clickable child; this works
	 * only if the adapter sets that child's listener inside getView.
	 */
	private static void tapRow(ListView list, int row, int clickable) {
		// Waits until the adapter holds the row, so a list still loading is not read as too short.
		waitFor(() -> list.getAdapter().getCount() > row);
		list.getAdapter().getView(row, null, list).findViewById(clickable).performClick();
	}

	/**
	 * The most recent popup known to the application's shadow; a popup opened later replaces it.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row that shows name in view textId. */
	private static void tap(AdapterView<?> list, int textId, String name) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tv = adapter.getView(i, null, list).findViewById(textId);
			if (tv != null && name.equals(text(tv))) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The texts that the list's rows show in view textId (rows without it, like headers, are skipped). */
	private static List<String> rows(AdapterView<?> list, int textId) {
		List<String> out = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View tv = adapter.getView(i, null, list).findViewById(textId);
			if (tv != null) {
				out.add(text(tv));
			}
		}
		return out;
	}

	/** The activity that from started last must be cls; returns its intent. */
	private static Intent next(Activity from, Class<? extends Activity> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the activity that from started last, which must be cls. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return open(cls, next(from, cls));
	}
}
