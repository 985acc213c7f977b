/*
 * Loads one message by the msgID taken from the intent's "bundle" extra. It posts the id as
 * messageID to readMessageDetail.yhw through Utils.connect, then fills the title, time and body
 * views from the reply's entityClass. A progress dialog covers the request and is dismissed first
 * in the listener.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MessageDetailActivity extends Activity implements View.OnClickListener {
	private TextView title, time, content;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		title = (TextView) findViewById(R.id.msg_title);
		time = (TextView) findViewById(R.id.msg_time);
		content = (TextView) findViewById(R.id.msg_content);
		findViewById(R.id.message_detail_back).setOnClickListener(this);
		// The starting intent must carry a Bundle under "bundle" that holds "msgID".
		getData(getIntent().getBundleExtra("bundle").getString("msgID"));
	}

	private void getData(String id) {
		dialog = Utils.showProgressDialog(this, "请稍后", "加载中...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("messageID", id);
		StringRequest srequest = Utils.connect(this, Utils.URL + "readMessageDetail.yhw", listener, map, dialog);
		// The request is sent once it is added to the shared queue; the reply arrives in listener.
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	private Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("manageType")) {
					JSONObject msg = json.getJSONObject("entityClass");
					title.setText(msg.getString("messagetitle"));
					time.setText(msg.getString("subTime"));
					// The two tabs indent the first line of the body.
					content.setText("\t\t" + msg.getString("messageRemark"));
				} else {
					// A false manageType shows this fixed toast; the server's own message is not
					// displayed.
					Utils.showToast(MessageDetailActivity.this, "获取消息失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(MessageDetailActivity.this, "解析数据错误");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_detail_back:
			finish();
			break;
		}
	}
}
