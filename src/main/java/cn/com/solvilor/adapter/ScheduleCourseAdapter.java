/*
 * Lists course schedule entries, one course_schedule row for each ScheduleCourseInfo, showing its
 * date and a start–end time range. Rows are inflated only when none is recycled. Their two text
 * views are cached in a ViewHolder kept as the row's tag.
 */
package cn.com.solvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.ScheduleCourseInfo;

import com.example.uhcomposite.R;

import java.util.List;

public class ScheduleCourseAdapter extends BaseAdapter {

	List<ScheduleCourseInfo> list;

	public ScheduleCourseAdapter(List<ScheduleCourseInfo> list) {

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
		ViewHolder holder;

		// A new row is inflated and its holder attached; a recycled row hands back the holder it
		// already carries.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.course_schedule, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView
					.findViewById(R.id.course_schedule_date);
			holder.time = (TextView) convertView
					.findViewById(R.id.course_schedule_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.date.setText(list.get(position).getDate());
		// Start and end are joined with a dash, e.g. 09:00 and 10:30 give 09:00—10:30; both go in
		// by string concatenation, so a null value shows as the word null.
		holder.time.setText(list.get(position).getStartTime() + "—"
				+ list.get(position).getEndTime());

		return convertView;
	}

	/**
	 * Keeps the date and time views so they are looked up once per inflated row.
	 */
	class ViewHolder {

		TextView date;
		TextView time;

	}
}
