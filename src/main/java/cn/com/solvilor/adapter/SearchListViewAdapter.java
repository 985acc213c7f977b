/*
 * Renders training class search results, one search_item_lv row for each SearchClassInfo. getView
 * reuses the ViewHolder of a recycled row from its tag, or inflates a row and caches a new holder.
 * It then copies name, price, head count, room, teacher and time into the text views and passes
 * the image value to Utils.showima. Only the price gets a prefix; the other fields are shown as
 * the record gives them.
 */
package cn.com.solvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.SearchClassInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {

	List<SearchClassInfo> list;

	public SearchListViewAdapter(List<SearchClassInfo> list) {

		this.list = list;

	}

	@Override
	public int getCount() {
		// Row count is the list size; an empty result list shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id equals the position, so it is not stable if results are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views and lookups are created only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.search_item_lv, null);
			holder = new ViewHolder();

			holder.className = (TextView) convertView
					.findViewById(R.id.search_item_name);
			holder.classPrice = (TextView) convertView
					.findViewById(R.id.search_item_pay);
			holder.people = (TextView) convertView
					.findViewById(R.id.search_item_people);
			holder.classRoom = (TextView) convertView
					.findViewById(R.id.search_item_class);
			holder.classTeacher = (TextView) convertView
					.findViewById(R.id.search_item_teacher);
			holder.classTime = (TextView) convertView
					.findViewById(R.id.search_item_time);

			holder.img = (ImageView) convertView
					.findViewById(R.id.search_item_img);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.className.setText(list.get(position).getClassName());
		// A price of 300 shows as ￥300.
		holder.classPrice.setText("￥" + list.get(position).getClassPrice());
		holder.people.setText(list.get(position).getPeople());
		holder.classRoom.setText(list.get(position).getClassRoom());
		holder.classTeacher.setText(list.get(position).getClassTeacher());
		holder.classTime.setText(list.get(position).getClassTime());

		// The image value and target view go to Utils.showima, which handles the loading.
		Utils.showima(list.get(position).getImg(), holder.img);

		return convertView;
	}

	/**
	 * Caches all seven widgets of a row so findViewById runs only once per inflated row.
	 */
	class ViewHolder {

		private TextView className; // 培训班名字
		private TextView people; // 人数
		private TextView classRoom; // 培训班性质
		private TextView classTeacher; // 授课老师
		private TextView classPrice; // 培训费用
		private TextView classTime; // 课程时间

		private ImageView img; // 图片

	}
}
