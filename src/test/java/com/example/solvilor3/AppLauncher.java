/*
 * Runs the app from StartPage under Robolectric as a launcher, not as a check. It first restores
 * the "yhw" shared preferences from a properties file. It then follows the chain of started
 * activities, clicking through the guide screen when one appears, and prints every visible
 * non-empty text of each screen it reaches. Finally it draws the last screen's decor view into a
 * PNG and writes the preferences back, so the next run starts from the saved state. The next() and
 * show() helpers alternate through this flow.
 */
package com.example.solvilor3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.uhcomposite.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * 启动程序（README 的启动命令）：像手机一样打开 StartPage，连接本机的服务器替身，
 * 打印到达的界面上的文字，并把界面保存为 target/screen.png。
 * 手机的本地存储保存在 target/app-prefs.properties，下次启动时恢复。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
	/**
	 * The file is read before any activity starts, so values saved by an earlier run can change
	 * which screen StartPage opens next.
	 */
	private static final File PREFS = new File("target/app-prefs.properties");

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Only the "yhw" preferences file is restored and saved.
		SharedPreferences prefs = app.getSharedPreferences("yhw", Context.MODE_PRIVATE);
		Properties saved = new Properties();
		if (PREFS.exists())
			saved.load(new FileInputStream(PREFS));
		// Each key is written back as a String, whatever type it had when it was saved, because
		// the properties file holds text only.
		for (String key : saved.stringPropertyNames())
			prefs.edit().putString(key, saved.getProperty(key)).commit();

		Activity screen = Robolectric.buildActivity(StartPage.class).setup().get();
		show(screen);
		screen = next(app);
		// The guide appears only when the restored preferences lead there; clicking its submit
		// button moves on to the next started screen.
		if (screen instanceof GuideActivity) {
			show(screen);
			screen.findViewById(R.id.guide_submit).performClick();
			screen = next(app);
		}
		// Gives the last screen about 3 seconds (30 × 100 ms) of main-looper time, so network
		// answers can fill its views before the print and the screenshot.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		show(screen);
		View root = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and it gets real pixels because the
		// class uses the NATIVE graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println("界面截图: target/screen.png");

		Properties out = new Properties();
		// String.valueOf turns every stored value into text, so a saved int or boolean is restored
		// as a string on the next run.
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet())
			out.setProperty(e.getKey(), String.valueOf(e.getValue()));
		out.store(new FileOutputStream(PREFS), null);
	}

	/** 等待下一个被打开的界面并启动它 */
	private Activity next(Application app) throws Exception {
		// Polls up to 100 times at 100 ms, about 10 seconds, and runs the main looper each time so
		// the current screen can finish starting the next one.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				// The class comes from the intent's component, and the intent itself is passed on
				// so its extras reach the new activity.
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				return Robolectric.buildActivity(cls, intent).setup().get();
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("没有打开下一个界面");
	}

	private void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private void print(View view) {
		// An invisible view hides its whole subtree from the printout, because the recursion stops
		// here.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
