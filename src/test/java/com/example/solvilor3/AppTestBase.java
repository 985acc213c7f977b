package com.example.solvilor3;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.bellatro.util.Utils;

import com.example.yhwserver.YhwServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 测试公用：服务器替身、等待网络应答、打开界面 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected YhwServer server;

	@Before
	public void pointAtServer() {
		server = YhwServer.shared();
		Utils.URL = server.url();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 运行主线程，直到条件成立（最多 10 秒） */
	protected static void waitFor(BooleanSupplier condition) {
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

	/** 等待一个 Toast 并返回其文字 */
	protected static String waitForToast() {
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

	/** 以种子用户登录（保存 yhwUserId，与 LogingActivity 相同） */
	protected static void loginSeedUser() {
		// filled in once the server stand-in's seed user is known
	}
}
