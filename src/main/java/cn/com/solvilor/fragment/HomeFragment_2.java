/*
 * Shows a grid of courses for the organisation in Utils.ordId. It loads the list from a stored
 * copy of the last good server answer or, failing that, from the server. onCreateView inflates the
 * view, binds the grid and its click handler, then reads the string stored under "home2_result":
 * an empty value starts getData, otherwise the text goes straight to cacheResult. getData's
 * request answers through responselistener, which also ends in cacheResult. cacheResult rebuilds
 * hotCourseInfos, sets the grid adapter and writes the string back to storage, so later opens skip
 * the network while that entry is non-empty.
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

public class HomeFragment_2 extends Fragment {

	HashMap<String, String> map;
	View view;
	/** 显示热门课程的GridView */
	GridView gridView;
	/**
	 * Rebuilt by each cacheResult call in the order of the JSON "objects" array, so grid position
	 * i is objects[i]; the click handler reads it at tap time.
	 */
	List<HotCourseInfo> hotCourseInfos;
	/** 进度条 */
	ProgressDialog dialog;

	/** 接收服务器返回数据时的回调函数。 把获取到的数据解析后，显示在界面上 */
	Response.Listener<String> responselistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// 离开界面后才收到回答：界面已不在，不再缓存和显示
			if (getActivity() == null)
				return;
			// 关闭进度条
			dialog.dismiss();
			// 解析JSON数据，解析成功才缓存
			cacheResult(response);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation must come before init, because init looks the grid up inside this view.
		view = inflater.inflate(R.layout.fragment_home_1, null);
		init();
		// 首先读取缓存数据，如果缓存的JSON数据不存在。 则向服务器请求数据
		String result = Utils.getString("home2_result", getActivity());
		if (result.equals("")) {
			getData();
		} else {
			// A stored answer is reparsed exactly like a fresh one, and cacheResult then stores
			// the same text again.
			cacheResult(result);
		}
		return view;
	}

	private void init() {
		gridView = (GridView) view.findViewById(R.id.fragment_home1_gv);
		// 点击每一条课程之后，跳转到课程详情
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Example: tapping the third cell gives position 2, so objects[2]'s myClassId is
				// passed to the detail screen under "myClassId".
				bundle.putString("myClassId", hotCourseInfos.get(position)
						.getMyClassId());
				Utils.intent(getActivity(), CourseDetailActivity.class, bundle);
			}
		});
	}

	private void getData() {
		dialog = Utils.showProgressDialog(getActivity(), "请稍后", "努力加载中");
		// 向服务器请求的参数
		map = new HashMap<String, String>();
		map.put("yhwOrId", Utils.ordId);
		StringRequest srequest = Utils.connect(getActivity(), Utils.URL
				+ "allMyClassLists.yhw", responselistener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	/** 解析JSON数据，并初始化界面 */
	private void cacheResult(String response) {
		// Replaced before parsing; if the JSON is bad, the catch leaves the grid's adapter and the
		// stored copy as they were.
		hotCourseInfos = new ArrayList<HotCourseInfo>();
		try {
			JSONObject jsonRoot = new JSONObject(response);
			// 所有的数据都保存在这个数组中
			JSONArray array = jsonRoot.getJSONArray("objects");
			// 遍历该数组
			for (int i = 0; i < array.length(); i++) {
				HotCourseInfo hotCourseInfo = new HotCourseInfo();
				JSONObject object = array.getJSONObject(i);
				hotCourseInfo.setMyClassName(object.getString("myClassName"));
				hotCourseInfo
						.setMyClassPrice(object.getString("myClassPrice"));
				hotCourseInfo.setMyClassImg(object.getString("myClassUrl"));
				hotCourseInfo.setMyClassId(object.getString("myClassId"));
				hotCourseInfos.add(hotCourseInfo);
			}
			// 生成适配器
			MygridviewAdapterCourse adapter = new MygridviewAdapterCourse(
					getActivity(), hotCourseInfos);
			// The store call below only runs once every field above was read; a missing key throws
			// JSONException and skips it, so a bad answer is never cached.
			gridView.setAdapter(adapter);
			// 缓存服务器返回的JSON数据
			Utils.setString("home2_result", response, getActivity());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
