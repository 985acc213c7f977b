/*
 * Fills grid cells from HotCourseInfo entries with a course name, a "￥"-prefixed price and an
 * image. No ViewHolder is kept, so each bind looks up the three views again in the recycled or
 * newly inflated cell.
 */
package cn.com.solvilor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.HotCourseInfo;
import cn.com.bellatro.util.ImageSize;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 首页课程自定义适配器
 * */
public class MygridviewAdapterCourse extends BaseAdapter
{

	private Context context;
	private List<HotCourseInfo> list;

	public MygridviewAdapterCourse(Context context, List<HotCourseInfo> list)
	{
		super();
		this.context = context;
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
		// Every cell reports id 0, whatever its position.
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.course_grld_item_course, null);
		}
		ImageView img = (ImageView)view.findViewById(R.id.grld_item_ima_course);
		TextView name = (TextView)view.findViewById(R.id.grld_item_className_course);
		TextView price = (TextView)view.findViewById(R.id.grld_item_classPrice_course);
		name.setText(list.get(position).getMyClassName());
		price.setText("￥" + list.get(position).getMyClassPrice());
		// ImageSize.setImgCourse receives the parent's context, the ImageView and the value 2. Its
		// return value replaces img, so the image is loaded into whatever view it returns.
		img = ImageSize.setImgCourse(parent.getContext(), img, 2);
		Utils.showima(list.get(position).getMyClassImg(), img);
		return view;
	}

}
