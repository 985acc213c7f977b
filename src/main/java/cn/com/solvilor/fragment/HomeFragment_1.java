/*
 * Shows a grid of courses for the organization whose id is in Utils.ordId, which the home screen
 * sets on an organization tap. onCreateView first checks for a saved response under
 * "home1_result". If one exists it is parsed at once; otherwise readMyClassLists.yhw is requested
 * and the reply goes through the same cacheResult parser. Tapping a cell opens
 * CourseDetailActivity with that course's myClassId.
 */
package cn.com.solvilor.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.solvilor.adapter.MygridviewAdapterCourse;
import cn.com.uhmechanisml.bean.HotCourseInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;
import com.example.solvilor3.CourseDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment_1 extends Fragment {
	
	HashMap<String, String> map;
	ProgressDialog dialog;
	View view;
	GridView gridView;
	List<HotCourseInfo> hotCourseInfos;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_home_1, null);
		init();
		String result = Utils.getString("home1_result", getActivity());
		
		// The cache key is fixed, so once a response is stored it is shown without any request,
		// whatever Utils.ordId holds. A stored value of "" counts as nothing cached.
		if (result.equals("")) {
			getData();
		} else {
			cacheResult(result);
		}
		return view;
	}

	private void init() {
		gridView=(GridView)view.findViewById(R.id.fragment_home1_gv);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle=new Bundle();
				// hotCourseInfos is filled by cacheResult in the same order as the adapter's
				// cells, so the tap position indexes it directly.
				bundle.putString("myClassId", hotCourseInfos.get(arg2).getMyClassId());
				Utils.intent(getActivity(), CourseDetailActivity.class,bundle);
				
			}
		});
		
	}
	
	/**
	 * 课程
	 */
	private void getData() {
		dialog = Utils.showProgressDialog(getActivity(), "请稍后", "努力加载中");
		map = new HashMap<String, String>();
		map.put("yhwOrId", Utils.ordId);
		StringRequest srequest = Utils.connect(getActivity(), Utils.URL
				+ "readMyClassLists.yhw", responselistener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	Response.Listener<String> responselistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// 离开界面后才收到回答：界面已不在，不再缓存和显示
			if (getActivity() == null)
				return;
			dialog.dismiss();
			cacheResult(response);
		}
	};

	private void cacheResult(String response) {
		// Starts a fresh list on each parse, so taps always index the latest adapter's data.
		hotCourseInfos=new ArrayList<HotCourseInfo>();
		try {
			JSONObject jsonObject=new JSONObject(response);
			JSONArray jsonArray=jsonObject.getJSONArray("objects");
			for (int j = 0; j < jsonArray.length(); j++) {
				HotCourseInfo hotCourseInfo=new HotCourseInfo();
				JSONObject jsonObject5=jsonArray.getJSONObject(j);
				hotCourseInfo.setMyClassName(jsonObject5.getString("myClassName"));
				hotCourseInfo.setMyClassPrice(jsonObject5.getString("myClassPrice"));
				hotCourseInfo.setMyClassImg(jsonObject5.getString("myClassUrl"));
				hotCourseInfo.setMyClassId(jsonObject5.getString("myClassId"));
				hotCourseInfos.add(hotCourseInfo);
			}
			gridView.setAdapter(new MygridviewAdapterCourse(getActivity(), hotCourseInfos));
			// 解析成功才缓存
			Utils.setString("home1_result", response, getActivity());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
