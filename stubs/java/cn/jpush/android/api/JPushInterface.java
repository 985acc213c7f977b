// 替身：代替极光推送SDK（cn.jpush.android.api，手机上的原生推送服务，此处无法加载），只记住推送是否已停止。
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean pushStopped;

	/** 统计用，无操作 */
	public static void onResume(Context context) {
	}

	/** 统计用，无操作 */
	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
