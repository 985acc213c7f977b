/*
 * Shows OrganizationInfo entries as rows with a name and an image, and gives one selected row a
 * white background. setSelectedPosition only records the position, so the change appears when the
 * list next rebinds its rows. Each row's image value is handed to Utils.showima together with that
 * row's ImageView.
 */
package cn.com.solvilor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.OrganizationInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 一级分类自定义适配器
 * */
public class ClassfyOneAdapter extends BaseAdapter
{
	List<OrganizationInfo> list;//分类class的list
	String type;
	/**
	 * Defaults to 0, so the first row is marked before any selection is made.
	 */
	private int mPosition;//点击的是那一个
	public ClassfyOneAdapter(List<OrganizationInfo> list)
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_detail_itemone, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.classfy_item_img);
			holder.content = (TextView) convertView.findViewById(R.id.classfy_item_tv);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.classify_one_ll);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		//点击效果设置
		if (mPosition == position)
		{
			// Only the row whose position equals mPosition turns white. The else branch resets the
			// group background so a recycled row that was once selected does not stay white.
			holder.layout.setBackgroundColor(Color.WHITE);//设置被点击的项背景颜色为白色
		}
		else
		{
			holder.layout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.group_item_bg));
		}
		//设置内容
		holder.content.setText(list.get(position).getName());
		// Runs on every bind, so a recycled row's image is replaced with the image for this row.
		Utils.showima(list.get(position).getImg(), holder.imageView);
		return convertView;
	}
	
	public void setSelectedPosition(int position)
	{
		mPosition = position;
	}

	class ViewHolder
	{
		ImageView imageView;
		TextView content;
		LinearLayout layout;
	}
}
