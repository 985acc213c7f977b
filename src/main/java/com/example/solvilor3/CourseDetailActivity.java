/*
 * Shows one class's details and its session schedule, with actions to buy the class or contact its
 * organization. onCreate reads "myClassId" from the "bundle" extra, binds the views and requests
 * that class, sending the id as "yhwClsrId". responselistener fills the text fields, the image and
 * the schedule grid from the reply. The buy button opens ShoppingcartActivity when a stored
 * "yhwUserId" is non-empty, and LogingActivity otherwise. The contact button opens an action sheet
 * whose second item opens ContactsOrgActivity.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.solvilor.adapter.ScheduleCourseAdapter;
import cn.com.solvilor.myview.ActionSheetDialog;
import cn.com.uhmechanisml.bean.ScheduleCourseInfo;
import cn.com.bellatro.util.ImageSize;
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
 * 课程详情
 * 
 */
public class CourseDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * getData creates this dialog and responselistener dismisses it.
	 */
	ProgressDialog dialog;
	/**
	 * Passed on under the key "classId" to both the cart screen and the contacts screen.
	 */
	String myClassId;
	Intent intent;
	HashMap<String, String> map;

	// 课程名称
	private TextView className;
	// 课程价格
	private TextView classPrice;
	// 课程分类
	private TextView classFy;
	// 课程描述
	private TextView classDescribe;
	// 授课老师
	private TextView classTeacher;
	// 报名人数
	private TextView classPeople;
	// 校区地址
	private TextView classAdress;
	// 校区教室
	private TextView classRoom;
	// 课程图片
	private ImageView classImg;
	// 课程列表
	GridView gridView;
	/**
	 * Schedule rows, rebuilt on each reply and wrapped by the grid's adapter.
	 */
	List<ScheduleCourseInfo> scheduleCourseInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_detail_main);

		intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// This screen reads the id under "myClassId" but passes it onward under "classId".
		myClassId = bundle.getString("myClassId");
		init();
		getData();
	}

	private void init() {
		findViewById(R.id.course_detail_back).setOnClickListener(this);
		findViewById(R.id.course_detail_buy).setOnClickListener(this);
		findViewById(R.id.course_detail_contacts).setOnClickListener(this);

		className = (TextView) findViewById(R.id.course_detail_class);
		classPrice = (TextView) findViewById(R.id.course_detail_price);
		classFy = (TextView) findViewById(R.id.course_detail_classfy);
		classDescribe = (TextView) findViewById(R.id.course_detail_dsc);
		classTeacher = (TextView) findViewById(R.id.course_detail_teacher_name);
		classPeople = (TextView) findViewById(R.id.course_detail_people);
		classAdress = (TextView) findViewById(R.id.course_detail_address);
		classRoom = (TextView) findViewById(R.id.course_detail_room);
		classImg = (ImageView) findViewById(R.id.course_detail_img);

		// classImg is replaced by the view that ImageSize.setImgAds returns when called with 16
		// and 9. Utils.showima later loads the picture into that returned view.
		classImg = ImageSize.setImgAds(this, classImg, 16, 9);
		gridView = (GridView) findViewById(R.id.course_detail_gv1);
		// Keeps the schedule grid from taking focus.
		gridView.setFocusable(false);
	}

	private void getData() {
		dialog = Utils.showProgressDialog(this, "请稍后", "努力加载中");
		map = new HashMap<String, String>();
		map.put("yhwClsrId", myClassId);
		StringRequest srequest = Utils.connect(this, Utils.URL
				+ "readMyClass.yhw", responselistener, map, dialog);
		Utils.getInstance(this).add(srequest);
	}

	Response.Listener<String> responselistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// The dialog is dismissed before parsing, so it closes even when the reply is
			// malformed.
			dialog.dismiss();
			scheduleCourseInfos = new ArrayList<ScheduleCourseInfo>();
			try {

				System.out.println(arg0);
				JSONObject object = new JSONObject(arg0);
				// "objects" holds "myClassVo" for the detail fields and "coursesVoList" for the
				// schedule. Any missing key throws and stops here. Fields already set keep their
				// text, and the grid gets no adapter.
				JSONObject object1 = object.getJSONObject("objects");
				JSONObject object2 = object1.getJSONObject("myClassVo");

				classAdress.setText(object2.getString("arrress"));
				classRoom.setText(object2.getString("classRoom"));
				classDescribe.setText(Html.fromHtml(object2
						.getString("myClassAbout")));
				className.setText(object2.getString("myClassName"));
				// A price of "200" shows as "￥200".
				classPrice.setText("￥" + object2.getString("myClassPrice"));
				classTeacher.setText(object2.getString("teacherName"));
				classFy.setText(object2.getString("tinformation"));

				Utils.showima(object2.getString("myClassUrl"), classImg);
				// With sum "12" and count "30", the text reads "(已报12人，预招人数30人）".
				classPeople.setText("(已报" + object2.getString("sum") + "人，预招人数"
						+ object2.getString("count") + "人）");

				// 课程列表
				JSONArray array = object1.getJSONArray("coursesVoList");
				// Each schedule element supplies a date, a start time and an end time, in the
				// order they appear in the array.
				for (int i = 0; i < array.length(); i++) {
					ScheduleCourseInfo ScheduleCourse = new ScheduleCourseInfo();
					JSONObject object3 = array.getJSONObject(i);
					ScheduleCourse.setDate(object3.getString("date"));
					ScheduleCourse.setStartTime(object3.getString("startTime"));
					ScheduleCourse.setEndTime(object3.getString("endTime"));
					scheduleCourseInfos.add(ScheduleCourse);
				}
				ScheduleCourseAdapter adapter = new ScheduleCourseAdapter(
						scheduleCourseInfos);
				gridView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.course_detail_back:
			finish();
			break;
		case R.id.course_detail_buy:
			// Utils.getString returns the stored "yhwUserId". A non-empty value leads to the cart
			// with the class id, and any other value leads to the login screen.
			if (!Utils.getString("yhwUserId", this).equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("classId", myClassId);
				Utils.intent(this, ShoppingcartActivity.class, bundle);
			} else {
				Utils.intent(this, LogingActivity.class);
			}

			break;
		case R.id.course_detail_contacts:
			new ActionSheetDialog(this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("在线咨询", ActionSheetDialog.SheetItemColor.GRAY, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
						}
					}).addSheetItem("联系机构", ActionSheetDialog.SheetItemColor.GRAY, new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							// The id goes in under "classId", which is the key ContactsOrgActivity
							// reads in its onCreate.
							Bundle bundle = new Bundle();
							bundle.putString("classId", myClassId);
							Utils.intent(getApplicationContext(), ContactsOrgActivity.class, bundle);
						}
					}).show();

			break;

		default:
			break;
		}
	}
}
