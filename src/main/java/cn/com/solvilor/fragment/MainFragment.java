/*
 * An activity that hosts the app's tab screens in one container and switches between them when a
 * radio button in the bottom group is checked. showFragment hides every fragment created so far,
 * then shows or lazily creates the chosen one, so each tab keeps its state while hidden. On
 * creation it shows the home tab, wires the radio group and asks the server for the latest
 * version, offering a download dialog when the local versionName is lower. The back key clears a
 * set of stored strings and asks for confirmation before finishing.
 */
package cn.com.solvilor.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import cn.com.bellatro.util.DownLoadFile;
import cn.com.bellatro.util.Utils;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.HashMap;

import org.json.JSONObject;

public class MainFragment  extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg;
	/**
	 * Each tab fragment stays null until its tab is first shown; after that the same instance is
	 * hidden and shown again rather than rebuilt, except for the message and own tabs in the cases
	 * below.
	 */
	private Fragment homeFragment,discoveryFragment,ownFragment,carFragment,messageFragment;
	public final static int num=4;
	public static boolean isClicked=true;
	Intent intent;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_main);
		// The home tab is shown before the radio group listener is attached in init.
		showFragment(1);

		init();
		// The version check request is sent on every creation of this activity.
		uploadFile();
	}
	private void init() {
		rg=(RadioGroup) findViewById(R.id.rg);
		rg.setOnCheckedChangeListener(this);
	}

	/**
	 * 领域fragment
	 */
	public void showFragment(int index)
	{
		/**
		 * 获取事务
		 */
		FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
		// Hiding every existing fragment first leaves only the one chosen below visible; without
		// it, fragments added to R.id.content would lie on top of each other.
		hideFragments(ft);
		switch (index) {
		case 1:
			if(homeFragment!=null)
			{
				ft.show(homeFragment);
			}else
			{
				homeFragment=new HomeFragment();
				ft.add(R.id.content, homeFragment);
				ft.show(homeFragment);
			}
			break;
		case 2:
			if(discoveryFragment!=null)
			{
				ft.show(discoveryFragment);
			}else
			{
				discoveryFragment=new DiscoveryFragment();
				// A fragment added in this transaction is visible by default, so no show call is
				// needed here; only the older fragments were hidden.
				ft.add(R.id.content,discoveryFragment);
			}
			break;
		case 3:
			if(carFragment!=null)
			{
				ft.show(carFragment);
			}else
			{
				carFragment=new CarFragment();
				ft.add(R.id.content, carFragment);
			}
			break;
		case 5:
			// With a stored user id the message tab is reused. Without one, any old instance is
			// removed and a fresh MessageFragment is added each time, and its onCreateView opens
			// the login screen.
			if(!Utils.getString("yhwUserId", this).equals(""))
			{
				if(messageFragment!=null)
				{
					ft.show(messageFragment);
				}else
				{
					messageFragment=new MessageFragment();
					ft.add(R.id.content, messageFragment);
				}
			}else
			{
				if(messageFragment!=null)
				{
					ft.remove(messageFragment);
				}
				messageFragment = new MessageFragment();
				ft.add(R.id.content, messageFragment);
			}
			break;
		case 4:
			// When the stored flag isBuy is "true", a new OwnFragment is added and the flag is
			// reset to "false", so later selections of this tab reuse that instance.
			if(Utils.getString("isBuy", this).equals("true"))
			{
				Utils.setString("isBuy","false",this);
				ownFragment=new OwnFragment();
				ft.add(R.id.content, ownFragment);
			}else
			{
				if(ownFragment!=null)
				{
					ft.show(ownFragment);
				}else
				{
					ownFragment=new OwnFragment();
					ft.add(R.id.content, ownFragment);
				}
			}
			break;
		}
		// All hide, show, add and remove steps above take effect together in this one commit.
		ft.commit();
	}

	public void hideFragments(FragmentTransaction ft)
	{
		if(homeFragment!=null)
		{
			ft.hide(homeFragment);
		}
		if(discoveryFragment!=null)
		{
			ft.hide(discoveryFragment);
		}
		if(ownFragment!=null)
		{
			ft.hide(ownFragment);
		}
		if(carFragment!=null)
		{
			ft.hide(carFragment);
		}
		if(messageFragment!=null)
		{
			ft.hide(messageFragment);
		}
	}

	/**
	 * 检查更新
	 */
	private Response.Listener<String> uploadDatalistener=new Response.Listener<String>() {
		@Override
		public void onResponse(String str) {
			// The reply must be JSON with a boolean manageType; any parse error, missing key or
			// bad version text lands in the catch and is only printed.
			try {
				System.out.println(str);
				JSONObject ob=new JSONObject(str);
				if(ob.getBoolean("manageType"))
				{
					JSONObject obj=ob.getJSONObject("objects");
					Double flag = obj.getDouble("version");
					final String url = obj.getString("pash");

					//检查本地版本
					PackageManager pm = getPackageManager();
					PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
					// The local versionName is parsed as a double and compared numerically: for
					// example local "1.2" against server 1.3 gives 1.2 < 1.3, so the update dialog
					// appears; equal or higher versions show nothing.
					Double version = Double.valueOf(pInfo.versionName).doubleValue();
					if(version < flag){
						AlertDialog.Builder builder = new AlertDialog.Builder(MainFragment.this);
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setTitle("软件升级");
						builder.setMessage("发现新版本,请立即更新使用.");
						builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The download starts only when the server path "pash" is
								// non-empty; otherwise tapping the button does nothing.
								if(url.length()!=0){
									DownLoadFile.DownLoadFile(getApplicationContext(), url);
								}
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling the update closes this activity.
								finish();
							}
						});
						AlertDialog dialog = builder.create();
						// The dialog cannot be dismissed by back or an outside tap, so the user
						// must pick one of the two buttons.
						dialog.setCancelable(false);
						dialog.show();
					}
				}else
				{
					Utils.showToast(getApplicationContext(), ob.getString("manageMessage"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private void uploadFile()
	{
		HashMap<String, String> map=new HashMap<String, String>();
		// The version check sends no parameters.
		StringRequest srequest=Utils.connect(this, Utils.URL+"readUploadData.yhw", uploadDatalistener, map, (View) null);
		Utils.getInstance(this).add(srequest);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stored strings are cleared whenever the activity is destroyed, not only on the back
		// key.
		clearCook();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// JPush is told about resume here and about pause in onPause, keeping the two calls paired
		// with the activity lifecycle.
		JPushInterface.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	/**
	 * Overwrites six stored string entries with empty strings.
	 */
	private void clearCook(){
		Utils.setString("result_title", "", this);
		Utils.setString("course_home", "", this);
		Utils.setString("home1_result", "", this);
		Utils.setString("home2_result", "", this);
		Utils.setString("home3_result", "", this);
		Utils.setString("home4_result", "", this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_HOME){
			clearCook();
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The stored strings are cleared before the dialog appears, so they stay cleared even
			// if the user then cancels the exit.
			clearCook();
			exit();
			// the confirmation dialog decides whether to finish
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit(){
		AlertDialog.Builder exit=new AlertDialog.Builder(this);
		exit.setMessage("确定退出？");
		exit.setTitle("提示");
		exit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainFragment.this.finish();
			}
		});
		// A null listener makes the cancel button only close the dialog.
		exit.setNegativeButton("取消", null);
		exit.create();
		exit.show();
	}
	@Override
	public void onCheckedChanged(RadioGroup arg0, int what) {
		// Maps each radio button id to a tab index; any id not listed here, including the own tab,
		// falls through to index 4.
		if(what==R.id.mfrgment_home)
		{
			showFragment(1);
		}else if(what==R.id.mfrgment_find)
		{
			showFragment(2);
		}else if(what==R.id.mfrgment_shop)
		{
			showFragment(3);
		}
		//消息中心
		else if(what==R.id.mfrgment_message)
		{
			showFragment(5);
		}else
		{
			showFragment(4);
		}
	}
}
