/*
 * Shows one teacher's profile and a grid of that teacher's courses. onCreate reads the teacher id
 * and binds the views in init. Only then does getData send a Volley request, because the response
 * listener writes straight into those view fields. The listener dismisses the progress dialog,
 * fills the text fields and the image from entityClass.employeeTeacherVo, and builds HotCourseInfo
 * items from myClassVo for the grid. Tapping a grid cell opens CourseDetailActivity with that
 * course's myClassId.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.solvilor.adapter.MygridviewAdapterCourse;
import cn.com.solvilor.myview.RoundImageView;
import cn.com.uhmechanisml.bean.HotCourseInfo;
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

public class TeacherDetailActivity extends Activity implements View.OnClickListener {

	HashMap<String, String> map;
	ProgressDialog dialog;
	Intent intent;
	String yhwTcId;
	/**
	 * Stays null until a response arrives. The grid has no adapter before then, so the click
	 * handler only indexes it once it is filled.
	 */
	List<HotCourseInfo> hotCourseInfos;
	GridView gridView;
	// 老师的姓名、简介、课程信息、毕业学校、专长、学历
	TextView teacherName, teacherDsc, teacherClass, teacherSchool,
			teacherSpecialty, teacherEducation;
	RoundImageView teacherImg;

	/**
	 * Any missing key throws JSONException, which is caught and printed. Fields set before the
	 * failing key keep their new text, and the grid is left unchanged.
	 */
	Response.Listener<String> responselistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dialog.dismiss();
			// A fresh list for each response, so a repeated response replaces the courses instead
			// of adding to them.
			hotCourseInfos = new ArrayList<HotCourseInfo>();
			try {
				JSONObject jsonObject1 = new JSONObject(response)
						.getJSONObject("entityClass");
				// 老师详细信息
				JSONObject jsonObject = jsonObject1
						.getJSONObject("employeeTeacherVo");

				teacherName.setText(jsonObject.getString("teacherName"));
				teacherDsc.setText(jsonObject
						.getString("teacherIntroduce"));
				teacherSpecialty.setText(jsonObject
						.getString("teacherPonint"));
				teacherEducation.setText(jsonObject
						.getString("teacherEducation"));
				teacherSchool.setText(jsonObject
						.getString("teacherFinishSchool"));
				teacherClass.setText(jsonObject
						.getString("teacherTinformation"));
				Utils.showima(jsonObject.getString("teacherUrl"),
						teacherImg);

				// 课程列表
				JSONArray array = jsonObject1.getJSONArray("myClassVo");
				// An empty myClassVo array gives an empty grid.
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject2 = array.getJSONObject(i);
					HotCourseInfo hotCourseInfo = new HotCourseInfo();
					hotCourseInfo.setMyClassName(jsonObject2
							.getString("myClassName"));
					hotCourseInfo.setMyClassPrice(jsonObject2
							.getString("myClassPrice"));
					hotCourseInfo.setMyClassImg(jsonObject2
							.getString("myClassUrl"));
					hotCourseInfo.setMyClassId(jsonObject2
							.getString("myClassId"));
					hotCourseInfos.add(hotCourseInfo);
					String ima = jsonObject2.getString("myClassUrl");
					System.out.println(ima);
				}
				// The adapter gets the same list instance the click handler reads, so grid
				// positions match list indexes.
				gridView.setAdapter(new MygridviewAdapterCourse(
						getApplicationContext(), hotCourseInfos));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_detail);
		intent = getIntent();
		// The launching Intent must carry a Bundle extra named "bundle"; otherwise getBundleExtra
		// returns null and this line throws.
		yhwTcId = intent.getBundleExtra("bundle").getString(
				"yhwEmpTcId");
		init();
		getData();
	}

	private void init() {
		findViewById(R.id.teacher_back).setOnClickListener(this);
		teacherName = (TextView) findViewById(R.id.teacher_detail_name);
		teacherDsc = (TextView) findViewById(R.id.teacher_detail_dsc);
		teacherImg = (RoundImageView) findViewById(R.id.teacher_detail_img);
		teacherEducation = (TextView) findViewById(R.id.teacher_detail_education);
		teacherSchool = (TextView) findViewById(R.id.teacher_detail_school);
		teacherClass = (TextView) findViewById(R.id.teacher_detail_class);
		teacherSpecialty = (TextView) findViewById(R.id.teacher_detail_specialty);
		gridView = (GridView) findViewById(R.id.teacher_detail_gv1);
		gridView.setFocusable(false);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Only the course id is passed on; CourseDetailActivity receives it under
				// "myClassId".
				bundle.putString("myClassId", hotCourseInfos.get(position)
						.getMyClassId());
				Utils.intent(getApplicationContext(), CourseDetailActivity.class, bundle);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void getData() {

		dialog = Utils.showProgressDialog(this, "请稍后", "努力加载中");
		map = new HashMap<String, String>();
		// The id that arrived as "yhwEmpTcId" is sent to the server under the key "yhwTcId".
		map.put("yhwTcId", yhwTcId);
		// The request goes to Utils.URL plus readTeacherClassData.yhw. The progress dialog is
		// passed along with the response listener.
		StringRequest srequest = Utils.connect(this, Utils.URL+"readTeacherClassData.yhw", responselistener, map, dialog);
		Utils.getInstance(this).add(srequest);

	}



}
