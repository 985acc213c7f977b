package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.uhcomposite.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 明星老师列表——科目、排序、区域筛选，分页；点老师看老师详情和他的课程 */
public class StartTeacherListActivityTest extends ListTestBase {
	@Test
	public void listFiltersPagesAndOpensTeacher() {
		StartTeacherListActivity a = start(StartTeacherListActivity.class, null);
		ListView list = a.findViewById(R.id.start_teacherlist_gv);
		List<String> names = waitRows(list, R.id.teacher_name);
		assertEquals(8, names.size());
		assertEquals("张明", names.get(0));
		assertEquals("启明教育", rows(list, R.id.teacher_organization).get(0));

		scrollToEnd(list);
		assertEquals("没有更多教师", waitForToast());
		assertEquals(8, rows(list, R.id.teacher_name).size());

		pick(a.findViewById(R.id.teacher_sort_layout), "评价最多");
		assertEquals("李华", waitRows(list, R.id.teacher_name).get(0));
		pick(a.findViewById(R.id.teacher_adress_layout), "锦江区");
		assertEquals(Arrays.asList("王芳", "陈静"), waitRows(list, R.id.teacher_name));
		pickSubject(a.findViewById(R.id.teacher_allclass_layout), "艺术培训", "美术", "素描");
		assertEquals(Arrays.asList("陈静"), waitRows(list, R.id.teacher_name));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		assertEquals(TeacherDetailActivity.class.getName(), next.getComponent().getClassName());
		TeacherDetailActivity detail = Robolectric.buildActivity(TeacherDetailActivity.class, next).setup().get();
		GridView courses = detail.findViewById(R.id.teacher_detail_gv1);
		assertEquals(Arrays.asList("少儿素描", "国画入门"), waitRows(courses, R.id.grld_item_className_course));
		assertEquals("陈静", ((TextView) detail.findViewById(R.id.teacher_detail_name)).getText().toString());
		assertEquals("四川美术学院", ((TextView) detail.findViewById(R.id.teacher_detail_school)).getText().toString());
	}

	/** 关掉弹窗不选再滚到底、点"正在加载"一行：老师不重复，不崩溃 */
	@Test
	public void dismissedPopupKeepsPage() {
		StartTeacherListActivity a = start(StartTeacherListActivity.class, null);
		ListView list = a.findViewById(R.id.start_teacherlist_gv);
		waitRows(list, R.id.teacher_name);
		a.findViewById(R.id.teacher_sort_layout).performClick();
		popup().dismiss();
		list.performItemClick(stopAtEnd(list), 8, 8);
		waitAnswered();
		assertEquals(8, rows(list, R.id.teacher_name).size());
		assertNull(nextStarted());
	}
}
