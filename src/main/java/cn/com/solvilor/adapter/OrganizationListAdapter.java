/*
 * Fills organization list rows from a list of OrganizationInfo records. When no row is recycled it
 * inflates organization_list_item and caches its widgets in a ViewHolder stored as the tag; a
 * recycled row gets that holder back. It then sets each widget from the record at that position.
 * Teacher count, class hours and distance are built as small HTML fragments so the number is
 * colored apart from its unit text.
 */
package cn.com.solvilor.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.OrganizationInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

public class OrganizationListAdapter extends BaseAdapter {

	List<OrganizationInfo> list;

	public OrganizationListAdapter(List<OrganizationInfo> list) {

		this.list = list;

	}

	@Override
	public int getCount() {
		// Row count is the list size; an empty list shows nothing.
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

	String state;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflation and lookups happen only for new rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.organization_list_item, null);
			holder = new ViewHolder();
			holder.organization_name = (TextView) convertView
					.findViewById(R.id.organization_name);
			holder.teacher = (TextView) convertView
					.findViewById(R.id.organization_teacher);
			holder.classNum = (TextView) convertView
					.findViewById(R.id.organization_classNum);
			holder.adress = (TextView) convertView
					.findViewById(R.id.organization_adress);
			holder.distance = (TextView) convertView
					.findViewById(R.id.organization_distance);

			holder.img = (ImageView) convertView
					.findViewById(R.id.organization_img);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.organization_name.setText(list.get(position).getName());

		holder.teacher.setText(list.get(position).getTeacher());

		// Html.fromHtml turns the font tag into a colored span; e.g. a teacher value of 5 shows a
		// colored 5 followed by 名, and a class number of 12 a colored 12 followed by 课时.
		holder.teacher.setText(Html.fromHtml("<font color='#54C2E9'>"
				+ list.get(position).getTeacher() + "</font>名"));
		holder.classNum.setText(Html.fromHtml("<font color='#54C2E9'>"
				+ list.get(position).getClassNum() + "</font>课时"));

		holder.adress.setText(list.get(position).getAdress());

		// The distance reads 距离, then the colored value, then 公里; a distance of 2.5 gives 距离2.5公里
		// with only 2.5 colored.
		holder.distance.setText(Html.fromHtml("距离<font color='#E43633'>"
				+ list.get(position).getDistance() + "</font>公里"));

		// Image loading is passed to Utils.showima with the record's image value and the row's
		// image view.
		Utils.showima(list.get(position).getImg(), holder.img);

		return convertView;
	}

	/**
	 * Caches the row's widgets so that lookups run once per inflated row.
	 */
	class ViewHolder {

		TextView organization_name;
		TextView teacher; // 导师数
		TextView classNum; // 课时
		TextView adress;// 地址
		TextView distance;// 距离

		ImageView img; // 图片

	}
}
