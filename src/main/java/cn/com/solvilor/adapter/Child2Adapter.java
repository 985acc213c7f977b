/*
 * Adapts a string array of third-level subjects for a grid, one text cell per entry, and reuses
 * recycled cells through a holder stored in the view tag.
 */
package cn.com.solvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.uhcomposite.R;

/**
 * 筛选弹窗三级科目适配器（二级项中的网格）
 */
public class Child2Adapter extends BaseAdapter
{
	Context mContext;
	String[] mChildArr;//三级科目

	public Child2Adapter(Context context, String[] childArr)
	{
		mContext = context;
		mChildArr = childArr;
	}

	@Override
	public int getCount()
	{
		// The array must be non-null; an empty array gives an empty grid.
		return mChildArr.length;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		// Only new cells are inflated and looked up. A recycled cell gets its holder back from the
		// tag, so only its text changes.
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.child_item_layout, null);
			vh.childText = (TextView) convertView.findViewById(R.id.child_textView);
			convertView.setTag(vh);
		}
		else
			vh = (ViewHolder) convertView.getTag();
		vh.childText.setText(mChildArr[position]);
		return convertView;
	}

	static class ViewHolder
	{
		TextView childText;
	}
}
