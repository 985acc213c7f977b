/*
 * Login screen. It first checks that both fields are filled, then posts tel and password to
 * userLogin.yhw as a Volley StringRequest built by Utils.connect. The response listener closes the
 * progress dialog. On success it stores the user id, phone and nickname, clears
 * SelfSettingActivity's cached name and bitmap, and finishes. Otherwise it shows the server's
 * manageMessage.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LogingActivity extends Activity implements View.OnClickListener {
	private EditText phone, pass;
	/**
	 * Kept as a field so the listener stores the phone number that was sent, even if the text box
	 * changes while the request is pending.
	 */
	private HashMap<String, String> map;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pager);
		phone = (EditText) findViewById(R.id.login_phone);
		pass = (EditText) findViewById(R.id.login_number);
		findViewById(R.id.login_submit).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_back).setOnClickListener(this);
	}

	/**
	 * The phone is checked before the password. Either empty field stops here, before any dialog
	 * or request exists. Whitespace-only input passes both checks.
	 */
	private void login() {
		if (phone.getText().toString().equals("")) {
			Utils.showToast(this, "请输入手机号码");
		} else if (pass.getText().toString().equals("")) {
			Utils.showToast(this, "请输入密码");
		} else {
			dialog = Utils.showProgressDialog(this, "请稍后", "登录中...");
			map = new HashMap<String, String>();
			map.put("tel", phone.getText().toString());
			map.put("password", pass.getText().toString());
			StringRequest srequest = Utils.connect(this, Utils.URL + "userLogin.yhw", listener, map, dialog);
			// Adding the request to the queue from Utils.getInstance sends it; the listener then
			// runs with the reply.
			Utils.getInstance(getApplicationContext()).add(srequest);
		}
	}

	private Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("manageType")) {
					JSONObject user = json.getJSONObject("entityClass");
					Utils.setString("yhwUserId", user.getString("yhwUserId"), LogingActivity.this);
					Utils.setString("phone", map.get("tel"), LogingActivity.this);
					Utils.setString("yhwUserNickname", user.getString("yhwUserNickname"), LogingActivity.this);
					// Clears the static profile cache, so the previous account's name and avatar
					// are not shown for this one.
					SelfSettingActivity.StrName = "";
					SelfSettingActivity.bitmap2 = null;
					Utils.showToast(LogingActivity.this, "登录成功");
					finish();
				} else {
					Utils.showToast(LogingActivity.this, json.getString("manageMessage"));
				}
			} catch (JSONException e) {
				// A malformed reply or a missing key lands here; the activity stays open and shows
				// a parse-error toast.
				e.printStackTrace();
				Utils.showToast(LogingActivity.this, "解析数据错误");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			login();
			break;
		case R.id.login_register:
			Utils.intent(this, RegisterActivity.class);
			break;
		case R.id.login_back:
			finish();
			break;
		}
	}
}
