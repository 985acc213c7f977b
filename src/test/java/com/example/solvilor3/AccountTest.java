/*
 * Robolectric tests that drive the login, registration and change-password screens end to end
 * against AppTestBase's server. They check toasts, stored preferences and whether a progress
 * dialog appeared. Helpers type into fields, click and wait for a given toast, and fetch SMS
 * codes. Each test makes new phone numbers, so accounts registered by earlier runs do not collide.
 * TimeButton's static countdown map is cleared around every test.
 */
package com.example.solvilor3;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.myview.TimeButton;

import com.example.uhcomposite.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 短信验证码注册、登录、修改密码；注册、改密码的检查；TimeButton 的倒计时 */
public class AccountTest extends AppTestBase {
	/**
	 * Seeded from the clock so each run starts at a different suffix. The seed is below
	 * 10,000,000, so the incremented value still formats as eight digits.
	 */
	private static int phones = (int) (System.currentTimeMillis() % 10000000);

	private static String newPhone() {
		// Example: phones 1234566 becomes 1234567 and yields "13601234567", an 11-digit number.
		return "136" + String.format("%08d", ++phones);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点击后等到出现这个提示 */
	private static void click(Activity a, int id, String toast) {
		// Resetting first keeps an identical toast from an earlier step from ending the wait at
		// once.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 点"获取验证码"，等发送完，读手机收到的短信验证码（服务器替身记着） */
	private String smsCode(Activity a, int button, String tel) {
		a.findViewById(button).performClick();
		// Waits until the send request's progress dialog has closed, then asks the server which
		// code it sent to tel.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return server.smsCode(tel);
	}

	/** TimeButton 按按钮id静态记着倒计时的结束时刻，而每个测试的时钟从头开始：测试前后清掉 */
	@Before
	@After
	public void clearCountdowns() {
		// The map is private, so it is reached by reflection under its field name; renaming the
		// field breaks this.
		ReflectionHelpers.<Map<Integer, Long>>getStaticField(TimeButton.class, "endTimes").clear();
	}

	@Test
	public void registerFromLoginThenLogIn() {
		LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		Intent next = nextStarted();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
		String tel = newPhone();
		type(r, R.id.register_phone, tel);
		type(r, R.id.register_code, smsCode(r, R.id.register_getcode, tel));
		type(r, R.id.register_pass, "abc123");
		type(r, R.id.register_passAdd, "abc123");
		r.findViewById(R.id.checkBox1).performClick();
		// 发给这个号码的验证码注册不了别的号码
		type(r, R.id.register_phone, newPhone());
		click(r, R.id.register_submit, "验证码错误");
		type(r, R.id.register_phone, tel);
		// With the original number restored, the code sent to it is valid again.
		click(r, R.id.register_submit, "账号注册成功");
		assertTrue(r.isFinishing());

		type(login, R.id.login_phone, tel);
		type(login, R.id.login_number, "abc124");
		click(login, R.id.login_submit, "密码错误");
		// A failed login stores no user id.
		assertEquals("", Utils.getString("yhwUserId", app()));
		// 上一个用户在资料页保存的昵称、头像不留给新登录的用户
		SelfSettingActivity.StrName = "上一个用户";
		SelfSettingActivity.bitmap2 = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		type(login, R.id.login_number, "abc123");
		click(login, R.id.login_submit, "登录成功");
		assertEquals("", SelfSettingActivity.StrName);
		assertNull(SelfSettingActivity.bitmap2);
		assertTrue(login.isFinishing());
		assertFalse(Utils.getString("yhwUserId", app()).isEmpty());
		assertEquals(tel, Utils.getString("phone", app()));
		// The expected nickname uses the last four digits: "13601234567" gives "用户4567".
		assertEquals("用户" + tel.substring(7), Utils.getString("yhwUserNickname", app()));
	}

	@Test
	public void changePasswordReplacesTheOldOne() {
		String tel = loginNewUser();
		ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		// The screen masks the middle four digits: "13601234567" shows as "136****4567".
		assertEquals(tel.substring(0, 3) + "****" + tel.substring(7), text(c, R.id.change_phone));
		type(c, R.id.change_code, smsCode(c, R.id.change_getcode, tel));
		type(c, R.id.change_newpwd, "xyz789");
		type(c, R.id.change_subpwd, "xyz789");
		click(c, R.id.change_submit, "修改成功");
		assertTrue(c.isFinishing());
		// A successful change logs the user out by clearing the stored id.
		assertEquals("", Utils.getString("yhwUserId", app()));

		// Posting straight to the endpoint checks the server side: the old password now fails and
		// the new one works.
		assertEquals("密码错误", post("userLogin.yhw", "tel=" + tel + "&password=abc123").optString("manageMessage"));
		assertTrue(post("userLogin.yhw", "tel=" + tel + "&password=xyz789").optBoolean("manageType"));
	}

	/** 登录、注册的检查：提示且不发请求（没有进度框）；已注册的手机号被拒绝 */
	@Test
	public void loginAndRegisterChecks() {
		LogingActivity login = Robolectric.buildActivity(LogingActivity.class).setup().get();
		click(login, R.id.login_submit, "请输入手机号码");
		type(login, R.id.login_phone, "13800000000");
		click(login, R.id.login_submit, "请输入密码");
		// No dialog means neither empty-field case sent a request.
		assertNull(ShadowDialog.getLatestDialog());

		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(r, R.id.register_submit, "请输入电话号码");
		type(r, R.id.register_phone, newPhone());
		click(r, R.id.register_submit, "请输入验证码");
		type(r, R.id.register_code, "123456");
		click(r, R.id.register_submit, "请输入密码");
		type(r, R.id.register_pass, "abc123");
		click(r, R.id.register_submit, "请确认密码");
		type(r, R.id.register_passAdd, "abc124");
		click(r, R.id.register_submit, "两次密码不一致");
		// The checks run in field order and stop at the first problem, and none of them sends a
		// request.
		assertNull(ShadowDialog.getLatestDialog());
		// 没发过的验证码：服务器拒绝
		type(r, R.id.register_passAdd, "abc123");
		r.findViewById(R.id.checkBox1).performClick();
		click(r, R.id.register_submit, "验证码错误");

		type(r, R.id.register_phone, "13800000000");
		// A number the server already has on record is refused when a code is requested for it.
		click(r, R.id.register_getcode, "该手机号已注册");
	}

	/** 改密码的检查（已发验证码）：填了验证码、密码规则（字母加数字 6-20 位）、两次一致，都不发请求；验证码由服务器核对 */
	@Test
	public void changePasswordChecks() {
		loginSeedUser();
		ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		smsCode(c, R.id.change_getcode, "13800000000");
		// Forgets the dialog from sending the code, so the later assertNull only sees dialogs
		// opened by the checks.
		ShadowDialog.reset();
		click(c, R.id.change_submit, "请输入验证码");
		String other = newPhone();
		// Sends a code to another number directly, so the screen gets a real code that belongs to
		// a different phone.
		post("sendTel.yhw", "tel=" + other);
		type(c, R.id.change_code, server.smsCode(other));
		type(c, R.id.change_newpwd, "abcdef");
		// Letters only, so it fails the letters-plus-digits rule.
		click(c, R.id.change_submit, "密码太过简单");
		type(c, R.id.change_newpwd, "abc123");
		type(c, R.id.change_subpwd, "abc124");
		click(c, R.id.change_submit, "两次密码输入不一致");
		assertNull(ShadowDialog.getLatestDialog());
		// 发给别的号码的验证码：服务器拒绝（新密码与旧的相同，种子用户不变）
		type(c, R.id.change_subpwd, "abc123");
		click(c, R.id.change_submit, "验证码错误");
	}

	/** 手机号为空时 RegisterActivity 把标志设为 false：不倒计时；有手机号时倒计时、不可点，结束后恢复；重开页面接着倒计时 */
	@Test
	public void timeButtonCountsDownOnlyWhenAllowed() {
		ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class).setup();
		TimeButton b = (TimeButton) first.get().findViewById(R.id.register_getcode);
		type(first.get(), R.id.register_phone, newPhone());
		b.performClick();
		// 60000 ms left rounds up to 60 seconds.
		assertEquals("60秒后重发", b.getText().toString());
		assertFalse(b.isEnabled());
		// One simulated second later, 59000 ms remain, shown as 59.
		ShadowLooper.idleMainLooper(1, SECONDS);
		assertEquals("59秒后重发", b.getText().toString());

		// 离开页面再打开：接着倒计时
		first.pause().stop().destroy();
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		b = (TimeButton) r.findViewById(R.id.register_getcode);
		// Runs the tick the new button posted when it resumed the countdown.
		ShadowLooper.idleMainLooper();
		assertEquals("59秒后重发", b.getText().toString());
		assertFalse(b.isEnabled());
		ShadowLooper.idleMainLooper(57, SECONDS);
		// About 2 seconds remain here; the range allows for rounding and loop timing.
		assertTrue(b.getText().toString().matches("[1-3]秒后重发"));
		assertFalse(b.isEnabled());
		// Three more seconds pass the end time: the entry is removed, and the original text and
		// enabled state come back.
		ShadowLooper.idleMainLooper(3, SECONDS);
		assertEquals("获取验证码", b.getText().toString());
		assertTrue(b.isEnabled());

		type(r, R.id.register_phone, "");
		// With an empty number the page leaves the flag false, so the click only shows the toast.
		click(r, R.id.register_getcode, "请输入手机号码");
		assertEquals("获取验证码", b.getText().toString());
		assertTrue(b.isEnabled());
	}
}
