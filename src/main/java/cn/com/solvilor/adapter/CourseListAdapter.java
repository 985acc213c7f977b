/*
 * Binds HotCourseInfo entries to course rows showing name, teacher, organization, price, enrolled
 * count and an image. Views are found once per inflated row and cached in a ViewHolder stored as
 * the view's tag. Each bind then overwrites every field from list.get(position), so recycled rows
 * keep nothing from earlier entries.
 */
package cn.com.solvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.HotCourseInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 二级热门课程列表填充
 * */
public class CourseListAdapter extends BaseAdapter
{
	List<HotCourseInfo> list;//课程列表的list
	String state;
	public CourseListAdapter(List<HotCourseInfo> list)
	{
	        this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
	    return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
		    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.courselist_item, null);
			holder = new ViewHolder();
			holder.className = (TextView) convertView.findViewById(R.id.courselist_name);
			holder.teacherName = (TextView) convertView.findViewById(R.id.courselist_teacher);
			holder.organization = (TextView) convertView.findViewById(R.id.courselist_organization);
			holder.classPay = (TextView) convertView.findViewById(R.id.courselist_price);
			holder.people = (TextView) convertView.findViewById(R.id.courselist_people);
			holder.classImg = (ImageView) convertView.findViewById(R.id.courselist_img);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		// Price is shown as given, with no currency sign added here.
		holder.classPay.setText(list.get(position).getMyClassPrice());
		holder.className.setText(list.get(position).getMyClassName());
		// A non-empty teacher name gets two tab characters appended, while an empty one is set
		// unchanged; e.g. "Li" becomes "Li\t\t" and "" stays "".
		if (!list.get(position).getTeacherName().equals(""))
			holder.teacherName.setText(list.get(position).getTeacherName() + "\t\t");
		else
			holder.teacherName.setText(list.get(position).getTeacherName());
		holder.organization.setText(list.get(position).getMyClassOrganization());
		// The count is suffixed with 人, e.g. 12 shows as "12人".
		holder.people.setText(list.get(position).getCount() + "人");
		Utils.showima(list.get(position).getMyClassImg(), holder.classImg);
		return convertView;
	}
	 
	 class ViewHolder
	 {
		 TextView className;
		 TextView organization;
		 TextView people;
		 TextView classPay;
		 TextView teacherName;
		 ImageView classImg;
	 }
}
