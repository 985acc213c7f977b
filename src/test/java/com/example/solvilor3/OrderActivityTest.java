/*
 * Tests the order screen's two tabs, small-class and one-to-one, against a logged-in user's server
 * data. The loaded list is identified by its adapter type. A second test destroys the screen
 * before both order requests are answered and waits until both finish. A third builds both
 * adapters directly with the three pay states and checks each row's text and color.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvilor.adapter.OrderCourseAdapter;
import cn.com.solvilor.adapter.OrderOneToOneAdapter;
import cn.com.uhmechanisml.bean.OrderCourseInfo;
import cn.com.uhmechanisml.bean.OrderCourseOneInfo;

import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 我的订单——小班课程与一对一 */
public class OrderActivityTest extends AppTestBase {
	/**
	 * The pay states in the order that checkStates pairs with its texts and colors.
	 */
	private static final String[] STATES = { "true", "false", "offline" };

	@Test
	public void showsSmallClassAndOneToOneOrders() {
		loginSeedUser();
		Activity activity = start(OrderActivity.class, null);
		// The small-class tab loads first; its adapter type shows which tab's data has arrived.
		waitFor(() -> list(activity).getAdapter() instanceof OrderCourseAdapter);
		View row = row(activity);
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("小学数学思维训练", text(row, R.id.order_course_item_name));
		assertEquals("张明", text(row, R.id.order_course_item_teacher));
		assertEquals("￥160", text(row, R.id.order_teacher_payAll));
		assertEquals("未支付", text(row, R.id.order_course_item_paystate));

		activity.findViewById(R.id.order_act_one).performClick();
		// Checks that the list view is found before reading its adapter, since the two tabs share
		// this list id.
		waitFor(() -> list(activity) != null && list(activity).getAdapter() instanceof OrderOneToOneAdapter);
		row = row(activity);
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("李华", text(row, R.id.order_teacher_name));
		assertEquals("x3", text(row, R.id.order_teacher_number));
		assertEquals("￥220", text(row, R.id.order_teacher_price));
		// The total is the count times the price: 3 × 220 = 660.
		assertEquals("￥660", text(row, R.id.order_teacher_payAll));
		assertEquals("未支付", text(row, R.id.order_teacher_paystate));

		activity.findViewById(R.id.order_act_course).performClick();
		waitFor(() -> list(activity) != null && list(activity).getAdapter() instanceof OrderCourseAdapter);
	}

	/** 没有订单的用户打开两种订单后马上退出：回答到达时不再用已离开的界面 */
	@Test
	public void leavingBeforeTheAnswersArrive() {
		loginNewUser();
		// Collects finished requests; two are expected, one per order type.
		List<String> done = recordRequests();
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
		c.get().findViewById(R.id.order_act_one).performClick();
		// The screen is destroyed right after both requests are sent, before either answer
		// arrives.
		c.pause().stop().destroy();
		waitFor(() -> done.size() == 2);
	}

	/** 支付状态：true 已支付（灰）、false 未支付（红）、其他 线下支付（灰） */
	@Test
	public void payStatesOfBothAdapters() {
		List<OrderCourseInfo> courses = new ArrayList<OrderCourseInfo>();
		List<OrderCourseOneInfo> ones = new ArrayList<OrderCourseOneInfo>();
		for (String state : STATES) {
			OrderCourseInfo course = new OrderCourseInfo();
			course.setPayState(state);
			courses.add(course);
			OrderCourseOneInfo one = new OrderCourseOneInfo();
			one.setPayState(state);
			ones.add(one);
		}
		checkStates(new OrderCourseAdapter(courses), R.id.order_course_item_paystate);
		checkStates(new OrderOneToOneAdapter(ones), R.id.order_teacher_paystate);
	}

	private static void checkStates(BaseAdapter adapter, int stateId) {
		String[] texts = { "已支付", "未支付", "线下支付" };
		// Unpaid must be this exact red; the paid and offline states must both be gray.
		int[] colors = { Color.GRAY, 0xffe43633, Color.GRAY };
		// A plain FrameLayout is enough as the parent for inflating rows outside an activity.
		FrameLayout parent = new FrameLayout(app());
		for (int i = 0; i < STATES.length; i++) {
			View row = adapter.getView(i, null, parent);
			TextView state = (TextView) row.findViewById(stateId);
			assertEquals(texts[i], state.getText().toString());
			// The expected text is passed as the message so a color failure names its state.
			assertEquals(texts[i], colors[i], state.getCurrentTextColor());
		}
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.order_course);
	}

	private static View row(Activity activity) {
		ListView list = list(activity);
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
