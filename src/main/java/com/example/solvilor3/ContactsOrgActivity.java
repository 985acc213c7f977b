/*
 * Lists the organizations for a class and calls the one the user taps. onCreate reads "classId"
 * from the "bundle" extra, binds the list and sends that id as "myClassId". The reply's "objects"
 * array becomes ContactsInfo entries holding a school name and phone, shown through
 * ContactsOrgAdapter. Tapping a row dials that entry's number.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.solvilor.adapter.ContactsOrgAdapter;
import cn.com.uhmechanisml.bean.ContactsInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系机构
 * 
 * 
 */
public class ContactsOrgActivity extends Activity implements View.OnClickListener {

	private ListView lv;
	private Intent intent;
	/**
	 * Holds the parsed entries. Row positions index this list, and it stays null until the reply
	 * arrives.
	 */
	private List<ContactsInfo> list;
	private HashMap<String, String> map;
	private String myClassId;
	// 请求
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_org);

		intent = getIntent();
		// The caller must put "classId" inside a "bundle" extra.
		myClassId = intent.getBundleExtra("bundle").getString("classId");
		init();
		getData();
	}

	private void getData() {
		dialog = Utils.showProgressDialog(this, "请稍后", "修改中");

		map = new HashMap<String, String>();
		map.put("myClassId", myClassId);
		StringRequest srequest = Utils.connect(this, Utils.URL
				+ "getSchoolListByClass.yhw", listener, map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// The dialog is closed before parsing, so a bad reply still closes it.
			Utils.dimssProgressDialog(dialog);
			list = new ArrayList<ContactsInfo>();
			try {
				JSONObject object = new JSONObject(arg0);
				// No flag is checked here. A missing "objects" key throws, and the exception is
				// only printed, so no adapter is set.
				JSONArray array = object.getJSONArray("objects");
				for (int i = 0; i < array.length(); i++) {
					ContactsInfo o = new ContactsInfo();
					JSONObject object2 = array.getJSONObject(i);
					o.setOrgName(object2.getString("schoolName"));
					o.setPhone(object2.getString("schoolPhone"));
					list.add(o);
				}
				// The adapter wraps the same list that onItemClick reads, so arg2 maps straight to
				// an entry.
				lv.setAdapter(new ContactsOrgAdapter(list));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private void init() {
		lv = (ListView) findViewById(R.id.contacts_lv);
		findViewById(R.id.contacts_back).setOnClickListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 拨打电话
				Intent intent = new Intent(Intent.ACTION_CALL);
				// A phone "5550100" becomes the URI "tel:5550100". ACTION_CALL starts the call at
				// once instead of opening the dialer, so it needs the CALL_PHONE permission.
				intent.setData(Uri.parse("tel:" + list.get(arg2).getPhone()));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Only the back view is registered with this listener.
		switch (arg0.getId()) {
		case R.id.contacts_back:
			finish();
			break;

		default:
			break;
		}
	}
}
