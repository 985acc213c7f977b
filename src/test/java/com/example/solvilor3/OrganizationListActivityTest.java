/*
 * Tests the organization list against the test server. It checks the first page, then the
 * end-of-list toast when no more pages exist. It then checks the sort, area and three-level
 * subject filters, each of which reloads the list, and finally opens an organization. A second
 * test holds the first request by stopping the shared queue. While the request is held, it opens
 * and dismisses a popup and clicks the loading row. It then checks that rows are not duplicated
 * and the area filter still works.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.CourseFragment;

import com.android.volley.RequestQueue;
import com.example.uhcomposite.R;

import java.util.Arrays;

import org.junit.Test;

/** 机构列表——科目、排序、区域筛选，分页，点机构进入机构页 */
public class OrganizationListActivityTest extends ListTestBase {
	@Test
	public void listFiltersPagesAndOpensOrganization() {
		OrganizationListActivity a = start(OrganizationListActivity.class, null);
		ListView list = a.findViewById(R.id.organizationlist_gv);
		assertEquals(Arrays.asList("启明教育", "锦城艺术学校", "天府外语学院", "京华体育俱乐部"),
				waitRows(list, R.id.organization_name));
		// 距离一行显示服务器的 distance（不是课时数）
		assertEquals("距离1.2公里", rows(list, R.id.organization_distance).get(0));

		// 只有一页：滚到底提示没有更多，列表不变
		scrollToEnd(list);
		// There is only one page, so reaching the end shows this toast instead of loading more.
		assertEquals("没有更多机构", waitForToast());
		assertEquals(4, rows(list, R.id.organization_name).size());

		// Sorting by most clicks must put the organization with the most views first.
		pick(a.findViewById(R.id.sort_layout), "点击最多");
		assertEquals("锦城艺术学校", waitRows(list, R.id.organization_name).get(0));
		pick(a.findViewById(R.id.area_layout), "高新区");
		assertEquals(Arrays.asList("天府外语学院"), waitRows(list, R.id.organization_name));
		// Choosing all areas removes the area filter, bringing back all four organizations.
		pick(a.findViewById(R.id.area_layout), "全部区域");
		assertEquals(4, waitRows(list, R.id.organization_name).size());
		pickSubject(a.findViewById(R.id.allclass_layout), "艺术培训", "音乐", "钢琴");
		assertEquals(Arrays.asList("锦城艺术学校"), waitRows(list, R.id.organization_name));
		assertEquals("钢琴", ((TextView) a.findViewById(R.id.allclass_textView)).getText().toString());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = nextStarted();
		assertEquals(CourseFragment.class.getName(), next.getComponent().getClassName());
		// Row 0 after the subject filter is the organization with id 2, stored in the static
		// Utils.ordId.
		assertEquals("2", Utils.ordId);
	}

	/** 网络慢，第一页回来前：点区域、停在底部、点"正在加载"一行；回来后机构不重复、区域可选；关掉弹窗不选再滚到底也不重复 */
	@Test
	public void slowFirstPage() {
		RequestQueue queue = Utils.getInstance(app());
		// Stopping the shared queue holds the first page's request, so the user actions below
		// happen before its answer; start releases it.
		queue.stop();
		OrganizationListActivity a = start(OrganizationListActivity.class, null);
		ListView list = a.findViewById(R.id.organizationlist_gv);
		a.findViewById(R.id.area_layout).performClick();
		// The area popup is closed without a choice, which must leave the filter unchanged.
		popup().dismiss();
		// Clicking the footer row of the still empty list must start no screen.
		list.performItemClick(stopAtEnd(list), 0, 0);
		queue.start();
		waitAnswered();
		assertEquals(4, rows(list, R.id.organization_name).size());
		assertNull(nextStarted());

		a.findViewById(R.id.sort_layout).performClick();
		popup().dismiss();
		// A second scroll to the end after the answer must not append the same page again.
		scrollToEnd(list);
		assertEquals(4, rows(list, R.id.organization_name).size());
		pick(a.findViewById(R.id.area_layout), "高新区");
		assertEquals(Arrays.asList("天府外语学院"), waitRows(list, R.id.organization_name));
	}
}
