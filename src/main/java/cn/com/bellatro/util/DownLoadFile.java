/*
 * Downloads a file on a background thread into the app's external files directory. When the
 * download ends it posts back to the main thread to open the file with the package installer, or
 * to show a toast if any IOException occurred.
 */
package cn.com.bellatro.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开安装界面
 */
public class DownLoadFile {
	public static void DownLoadFile(final Context context, final String url) {
		// The handler is bound to the main looper so the install intent and the toast run on the
		// UI thread, not on the download thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					// The file name is the URL's last path segment, so a later download with the
					// same name overwrites the earlier file.
					final File file = new File(context.getExternalFilesDir(null), Uri.parse(url).getLastPathSegment());
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// 下载中途失败也关闭连接和文件
					try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						conn.disconnect();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 打开安装界面
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// NEW_TASK lets the installer start even when context is not an
							// activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Utils.showToast(context, "下载失败");
						}
					});
				}
			}
		}.start();
	}
}
