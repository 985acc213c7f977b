/*
 * Fills teacher cells from TeacherInfo entries with photo, teaching hours, student count, name,
 * course text, years of teaching and organization. The isGone flag, fixed in the constructor,
 * decides whether a price block is shown. No holder is kept, so views are looked up on every bind.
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

/**
 * 首页讲师自定义适配器
 * */
public class MygridviewAdapterTeacher extends BaseAdapter
{

	private List<TeacherInfo> list;
	/**
	 * Read only in getView, to decide whether to show and fill the price area.
	 */
	boolean isGone;
	Context context;
	public MygridviewAdapterTeacher(Context c,List<TeacherInfo>list,boolean isGone)
	{
		super();
		this.context = c;
		this.isGone = isGone;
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
	public View getView(int position, View view, ViewGroup parent)
	{
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.start_teacher_item_home, null);
		}
		// Only the true branch changes anything: teacher_rl becomes visible and the price reads
		// e.g. ￥80 for 80. With false, both views keep the visibility and text their layout or
		// last bind gave them.
		if(isGone == true)
		{
			view.findViewById(R.id.teacher_rl).setVisibility(View.VISIBLE);
			TextView price = (TextView) view.findViewById(R.id.teacher_price);
			price.setText("￥"+list.get(position).getPrice());
		}
		ImageView img = (ImageView)view.findViewById(R.id.teacher_img);
		TextView time = (TextView)view.findViewById(R.id.teacher_time);
		TextView people = (TextView)view.findViewById(R.id.teacher_people);
		TextView teacherNumber = (TextView)view.findViewById(R.id.teacher_number);
		TextView teacherName = (TextView)view.findViewById(R.id.teacher_name);
		TextView teacherAge = (TextView)view.findViewById(R.id.teacher_age);
		TextView teacherTinformation = (TextView)view.findViewById(R.id.teacher_course);
		TextView teacherOrganization = (TextView)view.findViewById(R.id.teacher_organization);
		// Labels wrap the raw values, e.g. 12 hours gives 授课时长：12小时, 30 students gives 授课人数：30人,
		// and 5 years gives 5年教龄.
		time.setText("授课时长："+list.get(position).getTeacherTime()+"小时");
		people.setText("授课人数："+list.get(position).getTeacherPeople() +"人");
		teacherName.setText(list.get(position).getTeacherName());
		teacherTinformation.setText(list.get(position).getTeacherTinformation());
		teacherAge.setText(list.get(position).getTeacherAge() + "年教龄");
		teacherOrganization.setText(list.get(position).getOgName());
		Utils.showima(list.get(position).getTeacherUrl(), img);
		return view;
	}

}
