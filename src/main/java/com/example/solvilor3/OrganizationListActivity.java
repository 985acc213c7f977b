/*
 * Shows a paged list of organizations fetched over Volley and lets the user narrow it by subject,
 * sort order and district through three drop-down popups. Every filter change goes through the
 * no-argument getFilterData, which resets to page 1, clears the list and sends a request.
 * Scrolling down to the footer row sends the same filters with the current page number instead.
 * Both paths read the shared filter fields oneMenu, twoMenu, ThreeMenu, most and districts. The
 * response listener appends parsed rows, refreshes the district choices and advances the page
 * counter, and tapping a row stores its ID in Utils.ordId before opening the course screen.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.solvilor.adapter.Child2Adapter;
import cn.com.solvilor.adapter.ChildAdapter;
import cn.com.solvilor.adapter.GroupAdapter;
import cn.com.solvilor.adapter.OrganizationListAdapter;
import cn.com.solvilor.adapter.PopWindownAdapter;
import cn.com.solvilor.fragment.CourseFragment;
import cn.com.solvilor.myview.MyGridView;
import cn.com.uhmechanisml.bean.OrganizationInfo;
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

/**
 * 机构列表界面
 */
public class OrganizationListActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener {
	
	private LinearLayout allclass_layout,sort_layout,area_layout;
	private TextView allclass,sortText,areaText;
	/**
	 * Progress dialog from the most recent request that asked for one; the response listener
	 * dismisses whatever this field holds at that moment.
	 */
	private ProgressDialog dialog;
	/**
	 * Root view of whichever popup was built last; each popup builder overwrites it before looking
	 * up its list views.
	 */
	View showPupWindow = null;
	//allclass
	ListView groupListView = null;
	ListView childListView = null;
	GroupAdapter groupAdapter = null;
	ChildAdapter childAdapter = null;
	// pop
	PopupWindow mPopupWindow = null;
	PopupWindow mPopupWindow2 = null;
	PopWindownAdapter popAdapter ;
	PopWindownAdapter popAdapter3;//区域列表的适配器
	private MyGridView gridView2;
	
	//filter
	PopupWindow mPopupWindow3 = null;
	private ListView gridView;//机构列表
	private OrganizationListAdapter adapter;
	private List<OrganizationInfo>ogInfo;
	private int lastItem;//最后一个可见项索引
	private View moreView;
	/**
	 * count tracks ogInfo.size() so the scroll listener can find the footer row at that index.
	 * number is the page to request next: it is reset to 1 for a new filter and advanced only by
	 * non-empty pages. groupPosition is the chosen first-level subject index, and isGone holds the
	 * expanded second-level position, with 300 meaning none.
	 */
	private int count,groupPosition,number=1,isGone=300;
	private Map<String, String> map;
	private String most="",districts="";//排序，区域筛选
	private String oneMenu="",twoMenu="",ThreeMenu="";//绑定请求参数用的
	/**
	 * Replaced wholesale by each successful response; while it is empty the district popup is
	 * built without a list.
	 */
	private String[] GroupNameArray= new String[0];//区域数据
	private boolean isShowDialog = true;//控制是否显示加载对话框
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organizationlist_activity);
		initView();
		// Initial load: page 1 with no subject, sort or district.
		getFilterData("","","");
		//点击item，记录机构ID并进入机构课程界面
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				if (arg1==moreView) {//底部"正在加载"一行不是机构
					return;
				}
				// arg2 indexes ogInfo directly because the list has no header rows, and the footer
				// row is filtered out above.
				Utils.ordId=ogInfo.get(arg2).getID();
				Utils.intent(getApplicationContext(), CourseFragment.class);
			}
		});
	}
	/**
	 * 初始化控件等
	 */
	private void initView() {
		allclass_layout=(LinearLayout)findViewById(R.id.allclass_layout);
		sort_layout=(LinearLayout)findViewById(R.id.sort_layout);
		area_layout=(LinearLayout)findViewById(R.id.area_layout);
		allclass=(TextView)findViewById(R.id.allclass_textView);
		sortText=(TextView)findViewById(R.id.sort_textView);
		areaText=(TextView)findViewById(R.id.area_textView);
		gridView=(ListView)findViewById(R.id.organizationlist_gv);
		// Footer row shown while a next page loads; it is added before setAdapter so the ListView
		// wraps the adapter with footer support.
		moreView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView.setVisibility(View.GONE);
		gridView.addFooterView(moreView);
		ogInfo=new ArrayList<OrganizationInfo>();
		adapter=new OrganizationListAdapter(ogInfo);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);
		// Zero here; the response listener keeps it equal to the list size.
		count=ogInfo.size();
		findViewById(R.id.organizationlist_back).setOnClickListener(this);
		allclass_layout.setOnClickListener(this);
		sort_layout.setOnClickListener(this);
		area_layout.setOnClickListener(this);
		int[] location =new int[3];
		allclass_layout.getLocationOnScreen(location);
	}
	/**
	 * 加载机构列表
	 * @param subject 科目
	 * @param most 排序方式
	 * @param districts 区域
	 */
	private void getFilterData(String subject, String most, String districts) {
		if (isShowDialog) {
			dialog=Utils.showProgressDialog(this, "提示", "加载中...");
		}
		map=new HashMap<String, String>();
		map.put("subject", subject);
		map.put("most", most);
		map.put("districts", districts);
		map.put("pageNum", number+"");
		map.put("pageSize", "10");
		// Fresh loads and next-page loads share responselistener, which simply appends whatever
		// rows arrive.
		StringRequest srequest=Utils.connect(this,Utils.URL+"organizationScreened.yhw",
				responselistener,map,dialog);
		//还没回答的上一个请求作废：同一页不会加两次，旧条件的页也不会加进新列表
		Utils.getInstance(this).cancelAll(this);
		// The activity tag is what lets the cancelAll above find this request on the next call.
		srequest.setTag(this);
		Utils.getInstance(this).add(srequest);
	}
	/**
	 * 点击监听事件来判断是哪按钮被点击
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allclass_layout:
			// Highlight the tab first; the popup's dismiss listener turns all three tabs back to
			// normal.
			setTabState(allclass, true);
			showPupupWindow();
			break;
		case R.id.sort_layout:
			setTabState(sortText, true);
			PopshowPopSorting();
			break;
		case R.id.area_layout:
			setTabState(areaText, true);
			showPopFilter();
			break;
		case R.id.organizationlist_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 设置标签文字颜色
	 * @param textView 所要改变颜色的TextView
	 * @param state 是否选中
	 */
	private void setTabState(TextView textView, boolean state) {
		if(state){
			textView.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
		}else {
			textView.setTextColor(getResources().getColor(R.color.tab_text_color));
		}

	}
	public PopupWindow initPopuWindow(View view,PopupWindow mPopupWindow) {
		// Full width and as tall as its content, anchored under a tab by showAsDropDown.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypop_bg));
		// With a background set, outside taps and focus let the user close the popup by tapping
		// elsewhere or pressing back, which fires the dismiss listener below.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Resets every tab, not just the one that opened this popup, so one listener
				// serves all three popups.
				setTabState(sortText, false);
				setTabState(areaText, false);
				setTabState(allclass, false);
			}
		});
		return mPopupWindow;
	}

	/**
	 * 显示PopWindow pop弹窗：课程类型
	 */
	@SuppressWarnings("deprecation")
	private void showPupupWindow() {
		// Built once and reused; the group list keeps its adapter between openings.
		if (mPopupWindow == null) {
			showPupWindow = LayoutInflater.from(this).inflate(
					R.layout.bottom_layout, null);
			mPopupWindow=initPopuWindow(showPupWindow,mPopupWindow);
			groupListView = (ListView) showPupWindow.findViewById(R.id.listView1);
			childListView = (ListView) showPupWindow.findViewById(R.id.listView2);
			groupAdapter = new GroupAdapter(this, ListInfo.GroupNameArray);
			groupListView.setAdapter(groupAdapter);
		}
		// Listeners are reattached on every opening. The child list gets its adapter only from the
		// first group click in MyItemClick, so child clicks can't arrive before childAdapter
		// exists.
		groupListView.setOnItemClickListener(new MyItemClick(1));
		/**
		 * 二级(三级)点击事件
		 */
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				TextView textView = (TextView) view.findViewById(R.id.child_textView);
				twoMenu = textView.getText().toString();
				setTabState(allclass, false);
				gridView2 = (MyGridView) view.findViewById(R.id.child_item_gv1);
				// Third-level names for the chosen group and the tapped second-level row, shown in
				// the grid inside that row.
				Child2Adapter adapter = new Child2Adapter(getApplicationContext(),ListInfo.childNameArray2[groupPosition][position]);
				// isGone toggles which child row is expanded. A first tap on 2 sets it to 2 and
				// selects 2; tapping 2 again sets 300 and selects 200, collapsing the row; tapping
				// 4 next moves straight to 4.
				if(isGone==300){
					isGone=position;
					childAdapter.setSelectedPosition(position);
				}else if(isGone==position){
					isGone=300;
					childAdapter.setSelectedPosition(200);
				}else{
					isGone=position;
					childAdapter.setSelectedPosition(position);
				}
				childAdapter.notifyDataSetChanged();
				gridView2.setAdapter(adapter);
				// 显示弹窗后，点击弹窗处理事件
				gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView textView = (TextView) arg1.findViewById(R.id.child_textView);
						allclass.setText(textView.getText().toString());
						ThreeMenu = allclass.getText().toString();
						setTabState(allclass, false);
						mPopupWindow.dismiss();
						isShowDialog=true;
						// Only a third-level pick reloads the list; second-level taps just record
						// twoMenu.
						getFilterData();
					}
				});
			}
		});
		mPopupWindow.showAsDropDown(allclass_layout,-5,0);
	}
	/**
	 * 	排序pop
	 */
	@SuppressWarnings("deprecation")
	private void PopshowPopSorting() {
			// Built once; later openings reuse the same list and its selection.
			if (mPopupWindow2 == null) {
				showPupWindow = LayoutInflater.from(this).inflate(R.layout.popwindow_listview, null);
				mPopupWindow2 = initPopuWindow(showPupWindow,mPopupWindow2);
				ListView listView = (ListView) showPupWindow.findViewById(R.id.pop_listview);
				popAdapter = new PopWindownAdapter(ListInfo.SortList);
				listView.setAdapter(popAdapter);
				listView.setPadding(0, 0, 0, 0);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						popAdapter.setSelectedPosition(arg2);
						popAdapter.notifyDataSetChanged();
						sortText.setText(ListInfo.SortList[arg2]);
						setTabState(sortText, false);
						most=sortText.getText().toString();
						// Map the displayed label to the server's sort key: most teachers to
						// teacherMost, most reviews to evaluateMost, smart sort to zhinengMost,
						// and any other entry to clickMost.
						if (most.equals("老师最多")) {
							most="teacherMost";
						}else if (most.equals("评价最多")) {
							most="evaluateMost";
						}else if (most.equals("智能排序")) {
							most="zhinengMost";
						}else{
							most="clickMost";
						}
						mPopupWindow2.dismiss();
						isShowDialog=true;
						getFilterData();
					}
				});
			}
			mPopupWindow2.showAsDropDown(sort_layout,-5,0);
	}
	/**
	 * 区域筛选pop
	 */
	@SuppressWarnings("deprecation")
	private void showPopFilter() {
		if (mPopupWindow3 == null || popAdapter3 == null) {//区域还没加载时建的弹窗是空的，要重建
			showPupWindow = LayoutInflater.from(this).inflate(R.layout.popwindow_listview, null);
			mPopupWindow3 = initPopuWindow(showPupWindow,mPopupWindow2);
			ListView listView = (ListView) showPupWindow.findViewById(R.id.pop_listview);
			// With no districts yet the popup shows empty, and popAdapter3 stays null, so the next
			// opening rebuilds it from the latest response.
			if (GroupNameArray.length!=0) {
				popAdapter3 = new PopWindownAdapter(GroupNameArray);
				listView.setAdapter(popAdapter3);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						popAdapter3.setSelectedPosition(arg2);
						popAdapter3.notifyDataSetChanged();
						areaText.setText(GroupNameArray[arg2]);
						setTabState(areaText, false);
						// The displayed district name itself is sent as the districts parameter.
						districts=areaText.getText().toString();
						mPopupWindow3.dismiss();
						isShowDialog=true;
						getFilterData();
					}
				});
			}
		}
		mPopupWindow3.showAsDropDown(area_layout,-5,0);
	
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**
			 * 提供给一级listView controller
			 */
			case 10:
				// Group clicks from MyItemClick arrive here with the row index in arg1; every
				// group change clears all three subject levels.
				oneMenu="";twoMenu="";ThreeMenu="";
				groupPosition=msg.arg1;
				// Row 0 means all subjects, so the label is reset and the list reloads at once.
				// Other rows only store the group name and wait for a deeper pick.
				if (groupPosition==0) {
					allclass.setText("全部科目");
					isShowDialog=true;
					getFilterData();
				}else {
					oneMenu=ListInfo.GroupNameArray[groupPosition];
				}
				childAdapter.setChildData(ListInfo.childNameArray[msg.arg1]);
				// 100 matches no row, so no child is highlighted for the newly chosen group.
				childAdapter.setSelectedPosition(100);
				childAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	class MyItemClick implements AdapterView.OnItemClickListener {
		/**
		 * Only value 1 builds a message the handler acts on; any other value sends what 0, which
		 * the handler ignores.
		 */
		int current;
		public MyItemClick(int current) {
			this.current = current;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			groupAdapter.setSelectedPosition(position);
			// Row 0 needs no deeper choice, so the popup closes at once.
			if (position==0) {
				mPopupWindow.dismiss();
			}
			Message msg = new Message();
			if (current == 1) {
				// Created on the first group click and reused afterwards.
				if (childAdapter == null) {
					childAdapter = new ChildAdapter(
							OrganizationListActivity.this);
					childListView.setAdapter(childAdapter);
				}
				msg.what = 10;
			}
			msg.arg1 = position;
			handler.sendMessage(msg);
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Adapter index of the last visible row, footer included.
		lastItem=firstVisibleItem+visibleItemCount-1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With count organizations the footer sits at index count, so lastItem == count means the
		// footer is on screen. Example: with 10 rows and indexes 5 through 10 visible, 5+6-1 gives
		// 10, so page number is fetched once scrolling stops.
		if (lastItem==count&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			moreView.setVisibility(View.VISIBLE);
			// Paging shows the footer row instead of a blocking dialog.
			isShowDialog=false;
			String subject="";
			if (!oneMenu.equals("")) {
				subject=oneMenu;
			}
			if (!twoMenu.equals("")) {
				subject=oneMenu+"-"+twoMenu;
			}
			if (!ThreeMenu.equals("")) {
				subject=oneMenu+"-"+twoMenu+"-"+ThreeMenu;
			}
			getFilterData(subject, most, districts);
		}
		
	}
	/**
	 * 按当前筛选条件清空列表并重新加载
	 */
	private void getFilterData() {
		// Build the subject from the deepest non-empty level: A, B and C give A-B-C, while A alone
		// gives A.
		String subject="";
		if (!oneMenu.equals("")) {
			subject=oneMenu;
		}
		if (!twoMenu.equals("")) {
			subject=oneMenu+"-"+twoMenu;
		}
		if (!ThreeMenu.equals("")) {
			subject=oneMenu+"-"+twoMenu+"-"+ThreeMenu;
		}
		number=1;//从第一页开始
		// Clear now so rows from the old filter never mix with the new page 1.
		ogInfo.clear();
		adapter.notifyDataSetChanged();
		getFilterData(subject, most, districts);
	}
	private Response.Listener<String> responselistener = new Response.Listener<String>() {
		@Override	
		public void onResponse(String response) {
			// Hide the footer and any dialog before parsing, so both close even when the JSON is
			// malformed.
			moreView.setVisibility(View.GONE);
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject object = new JSONObject(response);
				// Code 104 only shows a notice; parsing still continues below.
				if (object.getString("code").equals("104")) {
				Utils.showToast(getApplicationContext(), "没有更多机构");
				
				}
				if (object.getBoolean("manageType")) {
					JSONObject object1 = object.getJSONObject("objects");
					JSONArray jsonArray1 = object1.getJSONArray("districtList");
					// District choices are replaced on every response, so the area popup reflects
					// the latest data.
					GroupNameArray= new String[jsonArray1.length()];
					for (int i = 0; i < jsonArray1.length(); i++) {
						GroupNameArray[i]=jsonArray1.getString(i);
					}
					JSONArray jsonArray2=object1.getJSONArray("organizationVoList");
					for (int i = 0; i < jsonArray2.length(); i++) {
						OrganizationInfo info=new OrganizationInfo();
						JSONObject json=jsonArray2.getJSONObject(i);
						info.setImg(json.getString("yhwOrgImage"));
						info.setName(json.getString("yhwOrName"));
						info.setID(json.getString("yhwOrId"));
						info.setAdress(json.getString("yhwOrAddress"));
						info.setClassNum(json.getString("yhwOrMyClassCount"));
						info.setDistance(json.getString("distance"));
						info.setTeacher(json.getString("yhwOrTeacherCount"));
						ogInfo.add(info);
					}
					// Keep count in step with the list so the scroll check finds the new footer
					// index.
					count = ogInfo.size();
					// An empty page leaves number unchanged, so the next scroll to the footer asks
					// for the same page again.
					if (jsonArray2.length()>0) {
						++number;
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	};
}
