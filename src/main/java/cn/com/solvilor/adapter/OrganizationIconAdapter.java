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
 * 首页推荐机构适配器：机构图标和名称
 * */
public class OrganizationIconAdapter extends BaseAdapter
{
	List<OrganizationInfo> list;

	public OrganizationIconAdapter(List<OrganizationInfo> list)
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.organization_icon_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.organization_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.organization_item_name);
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
