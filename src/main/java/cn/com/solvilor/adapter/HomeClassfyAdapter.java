package cn.com.solvilor.adapter;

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

/**
 * 一级分类（首页、全部分类）网格适配器：图标和名称
 * */
public class HomeClassfyAdapter extends BaseAdapter
{
	List<OrganizationInfo> list;

	public HomeClassfyAdapter(List<OrganizationInfo> list)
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_classify_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.home_classfy_img);
			holder.name = (TextView) convertView.findViewById(R.id.home_classfy_tv);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		holder.name.setText(list.get(position).getName());
		Utils.showima(list.get(position).getImg(), holder.imageView);
		return convertView;
	}

	class ViewHolder
	{
		ImageView imageView;
		TextView name;
	}
}
