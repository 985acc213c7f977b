/*
 * Drives the cart tab of MainFragment against the server double. When logged out, the tab opens
 * the login screen. Logged in as the seed user, the test checks the two cart rows and how the
 * total label follows the row check boxes, the plus and minus buttons and check-all. The click
 * helper waits for relayout after each tap, because the list rebuilds its rows from new data.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvilor.fragment.MainFragment;

import com.example.uhcomposite.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 购物车——列表、单选/全选、加减课时、选中课程的合计 */
public class CarFragmentTest extends AppTestBase {
	@Test
	public void loggedOutOpensLogin() {
		Activity main = Robolectric.buildActivity(MainFragment.class).setup().get();
		main.findViewById(R.id.mfrgment_shop).performClick();
		// Waiting for the list view confirms the cart tab is showing before the test looks for the
		// started login intent.
		waitFor(() -> main.findViewById(R.id.lv) != null);
		assertNotNull(started(LogingActivity.class));
	}

	@Test
	public void checkedItemsMakeTheTotal() {
		loginSeedUser();
		Activity main = Robolectric.buildActivity(MainFragment.class).setup().get();
		main.findViewById(R.id.mfrgment_shop).performClick();
		waitFor(() -> main.findViewById(R.id.lv) != null);
		ListView list = (ListView) main.findViewById(R.id.lv);
		TextView total = (TextView) main.findViewById(R.id.tv);
		// Both counts are needed, because the adapter can have the rows before the ListView has
		// laid out the child views that text() and click() read by position.
		waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		assertEquals("小学数学思维训练", text(list, 0, R.id.tv_goods_name));
		assertEquals("￥80", text(list, 0, R.id.tv_goods_price));
		assertEquals("2", text(list, 0, R.id.btn_cart_num));
		assertEquals("合计：￥0.00", total.getText().toString());

		// 选中第一项：80 × 2
		click(list, 0, R.id.btn_check);
		assertEquals("合计：￥160.00", total.getText().toString());
		click(list, 0, R.id.btn_cart_up);
		assertEquals("3", text(list, 0, R.id.btn_cart_num));
		assertEquals("合计：￥240.00", total.getText().toString());
		// Three taps from 3 leave 1, not 0, so the count stops at 1 and the total is 80 × 1 =
		// 80.00.
		click(list, 0, R.id.btn_cart_down);
		click(list, 0, R.id.btn_cart_down);
		click(list, 0, R.id.btn_cart_down);
		assertEquals("1", text(list, 0, R.id.btn_cart_num));
		assertEquals("合计：￥80.00", total.getText().toString());
		// 取消选中
		click(list, 0, R.id.btn_check);
		assertEquals("合计：￥0.00", total.getText().toString());

		// 全选：80 × 1 + 220 × 3；再点取消全选
		main.findViewById(R.id.cb_checkAll).performClick();
		// Row 0 keeps its count of 1 from above, and row 1 has count 3 at 220: 80 + 660 = 740.00.
		assertEquals("合计：￥740.00", total.getText().toString());
		main.findViewById(R.id.cb_checkAll).performClick();
		assertEquals("合计：￥0.00", total.getText().toString());
	}

	/** 点列表第 position 行里的按钮，等列表按新数据重新布局 */
	private static void click(ListView list, int position, int id) {
		list.getChildAt(position).findViewById(id).performClick();
		// Waiting on isLayoutRequested returns as soon as the list has relaid out, rather than
		// after a fixed delay.
		waitFor(() -> !list.isLayoutRequested());
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** 程序打开过的界面中有没有 cls */
	private static Intent started(Class<?> cls) {
		// Drains the started-intent queue until a class matches, so any intent read here can no
		// longer be returned by nextStarted.
		for (Intent next = nextStarted(); next != null; next = nextStarted())
			if (next.getComponent().getClassName().equals(cls.getName()))
				return next;
		return null;
	}
}
