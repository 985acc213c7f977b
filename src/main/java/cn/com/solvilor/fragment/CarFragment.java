/*
 * Shows the logged-in user's shopping cart. It POSTs the stored user id, turns the JSON answer
 * into Car rows, and shows a total for the checked rows. The list, adapter and total view are
 * static so that CarAdapter can call setUp, setDown and setPosion to change quantities or
 * selection and refresh the total. Those static methods read the selection map
 * CarAdapter.IsCheched and need onCreateView to have run first.
 */
package cn.com.solvilor.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvilor.adapter.CarAdapter;
import cn.com.uhmechanisml.bean.Car;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;
import com.example.solvilor3.LogingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class CarFragment extends Fragment {
	/**
	 * Static so the static callbacks can reach the current cart; it is replaced on every load.
	 */
	private static List<Car> list;
	private static CarAdapter adapter;
	private static TextView total;
	private ListView listView;
	private CheckBox checkAll;
	private ProgressDialog dialog;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmeny_car, null);
		listView = (ListView) view.findViewById(R.id.lv);
		total = (TextView) view.findViewById(R.id.tv);
		checkAll = (CheckBox) view.findViewById(R.id.cb_checkAll);
		checkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the check-all state to every row through the adapter.
				adapter.setCbIsChecked(checkAll.isChecked());
			}
		});
		list = new ArrayList<Car>();
		adapter = new CarAdapter(list);
		listView.setAdapter(adapter);
		// With an empty list the total shows 0.00.
		showTotal();
		// Without a stored user id the login page opens, and the cart stays empty.
		if (Utils.getString("yhwUserId", getActivity()).equals(""))
			Utils.intent(getActivity(), LogingActivity.class);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the fragment is hidden, loading waits for onHiddenChanged, which reloads when it
		// is shown.
		if (!isHidden())
			getData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (Utils.getString("yhwUserId", getActivity()).equals(""))
				Utils.intent(getActivity(), LogingActivity.class);
			getData();
		}
	}

	/** 获取购物车列表，未登录时清空 */
	private void getData() {
		if (Utils.getString("yhwUserId", getActivity()).equals("")) {
			// Logged out: shows an empty cart without sending a request.
			show(new JSONArray());
			return;
		}
		dialog = Utils.showProgressDialog(getActivity(), "请稍后", "加载中...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", getActivity()));
		// The dialog is passed so that a network error dismisses it; the listener dismisses it on
		// success.
		StringRequest srequest = Utils.connect(getActivity(), Utils.URL + "shoppingCart.yhw", listener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	private Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// 离开界面后才收到回答：界面已不在，不再显示
			if (getActivity() == null)
				return;
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				// manageType false means there is nothing to show, so the cart is cleared.
				if (json.getBoolean("manageType")) {
					show(json.getJSONArray("objects"));
				} else {
					show(new JSONArray());
					Utils.showToast(getActivity(), "购物车为空");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getActivity(), "解析数据错误");
			}
		}
	};

	private void show(JSONArray array) {
		// A new list and adapter replace the old ones, so positions passed to setUp and setDown
		// refer to the new rows. If parsing fails partway, the rows read before the error are
		// kept.
		list = new ArrayList<Car>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Car car = new Car();
				car.setName(object.getString("myClassName"));
				car.setPrice(object.getString("myClassPrice"));
				car.setNum(object.getString("sum"));
				list.add(car);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new CarAdapter(list);
		listView.setAdapter(adapter);
		// A freshly loaded cart starts with check-all cleared.
		checkAll.setChecked(false);
		showTotal();
	}

	/** 课程数量+1 */
	public static void setUp(int position) {
		Car car = list.get(position);
		// Quantity is stored as a string, so "2" becomes "3". Changing the quantity also checks
		// the row, so it counts in the total.
		car.setNum(String.valueOf(Integer.parseInt(car.getNum()) + 1));
		CarAdapter.IsCheched.put(position, true);
		showTotal();
	}

	/** 课程数量-1，最少为1 */
	public static void setDown(int position) {
		Car car = list.get(position);
		int num = Integer.parseInt(car.getNum());
		// A quantity of 1 stays 1.
		if (num > 1)
			car.setNum(String.valueOf(num - 1));
		CarAdapter.IsCheched.put(position, true);
		showTotal();
	}

	/** 选中状态改变，刷新合计 */
	public static void setPosion(int position) {
		// The position is not used; the total is recomputed over all rows.
		showTotal();
	}

	/** 合计：选中课程的 价格×数量 */
	private static void showTotal() {
		double sum = 0;
		// Each checked row adds price times quantity: 19.9 x 3 = 59.7, shown as "59.70". The price
		// must parse as a double and the quantity as an int.
		for (int i = 0; i < list.size(); i++)
			if (CarAdapter.IsCheched.get(i))
				sum += Double.parseDouble(list.get(i).getPrice()) * Integer.parseInt(list.get(i).getNum());
		total.setText("合计：￥" + String.format("%.2f", sum));
	}
}
