package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 报名——课时加减、合计、提交 */
public class ShoppingcartActivityTest extends AppTestBase {
	private ShoppingcartActivity open(String classId) {
		Bundle bundle = new Bundle();
		bundle.putString("classId", classId);
		ShoppingcartActivity a = start(ShoppingcartActivity.class, bundle);
		waitFor(() -> !text(a, R.id.shoppingcart_teachername).isEmpty()); // 课时的 "1" 是布局里的初值，等课程名到来
		return a;
	}

	private static String text(ShoppingcartActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void submitRecordsTheEnrolmentWithItsHours() throws Exception {
		loginNewUser();
		ShoppingcartActivity a = open("3");
		assertEquals("初中数学同步提高", text(a, R.id.shoppingcart_teachername));
		a.findViewById(R.id.shoppingcart_up).performClick();
		a.findViewById(R.id.shoppingcart_determine).performClick();
		// 先出现的是“请稍后”的进度框，等到报名结果的对话框
		waitFor(() -> "报名成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();

		JSONArray cart = post("shoppingCart.yhw", "yhwUserId=" + Utils.getString("yhwUserId", app())).getJSONArray("objects");
		assertEquals(1, cart.length());
		JSONObject item = cart.getJSONObject(0);
		assertEquals("3", item.getString("myClassId"));
		assertEquals("2", item.getString("sum"));

		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}

	/** 四处金额都随课时变化；课时不会少于 1 */
	@Test
	public void totalsFollowTheHoursAndHoursStayAtLeastOne() {
		loginSeedUser();
		ShoppingcartActivity a = open("1");
		int[] totals = { R.id.shoppingcart_teachermoney, R.id.shoppingcart_sum, R.id.shoppingcart_pay, R.id.shoppingcart_paymoney };
		int[] clicks = { R.id.shoppingcart_up, R.id.shoppingcart_up, R.id.shoppingcart_dwon, R.id.shoppingcart_dwon, R.id.shoppingcart_dwon };
		String[] hours = { "2", "3", "2", "1", "1" };
		for (int i = 0; i < clicks.length; i++) {
			a.findViewById(clicks[i]).performClick();
			assertEquals(hours[i], text(a, R.id.shoppingcart_num));
			for (int id : totals)
				assertEquals("¥ " + Integer.parseInt(hours[i]) * 80 + ".0", text(a, id));
		}
	}
}
