package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 第一次运行显示引导页，以后显示启动页 3 秒后进入主界面 */
public class StartPageTest extends AppTestBase {
	@Test
	public void firstRunShowsGuideThenLaterRunsShowSplashThenMain() {
		Robolectric.buildActivity(StartPage.class).setup();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("run", Utils.getString("firstRun", app()));

		long begin = System.currentTimeMillis();
		Robolectric.buildActivity(StartPage.class).setup();
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainFragment.class.getName(), next[0].getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - begin >= 3000);
	}
}
