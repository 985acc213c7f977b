/*
 * Tests the message list on the main screen's tab and on its own screen. Without login the tab
 * opens the login screen; after login and a resume, it lists that user's messages. Switching users
 * and tabs reloads the list, and a message deleted on the server leaves an empty list with a
 * toast. On the message screen, a push message opens a dialog in place, while other messages open
 * the detail screen. A left swipe reveals a delete button that removes the message both on the
 * server and from the list.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;
import cn.com.solvilor.fragment.MainFragment;

import com.example.uhcomposite.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 消息——列表、侧滑删除、推送消息对话框、消息详情 */
public class MessageFragmentTest extends AppTestBase {
	/** 未登录点消息标签打开登录，登录回来显示该用户的消息；换一个用户登录后切回消息标签，显示新用户的消息 */
	@Test
	public void messageTabOpensLoginThenShowsTheLoggedInUsersMessages() {
		ActivityController<MainFragment> controller = Robolectric.buildActivity(MainFragment.class).setup();
		MainFragment main = controller.get();
		main.findViewById(R.id.mfrgment_message).performClick();
		waitFor(() -> main.findViewById(R.id.message_lv) != null);
		// Clicking the tab while logged out starts the login screen.
		assertEquals(LogingActivity.class.getName(), nextStarted().getComponent().getClassName());

		loginSeedUser();
		// Returning from login is simulated by pause and resume, after which the tab must load the
		// logged-in user's three messages.
		controller.pause().resume();
		ListView list = (ListView) main.findViewById(R.id.message_lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());

		main.findViewById(R.id.mfrgment_home).performClick();
		// The new user logs in while another tab is shown, so switching back must reload the list
		// for that user.
		loginNewUser();
		main.findViewById(R.id.mfrgment_message).performClick();
		// The same list view is kept across tab switches, so the wait watches its adapter count
		// change from 3 to 1.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("欢迎加入启明学堂", text(list, 0, R.id.message_item_content));

		// 这条消息在别处删掉后切回消息标签：没有消息，也不留下旧行
		main.findViewById(R.id.mfrgment_home).performClick();
		String user = "yhwUserId=" + Utils.getString("yhwUserId", app());
		// Deletes the new user's only message directly on the server: it reads the list, takes the
		// first messageID and posts deleteMessage with it.
		post("deleteMessage.yhw", user + "&messageID=" + post("readUserMessage.yhw", user).optJSONArray("objects").optJSONObject(0).optString("messageID"));
		main.findViewById(R.id.mfrgment_message).performClick();
		// With no messages left the screen only shows a toast, and the adapter must be emptied
		// rather than keeping the old row.
		waitFor(() -> "该会员无消息列表".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void listShowsMessagesPushDialogAndDetail() {
		loginSeedUser();
		Activity activity = start(MessageActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.message_lv);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("寒假课程限时优惠", text(list, 2, R.id.message_item_content));
		// Row 2 must show the push message's text and its time formatted to the minute.
		assertEquals("2026-11-25 12:00", text(list, 2, R.id.message_item_time));

		// AppPush：对话框显示内容，不打开新界面
		shadowOf(list).performItemClick(2);
		Dialog push = ShadowDialog.getLatestDialog();
		assertTrue(push.isShowing());
		TextView content = (TextView) push.findViewById(R.id.message_content);
		assertEquals("\t\t寒假课程限时九折优惠，本周日截止，快来选课吧！", content.getText().toString());

		// 其他消息：打开详情
		shadowOf(list).performItemClick(0);
		Intent next = nextStarted();
		assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
		TextView title = (TextView) detail.findViewById(R.id.msg_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("您报名的小学数学思维训练即将开课", title.getText().toString());
		assertEquals("2026-12-02 09:30", ((TextView) detail.findViewById(R.id.msg_time)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.msg_content)).getText().toString().contains("A201教室"));
	}

	@Test
	public void swipeDeletesMessageThenNoMessages() {
		loginNewUser();
		Activity activity = start(MessageActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.message_lv);
		// Waits for a laid-out child row, not just the adapter, because the swipe needs the row's
		// real position on screen.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
		assertEquals("欢迎加入启明学堂", text(list, 0, R.id.message_item_content));

		// 在行上向左滑，点出现的“删除”
		View row = list.getChildAt(0);
		// Aims at the row's vertical middle, 20 px from the list's right edge.
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moves 200 px to the left within 100 ms, which is a left swipe on the row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
		// The delete button is found by its text inside the swiped row.
		TextView delete = findText((ViewGroup) list.getChildAt(0), "删除");
		assertTrue(delete.isShown());
		delete.performClick();
		assertEquals("删除成功", waitForToast());
		assertEquals(0, list.getAdapter().getCount());
		// Confirms on the server that the message is gone, not only from the adapter.
		JSONObject left = post("readUserMessage.yhw", "yhwUserId=" + Utils.getString("yhwUserId", app()));
		assertEquals(0, left.optJSONArray("objects").length());

		// Clears earlier toasts so the wait below sees only the new screen's toast.
		ShadowToast.reset();
		start(MessageActivity.class, null);
		assertEquals("该会员无消息列表", waitForToast());
	}

	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static TextView findText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// contentEquals compares the shown characters, whatever CharSequence type the TextView
			// holds.
			if (child instanceof TextView && text.contentEquals(((TextView) child).getText()))
				return (TextView) child;
			// Searches depth-first and returns the first match; null means no child at any depth
			// has that text.
			TextView found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
