/*
 * Registers an account by phone number in two server round trips. The TimeButton asks sendTel.yhw
 * for a verification code, and the submit button runs judge(), which checks the form and posts
 * phone, code and password to userRegist.yhw. Both response listeners are assigned in onCreate and
 * read by the click handlers through fields. They dismiss the progress dialog held in the shared
 * dialog field, parse the JSON and show the server's manageMessage when manageType is false. A
 * successful registration closes the activity, and isChecked mirrors the agreement checkbox
 * through its change listener.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.com.solvilor.myview.TimeButton;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private TimeButton codebun;
	private EditText pass,code,phone,passt;
	private Button back,submit;
	private HashMap<String, String> map;
	private ProgressDialog dialog;
	private boolean isChecked;
	private CheckBox box;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_register);

		init();

		codebun.onCreate(savedInstanceState); // 使用Button的时候调用
		// The 60 * 1000 length and the two labels are set in one chained call. Each setter returns
		// the button, which is what lets the calls chain.
		codebun.setTextAfter("秒后重发").setTextBefore("获取验证码").setLenght(60 * 1000);
		// 验证码由短信发到手机，由服务器核对
		codelistener= new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Utils.dimssProgressDialog(dialog);
				try {
					JSONObject json = new JSONObject(response);
					// A successful send shows nothing. Only a false manageType brings up the
					// server's message.
					if(!json.getBoolean("manageType")){
						Utils.showToast(RegisterActivity.this, json.getString("manageMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToast(RegisterActivity.this, "解析数据错误");
				}
				
			}

		};
		responselistener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Utils.dimssProgressDialog(dialog);
				try {
					JSONObject json = new JSONObject(response);
					if(json.getBoolean("manageType")){
						// The result is discarded, but the call throws if entityClass is absent.
						// In that case a success without it shows the parse-error toast and the
						// screen stays open.
						json.getJSONObject("entityClass");
						Utils.showToast(RegisterActivity.this, "账号注册成功");
						finish();
					}else{
						Utils.showToast(RegisterActivity.this, json.getString("manageMessage"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.showToast(RegisterActivity.this, "解析数据错误");
				}
				
			}

		};
	}

	/**
	 * Both listeners are null until onCreate assigns them. The request builders read them at click
	 * time.
	 */
	private Response.Listener<String> responselistener;
	private Response.Listener<String> codelistener;
	private void init(){
		codebun = (TimeButton) findViewById(R.id.register_getcode);
		pass = (EditText)findViewById(R.id.register_pass);
		passt = (EditText)findViewById(R.id.register_passAdd);
		code = (EditText)findViewById(R.id.register_code);
		phone = (EditText)findViewById(R.id.register_phone);
		back = (Button)findViewById(R.id.register_back);
		submit = (Button)findViewById(R.id.register_submit);
		box = (CheckBox) findViewById(R.id.checkBox1);
		codebun.setOnClickListener(this);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The parameter shadows the field, so the qualified name is needed to store the
				// new state.
				RegisterActivity.this.isChecked = isChecked;
			}
		});
	}
	/**
	 * The checks run in a fixed order: phone, code, password, confirmation, match, then agreement.
	 * Only the first failure is reported. For example, a filled phone with an empty code shows
	 * only the code prompt.
	 */
	private void judge(){
		if(phone.getText().toString().equals("")){
			Utils.showToast(this, "请输入电话号码");
		}else{
			if(code.getText().toString().equals("")){
				Utils.showToast(this, "请输入验证码");
			}else{	
				if(pass.getText().toString().equals("")){
					Utils.showToast(this, "请输入密码");
				}else{
					if(passt.getText().toString().equals("")){
						Utils.showToast(this, "请确认密码");
					}else{
						if(!pass.getText().toString().equals(passt.getText().toString())){
							Utils.showToast(this, "两次密码不一致");
						}else{
							if(!isChecked){
								Utils.showToast(this, "请阅读并同意用户协议");
							}else{
								// The dialog is kept in the field because responselistener
								// dismisses it when the reply arrives.
								dialog = Utils.showProgressDialog(this, "请稍后", "账号注册中");
								map = new HashMap<String, String>();
								map.put("password", pass.getText().toString());
								map.put("tel", phone.getText().toString());
								map.put("telKey", code.getText().toString());
								StringRequest srequest = Utils.connect(this, Utils.URL+"userRegist.yhw", responselistener,map,dialog);
								Utils.getInstance(getApplicationContext()).add(srequest);
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getcode:
			// The TimeButton's flag is set to false for an empty number and to true before a send.
			if(phone.getText().toString().equals("")){
				Utils.showToast(this, "请输入手机号码");
				codebun.setisflag(false);
			
			}else{
				codebun.setisflag(true);
					dialog = Utils.showProgressDialog(this, "请稍后", "验证码发送中");
					// This local map shadows the field, so the registration map is untouched.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("tel", phone.getText().toString());			
					StringRequest srequest = Utils.connect(this, Utils.URL+"sendTel.yhw", codelistener,map,dialog);
					Utils.getInstance(getApplicationContext()).add(srequest);
				
			}
			break;
			
		case R.id.register_back:
			finish();
			break;
		case R.id.register_submit:
			judge();
			break;
		}
		
	}

}
