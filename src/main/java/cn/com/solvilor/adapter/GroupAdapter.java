/*
 * Lists first-level subjects for the filter popup and highlights one selected position with
 * different text and background colors. The owner changes the highlight through
 * setSelectedPosition.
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
 * 筛选弹窗一级（科目）列表适配器，选中项高亮
 */
public class GroupAdapter extends BaseAdapter
{
	Context mContext;
	String[] mGroupArr;//一级科目
	/**
	 * Starts at 0, so the first subject is highlighted before any selection is made.
	 */
	int mPosition = 0;//选中的索引

	public GroupAdapter(Context context, String[] groupArr)
	{
		mContext = context;
		mGroupArr = groupArr;
	}

	@Override
	public int getCount()
	{
		return mGroupArr.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mGroupArr[position];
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
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item_layout, null);
			vh.groupText = (TextView) convertView.findViewById(R.id.group_textView);
			convertView.setTag(vh);
		}
		else
			vh = (ViewHolder) convertView.getTag();
		vh.groupText.setText(mGroupArr[position]);
		//选中项与二级列表同底色
		if (mPosition == position)
		{
			// Both branches set the text color and the background, so a recycled row that was
			// highlighted is reset when it is reused for another position.
			vh.groupText.setTextColor(mContext.getResources().getColor(R.color.btn_blue_pressed));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.child_item_bg));
		}
		else
		{
			vh.groupText.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.group_item_bg));
		}
		return convertView;
	}

	public void setSelectedPosition(int position)
	{
		// Only stores the index; the new highlight appears once the list redraws its rows.
		mPosition = position;
	}

	static class ViewHolder
	{
		TextView groupText;
	}
}
