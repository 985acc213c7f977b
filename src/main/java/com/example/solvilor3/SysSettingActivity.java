/*
 * A settings screen with four controls: back, change password, clear cache, and a switch that
 * turns push messages on or off. The switch state is saved as the string "isRunning" through
 * Utils. Flipping it saves "true" or "false" and calls JPush resumePush or stopPush to match.
 * Clear cache first asks for confirmation. It then empties the ImageLoader caches and blanks
 * several stored result strings.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.com.bellatro.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.example.uhcomposite.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SysSettingActivity extends Activity implements View.OnClickListener {
	private ToggleButton mTogBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_setting);
		init();
	}

	private void init() {
		findViewById(R.id.sys_setting_back).setOnClickListener(this);
		findViewById(R.id.sys_setting_changps).setOnClickListener(this);
		findViewById(R.id.sys_setting_wipecache).setOnClickListener(this);
		mTogBtn = (ToggleButton) findViewById(R.id.sys_setting_switch);
		// An empty stored value, as before the switch was first used, counts as on, so push starts
		// enabled.
		if (Utils.getString("isRunning", this).equals("")) {
			mTogBtn.setChecked(true);
		} else {
			// Boolean.valueOf gives true only for "true" in any letter case, so "false" or any
			// other text shows the switch off.
			mTogBtn.setChecked(Boolean.valueOf(Utils.getString(
					"isRunning", this)));
		}
		// The listener is attached after the saved state is restored, because setChecked would
		// otherwise fire it and call JPush or rewrite the value.
		mTogBtn
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Utils.setString("isRunning", "true",
									getApplicationContext());

							JPushInterface
									.resumePush(getApplicationContext());
						} else {
							Utils.setString("isRunning", "false",
									getApplicationContext());

							JPushInterface.stopPush(getApplicationContext());
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys_setting_back:
			finish();
			break;
		case R.id.sys_setting_changps:
			Utils.intent(SysSettingActivity.this, ChangePwdActivity.class);
			break;
		case R.id.sys_setting_wipecache:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setIcon(android.R.drawable.ic_dialog_info);
			alert.setTitle("清除缓存");
			alert.setMessage("确定清除?");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// clear() runs on the main thread between show and dismiss, so the
							// dialog lasts only for this one synchronous call.
							ProgressDialog dialog = Utils.showProgressDialog(
									SysSettingActivity.this, "", "");
							clear();
							dialog.dismiss();
							Utils.showToast(SysSettingActivity.this, "清除成功");
						}
					}).setNegativeButton("取消", null);
			alert.create().show();
			break;
		}

	}

	/**
	 * Empties both the disk and memory image caches. It then sets six cached result keys to the
	 * empty string instead of removing them.
	 */
	private void clear() {
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		Utils.setString("result_title", "", SysSettingActivity.this);
		Utils.setString("course_home", "", SysSettingActivity.this);
		Utils.setString("home1_result", "", SysSettingActivity.this);
		Utils.setString("home2_result", "", SysSettingActivity.this);
		Utils.setString("home3_result", "", SysSettingActivity.this);
		Utils.setString("home4_result", "", SysSettingActivity.this);
	}

}
