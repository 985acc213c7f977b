/*
 * Shows a paged list of courses fetched from the server and lets the user narrow it with three
 * dropdown popups: a three-level subject menu, a sort order, and a time and price filter. Every
 * query goes through getFilterData(time, prices, subject, most), which sends a Volley request
 * carrying the current page number. responselistener appends the returned courses to hotInfo and
 * moves to the next page. Picking a filter calls the no-argument getFilterData, which resets to
 * page 1 and empties the list before asking again, while scrolling onto the footer row asks for
 * the next page with the same filters. Filter state lives in time, prices, most, oneMenu, twoMenu
 * and ThreeMenu, which each request reads.
 */
package com.example.solvilor3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.solvilor.adapter.Child2Adapter;
import cn.com.solvilor.adapter.ChildAdapter;
import cn.com.solvilor.adapter.CourseListAdapter;
import cn.com.solvilor.adapter.GroupAdapter;
import cn.com.solvilor.adapter.PopWindownAdapter;
import cn.com.solvilor.myview.MyGridView;
import cn.com.uhmechanisml.bean.HotCourseInfo;
import cn.com.bellatro.util.ListInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表Activity
 */
public class CourseListActivity extends Activity implements OnClickListener, OnScrollListener {

	private LinearLayout allclass_layout; // 全部课程
	private LinearLayout sort_layout; // 排序
	private LinearLayout filter_layout; // 筛选
	private TextView sortText, filterText, allclass;

	PopupWindow mPopupWindow, mPopupWindow2, mPopupWindow3;

	private ProgressDialog dialog; // 加载信息条
	private ListView gridView;//课程列表控件
	private MyGridView gridView2;
	private View moreView; // 动态加载的条目
	private boolean isShowDialog = true; // 判断是否显示模态对话框 true显示 false不显示
	private List<HotCourseInfo> hotInfo;//课程的List集合
	private Calendar calendar = Calendar.getInstance(); // 初始化时间类
	private CourseListAdapter adapter;
	Bundle bundle; // bundle 数据传输工具
	// ListView滚动到最后一个条目的索引
	private int lastItem;
	/**
	 * Starts at 1 and is reset to 1 by the no-argument getFilterData. onResponse increments it
	 * only when a successful page brings at least one course, so an empty page leaves the same
	 * page number for the next scroll.
	 */
	private int number = 1; // 分页传过去的值
	/**
	 * Set to hotInfo.size() after each response. The footer row sits right after the last course,
	 * so its list index equals this value, and onScrollStateChanged relies on that to tell when
	 * the footer is visible.
	 */
	private int count; // 总的条目数
	private Map<String, String> map;

	private int isGone = 300; // 300表示二级列表未展开 否则为已展开的二级列表位置
	private String time = ""; // 选择开课时间
	private String prices = ""; // 选择价格
	private String most = ""; // 排序方式
	private String oneMenu = "";//一级菜单显示的值
	private String twoMenu = "";//二级菜单显示的值
	private String ThreeMenu = "";//三级菜单显示的值
	// popwindow 成员变量
	View showPupWindow = null;
	ListView groupListView = null;
	ListView childListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	ChildAdapter childAdapter2 = null;
	PopWindownAdapter popAdapter;// 排序适配器
	private int groupPosition;//全部课程一级列表点击时的position

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courselist_activity);
		initView(); // 初始化控件
		String subject = ""; // 课程种类
		// 获取传入的课程分类
		Intent intent = getIntent();
		try {
			bundle = intent.getBundleExtra("bundle");
			oneMenu = bundle.getString("oneMenu");
			twoMenu = bundle.getString("twoMenu");
			ThreeMenu = bundle.getString("threeMenu");
			// Joins all three parts even when some are empty, unlike the no-argument
			// getFilterData, which drops empty levels at the end.
			subject = oneMenu + "-" + twoMenu + "-" + ThreeMenu;
			allclass.setText(bundle.getString("threeMenu"));
		} catch (Exception e) {
		}

		// The first page is requested with the default empty time, price and sort values.
		getFilterData(time, prices, subject, most); // 搜索课程
		// 设置条目点击事件
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (view == moreView) // 底部"正在加载"一行不是课程
					return;
				Bundle bundle = new Bundle();
				// The adapter position maps straight to the hotInfo index because the list has no
				// header views.
				bundle.putString("myClassId",
						hotInfo.get(position).getMyClassId());
				Utils.intent(getApplicationContext(), CourseDetailActivity.class, bundle);
			}
		});
	}

	private void initView() {
		// 获取显示内容的Linearlayout布局
		allclass_layout = (LinearLayout) findViewById(R.id.allclass_layout);
		sort_layout = (LinearLayout) findViewById(R.id.sort_layout);
		filter_layout = (LinearLayout) findViewById(R.id.filter_layout);

		// 初始化显示内容的text
		allclass = (TextView) findViewById(R.id.allclass_textView);
		sortText = (TextView) findViewById(R.id.sort_textView);
		filterText = (TextView) findViewById(R.id.filter_textView);
		gridView = (ListView) findViewById(R.id.courselist_gv);
		// 动态加载布局
		moreView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older ListView versions require.
		gridView.addFooterView(moreView);
		hotInfo = new ArrayList<HotCourseInfo>();
		adapter = new CourseListAdapter(hotInfo); // 列表的适配器
		this.gridView.setAdapter(adapter);
		this.gridView.setOnScrollListener(this);
		count = hotInfo.size();
		findViewById(R.id.courselist_back).setOnClickListener(this);
		// 添加点击事件监听器
		allclass_layout.setOnClickListener(this);
		sort_layout.setOnClickListener(this);
		filter_layout.setOnClickListener(this);
		// 全部课程的位置
		int allclassPosition[] = new int[3];
		allclass_layout.getLocationOnScreen(allclassPosition);
	}

	// 请求课程列表
	private void getFilterData(String time, String prices, String subject,
			String most) {
		// Page loads triggered by scrolling set isShowDialog to false, so they show only the
		// footer row instead of a progress dialog.
		if (isShowDialog) {
			dialog = Utils.showProgressDialog(this, "", "");
		}
		map = new HashMap<String, String>();
		map.put("times", time); // 开课时间
		map.put("prices", prices); // 价格
		map.put("subject", subject); // 科目类型
		map.put("most", most); // 排序方式
		// Example: after two non-empty pages, number is 3, so the next request asks for page 3
		// with 10 rows.
		map.put("pageNum", number + ""); // 分页参数 当前第几页
		map.put("pageSize", "10"); // 一页显示多少条

		StringRequest srequest = Utils.connect(this, Utils.URL
				+ "myClassScreened.yhw", responselistener, map, dialog);
		// 还没回答的上一个请求作废：同一页不会加两次，旧条件的页也不会加进新列表
		Utils.getInstance(this).cancelAll(this);
		srequest.setTag(this);
		// 添加到请求队列
		Utils.getInstance(this).add(srequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.courselist_back:
			finish();
			break;
		case R.id.allclass_layout: // 全部课程
			// 设置Textview的状态
			setTabState(allclass, true);
			// 先让所有弹出窗口不显示
			dismissPop();
			showPupupWindow();
			// Re-highlights the group row that matches the current first-level menu; if none
			// matches, the adapter's selection stays as it was.
			for (int i = 0; i < ListInfo.GroupNameArray.length; i++) {
				if (ListInfo.GroupNameArray[i].equals(oneMenu)) {
					groupAdapter.setSelectedPosition(i);
				}
			}
			break;
		case R.id.sort_layout: // 点击排序

			// 设置Textview的状态
			setTabState(sortText, true);
			// 先让所有弹出窗口不显示
			dismissPop();
			// 显示排序弹出窗口
			PopshowPopSorting();
			break;
		case R.id.filter_layout: // 筛选
			// 设置Textview的状态
			setTabState(filterText, true);
			// 先让所有弹出窗口不显示
			dismissPop();
			// 显示筛选弹出窗口
			showPopFilter();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置popwindow消失的函数
	 */
	private void dismissPop() {
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
		if (mPopupWindow2 != null)
			mPopupWindow2.dismiss();
		if (mPopupWindow3 != null)
			mPopupWindow3.dismiss();
	}

	/**
	 * 设置Textview的状态函数
	 * 
	 * @param textView
	 *            Textview对象
	 * @param state
	 *            true是点击 false默认
	 */
	private void setTabState(TextView textView, boolean state) {
		if (state) {
			textView.setTextColor(getResources().getColor(
					R.color.btn_blue_pressed));
		} else {
			textView.setTextColor(getResources().getColor(
					R.color.tab_text_color));
		}
	}

	/**
	 * 初始化弹出窗口的函数
	 */
	public PopupWindow initPopuWindow(View view, PopupWindow mPopupWindow) {

		PopupWindow popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Every popup shares this listener, so closing any one of them resets all three
				// tab labels to the default colour.
				setTabState(sortText, false);
				setTabState(filterText, false);
				setTabState(allclass, false);
			}
		});
		return popupWindow;
	}

	/**
	 * 显示popwindow
	 */
	private void showPupupWindow() {
		// 加载布局，对弹出窗口进行初始化，并设置背景，否则点击其它地方不会消失
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(CourseListActivity.this)
					.inflate(R.layout.bottom_layout, null);
			mPopupWindow = initPopuWindow(showPupWindow, mPopupWindow);
			groupListView = (ListView) showPupWindow
					.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow
					.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(CourseListActivity.this,
					ListInfo.GroupNameArray);
			groupListView.setAdapter(groupAdapter);
		}

		// The views and group adapter are built only on first use, but the item listeners are
		// attached again on each show.
		groupListView.setOnItemClickListener(new MyItemClick(1));

		// childListview的选项监听
		childListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 获取childListView的点击项TextView
				TextView textView = (TextView) view
						.findViewById(R.id.child_textView);
				// 获取childListView的点击项TextView的值
				twoMenu = textView.getText().toString();
				// 二级适配器
				setTabState(allclass, false);
				// The third-level grid lives inside the clicked child row, so it is looked up from
				// that row's view and gets a new adapter for groupPosition and this child.
				gridView2 = (MyGridView) view.findViewById(R.id.child_item_gv1);
				Child2Adapter adapter = new Child2Adapter(
						getApplicationContext(),
						ListInfo.childNameArray2[groupPosition][position]);
				// Clicking the expanded row again collapses it and resets isGone to 300, and
				// clicking another row moves the expansion there. Example: click 2 gives isGone 2,
				// click 2 again gives 300, then click 4 gives 4.
				if (isGone == 300) { // 当等于300的时候说明是第一次点击 否则就是第二次点击
					isGone = position;
					childAdapter.setSelectedPosition(position);
				} else if (isGone == position) {
					isGone = 300;
					childAdapter.setSelectedPosition(200);
				} else {
					isGone = position;
					childAdapter.setSelectedPosition(position);
				}
				childAdapter.notifyDataSetChanged();
				gridView2.setAdapter(adapter);
				// 定义三级列表点击事件
				gridView2
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView textView = (TextView) view
										.findViewById(R.id.child_textView);
								// 设置第三级全部课程的值
								allclass.setText(textView.getText().toString());
								ThreeMenu = allclass.getText().toString();
								setTabState(allclass, false);
								mPopupWindow.dismiss();
								isShowDialog = true; // 显示dialog
								// Reloads page 1 with the subject built from all three menu
								// levels.
								getFilterData();
							}
						});
			}
		});
		mPopupWindow.showAsDropDown(allclass_layout, -5, 0);
	}

	/**
	 * 弹出排序窗口
	 */
	private void PopshowPopSorting() {
		if (mPopupWindow2 == null) {
			showPupWindow = LayoutInflater.from(CourseListActivity.this)
					.inflate(R.layout.popwindow_listview, null);
			mPopupWindow2 = initPopuWindow(showPupWindow, mPopupWindow);
			ListView listView = (ListView) showPupWindow
					.findViewById(R.id.pop_listview);
			popAdapter = new PopWindownAdapter(ListInfo.SortList);
			listView.setAdapter(popAdapter);
			listView.setPadding(0, 0, 0, 0);
			// 设置监听器
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popAdapter.setSelectedPosition(position);
					popAdapter.notifyDataSetChanged();
					sortText.setText(ListInfo.SortList[position]);
					setTabState(sortText, false);
					most = sortText.getText().toString();
					// Maps the shown labels to the server's sort keys; any other label falls back
					// to clickMost.
					if (most.equals("老师最多")) {
						most = "teacherMost";
					} else if (most.equals("评价最多")) {
						most = "evaluateMost";
					} else if (most.equals("智能排序")) {
						most = "zhinengMost";
					} else {
						most = "clickMost";
					}
					mPopupWindow2.dismiss();
					isShowDialog = true; // 显示dialog
					// The listener is set only when the popup is first created, so it is reused on
					// later shows.
					getFilterData();
				}
			});
		}
		mPopupWindow2.showAsDropDown(sort_layout, -5, 0);
	}

	/**
	 * 显示筛选窗口的函数
	 */
	private void showPopFilter() {
		if (mPopupWindow3 == null) {
			showPupWindow = LayoutInflater.from(CourseListActivity.this)
					.inflate(R.layout.course_list_filter, null);
			mPopupWindow3 = initPopuWindow(showPupWindow, mPopupWindow3);
			mPopupWindow3.setFocusable(true);
			// 时间
			final TextView view = (TextView) showPupWindow
					.findViewById(R.id.filter_course_time);
			// 价格区间
			final EditText start = (EditText) showPupWindow
					.findViewById(R.id.filter_price_down);
			final EditText end = (EditText) showPupWindow
					.findViewById(R.id.filter_price_up);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDatepicker((TextView) v);
				}
			});
			// 不限
			showPupWindow.findViewById(R.id.filter_course_all)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clears the time and price filters locally only; no request is sent
							// until the user submits.
							view.setText("");
							view.setHint("选择开课时间");
							start.setText("");
							end.setText("");
							prices = "";
							time = view.getText().toString();
						}
					});

			// 提交
			showPupWindow.findViewById(R.id.filter_sunbmit).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// Both fields must parse as integers with start below end. Equal
								// bounds or a reversed range, for example 100 to 50, shows a toast
								// and keeps the popup open.
								if (Integer
										.valueOf(start.getText().toString()) < Integer.valueOf(end
										.getText().toString())) {
									prices = start.getText().toString() + "-"
											+ end.getText().toString();
									mPopupWindow3.dismiss();
									getFilterData();
								} else {
									Utils.showToast(getApplicationContext(),
											"价格区间输入错误");
								}
							} catch (Exception e) {
								// An empty or non-numeric field makes parsing throw, and the
								// search then runs with prices left at its previous value.
								mPopupWindow3.dismiss();
								getFilterData();
							}

						}
					});
		}
		mPopupWindow3.showAsDropDown(filter_layout, -5, 0);
	}

	/**
	 * 获取搜索数据
	 */
	private void getFilterData() {
		// Uses only the filled levels: oneMenu "A" alone gives "A", adding twoMenu "B" gives
		// "A-B", and adding ThreeMenu "C" gives "A-B-C".
		String subject = ""; // 课程种类
		if (!oneMenu.equals(""))
			subject = oneMenu;
		if (!twoMenu.equals(""))
			subject = oneMenu + "-" + twoMenu;
		if (!ThreeMenu.equals(""))
			subject = oneMenu + "-" + twoMenu + "-" + ThreeMenu;
		// Going back to page 1 with an empty list means a new filter replaces the old results
		// instead of being appended to them.
		number = 1; // 设置为第一页
		hotInfo.clear();
		adapter.notifyDataSetChanged();
		getFilterData(time, prices, subject, most);
	}

	/**
	 * 数据请求返回成功之后的回调
	 */
	private Response.Listener<String> responselistener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// 让底部刷新界面消失
			moreView.setVisibility(View.GONE);
			Utils.dimssProgressDialog(dialog);
			System.out.println(response);
			JSONObject object;
			try {
				object = new JSONObject(response);
				// Code 104 only triggers the toast; parsing continues, and manageType decides
				// whether any rows are appended.
				if (object.getString("code").equals("104")) {
					Utils.showToast(getApplicationContext(), "没有更多课程");
				}
				if (object.getBoolean("manageType")) {
					// 获取所有的课程信息
					JSONArray array1 = object.getJSONArray("objects");
					for (int i = 0; i < array1.length(); i++) {
						HotCourseInfo info = new HotCourseInfo();
						// 获取单个课程信息
						JSONObject object3 = array1.getJSONObject(i);
						// 获取课程Id
						info.setMyClassId(object3.getString("myClassId"));
						// 获取课程名
						info.setMyClassName(object3.getString("myClassName"));
						// 获取所属机构
						info.setMyClassOrganization(object3
								.getString("yhwOrName"));
						// 获取课程价格
						info.setMyClassPrice(object3.getString("myClassPrice"));
						// 获取购买参数
						info.setAlreadycount(object3.getString("alreadycount"));
						// 获取课程图片的地址
						info.setMyClassImg(object3.getString("myClassUrl"));
						info.setCount(object3.getString("count"));
						hotInfo.add(info);
					}
					// From here on, the footer's list index equals count, which the scroll check
					// compares against.
					count = hotInfo.size(); // 获取总的条目数
					// 如果还有更多数据
					if (array1.length() > 0)
						number++;
					adapter.notifyDataSetChanged(); // 刷新界面
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent on a first-level row click. It clears all menu levels, then reloads everything
			// for row 0, or for other rows records the group name and waits for a deeper pick
			// before querying.
			case 10:
				oneMenu = "";
				twoMenu = "";
				ThreeMenu = "";
				groupPosition = msg.arg1;
				// 更改全部课程的值
				if (groupPosition == 0) {
					allclass.setText("全部科目");
					isShowDialog = true; // 显示dialog
					getFilterData();
				} else {
					oneMenu = ListInfo.GroupNameArray[groupPosition];
				}
				// 设置二级适配器
				childAdapter.setChildData(ListInfo.childNameArray[msg.arg1]);
				childAdapter.setSelectedPosition(100);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * 一级列表的点击监听
	 */
	class MyItemClick implements OnItemClickListener {
		/**
		 * Only the value 1 is passed here; it makes the click create the child adapter and send
		 * message 10.
		 */
		int current;

		public MyItemClick(int i) {
			current = i;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// 设置一级列表的选中位置
			groupAdapter.setSelectedPosition(position);
			Message msg = new Message();
			// Row 0 stands for all subjects, so the popup closes at once.
			if (position == 0) {
				mPopupWindow.dismiss();
			}
			if (current == 1) {
				// The child adapter is created here, before the message is sent, so it exists when
				// the handler calls setChildData on it.
				if (childAdapter == null) {
					childAdapter = new ChildAdapter(CourseListActivity.this);
					childListView.setAdapter(childAdapter);
				}
				msg.what = 10;
			}
			msg.arg1 = position; // 获取点击列表的position
			handler.sendMessage(msg);
		}
	};

	/**
	 * ListView滚动监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, footer included. Example: first visible 5 with 6 rows
		// visible gives lastItem 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;

	}

	/**
	 * ListView滚动状态改变
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 courses the footer is at index 10, so lastItem == count means the footer is on
		// screen. The check runs only when scrolling comes to rest.
		if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
			moreView.setVisibility(View.VISIBLE);
			isShowDialog = false; // 不显示dialog
			// Uses the same subject rule as the no-argument getFilterData, but keeps number and
			// hotInfo so the next page is appended.
			String subject = ""; // 课程种类
			if (!oneMenu.equals(""))
				subject = oneMenu;
			if (!twoMenu.equals(""))
				subject = oneMenu + "-" + twoMenu;
			if (!ThreeMenu.equals(""))
				subject = oneMenu + "-" + twoMenu + "-" + ThreeMenu;
			getFilterData(time, prices, subject, most);
		}

	}

	/**
	 * 显示selectdatepicker对话框
	 */
	private void showDatepicker(final TextView view) {
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int month, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1; the parts are not
						// zero-padded.
						view.setText(year + "-" + (month + 1) + "-"
								+ dayOfMonth);

						time = view.getText().toString();
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// The dialog opens on the date captured when the Activity was created, not on the last
		// picked date.
		dialog.show();
	}
}
