/*
 * Shows MessageInfo entries as rows with message text, time and a round icon chosen by message
 * type. Each bind sets the text, time and background again, so recycled rows carry nothing over
 * from earlier entries.
 */
package cn.com.solvilor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.solvilor.myview.RoundImageView;
import cn.com.uhmechanisml.bean.MessageInfo;

import com.example.uhcomposite.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	List<MessageInfo> list;
	String type;
	public MessageAdapter(List<MessageInfo> list) {
	        this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
	    return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
		    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_lv_item, null);
			holder = new ViewHolder();
			holder.imageView = (RoundImageView) convertView.findViewById(R.id.message_item_img);
			holder.content = (TextView) convertView.findViewById(R.id.message_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.message_item_time);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		holder.content.setText(list.get(position).getMsg());
		holder.time.setText(list.get(position).getTime());
		//判断是机构消息还是系统消息
		if (list.get(position).getType().equals("organizationMessage"))
		{
			// Only the exact type "organizationMessage" gets own_img; any other type string falls
			// to the else branch and gets message_icon.
			holder.imageView.setBackgroundResource(R.drawable.own_img);
		}
		else
		{
			holder.imageView.setBackgroundResource(R.drawable.message_icon);
		}
		return convertView;
	}

	 class ViewHolder {
		 TextView content;
		 TextView time;
		 RoundImageView imageView;
	 }
}
