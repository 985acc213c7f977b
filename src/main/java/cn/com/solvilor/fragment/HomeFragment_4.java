/*
 * Shows a grid of teachers with a one-to-one price. It reuses HomeFragment_3's layout and grid id
 * but calls "readTeacherOneByOne.yhw" and stores its answer under "home4_result". onCreateView
 * inflates the view and binds the grid in init, then either reparses the stored string or, when it
 * is empty, requests fresh data. The request's answer arrives in responselistener, which closes
 * the dialog and hands the text to cacheResult. cacheResult fills teacherInfo, sets an adapter
 * created with true, registers the click handler again through listener, and stores the text only
 * after all of that succeeds.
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

import cn.com.solvilor.adapter.MygridviewAdapterTeacher;
import cn.com.uhmechanisml.bean.TeacherInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;
import com.example.solvilor3.TeacherDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment_4 extends Fragment {

	HashMap<String, String> map;
	View view;
	ProgressDialog dialog;
	GridView gridView;
	List<TeacherInfo> teacherInfo;

	/** 接收服务器返回的字符串 */
	Response.Listener<String> responselistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// Logs the raw answer to standard output before the detached check.
			System.out.println(response);
			// 离开界面后才收到回答：界面已不在，不再缓存和显示
			if (getActivity() == null)
				return;
			dialog.dismiss();
			cacheResult(response);

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates fragment_home_3 and below looks up fragment_home3_gv1, the same layout and grid
		// as HomeFragment_3.
		view = inflater.inflate(R.layout.fragment_home_3, null);
		init();
		String result = Utils.getString("home4_result", getActivity());
		if (result.equals("")) {
			getData();
		} else {
			cacheResult(result);
		}
		return view;
	}

	private void init() {
		gridView = (GridView) view.findViewById(R.id.fragment_home3_gv1);
		// Set here before any data exists; it reads teacherInfo at tap time, and listener later
		// installs an equivalent handler that replaces this one.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle bundle = new Bundle();
				bundle.putString("yhwEmpTcId", teacherInfo.get(position)
						.getYhwEmpTcId());
				Utils.intent(getActivity(), TeacherDetailActivity.class, bundle);
			}
		});
	}

	private void getData() {
		// The dialog is only created on this path; a stored answer never shows it, and
		// responselistener is only reached through this request.
		dialog = Utils.showProgressDialog(getActivity(), "请稍后", "努力加载中");
		map = new HashMap<String, String>();
		map.put("yhwOrId", Utils.ordId);
		StringRequest srequest = Utils.connect(getActivity(), Utils.URL
				+ "readTeacherOneByOne.yhw", responselistener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	/** 解析服务器返回的JSON数据 */
	private void cacheResult(String response) {
		teacherInfo = new ArrayList<TeacherInfo>();

		JSONObject jsonRoot;
		try {
			jsonRoot = new JSONObject(response);
			JSONArray array = jsonRoot.getJSONArray("objects");
			// Prints the teacher count to standard output.
			System.out.println(array.length());
			for (int i = 0; i < array.length(); i++) {
				TeacherInfo info = new TeacherInfo();
				JSONObject teacher = array.getJSONObject(i);
				info.setTeacherTime(teacher.getString("teachingTime"));
				info.setTeacherPeople(teacher.getString("teachingPerson"));
				info.setTeacherName(teacher.getString("teacherName"));
				info.setTeacherTinformation(teacher
						.getString("teacherTinformation"));
				info.setTeacherUrl(teacher.getString("teacherUrl"));
				// Unlike HomeFragment_3, each teacher here carries teacherOneToOnePrice and no
				// organisation name is read from the root; a missing price key throws and aborts
				// the whole parse.
				info.setPrice(teacher.getString("teacherOneToOnePrice"));
				info.setYhwEmpTcId(teacher.getString("yhwEmpTcId"));
				info.setTeacherAge(teacher.getString("teacherAge"));
				teacherInfo.add(info);
			}
			MygridviewAdapterTeacher adapter = new MygridviewAdapterTeacher(
					getActivity(), teacherInfo, true);
			gridView.setAdapter(adapter);
			// Runs after setAdapter, so the handler is registered together with the list the new
			// adapter shows.
			listener();
			// 解析成功才缓存
			Utils.setString("home4_result", response, getActivity());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 点击教师后跳转到教师详情 */
	private void listener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Example: tapping position 3 sends objects[3]'s yhwEmpTcId under "yhwEmpTcId".
				bundle.putString("yhwEmpTcId", teacherInfo.get(position)
						.getYhwEmpTcId());
				Utils.intent(getActivity(), TeacherDetailActivity.class, bundle);
			}
		});

	}
}
