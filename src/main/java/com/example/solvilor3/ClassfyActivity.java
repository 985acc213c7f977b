/*
 * Fetches all top-level categories from the server and shows them as a grid of image and name
 * items; tapping an item opens ClassfyDetailActivity with that item's name as its title. onCreate
 * wires the views before it starts the request. The response listener fills list before it sets
 * the adapter, so the grid has no item to tap until list holds the data.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.solvilor.adapter.HomeClassfyAdapter;
import cn.com.uhmechanisml.bean.OrganizationInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassfyActivity extends Activity {

	private GridView gridView;
	private List<OrganizationInfo> list;
	private ProgressDialog dialog;
	private HomeClassfyAdapter adapter;
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		init();
		getData();
	}

	private void init() {
		findViewById(R.id.classify_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		gridView = (GridView) findViewById(R.id.classify_gv);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("title", list.get(arg2).getName());
				Utils.intent(getApplicationContext(),
						ClassfyDetailActivity.class, bundle);
			}
		});
	}

	private void getData() {
		dialog = Utils.showProgressDialog(ClassfyActivity.this, "", "");
		StringRequest srequest = Utils.connect(ClassfyActivity.this, Utils.URL
				+ "allClassification.yhw", responselistener, map, dialog);
		Utils.getInstance(ClassfyActivity.this).add(srequest);
	}

	private Response.Listener<String> responselistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			// A fresh list is made on every response, so a repeated load replaces the grid
			// contents rather than appending to them.
			list = new ArrayList<OrganizationInfo>();
			try {
				JSONObject json = new JSONObject(response);
				// When manageType is false the grid stays empty and no message is shown; only a
				// parse error raises a toast.
				if (json.getBoolean("manageType")) {
					JSONArray array = json.getJSONArray("objects");
					for (int i = 0; i < array.length(); i++) {
						OrganizationInfo info = new OrganizationInfo();
						// json is reused for each array element, which works because manageType
						// and objects were already read from the outer object before the loop.
						json = array.getJSONObject(i);
						info.setImg(json.getString("ClassOneImage"));
						info.setName(json.getString("ClassOneName"));
						list.add(info);
					}
					adapter = new HomeClassfyAdapter(list);
					gridView.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}
		}
	};
}
