/*
 * Shows a string array as a single-choice list, one text label and a fixed more icon per row, and
 * highlights the row whose index equals mPosition. setSelectedPosition only stores the index. Rows
 * change color the next time getView runs, so the caller has to make the list redraw afterwards.
 */
package cn.com.solvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.uhcomposite.R;

public class PopWindownAdapter extends BaseAdapter {

	String[] list;

	/**
	 * Starts at 0, so the first row is highlighted before any selection is set.
	 */
	int mPosition = 0;// 表示选中的索引

	public PopWindownAdapter(String[] list) {

		this.list = list;

	}

	@Override
	public int getCount() {

		return list.length;
	}

	@Override
	public Object getItem(int position) {

		return list[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is cached: both widgets are looked up on every call, whether the row is new or
		// recycled.
		if (convertView == null)
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.popwindown_item, null);
		TextView name = (TextView) convertView.findViewById(R.id.pop_tv);
		ImageView img = (ImageView) convertView.findViewById(R.id.pop_img);
		name.setText(list[position]);
		img.setBackgroundResource(R.drawable.more);
		// Each branch sets both the text color and the background, because a recycled row may have
		// been the highlighted one.
		if (mPosition == position) {

			name.setTextColor(parent
					.getContext()
					.getResources()
					.getColor(
							R.color.btn_blue_pressed));
			name.setBackgroundColor(parent
					.getContext()
					.getResources()
					.getColor(
							R.color.group_item_pressed_bg));
		} else {
			name.setTextColor(parent
					.getContext()
					.getResources()
					.getColor(
							R.color.gray_text));
			name.setBackgroundColor(parent
					.getContext()
					.getResources()
					.getColor(
							R.color.group_item_bg));
		}

		return convertView;
	}

	public void setSelectedPosition(int position) {

		mPosition = position;

	}

}
