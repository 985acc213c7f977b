/*
 * Paged, filterable teacher list. Three tabs (subject category, sort order, district) each open a
 * PopupWindow that is built lazily. A choice updates the filter fields and calls the no-argument
 * getFilterData, which resets to page 1, clears the list and posts a Volley request for ten
 * teachers. responselistener parses the JSON, replaces the district names used by the district
 * popup, appends teachers and advances the page when any arrive. Stopping a scroll at the footer
 * requests the next page with the same filters, showing the footer instead of a dialog; tapping a
 * teacher opens TeacherDetailActivity with its yhwEmpTcId.
 */
package com.example.solvilor3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.solvilor.adapter.Child2Adapter;
import cn.com.solvilor.adapter.ChildAdapter;
import cn.com.solvilor.adapter.GroupAdapter;
import cn.com.solvilor.adapter.PopWindownAdapter;
import cn.com.solvilor.adapter.StarTeacherHomeAdapter;
import cn.com.solvilor.myview.MyGridView;
import cn.com.uhmechanisml.bean.TeacherInfo;
import cn.com.bellatro.util.ListInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartTeacherListActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener{
	private ListView gridView;
	private LinearLayout area_layout, sort_layout, allclass_layout;
	private TextView areaText, sortText, allclass;
	/**
	 * The adapter holds this same list, so it is only ever cleared or appended in place, never
	 * replaced.
	 */
	private List<TeacherInfo> teacherInfo;
	private StarTeacherHomeAdapter adapter;
	private Map<String, String> map;
	/**
	 * count is the number of loaded teachers, which is also the footer's position; lastItem is the
	 * last visible position as last reported by onScroll.
	 */
	private int count, lastItem;
	private View moreView;
	private ProgressDialog dialog;
	private MyGridView gridView2;
	/**
	 * 弹出窗口视图
	 */
	View showPupWindow = null;
	/**弹出分类列表视图*/
	ListView groupListView = null;
	ListView childListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	/**弹出框*/
	PopupWindow mPopupWindow  = null;
	PopupWindow mPopupWindow2 = null;
	PopupWindow mPopupWindow3 = null;
	/**列表滚动的页面*/
	private int number = 1;	
	/**
	 * Holds the expanded child row in the category popup, with 300 compared as the value for none
	 * expanded.
	 */
	private int isGone = 300;
	/**
	 * most and districts are sent as-is; the three menu levels are joined into the subject
	 * parameter.
	 */
	private String most = "", districts = "",oneMenu = "",twoMenu = "", ThreeMenu = "";
	/**
	 * Set by the handler from the tapped group and used to index ListInfo.childNameArray2.
	 */
	private int groupPosition;
	/**
	 * District names from the latest response; while empty, the district popup gets no adapter.
	 */
	private String[] GroupNameArray = {} ;
	/**
	 * True for loads started from a filter choice, false for scroll loads, so that only the former
	 * show a progress dialog.
	 */
	private boolean isShowDialog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.start_teacher_list_activity);
		initView();
		// First load with no filters, page 1.
		getFilterData("", "", "");
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(view == moreView){//底部"正在加载"一行不是老师
					return;
				}
				Bundle bundle = new Bundle();
				// The position indexes teacherInfo directly; this works because the list has no
				// header views.
				bundle.putString("yhwEmpTcId", teacherInfo.get(position).getYhwEmpTcId());
				Utils.intent(getApplicationContext(), TeacherDetailActivity.class, bundle);
			}
		});
		
	}
	private void initView(){
		this.allclass_layout = (LinearLayout) findViewById(R.id.teacher_allclass_layout);
		this.sort_layout = (LinearLayout) findViewById(R.id.teacher_sort_layout);
		this.area_layout = (LinearLayout) findViewById(R.id.teacher_adress_layout);
		
		this.allclass = (TextView) findViewById(R.id.allclass_textView);
		this.sortText = (TextView) findViewById(R.id.sort_textView);
		this.areaText = (TextView) findViewById(R.id.adress_textView);
		
		this.gridView = (ListView) findViewById(R.id.start_teacherlist_gv);
		// The footer starts hidden and is shown only while a scroll load is pending. It is added
		// before setAdapter, which ListView on older Android requires.
		this.moreView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		this.moreView.setVisibility(View.GONE);
	    gridView.addFooterView(moreView);
		this.teacherInfo = new ArrayList<TeacherInfo>();
		adapter = new StarTeacherHomeAdapter(getApplicationContext(), teacherInfo, false);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		// Starts at 0 because the list is still empty.
		this.count = teacherInfo.size();
		findViewById(R.id.start_teacherlist_back).setOnClickListener(this);
		this.allclass_layout.setOnClickListener(this);
		this.sort_layout.setOnClickListener(this);
		this.area_layout.setOnClickListener(this);
		int[] location = new int[3];
		allclass_layout.getLocationOnScreen(location);
		
	}
	
	private void  getFilterData(String subject,String most,String districts){
		if(isShowDialog){
			dialog = Utils.showProgressDialog(this, "提示", "加载中...");
		}
		map = new HashMap<String, String>();
		map.put("subject", subject);
		map.put("most", most);
		map.put("districts", districts);
		// Page number, 1-based; reset by the no-argument getFilterData and incremented by the
		// response listener.
		map.put("pageNum", number+"");
		map.put("pageSize", "10");
		StringRequest srequest = Utils.connect(this, Utils.URL+"screenedTeacher.yhw", responselistener, map, dialog);
		//还没回答的上一个请求作废：同一页不会加两次，旧条件的页也不会加进新列表
		Utils.getInstance(this).cancelAll(this);
		// The tag is the activity, so the next call's cancelAll(this) finds this request.
		srequest.setTag(this);
		Utils.getInstance(this).add(srequest);
	}
	@Override
	public void onClick(View viewClick) {
		// Each tab turns its label blue and then opens its popup; the popup's dismiss listener
		// turns all three labels back.
		switch (viewClick.getId()) {
		case R.id.start_teacherlist_back:
			finish();
			break;
		case R.id.teacher_adress_layout:
			setTabState(areaText, true);
			//设置 区域
			showPopFilter();
			break;
		case R.id.teacher_allclass_layout:
			setTabState(allclass, true);
			//展示 分类 弹出的列表
			showPupupWindow();
			break;
		case R.id.teacher_sort_layout:
			setTabState(sortText, true);
			//弹出 分类 排序
			PopshowPopSorting();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * The mpopupWindow argument is overwritten at once, so callers must keep the returned window.
	 * The background drawable lets outside taps dismiss it on older Android.
	 */
	public PopupWindow initPopuWindow(View view,PopupWindow mpopupWindow){
		mpopupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mpopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		mpopupWindow.setOutsideTouchable(true);
		mpopupWindow.setFocusable(true);
		mpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTabState(sortText, false);
				setTabState(areaText, false);
				setTabState(allclass, false);
			}
		});
		return mpopupWindow;
	}
	
	/**
	 * 设置标签选中状态的颜色
	 * @param textView
	 * @param stata
	 */
	private void setTabState(TextView textView,boolean stata){
		if(stata){
			textView.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
		}else{
			textView.setTextColor(getResources().getColor(R.color.tab_text_color));
		}
	}
	/**
	 * 弹出全部分类
	 */
	private void showPupupWindow() {
		// The view, lists and group adapter are built once; the item listeners below are set again
		// on every show.
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(this).inflate(
					R.layout.bottom_layout, null);
			mPopupWindow = initPopuWindow(showPupWindow, mPopupWindow);
			groupListView = (ListView) showPupWindow
					.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow
					.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(this, ListInfo.GroupNameArray);
			groupListView.setAdapter(groupAdapter);
		} 
		groupListView.setOnItemClickListener(new MyItemClick(1));
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.child_textView);
				// The second menu level comes from the tapped row's text.
				twoMenu = textView.getText().toString();
				setTabState(allclass, false);
				// The tapped row's own grid is filled with third-level names indexed by the
				// selected group and this row.
				gridView2 = (MyGridView) view.findViewById(R.id.child_item_gv1);
				Child2Adapter adapter = new Child2Adapter(getApplicationContext(),
						ListInfo.childNameArray2[groupPosition][position]);
				// Toggles expansion. Tap row 2 with none open and isGone becomes 2; tap 2 again
				// and it returns to 300; tap 4 instead and it becomes 4.
				if (isGone == 300) {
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
				gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TextView textView = (TextView) view.findViewById(R.id.child_textView);
						// Picking a third-level item sets the tab label and ThreeMenu, then
						// reloads from page 1 with the dialog.
						allclass.setText(textView.getText().toString());
						ThreeMenu = allclass.getText().toString();
						setTabState(allclass, false);
						mPopupWindow.dismiss();
						isShowDialog = true;
						getFilterData();
					}
				});
			}
		});
		mPopupWindow.showAsDropDown(allclass_layout, -5, 0);
	}
	/**
	 * Only current 1, the category group list, sets msg.what to 10; any other value sends what 0,
	 * which the handler ignores.
	 */
	class MyItemClick implements AdapterView.OnItemClickListener {
		int current;

		public MyItemClick(int current) {
			this.current = current;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			groupAdapter.setSelectedPosition(position);
			// Row 0 closes the popup; the handler then reloads with no subject.
			if (position == 0) {
				mPopupWindow.dismiss();
			} 
			Message msg = new Message();
			if (current == 1) {
				// The child adapter is created on the first group tap and reused afterwards.
				if (childAdapter == null) {
					childAdapter = new ChildAdapter(StartTeacherListActivity.this);
					childListView.setAdapter(childAdapter);
				}
				msg.what = 10;
			} 
			msg.arg1 = position;
			// The list update and any reload run later in handleMessage on the main thread.
			handler.sendMessage(msg);
		}
	}
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// A new group clears all three menu levels so that an older choice does not leak
				// into the subject.
				groupPosition = msg.arg1;
				oneMenu = "";
				twoMenu = "";
				ThreeMenu = "";
				// Group 0 reloads at once with no subject; any other group only sets oneMenu and
				// waits for a deeper choice before loading.
				if(groupPosition == 0){
					allclass.setText("全部科目");
					isShowDialog = true;
					getFilterData();
				}else{
					oneMenu = ListInfo.GroupNameArray[groupPosition];
				}
				childAdapter.setChildData(ListInfo.childNameArray[msg.arg1]);
				childAdapter.setSelectedPosition(100);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;

			}
		}
	};
	/**PopwindowAdapter*/
	PopWindownAdapter popAdapter;
	/**区域列表的适配器*/
	PopWindownAdapter popAdapter3;
	/**
	 * 摆个排序的列表
	 */
	private void PopshowPopSorting(){
		// Built once; the sort labels never change, so the list and its listener are kept.
		if(mPopupWindow2 ==null){
			showPupWindow = LayoutInflater.from(this).inflate(R.layout.popwindow_listview, null);
			mPopupWindow2 =initPopuWindow(showPupWindow, mPopupWindow2);
			ListView listView =(ListView) showPupWindow.findViewById(R.id.pop_listview);
			popAdapter = new PopWindownAdapter(ListInfo.SortList);
			listView.setAdapter(popAdapter);
			listView.setPadding(0, 0, 0, 0);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popAdapter.setSelectedPosition(position);
	    			popAdapter.notifyDataSetChanged();
	    			sortText.setText(ListInfo.SortList[position]);
					setTabState(sortText, false);
					// The chosen label is mapped to the request key; any label not matched falls
					// through to clickMost.
					most = sortText.getText().toString();
					if(most.equals("老师最多")){
						most = "teacherMost";
					}else if(most.equals("评价最多")){
						most = "evaluateMost";
					}else if(most.equals("智能排序")){
						most = "zhinengMost";
					}else{
						most = "clickMost";
					}
					mPopupWindow2.dismiss();
					isShowDialog = true;
					getFilterData();
				}
			});
		}
		mPopupWindow2.showAsDropDown(sort_layout, -5, 0);
	}
	
	
	private void showPopFilter(){
		if(mPopupWindow3 ==null || popAdapter3 == null){//区域还没加载时建的弹窗是空的，要重建
			showPupWindow = LayoutInflater.from(this).inflate(R.layout.popwindow_listview, null);
			mPopupWindow3 =initPopuWindow(showPupWindow, mPopupWindow2);
			ListView listView =(ListView) showPupWindow.findViewById(R.id.pop_listview);
			// With no district names yet, popAdapter3 stays null, so the popup is rebuilt on the
			// next tap.
			if(GroupNameArray.length !=0){
				popAdapter3 = new PopWindownAdapter(GroupNameArray);
				listView.setAdapter(popAdapter3);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
	    				// Row 0 clears the district filter; the other rows filter by the shown
	    				// name.
	    				if(position==0){
	    					areaText.setText("全部区域");
							setTabState(areaText, false);
	    					districts = "";
							mPopupWindow3.dismiss();
	    				}else{
	    					popAdapter3.setSelectedPosition(position);
			    			popAdapter3.notifyDataSetChanged();
			    			areaText.setText(GroupNameArray[position]);
							setTabState(areaText, false);
							districts = areaText.getText().toString();
							mPopupWindow3.dismiss();
	    				}
	    				// Reloads from page 1 in both branches.
	    				getFilterData();
	    			}
	    		});
			}
		}
		mPopupWindow3.showAsDropDown(area_layout, -5, 0);
	}
	
	/**
	 * Each non-empty later level overrides the previous subject. For oneMenu "A", twoMenu "B" and
	 * an empty ThreeMenu, the subject is "A-B".
	 */
	private void getFilterData(){
		String subject = "";
		if(!oneMenu.equals("")){
			subject = oneMenu;
		}
		if(!twoMenu.equals("")){
			subject = oneMenu+"-"+twoMenu;
		}
		if(!ThreeMenu.equals("")){
			subject = oneMenu+"-"+twoMenu+"-"+ThreeMenu;
		}
		// Clearing and notifying first keeps rows from the old filter out of the new results.
		number = 1;//从第一页开始
		teacherInfo.clear();
		adapter.notifyDataSetChanged();
		getFilterData(subject, most, districts);
	}
	private Response.Listener<String> responselistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// The footer and dialog are hidden first, whatever the response contains.
			moreView.setVisibility(View.GONE);
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject obj = new JSONObject(response);
				String code = obj.getString("code");
				// Code 104 only shows a toast; parsing continues below.
				if(code.equals("104")){
					Utils.showToast(getApplicationContext(), "没有更多教师");
				}
				// If manageType is false, no teachers are added and the page number stays the
				// same.
				boolean TF = obj.getBoolean("manageType");
				if(TF){
					JSONObject objects = obj.getJSONObject("objects");
					JSONArray districtList = objects.getJSONArray("districtList");
					// Replaced on every response, including scroll pages, so the district popup
					// reflects the latest reply.
					GroupNameArray = new String[districtList.length()];
					for(int h = 0; h < districtList.length();h ++){
						GroupNameArray[h] = districtList.getString(h);
					}
					JSONArray teacherVoList = objects.getJSONArray("teacherVoList");
					for (int h = 0; h < teacherVoList.length(); h++) {
						TeacherInfo info = new TeacherInfo();
						JSONObject teacher = teacherVoList.getJSONObject(h);
						info.setTeacherTime(teacher.getString("teachingTime"));
						info.setTeacherPeople(teacher.getString("teachingPerson"));
						info.setTeacherName(teacher.getString("teacherName"));
						info.setTeacherTinformation(teacher.getString("teacherTinformation"));
						info.setTeacherUrl(teacher.getString("teacherUrl"));
						info.setYhwEmpTcId(teacher.getString("yhwEmpTcId"));
						info.setTeacherAge(teacher.getString("teacherAge"));
						info.setOgName(teacher.getString("yhwOrName"));
						teacherInfo.add(info);
					}
					// The page advances only when teachers arrived, so an empty page is requested
					// again on the next scroll.
					count = teacherInfo.size();
					if(teacherVoList.length() >0 ){
						number ++;
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Includes the footer row, because ListView counts footer views in these positions.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits at position count. For example, with 10 teachers loaded, first visible 3
		// and 8 visible, lastItem is 10, which equals count, so page 2 is requested. With an empty
		// list the footer is position 0, so an idle stop also triggers a load.
		if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			moreView.setVisibility(View.VISIBLE);
			isShowDialog = false;
			//加载更多 
			String  subject="";
			if(!oneMenu.equals("")){
				subject = oneMenu;
			}
			if(!twoMenu.equals("")){
				subject = oneMenu+"-"+twoMenu;
			}
			if(!ThreeMenu.equals("")){
				subject = oneMenu+"-"+twoMenu+"-"+ThreeMenu;
			}
			// Uses the current filters without resetting the page; getFilterData cancels any
			// request still pending.
			getFilterData(subject, most, districts);
		}

	}
}
