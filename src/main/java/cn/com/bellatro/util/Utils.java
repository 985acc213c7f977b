/*
 * Shared static helpers: string preferences in the "yhw" file, starting activities, progress
 * dialogs, Volley POST requests sent through one lazily created queue, image display, hiding the
 * keyboard, bitmap downscaling and stream reading. Static fields hold the server base URL, the
 * current organization id and the location, and every screen sees the same values.
 */
package cn.com.bellatro.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具类：服务器地址、本地存储、页面跳转、网络请求、图片显示
 */
public class Utils {
	/** 服务器地址（设置项 yhw.url） */
	public static String URL = System.getProperty("yhw.url", "http://localhost:8080/");
	/** 当前机构id */
	public static String ordId = "";
	/** 定位得到的纬度、经度 */
	public static double latitude, longitude;
	private static RequestQueue queue;

	public static String getString(String key, Context context) {
		// A missing key returns an empty string, never null, so callers test for login with
		// equals("").
		return context.getSharedPreferences("yhw", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setString(String key, String value, Context context) {
		// commit() writes synchronously, so a value read right after this call is already stored.
		context.getSharedPreferences("yhw", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void intent(Context context, Class<?> cls) {
		intent(context, cls, null);
	}

	/** 跳转页面，参数放在 "bundle" 里 */
	public static void intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null)
			intent.putExtra("bundle", bundle);
		// NEW_TASK lets a non-activity context, such as the application context, start the page.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static ProgressDialog showProgressDialog(Context context, String title, String msg) {
		// The two true flags make the dialog indeterminate and let the back key cancel it.
		return ProgressDialog.show(context, title, msg, true, true);
	}

	public static void dimssProgressDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	public static StringRequest connect(Context context, String url, Response.Listener<String> listener,
			Map<String, String> map, ProgressDialog dialog) {
		// Passes the dialog so that a network error dismisses it; on success, dismissing it is
		// left to the caller's listener.
		return post(context, url, listener, map, dialog);
	}

	/**
	 * The view argument is ignored, so a request built this way has no dialog to dismiss on error.
	 */
	public static StringRequest connect(Context context, String url, Response.Listener<String> listener,
			Map<String, String> map, View view) {
		return post(context, url, listener, map, null);
	}

	/** POST 表单请求，出错时关闭对话框并提示 */
	private static StringRequest post(final Context context, String url, Response.Listener<String> listener,
			final Map<String, String> map, final ProgressDialog dialog) {
		// The request is only built, not sent; callers add it to the queue from getInstance.
		return new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dimssProgressDialog(dialog);
				showToast(context, "网络连接失败，请稍后再试");
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// A null map posts an empty form instead of failing inside getParams.
				return map == null ? new HashMap<String, String>() : map;
			}
		};
	}

	/**
	 * synchronized stops two threads from creating separate queues, and the application context
	 * keeps the queue from holding on to an activity.
	 */
	public static synchronized RequestQueue getInstance(Context context) {
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		return queue;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showima(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void closeInputBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** 按边长不超过 480 像素缩小图片 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
		// is allocated.
		BitmapFactory.decodeFile(path, options);
		int size = 1;
		// Doubles the sample size until the longer side fits within 480. For 2000x1500: 2000/1,
		// 2000/2 = 1000 and 2000/4 = 500 are all above 480, so the loop stops at size 8, giving
		// roughly 250 pixels wide.
		while (Math.max(options.outWidth, options.outHeight) / size > 480)
			size *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = size;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1)
			out.write(buffer, 0, len);
		// Closes the caller's stream after reading; the collected bytes are decoded as UTF-8.
		in.close();
		return out.toString("UTF-8");
	}

	public static int getScWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
