/*
 * Shows ContactsInfo entries as single text rows with each campus's organization name, recycling
 * rows through a holder stored in the view tag.
 */
package cn.com.solvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.ContactsInfo;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 联系机构：校区列表适配器
 * */
public class ContactsOrgAdapter extends BaseAdapter
{
	/**
	 * The caller's list is kept, not copied, and must be non-null because getCount reads its size.
	 */
	List<ContactsInfo> list;//校区列表

	public ContactsOrgAdapter(List<ContactsInfo> list)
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_activity, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.contacts_org_name);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		// Only the organization name is shown; no other ContactsInfo field is used here.
		holder.name.setText(list.get(position).getOrgName());
		return convertView;
	}

	class ViewHolder
	{
		TextView name;
	}
}
