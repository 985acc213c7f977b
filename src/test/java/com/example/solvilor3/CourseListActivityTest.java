/*
 * Drives CourseListActivity against the server double. It covers the first page of ten courses,
 * sorting, the three-level subject picker, the start-date and price filters in the filter popup,
 * and paging when the list is scrolled to its end. The paging test also records the pageNum sent
 * in each finished request, to check that the page number moves on only after a page that had
 * courses.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.bellatro.util.Utils;

import com.android.volley.RequestQueue;
import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 课程列表——科目、排序、开课时间、价格筛选，分页 */
public class CourseListActivityTest extends ListTestBase {
	@Test
	public void listShowsCoursesAndFilters() {
		CourseListActivity a = start(CourseListActivity.class, null);
		ListView list = a.findViewById(R.id.courselist_gv);
		List<String> first = waitRows(list, R.id.courselist_name);
		// The first page has ten rows; the paging tests below expect page 2 to bring this to 15.
		assertEquals(10, first.size());
		assertEquals("小学数学思维训练", first.get(0));
		assertEquals("启明教育", rows(list, R.id.courselist_organization).get(0));
		assertEquals("80", rows(list, R.id.courselist_price).get(0));

		pick(a.findViewById(R.id.sort_layout), "点击最多");
		assertEquals("钢琴启蒙", waitRows(list, R.id.courselist_name).get(0));
		// Three picks go from top category to subject, after which only the two high-school maths
		// courses remain.
		pickSubject(a.findViewById(R.id.allclass_layout), "学科辅导", "高中辅导", "高中数学");
		assertEquals(Arrays.asList("高中数学冲刺", "高中数学一对一"), waitRows(list, R.id.courselist_name));

		// 开课时间不早于 2027-2-1（价格不填）
		a.findViewById(R.id.filter_layout).performClick();
		View pop = popup().getContentView();
		pop.findViewById(R.id.filter_course_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 1 is February and the filter date is
		// 2027-02-01.
		picker.updateDate(2027, 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting for the dialog to close makes sure its positive-button handler has run before
		// submit is tapped.
		waitFor(() -> !picker.isShowing());
		pop.findViewById(R.id.filter_sunbmit).performClick();
		assertEquals(Arrays.asList("高中数学冲刺"), waitRows(list, R.id.courselist_name));
	}

	/** 价格区间：最低价不小于最高价时提示、不请求；正确的区间只列出其中的课程 */
	@Test
	public void priceRange() {
		CourseListActivity a = start(CourseListActivity.class, null);
		ListView list = a.findViewById(R.id.courselist_gv);
		waitRows(list, R.id.courselist_name);
		a.findViewById(R.id.filter_layout).performClick();
		View pop = popup().getContentView();
		((EditText) pop.findViewById(R.id.filter_price_down)).setText("200");
		((EditText) pop.findViewById(R.id.filter_price_up)).setText("100");
		pop.findViewById(R.id.filter_sunbmit).performClick();
		// A minimum of 200 above a maximum of 100 shows the toast and keeps the ten rows. The
		// popup stays open so the values can be corrected.
		assertEquals("价格区间输入错误", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows(list, R.id.courselist_name).size());
		assertTrue(popup().isShowing());

		((EditText) pop.findViewById(R.id.filter_price_down)).setText("100");
		((EditText) pop.findViewById(R.id.filter_price_up)).setText("150");
		// 100–150 is a valid range. The same popup view is reused, so the earlier invalid values
		// are simply overwritten.
		pop.findViewById(R.id.filter_sunbmit).performClick();
		assertEquals(Arrays.asList("初中数学同步提高", "高中数学冲刺", "国画入门", "少儿英语口语", "日语入门N5"),
				waitRows(list, R.id.courselist_name));
	}

	/** 关掉弹窗不选、第二页回来前又停在底部、点"正在加载"一行：第二页只加一次，不崩溃 */
	@Test
	public void secondPageOnce() {
		CourseListActivity a = start(CourseListActivity.class, null);
		ListView list = a.findViewById(R.id.courselist_gv);
		waitRows(list, R.id.courselist_name);
		// Opening and closing the sort popup without a choice must not reload the list.
		a.findViewById(R.id.sort_layout).performClick();
		popup().dismiss();
		// The first stop at the end asks for page 2. The second stop comes before that answer and
		// must not ask again. Its returned view is then clicked at position 10, the loading row.
		stopAtEnd(list);
		list.performItemClick(stopAtEnd(list), 10, 10);
		waitAnswered();
		// 10 + 5 rows show page 2 was added exactly once, and the null intent shows that clicking
		// the loading row started no screen.
		assertEquals(15, rows(list, R.id.courselist_name).size());
		assertNull(nextStarted());
	}

	/** 分页：有内容的一页之后页码加一；"104" 提示没有更多，页码不变 */
	@Test
	public void pagingStopsAtEmptyPage() {
		List<String> pages = new ArrayList<String>();
		// Reads pageNum from each finished request's form body. A body without it is recorded as
		// an empty string, which then fails the list comparison below.
		RequestQueue.RequestFinishedListener<String> sent = r -> {
			try {
				Matcher m = Pattern.compile("pageNum=(\\d+)").matcher(new String(r.getBody(), "UTF-8"));
				pages.add(m.find() ? m.group(1) : "");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
		// Added to the shared queue and removed in finally, so the listener stops recording even
		// when an assertion fails.
		Utils.getInstance(app()).addRequestFinishedListener(sent);
		try {
			CourseListActivity a = start(CourseListActivity.class, null);
			ListView list = a.findViewById(R.id.courselist_gv);
			waitRows(list, R.id.courselist_name);
			scrollToEnd(list);
			List<String> names = rows(list, R.id.courselist_name);
			assertEquals(15, names.size());
			assertEquals("小学英语自然拼读", names.get(14));
			scrollToEnd(list);
			assertEquals("没有更多课程", waitForToast());
			scrollToEnd(list);
			assertEquals(15, rows(list, R.id.courselist_name).size());
			// Pages 1 and 2 had courses, so the number moved on to 3. Page 3 came back empty with
			// the no-more toast, so the next scroll sent 3 again, giving 1, 2, 3, 3.
			assertEquals(Arrays.asList("1", "2", "3", "3"), pages);
		} finally {
			Utils.getInstance(app()).removeRequestFinishedListener(sent);
		}
	}
}
