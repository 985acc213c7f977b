package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ToggleButton;

import cn.com.bellatro.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.example.uhcomposite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 系统设置——推送开关、清除缓存、修改密码 */
public class SysSettingActivityTest extends AppTestBase {
	@Test
	public void pushSwitchClearCacheAndChangePassword() {
		Utils.setString("course_home", "缓存的首页", app());
		Utils.setString("home1_result", "缓存的课程", app());
		SysSettingActivity activity = start(SysSettingActivity.class, null);

		// 推送：默认开，关掉后停止推送，再打开恢复
		ToggleButton push = (ToggleButton) activity.findViewById(R.id.sys_setting_switch);
		assertTrue(push.isChecked());
		push.performClick();
		assertEquals("false", Utils.getString("isRunning", app()));
		assertTrue(JPushInterface.isPushStopped(app()));
		push.performClick();
		assertEquals("true", Utils.getString("isRunning", app()));
		assertFalse(JPushInterface.isPushStopped(app()));

		// 清除缓存：确认后清空缓存的应答
		activity.findViewById(R.id.sys_setting_wipecache).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("清除成功", waitForToast());
		assertEquals("", Utils.getString("course_home", app()));
		assertEquals("", Utils.getString("home1_result", app()));

		activity.findViewById(R.id.sys_setting_changps).performClick();
		assertEquals(ChangePwdActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
