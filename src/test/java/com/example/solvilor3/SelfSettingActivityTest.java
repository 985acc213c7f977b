package com.example.solvilor3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 个人资料——显示、编辑、性别和生日选择、拍照换头像、保存（multipart 上传） */
public class SelfSettingActivityTest extends AppTestBase {
	private static TextView view(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	@Test
	public void editAndSaveReachesTheServer() throws Exception {
		String tel = loginNewUser();
		String id = Utils.getString("yhwUserId", app());
		SelfSettingActivity s = start(SelfSettingActivity.class, null);
		waitFor(() -> view(s, R.id.setting_phonenumber).getText().toString().equals(tel));
		assertEquals("用户" + tel.substring(7), view(s, R.id.setting_name).getText().toString());

		s.findViewById(R.id.setting_edit).performClick();
		String nick = "小红" + tel.substring(7);
		view(s, R.id.setting_name).setText(nick);
		view(s, R.id.setting_realname).setText("王小红");
		s.findViewById(R.id.setting_sex).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", view(s, R.id.setting_sex).getText().toString());
		s.findViewById(R.id.setting_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2010, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> view(s, R.id.setting_date).getText().toString().equals("2010-5-6"));

		// 头像：选"相机"，拍照的结果照相机程序放在 "data" 里
		s.findViewById(R.id.modifyhead_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		s.findViewById(R.id.setting_save).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(nick, SelfSettingActivity.StrName);
		assertEquals(nick, Utils.getString("yhwUserNickname", app()));

		JSONObject user = post("showUserMember.yhw", "yhwUserId=" + id).getJSONObject("entityClass");
		assertEquals(nick, user.getString("yhwUserNickname"));
		assertEquals("王小红", user.getString("yhwUserName"));
		assertEquals("女", user.getString("yhwUserSex"));
		assertEquals("2010-5-6", user.getString("date"));
		assertEquals(server.url() + "avatar/" + id + ".jpg", user.getString("userUrl"));
		byte[] saved = Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory() + "/SolviLor/file/ima/head.jpg"));
		try (InputStream in = new URL(user.getString("userUrl")).openStream()) {
			assertArrayEquals(saved, in.readAllBytes());
		}
	}

	/** 相册给的图片查不到路径、拍的照片存不下（存放处被目录占着）：页面不崩，照片存不下时提示 */
	@Test
	public void unreadablePickAndUnsavablePhotoKeepThePage() {
		loginNewUser();
		SelfSettingActivity s = start(SelfSettingActivity.class, null);
		s.findViewById(R.id.setting_edit).performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory() + "/SolviLor/file/ima/head.jpg").mkdirs();
		Intent[] results = { new Intent().setData(Uri.parse("content://media/external/images/media/9")),
				new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)) };
		for (int item = 0; item < 2; item++) {
			s.findViewById(R.id.modifyhead_head).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, results[item]);
		}
		assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
	}
}
