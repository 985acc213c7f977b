/*
 * Tests the organization page CourseFragment, whose organization comes from the static Utils.ordId
 * set before the page is built. Each tab is a view-pager page found by its "android:switcher" tag.
 * tab() clicks a tab, waits until that page's list has an adapter, and joins the given text of
 * every item. The tests check four things: a second organization does not show the first one's
 * cached answers, an error answer is read again once its pages are rebuilt, leaving before the
 * answers arrive still lets them finish, and search covers only the organization's courses.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.CourseFragment;

import com.example.uhcomposite.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 机构主页的五个标签（首页、课程、全部课程、名师、一对一）和机构内的课程搜索 */
public class CourseFragmentTest extends AppTestBase {
	/**
	 * The order matters, because TABS[i] must match pager page i in the fragment tag that tab()
	 * builds.
	 */
	private static final int[] TABS = { R.id.tv_tab_0, R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4 };

	private static CourseFragment open(String ordId) {
		// Set before building, so the new activity uses this organization from its first request.
		Utils.ordId = ordId;
		return Robolectric.buildActivity(CourseFragment.class).setup().get();
	}

	/** 点标签，等它的网格（或列表）有了数据，返回各项里 textId 的文字（逗号隔开） */
	private static String tab(CourseFragment a, int i, int listId, int textId) {
		a.findViewById(TABS[i]).performClick();
		// A one-element array lets the lambda pass the found view back out, since a lambda cannot
		// assign a local variable.
		AdapterView<?>[] list = new AdapterView<?>[1];
		waitFor(() -> {
			// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
			// pages, so this is null until page i has been created.
			Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i);
			return f != null && f.getView() != null
					&& (list[0] = (AdapterView<?>) f.getView().findViewById(listId)).getAdapter() != null;
		});
		return shown(list[0], textId);
	}

	private static String shown(AdapterView<?> list, int textId) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(i == 0 ? "" : ",").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText());
		return s.toString();
	}

	private void showsOrganization(String ordId, String courses, String all, String teachers, String nick, String oneToOne, String price) {
		CourseFragment a = open(ordId);
		// 首页：最热的四门课（按点击量，次序会变）都是本机构的
		List<String> allCourses = Arrays.asList(all.split(","));
		// Only the count and membership are checked, because the hot courses are ordered by click
		// counts that other tests change.
		String[] hot = tab(a, 0, R.id.fragment_home1_gv2, R.id.grld_item_className_course).split(",");
		assertEquals(4, hot.length);
		for (String name : hot)
			assertTrue(name, allCourses.contains(name));
		assertEquals(courses, tab(a, 1, R.id.fragment_home1_gv, R.id.grld_item_className_course));
		assertEquals(all, tab(a, 2, R.id.fragment_home1_gv, R.id.grld_item_className_course));
		assertEquals(teachers, tab(a, 3, R.id.fragment_home3_gv1, R.id.teacher_name));
		// Only the first teacher's organization text is compared with nick.
		assertEquals(nick, tab(a, 3, R.id.fragment_home3_gv1, R.id.teacher_organization).split(",")[0]);
		assertEquals(oneToOne, tab(a, 4, R.id.fragment_home3_gv1, R.id.teacher_name));
		assertEquals(price, tab(a, 4, R.id.fragment_home3_gv1, R.id.teacher_price));
		a.finish();
	}

	/** 先开机构 1，再开机构 2：第二次显示机构 2 的数据，不是机构 1 缓存的回答 */
	@Test
	public void tabsShowTheOpenedOrganization() {
		showsOrganization("1", "小学数学思维训练,小学语文阅读写作,初中数学同步提高,高中数学冲刺,小学英语自然拼读",
				"小学数学思维训练,小学语文阅读写作,初中数学同步提高,高中数学冲刺,高中数学一对一,小学英语自然拼读",
				"张明,李华,周婷", "启明", "李华", "￥220");
		showsOrganization("2", "钢琴启蒙,少儿素描,国画入门", "钢琴启蒙,钢琴一对一,少儿素描,国画入门",
				"王芳,陈静", "锦城艺术", "王芳", "￥300");
	}

	/** 机构一时读不到（服务器回答出错）：翻走再翻回时重新读取，不一直用缓存的出错回答 */
	@Test
	public void tabsReadAgainAfterAnErrorAnswer() throws Exception {
		// Changing the id of organization index 1 makes requests for "2" fail. The finally block
		// restores it, so later tests sharing the double see normal data.
		JSONObject org = server.data().getJSONArray("organizations").getJSONObject(1);
		org.put("id", "x");
		CourseFragment a;
		try {
			List<String> done = recordRequests();
			a = open("2");
			a.findViewById(TABS[1]).performClick();
			// The id is restored only after four requests have finished, so the error answers have
			// been delivered first.
			waitFor(() -> done.size() == 4);
		} finally {
			org.put("id", "2");
		}
		// 一页一页翻到最后（前面标签的界面销毁），再翻回来
		for (int i = 2; i < TABS.length; i++)
			a.findViewById(TABS[i]).performClick();
		// These results match organization 2's restored data, which shows each page asked again
		// rather than keeping the error answer.
		assertEquals("钢琴启蒙,少儿素描,国画入门", tab(a, 1, R.id.fragment_home1_gv, R.id.grld_item_className_course));
		assertEquals("钢琴启蒙,钢琴一对一,少儿素描,国画入门", tab(a, 2, R.id.fragment_home1_gv, R.id.grld_item_className_course));
		assertEquals(4, tab(a, 0, R.id.fragment_home1_gv2, R.id.grld_item_className_course).split(",").length);
	}

	/** 标签的数据还没到就退出机构主页：回答到达时不再用已离开的界面 */
	@Test
	public void leavingBeforeTheAnswersArrive() {
		List<String> done = recordRequests();
		Utils.ordId = "1";
		// The controller is kept so the test can pause, stop and destroy the activity itself after
		// opening tab 3.
		ActivityController<CourseFragment> c = Robolectric.buildActivity(CourseFragment.class).setup();
		c.get().findViewById(TABS[3]).performClick();
		c.pause().stop().destroy();
		// The test passes when all six requests finish after the destroy without anything throwing
		// while their answers are delivered.
		waitFor(() -> done.size() == 6);
	}

	/** 搜索页先列出本机构的全部课程；搜索只在本机构的课程里找（"少儿"在别的机构还有少儿英语口语、少儿游泳） */
	@Test
	public void searchListsTheOrganizationsMatchingCourses() throws Exception {
		CourseFragment a = open("2");
		// The search list is read straight after the search screen opens, with no wait, so the
		// static CourseFragment.list must already hold the courses.
		waitFor(() -> !CourseFragment.list.isEmpty());
		a.findViewById(R.id.btnSearch).performClick();
		Intent next = nextStarted();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		// No toast means opening the search screen reported no error.
		assertNull(ShadowToast.getTextOfLatestToast());
		ListView lv = (ListView) s.findViewById(R.id.search_act_lv);
		assertEquals("钢琴启蒙,钢琴一对一,少儿素描,国画入门", shown(lv, R.id.search_item_name));
		// Position 1 of the full list is class 7. A null view is enough, because the click is
		// handled from the position.
		lv.performItemClick(null, 1, 0);
		assertEquals("7", nextStarted().getBundleExtra("bundle").getString("myClassId"));

		EditText et = (EditText) s.findViewById(R.id.etSearch);
		et.setText("少儿");
		// The current adapter is kept so the test can tell when the search answer installs a new
		// one.
		ListAdapter all = lv.getAdapter();
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> lv.getAdapter() != all);
		assertEquals("少儿素描", shown(lv, R.id.search_item_name));

		lv.performItemClick(null, 0, 0);
		assertEquals("8", nextStarted().getBundleExtra("bundle").getString("myClassId"));

		// 再搜时服务器回答失败（机构已不存在）：仍列出、仍打开上次搜到的课程
		JSONObject org = server.data().getJSONArray("organizations").getJSONObject(1);
		// With id "0" the search answer fails. The test therefore waits for the progress dialog to
		// close rather than for a new adapter.
		org.put("id", "0");
		try {
			et.setText("钢琴");
			et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			Dialog wait = ShadowDialog.getLatestDialog();
			waitFor(() -> !wait.isShowing());
		} finally {
			org.put("id", "2");
		}
		// The failed search left the "少儿" results in place, so position 0 still opens class 8.
		lv.performItemClick(null, 0, 0);
		assertEquals("8", nextStarted().getBundleExtra("bundle").getString("myClassId"));
	}
}
