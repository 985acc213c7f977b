/*
 * Launch screen that routes on a stored firstRun value. When the value is blank it opens
 * GuideActivity and then stores "run". Otherwise it shows the login layout, waits three seconds
 * and opens MainFragment. It finishes itself on either path, and it reports each resume and pause
 * to JPush.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.os.Bundle;

import cn.com.solvilor.fragment.MainFragment;
import cn.com.bellatro.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.example.uhcomposite.R;

public class StartPage extends Activity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		/*
		 * 判断程序是否第一次运行
		 */
		if(!Utils.getString("firstRun", getApplicationContext()).equals(""))//不是第一次使用
			setContentView(R.layout.activity_login);
		 // The wait and the navigation run on a worker thread so the three-second sleep does not
		 // block the UI thread; the flag is read again here rather than reusing the check above.
		 new Thread(new Runnable() {
			  public void run() {  
				try {
					if (Utils.getString("firstRun", getApplicationContext()).equals("")) {
						/*
						 * 第一次运行程序
						 */
						Utils.intent(getApplicationContext(), GuideActivity.class);
						// The flag is written only after the guide is started, so every later
						// launch takes the delayed path.
						Utils.setString("firstRun", "run", getApplicationContext());
					} else {
						/*
						 * 不是第一次程序运行
						 */
						Thread.sleep(3000);
						Utils.intent(getApplicationContext(), MainFragment.class);
					}
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
