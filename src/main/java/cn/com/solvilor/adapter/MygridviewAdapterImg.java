/*
 * Shows a list of image URLs in a grid, one ImageView per cell, loaded through the shared
 * ImageLoader.
 */
package cn.com.solvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 机构首页广告图片适配器
 * */
public class MygridviewAdapterImg extends BaseAdapter
{
	private List<String> list;//图片地址
	private Context context;

	public MygridviewAdapterImg(List<String> list, Context context)
	{
		this.list = list;
		this.context = context;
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
		// Recycled cells are reused, but findViewById runs on every call because no holder is
		// kept.
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.course_grld_item_img, null);
		}
		ImageView img = (ImageView) view.findViewById(R.id.grld_item_ima);
		// The URL at this position replaces whatever image a recycled cell was showing.
		Utils.showima(list.get(position), img);
		return view;
	}
}
