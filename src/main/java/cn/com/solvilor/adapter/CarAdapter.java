/*
 * Binds Car entries to cart rows, each with a name, a "￥"-prefixed price, a quantity button, plus
 * and minus buttons and a checkbox. Checked state lives in the static IsCheched map, keyed by row
 * position and filled with false for each index when the adapter is built. Because the map is
 * static, each new adapter replaces it. Plus, minus and checkbox clicks update the map and the
 * static isChecked flag, pass the position to CarFragment, then call notifyDataSetChanged so
 * visible rows are rebound from the map.
 */
package cn.com.solvilor.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.solvilor.fragment.CarFragment;
import cn.com.uhmechanisml.bean.Car;

import com.example.uhcomposite.R;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车集合适配器
 * */
public class CarAdapter extends BaseAdapter
{
	List<Car> list; //购物车课程列表
	/**
	 * Keyed by list index, not by item, so entries match rows only while the list keeps the order
	 * and size it had at construction.
	 */
	public static HashMap<Integer, Boolean> IsCheched;//存储checkbox选中状态  
	/**
	 * Holds the checked value set by the most recent plus, minus, checkbox or select-all action.
	 */
	public static boolean isChecked;
	@SuppressLint("UseSparseArrays")
	public CarAdapter(List<Car> list)
	{
	    this.list = list;
	    IsCheched = new HashMap<Integer, Boolean>();//初始化map
	    // Must run after the map is created, because getView unboxes IsCheched.get(position) and
	    // so needs an entry for every position.
	    initDate();//单选checkbox都是false，没选中的状态    
	}
	
	/**
	 * 单选checkbox都是false，没选中的状态  
	 * */
	private void initDate()
	{  
	    for(int i=0;i<list.size();i++) 
	    {  
	        IsCheched.put(i, false);  //初始化购物车列表
	    }    
	}  

	@Override
	public int getCount()
	{
		return list.size(); //返回课程列表的数量
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position); //返回课程列表的子项
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups below run
		// once per inflated view.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_cart_list, null);
			holder = new ViewHolder();
			
			holder.down = (Button) convertView.findViewById(R.id.btn_cart_down);//购物车课程数量减数按钮
			holder.up = (Button) convertView.findViewById(R.id.btn_cart_up);//购物车课程数量加数按钮
			holder.tv = (TextView) convertView.findViewById(R.id.tv_goods_name);//课程名称
			holder.num = (Button) convertView.findViewById(R.id.btn_cart_num);//课程数量
			holder.price = (TextView) convertView.findViewById(R.id.tv_goods_price);//课程价格
			holder.cb = (CheckBox) convertView.findViewById(R.id.btn_check);//课程选择按钮
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.price.setText("￥" + list.get(position).getPrice());//设置课程对应的价格
		holder.tv.setText(list.get(position).getName());//设置课程对应的名字
		holder.num.setText(list.get(position).getNum());//设置课程对应的数量
		// Quantity is compared as text: "1" disables minus, while "2" or more enables it. Both
		// branches are needed because a recycled row may carry the other state.
		if (list.get(position).getNum().equals("1"))//如果课程数量为1的话必须把按钮置灰色
			holder.down.setEnabled(false);
		else
			holder.down.setEnabled(true);
		//增加课程数量的按钮点击监听事件
		holder.up.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Listeners are set again on every bind, so a recycled row's buttons act on
					// its current position. Changing the quantity also marks the row checked.
					CarFragment.setUp(position);//课程数量+1
					IsCheched.put(position, true);
					isChecked = true;
					notifyDataSetChanged();
					
				}
			});
		//减少课程数量的按钮点击监听事件
		holder.down.setOnClickListener(new View.OnClickListener()
		{
			
			

			@Override
			public void onClick(View v)
			{
				CarFragment.setDown(position);//课程数量-1
				IsCheched.put(position, true);
				isChecked = true;
				notifyDataSetChanged();
			}
		});
		
		// Set from the map before the listener is attached, so a recycled checkbox shows this
		// row's stored state.
		holder.cb.setChecked(IsCheched.get(position));//将checkbox的选中状态在map里面进行设置
		holder.cb.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View v)
				{
					
					// Toggles from the stored map value rather than from the widget, so the map
					// decides what the next rebind shows.
					if(IsCheched.get(position))
					{
						isChecked = false;
						IsCheched.put(position, false);//购物车课程详情集合对应的position下的选中状态置为false
					}
					else
					{
						isChecked = true;
						IsCheched.put(position, true);//购物车课程详情集合对应的position下的选中状态置为true
					}
					// CarFragment is told after the map is updated, so the new value is already
					// stored.
					CarFragment.setPosion(position);//更新课程对应的选中状态
					notifyDataSetChanged();
				}
			});
		return convertView;
	}
	/**
	 * 设置全部选中和全部不选
	*/ 
	public void setCbIsChecked(boolean isChecked2)
	{
		// Select-all writes the same value for each index from 0 to size-1 and reports each
		// position to CarFragment.setPosion; e.g. size 3 with true gives {0:true, 1:true, 2:true}.
		for(int i = 0; i < list.size(); i++)
		{
			IsCheched.put(i, isChecked2);
			isChecked = isChecked2;
			CarFragment.setPosion(i);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 购物车界面viewhold存储类
	 * */
	 class ViewHolder
	{
		Button down;//购物车课程数量减数按钮
		Button up;//购物车课程数量加数按钮
		Button num;//购物车课程数量
		TextView tv;//课程名称
		TextView price;//课程价格
		CheckBox cb;//课程选择按钮
	}
}
