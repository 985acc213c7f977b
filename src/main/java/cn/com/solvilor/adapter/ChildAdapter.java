/*
 * Lists a String array of labels in rows that each hold a text and a MyGridView, highlighting one
 * selected row. setChildData and setSelectedPosition only store values, so rows change only when
 * the list rebinds them. The selected row gets blue text, the pressed background and a visible
 * grid. Every other row gets gray text, the normal background and a hidden grid.
 */
package cn.com.solvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.solvilor.myview.MyGridView;

import com.example.uhcomposite.R;

public class ChildAdapter extends BaseAdapter
{
	String[] mChildArr;
	/**
	 * Starts at 0, so the first row is highlighted until another position is set.
	 */
	int mPosition = 0;
	Context mContext;
	public ChildAdapter(Context context)
	{
		mContext = context;
	}
	
	public void setChildData(String[] childData)
	{
		this.mChildArr = childData;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item_layout, null);
			vh.childText = (TextView) convertView.findViewById(R.id.child_textView);
			vh.gridView = (MyGridView) convertView.findViewById(R.id.child_item_gv1);
			convertView.setTag(vh);
		}
		else
			vh = (ViewHolder) convertView.getTag();
		vh.childText.setText(mChildArr[position]);
		//设置关键词状态相关
		if (mPosition == position)
		{
			vh.childText.setTextColor(mContext.getResources().getColor(R.color.btn_blue_pressed));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.group_item_pressed_bg));
			vh.gridView.setVisibility(View.VISIBLE);
		}
		else
		{
			vh.childText.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.group_item_bg));
			vh.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getCount()
	{
		// A null array, before setChildData has been called, counts as an empty list.
		return mChildArr==null ? 0 : mChildArr.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mChildArr[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	public void setSelectedPosition(int position)
	{
		mPosition = position;
	}
	
	static class ViewHolder
	{
		TextView childText;
		MyGridView gridView;
	}
}
