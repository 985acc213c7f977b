/*
 * Binds one-to-one course order records to list rows, one row for each OrderCourseOneInfo in the
 * list given to the constructor. The adapter keeps that same list object, so later changes to it
 * appear only after the list view redraws. getView inflates order_onetoone_item only when no
 * recycled row is offered, caches the row's widgets in a ViewHolder stored as the row's tag, then
 * fills them from the record at that position. The pay state text is turned into a colored label.
 */
package cn.com.solvilor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.OrderCourseOneInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

public class OrderOneToOneAdapter extends BaseAdapter {

	List<OrderCourseOneInfo> list;

	public OrderOneToOneAdapter(List<OrderCourseOneInfo> list) {

		this.list = list;

	}

	@Override
	public int getCount() {
		// Row count follows the list size, so an empty list shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Scratch value shared by every getView call; it only carries the pay state into the label
	 * within a single call.
	 */
	String state;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means no row can be reused, so the layout is inflated and its widgets
		// are looked up once; recycled rows get the same holder back from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.order_onetoone_item, null);
			holder = new ViewHolder();
			holder.teacherName = (TextView) convertView
					.findViewById(R.id.order_teacher_name);
			holder.payState = (TextView) convertView
					.findViewById(R.id.order_teacher_paystate);
			holder.classNum = (TextView) convertView
					.findViewById(R.id.order_teacher_number);
			holder.teacherAbout = (TextView) convertView
					.findViewById(R.id.order_teacher_dsc);
			holder.classPayAll = (TextView) convertView
					.findViewById(R.id.order_teacher_payAll);
			holder.classPrice = (TextView) convertView
					.findViewById(R.id.order_teacher_price);
			holder.classImg = (ImageView) convertView
					.findViewById(R.id.order_teacher_img);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.teacherName.setText(list.get(position).getTeacherName());
		// Counts and money get a prefix, e.g. a class number of 3 shows as x3 and a price of 200
		// as ￥200.
		holder.classNum.setText("x" + list.get(position).getClassNum());
		holder.teacherAbout.setText(list.get(position).getTeacherAbout());
		holder.classPrice.setText("￥" + list.get(position).getClassPrice());
		holder.classPayAll.setText("￥" + list.get(position).getClassPayAll());
		state = list.get(position).getPayState();
		// The pay state arrives as text: "true" shows as paid in gray, "false" as unpaid in a
		// highlight color, and any other value as offline payment in gray. Every branch sets the
		// color as well as the text because a recycled row still carries the previous row's color.
		// The state must not be null, since equals is called on it.
		if (state.equals("true")) {
			state = "已支付";
			holder.payState.setTextColor(Color.GRAY);
			holder.payState.setText(state);
		} else if (state.equals("false")) {
			state = "未支付";
			holder.payState.setTextColor(Color.parseColor("#e43633"));
			holder.payState.setText(state);
		} else {
			holder.payState.setTextColor(Color.GRAY);
			holder.payState.setText("线下支付");
		}

		// Image loading is handed to Utils.showima with the record's image value and the target
		// view.
		Utils.showima(list.get(position).getClassImg(), holder.classImg);

		return convertView;
	}

	/**
	 * Holds the row's widgets so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {

		private TextView teacherName; // 导师姓名
		private TextView payState; // 订单状态
		private TextView classNum; // 课时
		private TextView teacherAbout; // 导师简介
		private TextView classPayAll; // 总计
		private TextView classPrice; // 课程单价
		private ImageView classImg; // 课程图片

	}
}
