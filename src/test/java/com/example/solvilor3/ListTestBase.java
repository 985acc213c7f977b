/*
 * Shared helpers for list screen tests. They read the visible rows of a list or grid and force a
 * scroll to the end by laying the list out tall and reporting an idle scroll. They also wait until
 * the request queue has no requests in flight, and click items in filter popups by their text.
 * Popups are always taken as the application's latest popup window, so each helper opens the popup
 * right before reading it.
 */
package com.example.solvilor3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.util.ReflectionHelpers;

/** 列表界面测试公用：读列表各行、滚到底部、在筛选弹窗里点选 */
abstract class ListTestBase extends AppTestBase {
	/** 列表（或表格）各行（不含底部）里某个 TextView 的文字 */
	static List<String> rows(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < items(list); i++)
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		return texts;
	}

	/** 等列表有了内容，返回各行文字 */
	static List<String> waitRows(AdapterView<?> list, int textId) {
		// The wait ends on the first non-empty result, so later pages or filters may still change
		// the rows.
		waitFor(() -> items(list) > 0);
		return rows(list, textId);
	}

	private static int items(AdapterView<?> list) {
		// Footers are subtracted only for a ListView; a grid has none, so all its items count.
		// Example: three organizations plus the loading footer give 4 - 1 = 3.
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		// With no adapter yet the count is 0, which keeps waitRows waiting.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - footers;
	}

	/** 用户把列表滚到底（底部"正在加载"露出）并停下；等下一页的回答到来 */
	static void scrollToEnd(ListView list) {
		View footer = stopAtEnd(list);
		waitFor(() -> footer.getVisibility() == View.GONE);
	}

	/** 同上，但不等回答；返回底部一行 */
	static View stopAtEnd(ListView list) {
		// Lays the list out 480 wide and 100000 tall so every row, the footer included, fits on
		// screen. The last visible position then is the end of the list.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 100000);
		// Takes the screen's scroll listener from the ListView's private field and reports an idle
		// state, as when a user stops at the bottom.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The last position is the footer row, returned so callers can watch or click it.
		return list.getAdapter().getView(list.getCount() - 1, null, list);
	}

	/** 等发出的请求都有了结果 */
	static void waitAnswered() {
		// Takes the Volley queue's private set of in-flight requests. The set is locked while read
		// because the queue changes it from other threads.
		Set<?> pending = ReflectionHelpers.getField(Utils.getInstance(app()), "mCurrentRequests");
		waitFor(() -> {
			synchronized (pending) {
				return pending.isEmpty();
			}
		});
	}

	static PopupWindow popup() {
		return shadowOf((Application) app()).getLatestPopupWindow();
	}

	/** 点筛选标签，在弹出的列表里点这一项 */
	static void pick(View tab, String item) {
		tab.performClick();
		click((ListView) popup().getContentView().findViewById(R.id.pop_listview), item);
	}

	/** 点科目标签，依次点一级、二级、三级科目 */
	static void pickSubject(View tab, String group, String child, String grand) {
		tab.performClick();
		View pop = popup().getContentView();
		click((ListView) pop.findViewById(R.id.listView1), group);
		// The second-level list fills only after the first-level click is handled, so the test
		// waits before searching it.
		waitFor(() -> ((ListView) pop.findViewById(R.id.listView2)).getCount() > 0);
		View row = click((ListView) pop.findViewById(R.id.listView2), child);
		click((AdapterView<?>) row.findViewById(R.id.child_item_gv1), grand);
	}

	/** 点列表里文字为 item 的一项，返回这一项的视图 */
	static View click(AdapterView<?> list, String item) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matches the adapter's item objects with equals, so this finds rows only in adapters
			// whose items are the shown strings.
			if (item.equals(adapter.getItem(i))) {
				View view = adapter.getView(i, null, list);
				list.performItemClick(view, i, i);
				return view;
			}
		}
		// fail throws, so the return below is never reached.
		fail("没有这一项：" + item);
		return null;
	}
}
