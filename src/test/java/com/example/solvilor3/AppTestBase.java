/*
 * Shared base for the Robolectric tests. Before each test it points Utils.URL at the shared server
 * double. After each test it stops the app's request queue and the ad-rotation loop of any opened
 * main screen, because the main thread carries over between tests. Its helpers drive the main
 * looper until a condition holds, record finished requests, open activities with a "bundle" extra
 * and read the next started intent. For login they post forms straight to the double and store the
 * same preference keys the login screen stores.
 */
package com.example.solvilor3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.MainFragment;

import com.android.volley.RequestQueue;
import com.example.yhwserver.YhwServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 测试公用：服务器替身、等待网络应答、打开界面 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Set before every test; subclasses use it to read and change the double's data.
	 */
	protected YhwServer server;

	@Before
	public void pointAtServer() {
		server = YhwServer.shared();
		Utils.URL = server.url();
	}

	/** 每个测试用新的请求队列：Robolectric 在测试之间清空主线程，未完成的请求会挡住同一地址的新请求 */
	@After
	public void dropQueue() {
		// The queue sits in a private static field of Utils and is reached by reflection. Setting
		// it to null makes the next Utils.getInstance build a fresh queue.
		RequestQueue queue = ReflectionHelpers.getStaticField(Utils.class, "queue");
		if (queue != null)
			queue.stop();
		ReflectionHelpers.setStaticField(Utils.class, "queue", null);
	}

	/** 停下打开过的首页的广告轮播线程（HomeFragment.isContinue）：主线程在测试之间共用，它会在下一个测试里翻页 */
	@After
	public void stopAdLoops() {
		// mActivities holds every activity record the shadow activity thread still knows,
		// including those opened by earlier tests.
		Map<?, ?> opened = ReflectionHelpers.getField(ShadowActivityThread.currentActivityThread(), "mActivities");
		for (Object record : opened.values()) {
			Object activity = ReflectionHelpers.getField(record, "activity");
			// Only MainFragment activities are inspected for a homeFragment field, and that field
			// can still be null if the home tab was never created.
			Object home = activity instanceof MainFragment ? ReflectionHelpers.getField(activity, "homeFragment") : null;
			if (home != null)
				ReflectionHelpers.setField(home, "isContinue", false);
		}
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 运行主线程，直到条件成立（最多 10 秒） */
	protected static void waitFor(BooleanSupplier condition) {
		// 200 rounds with a 50 ms sleep give the 10-second limit. The condition is checked right
		// after each looper run, so a condition that is already true returns without sleeping.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("条件未在 10 秒内成立");
	}

	/** 从现在起记下处理完（回答已交给界面）的请求的地址 */
	protected static List<String> recordRequests() {
		List<String> done = new ArrayList<String>();
		// The listener is not removed here, so it keeps collecting URLs for the rest of the test,
		// until dropQueue stops that queue.
		Utils.getInstance(app()).addRequestFinishedListener(r -> done.add(r.getUrl()));
		return done;
	}

	/** 等待一个 Toast 并返回其文字 */
	protected static String waitForToast() {
		// A toast shown earlier in the same test also ends this wait, so the returned text is
		// simply the latest one.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static <T extends Activity> T start(Class<T> cls, Bundle bundle) {
		Intent intent = new Intent(app(), cls);
		if (bundle != null)
			intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 程序打开的下一个界面的 Intent */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 以种子用户（13800000000 / abc123，id 1，不改动其数据的测试用）登录 */
	protected void loginSeedUser() {
		login("13800000000", "abc123");
	}

	/** 在服务器替身上注册一个新用户（密码 abc123）并登录，返回其手机号 */
	protected String loginNewUser() {
		// users starts from the current time modulo 10^7 and is incremented before use, giving a
		// new 8-digit suffix on each call. For example, users 1234566 becomes 1234567, so the
		// number is 13901234567.
		String tel = "139" + String.format("%08d", ++users);
		post("sendTel.yhw", "tel=" + tel);
		// Registration needs the code that the double issued for this number in the sendTel call
		// just before.
		post("userRegist.yhw", "tel=" + tel + "&password=abc123&telKey=" + server.smsCode(tel));
		login(tel, "abc123");
		return tel;
	}

	private static int users = (int) (System.currentTimeMillis() % 10000000);

	/** 与 LogingActivity 登录成功后保存的相同 */
	private void login(String tel, String password) {
		// optJSONObject gives null when the answer has no entityClass object, so a failed login
		// stops with a NullPointerException on the next line.
		JSONObject user = post("userLogin.yhw", "tel=" + tel + "&password=" + password).optJSONObject("entityClass");
		Utils.setString("yhwUserId", user.optString("yhwUserId"), app());
		Utils.setString("phone", tel, app());
		Utils.setString("yhwUserNickname", user.optString("yhwUserNickname"), app());
	}

	/** 直接向服务器替身发表单请求 */
	protected JSONObject post(String path, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(form.getBytes("UTF-8"));
			// The body is parsed as a JSON object. Any I/O or parse error is rethrown unchecked,
			// so callers need no throws clause.
			return new JSONObject(Utils.readInputStream(conn.getInputStream()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
