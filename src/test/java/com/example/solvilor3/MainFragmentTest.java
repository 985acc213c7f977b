/*
 * Tests the main screen's tab bar, update check and back key. Each tab is clicked in turn, and one
 * probe view per tab must be the only one shown. Pressing back asks for confirmation, and the
 * screen finishes only after it is confirmed. For the update check, a listener records finished
 * requests: with the same version no upgrade dialog appears. With the server's version raised, the
 * dialog appears, and confirming it downloads the package and starts an install intent whose file
 * is checked.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.MainFragment;

import com.android.volley.RequestQueue;
import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 主界面五个标签切换、启动时检查更新并下载新版本、返回键先确认再退出 */
public class MainFragmentTest extends AppTestBase {
	/** 各标签的页面里各取一个控件：首页、发现、购物车、消息、我的 */
	private static final int[][] TABS = { { R.id.mfrgment_home, R.id.homeFragment_spinner },
			{ R.id.mfrgment_find, R.id.discovery_about }, { R.id.mfrgment_shop, R.id.cb_checkAll },
			{ R.id.mfrgment_message, R.id.message_lv }, { R.id.mfrgment_myinfo, R.id.own_name } };

	@Test
	public void tabsSwitchPagesAndBackAsksBeforeExit() {
		loginSeedUser();
		MainFragment main = start(MainFragment.class, null);
		// Home is visited last, so the first tab, shown at start, is also checked after a switch.
		for (int[] tab : new int[][] { TABS[1], TABS[2], TABS[3], TABS[4], TABS[0] }) {
			main.findViewById(tab[0]).performClick();
			waitFor(() -> shown(main, tab[1]));
			for (int[] other : TABS)
				assertEquals(other == tab, shown(main, other[1]));
		}

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出？", shadowOf(exit).getMessage());
		// The first back press only asks, so the screen must not be finishing yet.
		assertFalse(main.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	@Test
	public void updateCheckShowsDialogOnlyForNewerVersionAndDownloadsPackage() throws Exception {
		// 版本相同：检查更新的回答处理完后没有升级对话框
		List<String> finished = new ArrayList<String>();
		// Records the URL of each finished request so the test knows when the update check's
		// answer has been handled.
		RequestQueue.RequestFinishedListener<Object> listener = r -> finished.add(r.getUrl());
		Utils.getInstance(app()).addRequestFinishedListener(listener);
		try {
			start(MainFragment.class, null);
			waitFor(() -> finished.contains(Utils.URL + "readUploadData.yhw"));
		} finally {
			// The queue is shared, so the listener is removed even when the wait fails.
			Utils.getInstance(app()).removeRequestFinishedListener(listener);
		}
		assertNull(updateDialog());

		Object version = server.data().get("version");
		// Raises the server's version to 2.0 so it differs from the app's version, which should
		// bring up the upgrade dialog.
		server.data().put("version", 2.0);
		try {
			start(MainFragment.class, null);
			waitFor(() -> updateDialog() != null);
			updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			// Started intents are taken one by one until a VIEW intent appears; any other intent
			// is skipped.
			waitFor(() -> {
				Intent next = nextStarted();
				if (next != null && Intent.ACTION_VIEW.equals(next.getAction()))
					install[0] = next;
				return install[0] != null;
			});
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// 保存下来的就是服务器上的新版本安装包
			try (ZipFile apk = new ZipFile(install[0].getData().getPath())) {
				assertEquals("2.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), "UTF-8"));
			}
		} finally {
			// Restores the shared server data so later tests see the original version.
			server.data().put("version", version);
		}
	}

	private static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	/** 正显示的"软件升级"对话框，没有时为 null */
	private static AlertDialog updateDialog() {
		// Matches by title, because other dialogs may have been shown during the test.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& "软件升级".equals(String.valueOf(shadowOf(dialog).getTitle())))
				return (AlertDialog) dialog;
		return null;
	}
}
