/*
 * Fills teacher cards from a list of TeacherInfo records using start_teacher_item_home rows. The
 * isGone flag is set in the constructor and decides whether each row also shows the teacher_rl
 * block with a price. When the flag is false, that block is left as the layout inflates it.
 * Widgets are looked up on every call instead of being cached, and inflation uses the Context
 * passed to the constructor rather than the parent's.
 */
package cn.com.solvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.TeacherInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

public class StarTeacherHomeAdapter extends BaseAdapter {
	private List<TeacherInfo> list;
	Context context;
	/**
	 * When true, each row makes the price block visible and fills in the price.
	 */
	boolean isGone;

	public StarTeacherHomeAdapter(Context context, List<TeacherInfo> list,
			boolean isGone) {
		this.context = context;
		this.isGone = isGone;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a missing convertView is inflated. A recycled row keeps its earlier visibility,
		// which stays consistent because isGone is assigned only in the constructor.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.start_teacher_item_home, null);
		if (isGone) {
			convertView.findViewById(R.id.teacher_rl).setVisibility(
					View.VISIBLE);
			TextView price = (TextView) convertView
					.findViewById(R.id.teacher_price);
			// A price of 150 shows as ￥150.
			price.setText("￥" + list.get(position).getPrice());

		}

		ImageView img = (ImageView) convertView.findViewById(R.id.teacher_img);
		TextView time = (TextView) convertView.findViewById(R.id.teacher_time);
		TextView people = (TextView) convertView
				.findViewById(R.id.teacher_people);
		TextView teacherNumber = (TextView) convertView
				.findViewById(R.id.teacher_number);
		TextView teacherName = (TextView) convertView
				.findViewById(R.id.teacher_name);
		TextView teacherAge = (TextView) convertView
				.findViewById(R.id.teacher_age);
		TextView teacherTinformation = (TextView) convertView
				.findViewById(R.id.teacher_course);
		TextView teacherOrganization = (TextView) convertView
				.findViewById(R.id.teacher_organization);

		// Each number gets a label and a unit: a teaching time of 120 gives 授课时长：120小时, 30 people
		// gives 授课人数：30人, and an age of 8 gives 8年教龄.
		time.setText("授课时长：" + list.get(position).getTeacherTime() + "小时");
		people.setText("授课人数：" + list.get(position).getTeacherPeople() + "人");
		teacherName.setText(list.get(position).getTeacherName());
		teacherTinformation
				.setText(list.get(position).getTeacherTinformation());
		teacherAge.setText(list.get(position).getTeacherAge() + "年教龄");
		teacherOrganization.setText(list.get(position).getOgName());

		// The teacher's image value and the image view are handed to Utils.showima for loading.
		Utils.showima(list.get(position).getTeacherUrl(), img);

		return convertView;
	}

}
