/*
 * Shows a two-level category browser for the first-level name passed as "title" in the "bundle"
 * extra. onCreate reads that name, binds the views and asks the server for its second-level
 * entries. When the reply arrives, listener fills the left list and, if it has any entries, asks
 * for the children of the first entry. Tapping a left row saves its name in twoMenu, empties list2
 * and asks for that row's children, which listener2 shows in the grid. Tapping a grid cell opens
 * CourseListActivity with all three chosen names.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvilor.adapter.ClassfyOneAdapter;
import cn.com.solvilor.adapter.ClassfyTwoAdapter;
import cn.com.uhmechanisml.bean.OrganizationInfo;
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
 * 分类详情
 * 
 */
public class ClassfyDetailActivity extends Activity {

	private ListView listView1;
	private GridView listView2;
	/**
	 * Second-level entries. Each listener reply replaces this list, and OneAdapter is built on the
	 * same list, so a row position indexes it directly.
	 */
	private List<OrganizationInfo> list;
	/**
	 * Third-level entries shown in the grid. This stays null until the first listener2 reply.
	 */
	private List<OrganizationInfo> list2;
	private ClassfyOneAdapter OneAdapter;
	private ClassfyTwoAdapter TwoAdapter;
	private TextView title;
	// 请求
	private ProgressDialog dialog;
	String titleStr;
	/**
	 * Name of the selected second-level entry, passed on as "twoMenu". It is empty until the first
	 * reply or the first tap sets it.
	 */
	String twoMenu = "";
	private HashMap<String, String> map;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classify_detail);

		intent = getIntent();
		// The caller must supply a "bundle" extra that holds "title". That value is used both for
		// the header and for the first request.
		Bundle b = intent.getBundleExtra("bundle");
		titleStr = b.getString("title");
		// init must run before getDataOne, because listener sets an adapter on listView1, which
		// init looks up.
		init();
		getDataOne();
	}

	private void init() {
		title = (TextView) findViewById(R.id.classify_detail_title);
		title.setText(titleStr);
		listView1 = (ListView) findViewById(R.id.classify_detail_lv1);
		listView2 = (GridView) findViewById(R.id.classify_detail_lv2);
		// 返回
		findViewById(R.id.classify_detail_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				twoMenu = list.get(arg2).getName();
				if (list2 != null) {
					// Clearing changes the list that TwoAdapter still holds, so the grid empties
					// at the notify below, before listener2 replaces list2 with the new reply.
					list2.clear();
				}
				getDataTwo(twoMenu);
				// Moves the highlight to the tapped row. The notify that follows redraws the rows
				// with the new selection.
				OneAdapter.setSelectedPosition(arg2);
				OneAdapter.notifyDataSetChanged();
				// 子类数据可能尚未返回
				if (TwoAdapter != null) {
					TwoAdapter.notifyDataSetChanged();
				}
			}
		});

		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle b = new Bundle();
				b.putString("oneMenu", titleStr);
				b.putString("twoMenu", twoMenu);
				// arg2 indexes list2, because TwoAdapter was built on that same list.
				b.putString("threeMenu", list2.get(arg2).getName());
				Utils.intent(getApplicationContext(), CourseListActivity.class,b);
			}
		});
	}

	// 根据名称获取数据
	private void getDataOne() {
		// The dialog is kept in a field because getDataTwo passes the same reference with its own
		// requests.
		dialog = Utils.showProgressDialog(this, "", "");

		map = new HashMap<String, String>();
		map.put("ClassificationName", titleStr);
		// Utils.connect builds the request from the base URL, the endpoint and the parameter map.
		// listener receives the reply text.
		StringRequest srequest = Utils.connect(this, Utils.URL
				+ "classificationTwo.yhw", listener, map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	// 根据父级名获取子类
	private void getDataTwo(String one) {
		// A fresh map is made for each request instead of reusing the one from getDataOne.
		map = new HashMap<String, String>();
		map.put("ClassTwoName", one);
		StringRequest srequest = Utils.connect(this, Utils.URL
				+ "classificationThree.yhw", listener2, map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	private Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// The dialog is closed before parsing, so it goes away even when parsing throws.
			Utils.dimssProgressDialog(dialog);
			list = new ArrayList<OrganizationInfo>();

			JSONObject object;
			try {
				object = new JSONObject(arg0);
				// Entries are read only when "manageType" is true. Otherwise list stays empty, an
				// empty adapter is set and no child request is sent.
				if (object.getBoolean("manageType")) {
					JSONArray array = object.getJSONArray("objects");
					for (int i = 0; i < array.length(); i++) {
						OrganizationInfo info = new OrganizationInfo();
						JSONObject object2 = array.getJSONObject(i);
						info.setName(object2.getString("ClassTwoName"));

						info.setImg(object2.getString("ClassTwoImage"));
						list.add(info);
					}
				}
				OneAdapter = new ClassfyOneAdapter(list);
				listView1.setAdapter(OneAdapter);

				// Auto-selects the first entry. With entries A, B and C, the children of A are
				// requested and twoMenu becomes "A", so the grid fills without a tap.
				if (list.size()!=0) {
					getDataTwo(list.get(0).getName());
					twoMenu = list.get(0).getName();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply or a missing key skips setting the adapter and shows a
				// parse-error toast.
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}

		}
	};
	private Response.Listener<String> listener2 = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// A new list is made on every reply, so a later clear() in onItemClick acts on this
			// list.
			list2 = new ArrayList<OrganizationInfo>();

			JSONObject object;
			try {
				object = new JSONObject(arg0);
				if (object.getBoolean("manageType")) {
					JSONArray array = object.getJSONArray("objects");
					for (int i = 0; i < array.length(); i++) {
						OrganizationInfo info = new OrganizationInfo();
						JSONObject object2 = array.getJSONObject(i);
						info.setImg(object2.getString("ClassThreeImage"));
						info.setName(object2.getString("ClassThreeName"));
						list2.add(info);
					}
				}
				// A new adapter is set each time, so the grid always shows the latest reply.
				TwoAdapter = new ClassfyTwoAdapter(list2);
				listView2.setAdapter(TwoAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}

		}
	};
}
