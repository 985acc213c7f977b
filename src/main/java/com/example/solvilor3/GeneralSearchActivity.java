/*
 * Searches organisations, teachers or courses by name and shows the results in one list with paged
 * loading. The popup only relabels the category button. Pressing the keyboard's search key maps
 * that label to a type, resets to page 1, swaps in a fresh list and adapter for the type, and
 * requests the first page. The one response listener hands each reply to the parser for the
 * current type, which appends rows and advances the page, while the scroll callbacks request the
 * next page when the footer is reached.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.solvilor.adapter.CourseListAdapter;
import cn.com.solvilor.adapter.OrganizationListAdapter;
import cn.com.solvilor.adapter.StarTeacherHomeAdapter;
import cn.com.solvilor.fragment.CourseFragment;
import cn.com.uhmechanisml.bean.HotCourseInfo;
import cn.com.uhmechanisml.bean.OrganizationInfo;
import cn.com.uhmechanisml.bean.TeacherInfo;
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

public class GeneralSearchActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
	private Button back;
	private TextView saoyisao;
	ListView listView;
	private EditText etSearch;
	private TextView ivDeleteText;
	private PopupWindow popupWindow;
	private OrganizationListAdapter organizationListAdapter;
	private StarTeacherHomeAdapter teacherHomeAdapter;
	private CourseListAdapter courseListAdapter;
	/**
	 * Search category sent to the server and used to pick the parser, adapter and click target:
	 * organization, teacher or myClass. It changes only when a search is started, not when the
	 * popup choice changes.
	 */
	private String type = "organization";
	/**
	 * Each list is created by adapterList only when a search of its type starts, and stays null
	 * until then.
	 */
	private List<OrganizationInfo> ogInfo;
	private List<TeacherInfo> teacherInfo;
	private List<HotCourseInfo> hotInfo;
	private HashMap<String, String> map;
	/**
	 * Text of the last submitted search, reused by getData when the box has been cleared, so
	 * paging still queries the same term.
	 */
	private String searchHistory;
	private View moreView;
	private int lastItem;
	/**
	 * Number of rows loaded for the current type, which is also the footer's position in the list.
	 */
	private int count;
	/**
	 * Next page to request; reset to 1 on each new search.
	 */
	private int number =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generalsearch_activity);
		init();
	}
	private void init() {
		back = (Button) findViewById(R.id.search_act_black);
		saoyisao = (TextView) findViewById(R.id.search_act_saoyisao);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (TextView) findViewById(R.id.ivDeleteText);
		listView = (ListView) findViewById(R.id.search_act_lv);
		moreView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		listView.addFooterView(moreView);
		listView.setOnScrollListener(this);
		back.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		saoyisao.setOnClickListener(this);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the keyboard's search action is consumed; other actions return false so the
				// default handling runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					Utils.closeInputBoard(getApplicationContext(), v);
					// Labels set by showPop map to types; any label other than the first two, the
					// course label included, falls to myClass.
					if(saoyisao.getText().toString().equals("机构")){
						type = "organization";
					}else if(saoyisao.getText().toString().equals("老师")){
						type = "teacher";
					}else{
						type = "myClass";
					}
					// The page must reset before adapterList, because adapterList calls getData
					// right away.
					number = 1;
					adapterList();
					// Recorded after the request is sent; getData has already read the box
					// directly for this first page.
					searchHistory = etSearch.getText().toString();
					flag = true;
				}
				return flag;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				// The clear button is shown only while the box holds text.
				if(editable.length()==0){
					ivDeleteText.setVisibility(View.GONE);
				}else{
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(view == moreView){//底部"正在加载"一行不是搜索结果
					return;
				}
				// Dispatch uses the type of the current search, so position indexes the list that
				// the current adapter shows.
				if(type.equals("organization")){
					// The organisation id is passed through the static Utils.ordId rather than a
					// Bundle.
					Utils.ordId = ogInfo.get(position).getID();
					Utils.intent(getApplicationContext(), CourseFragment.class);
				}else if(type.equals("teacher")){
					Bundle bundle = new Bundle();
					bundle.putString("yhwEmpTcId", teacherInfo.get(position).getYhwEmpTcId());
					Utils.intent(getApplicationContext(), TeacherDetailActivity.class, bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("myClassId", hotInfo.get(position).getMyClassId());
					Utils.intent(getApplicationContext(), CourseDetailActivity.class, bundle);
				}
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_act_black:
			finish();
			break;
		case R.id.search_act_saoyisao:
			
			showPop(v);
			break;
		case R.id.ivDeleteText:
			etSearch.setText("");
			break;
		default:
			break;
		}
	}
	/**
	 * New lists and adapters drop the rows of the previous search; each adapter holds the same
	 * list that the matching parser appends to.
	 */
	private void adapterList(){
		if(type.equals("organization")){
			ogInfo = new ArrayList<OrganizationInfo>();
			organizationListAdapter = new OrganizationListAdapter(ogInfo);
			listView.setAdapter(organizationListAdapter);
		}else if(type.equals("teacher")){
			teacherInfo = new ArrayList<TeacherInfo>();
			teacherHomeAdapter = new StarTeacherHomeAdapter(GeneralSearchActivity.this, teacherInfo, false);
			listView.setAdapter(teacherHomeAdapter);
		}else{
			hotInfo = new ArrayList<HotCourseInfo>();
			courseListAdapter = new CourseListAdapter(hotInfo);
			listView.setAdapter(courseListAdapter);
		}
		getData();
	}
	private void getData(){

		String str = etSearch.getText().toString();
		// Example: after searching a term and tapping the clear button, the box is empty, so
		// scrolling to the footer still sends that term with the next page number.
		if(str.equals("")){
			str = searchHistory;
		}
		map = new HashMap<String, String>();
		map.put("name", str);
		map.put("type", type);
		map.put("pageNum", number+"");
		map.put("pageSize", "10");
		StringRequest srequest = Utils.connect(this, Utils.URL+"searchAllMobile.yhw", listener,map,(View) null);
		//还没回答的上一个请求作废：同一页不会加两次，上一次搜索的回答也不会按这次的类型解析
		Utils.getInstance(getApplicationContext()).cancelAll(this);
		srequest.setTag(this);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	private void showPop(View v) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.search_condition, null);
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.update();
		// Alpha is zero, so the background is transparent; a background drawable is set so that
		// touches outside the popup dismiss it.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setOutsideTouchable(true);
		// Shows the popup below the category button, offset 2 pixels down.
		popupWindow.showAsDropDown(v, 0, 2);
		contentView.findViewById(R.id.organization).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the label changes here; the next search reads it to pick the type.
				saoyisao.setText("机构");
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.teacher).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saoyisao.setText("老师");
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.course).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saoyisao.setText("课程");
				popupWindow.dismiss();
			}
		});
	}
	private void organizationAnalytical(String result){
		System.out.println(result);
		OrganizationInfo info = null;
		
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Rows are appended only when manageType is true; any other reply leaves the list,
			// count and page unchanged.
			if(jsonObject.getBoolean("manageType")){
				JSONArray array = jsonObject.getJSONArray("objects");
				for(int i = 0;i < array.length();i++){
					info = new OrganizationInfo();
					jsonObject = array.getJSONObject(i);
					info.setImg(jsonObject.getString("yhwOrgImage"));
					info.setName(jsonObject.getString("yhwOrName"));
					info.setID(jsonObject.getString("yhwOrId"));
					info.setAdress(jsonObject.getString("yhwOrAddress"));
					info.setClassNum(jsonObject.getString("yhwOrMyClassCount"));
					info.setDistance(jsonObject.getString("distance"));
					info.setTeacher(jsonObject.getString("yhwOrTeacherCount"));
					ogInfo.add(info);
				}
				organizationListAdapter.notifyDataSetChanged();
				count = ogInfo.size();
				// An empty page keeps number, so the next footer load asks for the same page
				// again.
				if(array.length()>0){
					number++;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same flow as organizationAnalytical but for teacher rows, and it catches any Exception, not
	 * only JSONException.
	 */
	private void teacherAnalytical(String result){
		try{
			System.out.println(result);
			JSONObject jsonObj = new JSONObject(result);
			if(jsonObj.getBoolean("manageType")){
				JSONArray array = jsonObj.getJSONArray("objects");
				for(int i = 0;i < array.length(); i++){
					TeacherInfo info = new TeacherInfo();
					JSONObject jsonObject = array.getJSONObject(i);
					info.setTeacherTime(jsonObject.getString("teachingTime"));
					info.setTeacherPeople(jsonObject.getString("teachingPerson"));
					info.setTeacherName(jsonObject.getString("teacherName"));
					info.setTeacherTinformation(jsonObject.getString("teacherTinformation"));
					info.setTeacherUrl(jsonObject.getString("teacherUrl"));
					info.setYhwEmpTcId(jsonObject.getString("yhwEmpTcId"));
					info.setTeacherAge(jsonObject.getString("teacherAge"));
					info.setOgName(jsonObject.getString("yhwOrName"));
					teacherInfo.add(info);
				}
				teacherHomeAdapter.notifyDataSetChanged();
				count = teacherInfo.size();
				if(array.length()>0){
					number++;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Same flow for course rows, also catching any Exception.
	 */
	private void courseAnalytical(String result){
		try{
			JSONObject object = new JSONObject(result);
			if(object.getBoolean("manageType")){
				JSONArray array = object.getJSONArray("objects");
				for(int i = 0;i < array.length();i++){
					HotCourseInfo info = new HotCourseInfo();
					object = array.getJSONObject(i);
					info.setMyClassId(object.getString("myClassId"));
					info.setMyClassName(object.getString("myClassName"));
					info.setMyClassOrganization(object.getString("yhwOrName"));
					info.setMyClassPrice(object.getString("myClassPrice"));
					info.setAlreadycount(object.getString("alreadycount"));
					info.setMyClassImg(object.getString("myClassUrl"));
					info.setCount(object.getString("count"));
					hotInfo.add(info);
				}
				courseListAdapter.notifyDataSetChanged();
				count = hotInfo.size();
				if(array.length()>0){
					number++;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			// Hidden on every reply, whichever type it is for.
			moreView.setVisibility(View.GONE);
			System.out.println(type);
			if(type.equals("organization")){
				organizationAnalytical(arg0);
			}else if(type.equals("teacher")){
				teacherAnalytical(arg0);
			}else {
				courseAnalytical(arg0);
			}
		}
	};
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position of the last visible row, footer included.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once the footer is reached and scrolling stops
		if(lastItem == count){
			if(scrollState == SCROLL_STATE_IDLE){
				moreView.setVisibility(View.VISIBLE);
				// No progress dialog is shown here; the visible footer row is the only loading
				// sign until the listener hides it.
				getData();
			}
		}
	}
}
