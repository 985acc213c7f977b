/*
 * Walks the category screens against the server double. It starts with the top-level grid, then
 * opens the detail screen for the second category with its second- and third-level lists, then the
 * course list for the chosen subject. Each screen is built from the intent the previous click
 * started, so the selection travels in that intent's extras.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.uhcomposite.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 全部分类 → 二级、三级分类 → 所选科目的课程列表 */
public class ClassfyActivityTest extends ListTestBase {
	@Test
	public void categoryToSubjectToCourseList() {
		ClassfyActivity a = start(ClassfyActivity.class, null);
		GridView groups = a.findViewById(R.id.classify_gv);
		assertEquals(Arrays.asList("学科辅导", "艺术培训", "语言培训", "兴趣特长"), waitRows(groups, R.id.home_classfy_tv));
		// The clicked item view comes from the adapter rather than from the grid's children, so
		// the click does not depend on the grid having been laid out.
		groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);

		ClassfyDetailActivity d = Robolectric.buildActivity(ClassfyDetailActivity.class, nextStarted()).setup().get();
		assertEquals("艺术培训", ((TextView) d.findViewById(R.id.classify_detail_title)).getText().toString());
		ListView children = d.findViewById(R.id.classify_detail_lv1);
		GridView subjects = d.findViewById(R.id.classify_detail_lv2);
		assertEquals(Arrays.asList("音乐", "美术"), waitRows(children, R.id.classfy_item_tv));
		assertEquals(Arrays.asList("钢琴", "吉他"), waitRows(subjects, R.id.classfy_itemtwo_tv));
		// Picking the second child category replaces the subject grid's contents instead of
		// starting a screen.
		children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
		assertEquals(Arrays.asList("素描", "国画"), waitRows(subjects, R.id.classfy_itemtwo_tv));
		subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);

		CourseListActivity c = Robolectric.buildActivity(CourseListActivity.class, nextStarted()).setup().get();
		assertEquals(Arrays.asList("少儿素描"), waitRows((ListView) c.findViewById(R.id.courselist_gv), R.id.courselist_name));
		// The course list's title shows the subject picked on the previous screen.
		assertEquals("素描", ((TextView) c.findViewById(R.id.allclass_textView)).getText().toString());
	}
}
