package com.example.solvilor3;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.MainFragment;

import com.example.uhcomposite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** “我的”标签：未登录时提示登录；登录后显示昵称，各入口打开对应界面，退出登录 */
public class OwnFragmentTest extends AppTestBase {
	@Test
	public void ownTabBeforeAndAfterLogin() {
		// 别的测试可能在资料页留下了昵称
		SelfSettingActivity.StrName = "";
		SelfSettingActivity.bitmap2 = null;
		ActivityController<MainFragment> controller = Robolectric.buildActivity(MainFragment.class).setup();
		MainFragment main = controller.get();
		main.findViewById(R.id.mfrgment_myinfo).performClick();
		waitFor(() -> main.findViewById(R.id.own_name) != null);
		TextView name = (TextView) main.findViewById(R.id.own_name);
		assertEquals("点击头像登录", name.getText().toString());
		assertOpens(main, R.id.own_order_rl, LogingActivity.class);

		loginSeedUser();
		controller.pause().resume();
		assertEquals("小明", name.getText().toString());
		assertOpens(main, R.id.own_personalnformation_rl, SelfSettingActivity.class);
		assertOpens(main, R.id.own_order_rl, OrderActivity.class);
		assertOpens(main, R.id.own_msg_rl, MessageActivity.class);
		assertOpens(main, R.id.own_setting_rl, SysSettingActivity.class);
		assertOpens(main, R.id.own_set_rl, RegistrationActivity.class);

		main.findViewById(R.id.own_logoff_rl).performClick();
		assertEquals("", Utils.getString("yhwUserId", app()));
		assertEquals("", Utils.getString("phone", app()));
		assertEquals("点击头像登录", name.getText().toString());
	}

	private static void assertOpens(MainFragment main, int id, Class<?> screen) {
		while (nextStarted() != null)
			;
		main.findViewById(id).performClick();
		assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
	}
}
