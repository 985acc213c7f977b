/*
 * Builds a home page from one "homePage.yhw" answer that fills two grids: one of image URLs and
 * one of courses that open the course detail screen. onCreateView inflates the layout, binds both
 * grids and attaches the course click handler. It then reparses the string stored under
 * "course_home" or, when that is empty, calls getData. The network answer reaches cacheResult
 * through responselistener after the progress dialog closes. cacheResult fills the image grid
 * first and the course grid second, and writes the answer back to storage only once both parse.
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
import cn.com.solvilor.adapter.MygridviewAdapterImg;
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

public class HomeFragment_5 extends Fragment {

	HashMap<String, String> map;
	View view;
	/** 热门课程 */
	GridView gridView_course;
	/**
	 * Shows the strings in ads, one per "fileManageDataTables" entry.
	 */
	GridView gridView_img;
	ProgressDialog dialog;
	List<HotCourseInfo> hotCourseInfos;
	List<String> ads;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home_5, null);
		init();
		// Can be registered before data loads, because the handler reads hotCourseInfos only when
		// a cell is tapped; init must come first so gridView_course is bound.
		listener();
		String result = Utils.getString("course_home", getActivity());
		if (result.equals("")) {
			getData();
		} else {
			cacheResult(result);
		}
		return view;
	}

	private void listener() {
		gridView_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Position i matches myClassMap[i], since the course list is filled in array
				// order; tapping the first course sends myClassMap[0]'s myClassId.
				bundle.putString("myClassId", hotCourseInfos.get(position)
						.getMyClassId());
				Utils.intent(getActivity(), CourseDetailActivity.class, bundle);
			}
		});

	}

	private void init() {
		gridView_img = (GridView) view.findViewById(R.id.fragment_home1_gv1);
		gridView_course = (GridView) view.findViewById(R.id.fragment_home1_gv2);
	}

	private void getData() {
		dialog = Utils.showProgressDialog(getActivity(), "请稍后", "努力加载中");
		map = new HashMap<String, String>();
		map.put("yhwOrId", Utils.ordId);
		StringRequest srequest = Utils.connect(
				getActivity(), Utils.URL + "homePage.yhw",
				responselistener,
				map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	/**
	 * Though declared after getData, this field is set when the fragment is constructed, so it
	 * exists before onCreateView can call getData.
	 */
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

	// 解析服务器返回的JSON字符串
	private void cacheResult(String response) {
		try {
			System.out.println(response);
			// Both lists are replaced on every call, so reparsing a stored answer never appends to
			// earlier results.
			ads = new ArrayList<String>();
			hotCourseInfos = new ArrayList<HotCourseInfo>();
			// Here "objects" is an object, not an array as in the other home fragments; it holds
			// both lists.
			JSONObject jsonRoot = new JSONObject(response)
					.getJSONObject("objects");
			JSONArray array = jsonRoot.getJSONArray("fileManageDataTables");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ads.add(object.getString("saveFileURL"));
			}
			MygridviewAdapterImg adapter_img = new MygridviewAdapterImg(ads,
					getActivity());
			// The image grid is set before the course list is read, so if "myClassMap" or a course
			// field is missing, the images still appear, but the catch skips the store and the
			// next open asks the server again.
			gridView_img.setAdapter(adapter_img);

			JSONArray array_course = jsonRoot.getJSONArray("myClassMap");
			for (int i = 0; i < array_course.length(); i++) {
				HotCourseInfo hotCourseInfo = new HotCourseInfo();
				JSONObject object = array_course.getJSONObject(i);
				hotCourseInfo.setMyClassName(object.getString("myClassName"));
				hotCourseInfo
						.setMyClassPrice(object.getString("myClassPrice"));
				hotCourseInfo.setMyClassImg(object.getString("myClassUrl"));
				hotCourseInfo.setMyClassId(object.getString("myClassId"));
				hotCourseInfos.add(hotCourseInfo);
			}
			MygridviewAdapterCourse adapter = new MygridviewAdapterCourse(
					getActivity(), hotCourseInfos);
			gridView_course.setAdapter(adapter);
			// 解析成功才缓存服务器返回的字符串
			Utils.setString("course_home", response, getActivity());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
