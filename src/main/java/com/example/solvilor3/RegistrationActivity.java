/*
 * Daily check-in screen. onCreate calls getData, which reads the current sign record for the
 * stored yhwUserId from readUserMemberSign.yhw. The button calls sendData, which posts type=true
 * to userMemberSign.yhw. Both replies go through near-identical listeners. Each one fills the
 * consecutive and cumulative day counts from entityClass and, when type is "true", swaps the
 * button background and disables it. Only listener2, the reply to an actual check-in, adds a
 * success toast.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class RegistrationActivity extends Activity implements View.OnClickListener {
	private TextView day;
	private TextView allDay;
	private Button submit;
	private ProgressDialog dialog;
	private HashMap<String, String> map;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_act);

		init();
		// init must run first because the listener writes to the views it looks up.
		getData();
	}

	private void init() {
		day = (TextView) findViewById(R.id.registration_act_day);
		allDay = (TextView) findViewById(R.id.registration_act_totleDay);
		submit = (Button) findViewById(R.id.registration_act_btn);
		submit.setOnClickListener(this);
		findViewById(R.id.registration_act_back).setOnClickListener(this);
	}

	private void sendData() {
		// The dialog is stored in the field so listener2 can dismiss it on reply.
		dialog = Utils.showProgressDialog(this, "请稍后", "签到中...");
		map = new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", this));
		map.put("type", "true");
		// listener2 handles this reply, so the success toast appears only after a check-in the
		// user pressed.
		StringRequest srequest = Utils.connect(this, Utils.URL + "userMemberSign.yhw", listener2,
				map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	Response.Listener<String> listener2 = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				// A reply without entityClass, or without any of the keys below, throws and falls
				// through to the parse-error toast.
				JSONObject j = json.getJSONObject("entityClass");
				day.setText(j.getString("continuity") + "天");
				allDay.setText(j.getString("cumulative") + "天");
				type = j.getString("type");
				// A "true" type disables the button, so the day cannot be signed twice from this
				// screen.
				if (type.equals("true")) {
					submit.setBackgroundResource(R.drawable.registration_old);
					Utils.showToast(getApplicationContext(), "签到成功");
					submit.setEnabled(false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}

		}

	};

	/**
	 * The initial read shares listener2's display logic without a toast. A record that is already
	 * signed shows the button disabled from the start.
	 */
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				JSONObject j = json.getJSONObject("entityClass");
				day.setText(j.getString("continuity") + "天");
				allDay.setText(j.getString("cumulative") + "天");
				type = j.getString("type");
				if (type.equals("true")) {
					submit.setBackgroundResource(R.drawable.registration_old);
					submit.setEnabled(false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}

		}

	};

	private void getData() {
		map = new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", this));
		StringRequest srequest = Utils.connect(this, Utils.URL + "readUserMemberSign.yhw", listener,
				map, (View) null);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registration_act_back:
			finish();
			break;
		case R.id.registration_act_btn:
			sendData();
			break;
		}
	}
}
