/*
 * Turns a list of Course objects into list rows that show each course's name, time, room and
 * organisation. getView inflates a row only when the list offers no view to reuse. Each new row's
 * four TextViews are looked up once and kept in a ViewHolder stored as the row's tag. Reused rows
 * are rebound through that holder. The list is kept as the reference passed in.
 */
package com.bellatro.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.uhcomposite.R;

import java.util.List;

/**
 *	该适配器是用于课程列表的适配器 
 */
public class ClassDetailAdapter extends BaseAdapter{
	private List<Course> courses;
	
	public ClassDetailAdapter(List<Course> courses) {
		super();
		this.courses = courses;
	}

	
	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and do not stay with a course
		// if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 1.如果convertView从已有的view中生成，直接复用，减少了占用内存。
		if(convertView==null){
			// A null parent means layout_* attributes on the XML root are not applied to the row.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.class_detail_item, null);
			ViewHolder viewHolder=new ViewHolder();
			//2.findViewById耗时，这里用viwHolder来缓存，一次new ，多次调用
			viewHolder.className=(TextView) convertView.findViewById(R.id.class_courseName);
			viewHolder.classRoom=(TextView) convertView.findViewById(R.id.class_ogRoom);
			viewHolder.classTime=(TextView) convertView.findViewById(R.id.class_ogTime);
			viewHolder.ogName=(TextView) convertView.findViewById(R.id.class_ogName);
			//3.将viewHolder保存在view里，也就一一对应了
			convertView.setTag(viewHolder);
		}
		//4.从view中获取绑定的ViewHolder，而不需要findViewById，
		ViewHolder holder=(ViewHolder) convertView.getTag();
		//5.设置文本内容
		holder.className.setText(courses.get(position).getClassName());
		// Each getter re-reads courses.get(position); the position is in range because getCount
		// reports the same list's size.
		holder.classTime.setText(courses.get(position).getTime());
		holder.classRoom.setText(courses.get(position).getAddress());
		holder.ogName.setText(courses.get(position).getOrg());		
		return convertView;
	}

	/**
	 * Holds one row's TextViews, so rebinding a recycled row needs only getTag.
	 */
	class ViewHolder{
		//课程名称
		private TextView className;
		//开课时间
		private TextView classTime;
		//开课地点
		private TextView classRoom;
		//开课机构
		private TextView ogName;
	}
}
