/*
 * Lets the user reset a password with an SMS code sent to the phone number kept in stored
 * preferences. The code button posts that number to the send endpoint, and submit first checks the
 * code and new password locally in judge before sendData posts number, password and code to the
 * change endpoint. Both requests go through the shared request queue and reuse the dialog and map
 * fields, and each listener dismisses the dialog when its response arrives. A successful change
 * empties the stored user id and closes the screen.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.solvilor.myview.TimeButton;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends Activity implements View.OnClickListener {
	private EditText code, newpwd, subpwd;
	private TimeButton getcode;
	private TextView change_phone;
	private ProgressDialog dialog;
	private HashMap<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd_activity);
		init();

		// The countdown button receives the saved state first and is then given its before and
		// after labels and setLenght(60 * 1000), that is 60000.
		getcode.onCreate(savedInstanceState);
		getcode.setTextAfter("秒后重发").setTextBefore("获取验证码")
				.setLenght(60 * 1000);
	}

	private void init() {
		code = (EditText) findViewById(R.id.change_code);
		newpwd = (EditText) findViewById(R.id.change_newpwd);
		subpwd = (EditText) findViewById(R.id.change_subpwd);
		getcode = (TimeButton) findViewById(R.id.change_getcode);
		change_phone = (TextView) findViewById(R.id.change_phone);
		String number = Utils.getString("phone", ChangePwdActivity.this);
		// A stored value equal to "true" leaves the label untouched; any other number shows its
		// first three characters, four asterisks, then everything from index 7 on, so 12345678901
		// becomes 123****8901.
		if (!number.equals("true")) {
			number = number.substring(0, 3) + "****"
					+ number.substring(7, number.length());
			change_phone.setText(number);
		}

		getcode.setOnClickListener(this);
		findViewById(R.id.changepwd_back).setOnClickListener(this);
		findViewById(R.id.change_submit).setOnClickListener(this);
	}

	private void sendData() {
		dialog = Utils.showProgressDialog(ChangePwdActivity.this, "请稍后",
				"修改中");
		map = new HashMap<String, String>();
		map.put("tel", Utils.getString("phone", this));
		map.put("password", newpwd.getText().toString());
		map.put("telKey", code.getText().toString());
		StringRequest srequest = Utils.connect(ChangePwdActivity.this, Utils.URL
				+ "modifyPassword.yhw", listener, map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd_back:
			finish();
			break;
		case R.id.change_getcode:
			getcode.setisflag(true);
			dialog = Utils.showProgressDialog(ChangePwdActivity.this, "请稍后",
					"验证码发送中");
			map = new HashMap<String, String>();
			map.put("tel", Utils.getString("phone",
					ChangePwdActivity.this));
			StringRequest request = Utils.connect(ChangePwdActivity.this, Utils.URL
					+ "resettingSendTel.yhw", codelistener, map, dialog);
			Utils.getInstance(getApplicationContext()).add(request);
			break;
		case R.id.change_submit:
			if (judge()) {
				sendData();
			}
			break;
		}
	}

	/**
	 * Checks run in order (code present, password strong, both entries equal), and the first that
	 * fails shows its own toast and returns false, so one submit gives at most one message.
	 */
	private boolean judge() {
		String codeString = code.getText().toString();
		String pwd = newpwd.getText().toString();
		String pwd2 = subpwd.getText().toString();
		if (!codeString.equals("")) {
			// matches needs the whole string to fit: letters and digits only, at least one of
			// each, 6 to 20 long; abc123 passes, while abcdef and abc12 fail.
			if (pwd.matches("(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,20}$")) {
				if (pwd.equals(pwd2)) {
					return true;
				} else {
					Utils.showToast(ChangePwdActivity.this, "两次密码输入不一致");
					return false;
				}
			} else {
				Utils.showToast(ChangePwdActivity.this, "密码太过简单");
				return false;
			}
		} else {
			Utils.showToast(ChangePwdActivity.this, "请输入验证码");
			return false;
		}
	}

	// 异步无提示获取验证码（验证码由短信发到手机，由服务器核对）
	Response.Listener<String> codelistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				// Only a failure is reported here; on success nothing is shown and the user waits
				// for the SMS.
				if (!json.getBoolean("manageType")) {
					Utils.showToast(getApplicationContext(),
							json.getString("manageMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}
		}
	};

	// 异步带提示修改密码
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("manageType")) {
					Utils.showToast(getApplicationContext(), "修改成功");
					// The stored user id is set to an empty string before the screen closes, so
					// the old value is no longer kept in preferences.
					Utils.setString("yhwUserId", "", getApplicationContext());
					finish();
				} else {
					Utils.showToast(getApplicationContext(),
							json.getString("manageMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}
		}
	};
}
