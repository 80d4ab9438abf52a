package com.weltelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.weltelor.ui.coursedetails.CourseDetailActivity;
import com.weltelor.ui.home.HomeFragmentActivity;

import org.junit.Test;

/** Jobs 14-27: discovery of courses, coaches and venues. */
public class DiscoveryJobsTest extends AppTestCase {

	@Test
	public void homePageShowsHotDataAndOpensACourse() {
		HomeFragmentActivity home = open(HomeFragmentActivity.class, new Intent());
		GridView venues = home.findViewById(R.id.home_show_venue_item_grid);
		waitFor(() -> venues.getAdapter() != null && venues.getAdapter().getCount() > 0);

		home.findViewById(R.id.home_show_content_course_item_first).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
	}
}
