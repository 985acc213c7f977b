/*
 * Binds OrganizationInfo items to grid cells that show an icon and a name. The layout and the two
 * view ids are parameters, so subclasses reuse the same binding with other cell layouts.
 */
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
 * 三级分类自定义适配器：图标和名称（首页分类、推荐机构的网格换用各自的布局）
 * */
public class ClassfyTwoAdapter extends BaseAdapter
{
	List<OrganizationInfo> list;
	private int layout, imgId, nameId;//子项布局、图标和名称的id

	public ClassfyTwoAdapter(List<OrganizationInfo> list)
	{
		// Default cell layout; subclasses call the protected constructor with their own layout and
		// ids.
		this(list, R.layout.classify_detail_itemtwo, R.id.classfy_itemtwo_img, R.id.classfy_itemtwo_tv);
	}

	/**
	 * layout, imgId and nameId must match: the image id must resolve to an ImageView and the name
	 * id to a TextView inside that layout, or the casts in getView fail.
	 */
	protected ClassfyTwoAdapter(List<OrganizationInfo> list, int layout, int imgId, int nameId)
	{
		this.list = list;
		this.layout = layout;
		this.imgId = imgId;
		this.nameId = nameId;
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
			// Inflates from the parent's context, so the adapter needs no context field of its
			// own.
			convertView = LayoutInflater.from(parent.getContext()).inflate(layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(imgId);
			holder.name = (TextView) convertView.findViewById(nameId);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		holder.name.setText(list.get(position).getName());
		// The shared ImageLoader fills the view asynchronously, and a recycled cell gets the new
		// URL here.
		Utils.showima(list.get(position).getImg(), holder.imageView);
		return convertView;
	}

	class ViewHolder
	{
		ImageView imageView;
		TextView name;
	}
}
