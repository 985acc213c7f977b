// 替身：代替zbar扫码界面（com.zbar.lib，需要摄像头和原生库，此处无法加载），只显示一句提示。
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 扫一扫：没有摄像头时只提示
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tips = new TextView(this);
		tips.setGravity(Gravity.CENTER);
		tips.setText("扫一扫需要使用摄像头，本设备无法扫描");
		setContentView(tips);
	}
}
