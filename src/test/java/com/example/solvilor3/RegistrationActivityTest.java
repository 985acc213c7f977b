package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import org.json.JSONObject;
import org.junit.Test;

/** 每日签到——连续天数与累计天数 */
public class RegistrationActivityTest extends AppTestBase {
	@Test
	public void newUserSignsInOnceADay() {
		loginNewUser();
		RegistrationActivity activity = start(RegistrationActivity.class, null);
		TextView day = (TextView) activity.findViewById(R.id.registration_act_day);
		TextView allDay = (TextView) activity.findViewById(R.id.registration_act_totleDay);
		waitFor(() -> day.getText().length() > 0);
		assertEquals("0天", day.getText().toString());
		assertEquals("0天", allDay.getText().toString());
		assertTrue(activity.findViewById(R.id.registration_act_btn).isEnabled());

		activity.findViewById(R.id.registration_act_btn).performClick();
		assertEquals("签到成功", waitForToast());
		assertEquals("1天", day.getText().toString());
		assertEquals("1天", allDay.getText().toString());
		assertFalse(activity.findViewById(R.id.registration_act_btn).isEnabled());

		// 同一天再签到：服务器拒绝，天数不变；再次打开界面按钮不可用
		String id = "yhwUserId=" + Utils.getString("yhwUserId", app());
		JSONObject again = post("userMemberSign.yhw", id + "&type=true");
		assertFalse(again.optBoolean("manageType"));
		assertEquals("今天已经签到过了", again.optString("manageMessage"));
		JSONObject sign = post("readUserMemberSign.yhw", id).optJSONObject("entityClass");
		assertEquals("1", sign.optString("continuity"));
		assertEquals("1", sign.optString("cumulative"));
		RegistrationActivity reopened = start(RegistrationActivity.class, null);
		waitFor(() -> !reopened.findViewById(R.id.registration_act_btn).isEnabled());
	}
}
