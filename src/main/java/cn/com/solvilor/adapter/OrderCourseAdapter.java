/*
 * Binds OrderCourseInfo entries to order rows with course name, people, classroom, teacher, time,
 * a "￥"-prefixed total, payment status and an image. Each entry's pay-state string is mapped to a
 * label and a text color. Views are cached in a ViewHolder on the row's tag, and every bind
 * rewrites every field.
 */
package cn.com.solvilor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.OrderCourseInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 订单热门课程适配器
 * */
public class OrderCourseAdapter extends BaseAdapter
{
	List<OrderCourseInfo> list;
	/**
	 * Scratch space for the current row: it gets the raw pay state and is then overwritten with
	 * its label, holding nothing meaningful between rows.
	 */
	String state;
	public OrderCourseAdapter(List<OrderCourseInfo> list)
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_course_item, null);
			holder = new ViewHolder();
			holder.className = (TextView) convertView.findViewById(R.id.order_course_item_name);
			holder.people = (TextView) convertView.findViewById(R.id.order_course_item_people);
			holder.classRoom = (TextView) convertView.findViewById(R.id.order_course_item_class);
			holder.classTeacher = (TextView) convertView.findViewById(R.id.order_course_item_teacher);
			holder.classTime = (TextView) convertView.findViewById(R.id.order_course_item_time);
			holder.classPayAll = (TextView) convertView.findViewById(R.id.order_teacher_payAll);
			holder.payState = (TextView) convertView.findViewById(R.id.order_course_item_paystate);
			holder.classImg = (ImageView) convertView.findViewById(R.id.order_course_item_img);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		holder.className.setText(list.get(position).getClassName());
		holder.people.setText(list.get(position).getPeople());
		holder.classRoom.setText(list.get(position).getClassRoom());
		holder.classTeacher.setText(list.get(position).getClassTeacher());
		holder.classTime.setText(list.get(position).getClassTime());
		holder.classPayAll.setText("￥"+list.get(position).getClassPayAll());
		// Mapping is by exact text: "true" shows 已支付 in gray, "false" shows 未支付 in red #e43633,
		// and any other value shows 线下支付 in gray.
		state = list.get(position).getPayState();
		//判断订单状态
		if(state.equals("true"))
		{
			state = "已支付";
			// Every branch sets both color and text, because a recycled row may still carry the
			// red color from an unpaid order.
			holder.payState.setTextColor(Color.GRAY);
			holder.payState.setText(state);
		}
		else if(state.equals("false"))
		{
			state="未支付";
			holder.payState.setTextColor(Color.parseColor("#e43633"));
			holder.payState.setText(state);
		}
		else
		{
			holder.payState.setTextColor(Color.GRAY);
			holder.payState.setText("线下支付");
		}
		Utils.showima(list.get(position).getClassImg(), holder.classImg);
		return convertView;
	}

	class ViewHolder
	{
		ImageView classImg;
		TextView className;
		TextView people;
		TextView classRoom;
		TextView classTeacher;
		TextView classTime;
		TextView classPayAll;
		TextView payState;
	}
}
