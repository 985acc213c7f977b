/*
 * A fragment that shows the signed-in user's one-to-one course orders, using the same list layout
 * as the small-class orders. Each time its view is created it sends one request with the stored
 * user id, and the listener turns the returned objects array into OrderCourseOneInfo rows for
 * OrderOneToOneAdapter. The progress dialog is kept in a field so that the listener can dismiss
 * it.
 */
package cn.com.solvilor.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.solvilor.adapter.OrderOneToOneAdapter;
import cn.com.uhmechanisml.bean.OrderCourseOneInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一对一
 * 
 * */
public class OrderCourseOneToOne extends Fragment {
	ListView listView;
	private ProgressDialog dialog;
	private HashMap<String, String> map;
	private List<OrderCourseOneInfo> list;
	View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.order_course_one, null);
		init();
		// Data is fetched on every view creation, so returning to this fragment reloads the
		// orders.
		getData();
		return view;
	}
	private void init()
	{
		listView=(ListView) view.findViewById(R.id.order_course);
	}
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String str) {
			//离开界面后才收到回答：界面已不在，不再显示
			if(getActivity()==null)
				return;
			Utils.dimssProgressDialog(dialog);
			// The list is created before parsing, but the adapter is set only after every row has
			// parsed.
			list=new ArrayList<OrderCourseOneInfo>();
			try {
				JSONObject ob=new JSONObject(str);
				// When manageType is false, a "no orders" toast is shown and the list view keeps
				// whatever adapter it had.
				if(ob.getBoolean("manageType"))
				{
					JSONArray array=ob.getJSONArray("objects");
					for(int i=0;i<array.length();i++){
						JSONObject obje=array.getJSONObject(i);
						OrderCourseOneInfo info=new OrderCourseOneInfo();
						info.setTeacherName(obje.getString("teacherName"));
						info.setTeacherAbout(obje.getString("myClassAbout"));
						info.setClassPrice(obje.getString("myClassPrice"));
						info.setClassNum(obje.getString("myClassCount"));
						info.setClassPayAll(obje.getString("myClassPriceTotal"));
						info.setClassImg(obje.getString("myClassUrl"));
						info.setPayState(obje.getString("type"));
						list.add(info);
					}
					// Reached only when all rows parsed; a JSON error on any row skips this, and a
					// parse error toast is shown instead.
					listView.setAdapter(new OrderOneToOneAdapter(list));
				}else
				{
					Utils.showToast(getActivity(), "没有订单");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getActivity(), "解析数据错误");
			}
		}
	};
	private void getData()
	{
		dialog=Utils.showProgressDialog(getActivity(), "请稍后", "获取中...");
		map=new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", getActivity()));
		// Sends the stored user id to the one-to-one orders endpoint, and the progress dialog is
		// handed to Utils.connect.
		StringRequest srequest=Utils.connect(getActivity(), Utils.URL+"myOrdersOneToOne.yhw", listener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}
}
