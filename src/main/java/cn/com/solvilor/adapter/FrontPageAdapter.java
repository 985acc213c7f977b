/*
 * Fills front-page rows from FrontPageInfo entries: title, HTML content, time, organization name,
 * a view count and an image. Tapping the organization name stores that entry's organization id in
 * the static Utils.ordId and then calls Utils.intent with CourseFragment. The id is therefore in
 * place before the navigation call runs.
 */
package cn.com.solvilor.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.solvilor.fragment.CourseFragment;
import cn.com.uhmechanisml.bean.FrontPageInfo;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 首页课程适配器
 * */
public class FrontPageAdapter extends BaseAdapter
{
	List<FrontPageInfo> list;
	String state;
	public FrontPageAdapter(List<FrontPageInfo> list)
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
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frontpage_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.frontpage_title);
			holder.content = (TextView) convertView.findViewById(R.id.frontpage_content);
			holder.time = (TextView) convertView.findViewById(R.id.frontpage_time);
			holder.organization = (TextView) convertView.findViewById(R.id.frontpage_organization);
			holder.frontpage_agree = (TextView) convertView.findViewById(R.id.frontpage_agree);
			holder.img = (ImageView) convertView.findViewById(R.id.frontpage_img);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		holder.title.setText(list.get(position).getTitle());
		// Content is parsed with Html.fromHtml, so markup in it renders as styled text instead of
		// showing literally.
		holder.content.setText(Html.fromHtml(list.get(position).getContent()));
		holder.time.setText(list.get(position).getTime());
		holder.organization.setText(list.get(position).getOrganization());
		// The cap goes by string length, not numeric value: "1500" (four characters) shows
		// 浏览量：999+, while "250" shows 浏览量：250.
		if(list.get(position).getAgree().length()>3)
		  holder.frontpage_agree.setText("浏览量：999+");
		else
		  holder.frontpage_agree.setText("浏览量："+list.get(position).getAgree());
		Utils.showima(list.get(position).getImg(), holder.img);
		//点击机构名称跳转到机构界面
		holder.organization.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// position and parent are final so this listener can capture them. The listener is
				// replaced on each bind, so a recycled row uses the organization id of its current
				// entry.
				Utils.ordId = list.get(position).getOr_id();
				Utils.intent(parent.getContext(), CourseFragment.class);
			}
		});
		return convertView;
	}

	class ViewHolder
	{
		TextView title;
		TextView content;
		TextView time;
		TextView organization;
		TextView frontpage_agree;
		ImageView img;
	}
}
