/*
 * Tests the home page inside the main screen against the test server. The first test checks the ad
 * pager, the category grid, the headline, and the organization, hot course and star teacher grids.
 * It then opens an organization. The second test sets a last known location and a saved city, then
 * picks another city through the city picker and checks the home page shows it on resume. The
 * third test checks that the ad loop thread ends when the main screen is destroyed. Static fields
 * the page writes are reset in finally blocks.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bellatro.selectCity.SelectCityActivity;
import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.CourseFragment;
import cn.com.solvilor.fragment.HomeFragment;
import cn.com.solvilor.fragment.MainFragment;

import com.example.uhcomposite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 首页显示广告、分类、头条、机构、最热课程、明星老师；定位与选择城市 */
public class HomeFragmentTest extends AppTestBase {
	@Test
	public void homePageShowsServerDataAndOpensOrganization() {
		MainFragment main = start(MainFragment.class, null);
		waitFor(() -> main.findViewById(R.id.home_ll).getVisibility() == View.VISIBLE);

		// The ad pager is expected to hold exactly three pages.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager_content)).getAdapter().getCount());
		String classfy = gridTexts(main, R.id.home_classfy);
		// The joined text is passed as the failure message. Only the prefix is fixed, so more
		// categories may follow it.
		assertTrue(classfy, classfy.startsWith("学科辅导|艺术培训|语言培训|兴趣特长|更多"));
		assertEquals("启明教育寒假班开始报名", ((TextView) main.findViewById(R.id.frontpage_content)).getText().toString());
		// 成都的机构，不含北京的京华体育俱乐部
		assertEquals("启明教育|锦城艺术学校|天府外语学院|", gridTexts(main, R.id.home_organization_gv));
		// The trailing space inside the match means the name is followed by another text in the
		// same cell, because gridTexts trims only each cell's ends.
		assertTrue(gridTexts(main, R.id.home_hotcourse_gv).contains("钢琴启蒙 "));
		assertTrue(gridTexts(main, R.id.home_starteacher_gv).contains("李华 "));

		GridView orgs = (GridView) main.findViewById(R.id.home_organization_gv);
		orgs.performItemClick(orgs.getAdapter().getView(0, null, orgs), 0, 0);
		// The first organization cell carries id 1, which the click stores in the static
		// Utils.ordId before the organization screen is started.
		assertEquals("1", Utils.ordId);
		assertEquals(CourseFragment.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void locationAndCityPicker() {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(30.66);
		location.setLongitude(104.07);
		// Robolectric's location manager hands this back as the last known network location. The
		// asserts below expect the main screen to copy it into Utils.latitude and Utils.longitude.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		// 这里查不出城市名：显示上次保存的城市
		Utils.setString("city", "重庆", app());
		try {
			ActivityController<MainFragment> controller = Robolectric.buildActivity(MainFragment.class).setup();
			MainFragment main = controller.get();
			assertEquals(30.66, Utils.latitude, 0);
			assertEquals(104.07, Utils.longitude, 0);
			TextView city = (TextView) main.findViewById(R.id.homeFragment_spinner);
			assertEquals("重庆", city.getText().toString());

			city.performClick();
			Intent intent = nextStarted();
			assertEquals(SelectCityActivity.class.getName(), intent.getComponent().getClassName());
			SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
			ListView list = (ListView) select.findViewById(R.id.list_view);
			// Row 1 of the picker's list is expected to be the second city. Choosing it sets the
			// static selectcity and finishes the picker.
			shadowOf(list).performItemClick(1);
			assertEquals("北京", SelectCityActivity.selectcity);
			assertTrue(select.isFinishing());

			// Returning from the picker is simulated by pausing and resuming, after which the home
			// page must show the chosen city.
			controller.pause().resume();
			assertEquals("北京", city.getText().toString());
		} finally {
			// These statics outlive the test, so they are reset even on failure to keep other
			// tests independent.
			SelectCityActivity.selectcity = "";
			Utils.latitude = 0;
			Utils.longitude = 0;
		}
	}

	/** 主界面销毁（退出、转屏重建）时首页的广告轮播线程停下 */
	@Test
	public void adLoopStopsWithThePage() {
		ActivityController<MainFragment> controller = Robolectric.buildActivity(MainFragment.class).setup();
		// The loop starts with the page, so its thread must be seen running before the destroy for
		// the second wait to mean anything.
		waitFor(HomeFragmentTest::adLoopRunning);
		controller.pause().stop().destroy();
		waitFor(() -> !adLoopRunning());
	}

	/**
	 * Detects the ad loop by scanning every live thread's stack for a frame in a nested or
	 * anonymous class of HomeFragment, that is, a name with a $ after the class name. Any such
	 * frame counts.
	 */
	private static boolean adLoopRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().startsWith(HomeFragment.class.getName() + "$"))
					return true;
		return false;
	}

	/** 网格各项的文字，项内以空格、项间以 | 分开 */
	private static String gridTexts(MainFragment main, int id) {
		GridView grid = (GridView) main.findViewById(id);
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			all.append(texts(grid.getAdapter().getView(i, null, grid)).trim()).append('|');
		return all.toString();
	}

	private static String texts(View view) {
		// Walks the views depth-first. Each TextView adds its text plus a space; views that are
		// neither a TextView nor a group add nothing.
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		String all = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all += texts(((ViewGroup) view).getChildAt(i));
		return all;
	}
}
