/*
 * Tests the combined search screen. A keyword is submitted with the keyboard's search action, and
 * the screen lists matching organizations, teachers or courses. Each type fills its own row layout
 * and opens its own screen. The type is switched through a popup menu before searching, and a new
 * search starts again from the first page. One test clicks the loading row before the answer
 * arrives and checks that rows are not duplicated and nothing is started.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.CourseFragment;

import com.example.uhcomposite.R;

import java.util.Arrays;

import org.junit.Test;

/** 按名称搜索机构、老师、课程，分页，点结果进入它的页面 */
public class GeneralSearchActivityTest extends ListTestBase {
	@Test
	public void searchOrganizationsPagesAndOpensOne() {
		GeneralSearchActivity a = start(GeneralSearchActivity.class, null);
		ListView list = a.findViewById(R.id.search_act_lv);
		search(a, "学");
		assertEquals(Arrays.asList("锦城艺术学校", "天府外语学院"), waitRows(list, R.id.organization_name));
		// 第二页是空的：滚到底既不多出也不重复
		scrollToEnd(list);
		// The second page is empty, so after the scroll the two rows must still be exactly two.
		assertEquals(2, rows(list, R.id.organization_name).size());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(CourseFragment.class.getName(), nextStarted().getComponent().getClassName());
		// Row 0 of this result is the organization with id 2. The click stores that id in the
		// static Utils.ordId, which is where the test reads it.
		assertEquals("2", Utils.ordId);
	}

	/** 回答到来前停在底部、点"正在加载"一行：结果不重复，不崩溃 */
	@Test
	public void scrollBeforeAnswer() {
		GeneralSearchActivity a = start(GeneralSearchActivity.class, null);
		ListView list = a.findViewById(R.id.search_act_lv);
		search(a, "学");
		// stopAtEnd returns the footer row. Clicking it while the first page is still pending must
		// start no screen, as checked below.
		list.performItemClick(stopAtEnd(list), 0, 0);
		waitAnswered();
		assertEquals(Arrays.asList("锦城艺术学校", "天府外语学院"), rows(list, R.id.organization_name));
		assertNull(nextStarted());
	}

	/** 老师和课程各有自己的解析和打开方式；换一种再搜从第一页开始 */
	@Test
	public void searchTeachersAndCoursesOpensTheirPages() {
		GeneralSearchActivity a = start(GeneralSearchActivity.class, null);
		ListView list = a.findViewById(R.id.search_act_lv);
		chooseType(a, R.id.teacher);
		search(a, "王");
		assertEquals(Arrays.asList("王芳"), waitRows(list, R.id.teacher_name));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		assertEquals(TeacherDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getBundleExtra("bundle").getString("yhwEmpTcId"));

		chooseType(a, R.id.course);
		search(a, "钢琴");
		assertEquals(Arrays.asList("钢琴启蒙", "钢琴一对一"), waitRows(list, R.id.courselist_name));
		// Position 1 picks the second course, so the bundle must carry that course's id, 7, not
		// the first course's.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		next = nextStarted();
		assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getBundleExtra("bundle").getString("myClassId"));
	}

	/** 点搜索类型，在弹出的菜单里选一种 */
	private static void chooseType(GeneralSearchActivity a, int type) {
		a.findViewById(R.id.search_act_saoyisao).performClick();
		// The menu is read from the latest popup window, so the item is clicked right after the
		// popup opens.
		popup().getContentView().findViewById(type).performClick();
	}

	/** 输入关键字，按键盘上的"搜索" */
	private static void search(GeneralSearchActivity a, String word) {
		EditText box = a.findViewById(R.id.etSearch);
		box.setText(word);
		// Fires the editor action as the keyboard's search key would, which runs the screen's
		// search without a real input method.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}
}
