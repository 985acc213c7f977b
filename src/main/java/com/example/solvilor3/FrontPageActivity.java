/*
 * Shows a paged news list: the first page loads on create, and each later page of ten is requested
 * when the user stops scrolling with the footer row in view. getData sends the request for the
 * current page number, and the shared listener parses the reply, appends items to the list the
 * adapter holds and advances the page counter. The scroll callbacks share lastItem and count to
 * decide when the footer has been reached. Tapping a row opens the detail screen with that row's
 * id.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.solvilor.adapter.FrontPageAdapter;
import cn.com.uhmechanisml.bean.FrontPageInfo;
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

public class FrontPageActivity extends Activity implements AbsListView.OnScrollListener{
	ListView lv;
	/**
	 * Backing list shared with the adapter; it is assigned once in init, and rows are only
	 * appended to it, after which the adapter is notified.
	 */
	private List<FrontPageInfo> list;
	private FrontPageAdapter adapter;
	private Map<String, String> map;
	private ProgressDialog dialog;
	private View moreView;
	/**
	 * Position of the last visible row, footer included; it is compared with count, the number of
	 * loaded items, which is also the footer's position.
	 */
	private int lastItem;
	private int count;
	/**
	 * Only the first load shows a progress dialog; a scroll load sets this to false and uses the
	 * footer row as the loading sign instead.
	 */
	private boolean isShowDialog = true;
	/**
	 * Next page to request, starting at 1 and advanced only by the listener.
	 */
	private int number = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frontpage_activity);
		init();
		getData();
	}
	private void init(){
		lv = (ListView) findViewById(R.id.frontpage_lv);
		moreView = getLayoutInflater().inflate(R.layout.listview_footer, null);
		moreView.setVisibility(View.GONE);
		lv.addFooterView(moreView);
		lv.setOnScrollListener(this);
		list = new ArrayList<FrontPageInfo>();
		adapter = new FrontPageAdapter(list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(view == moreView){//底部"正在加载"一行不是新闻
					return;
				}
				Bundle bundle = new Bundle();
				// No header views are added, so position indexes list directly.
				bundle.putString("cmsID", list.get(position).getID());
				Utils.intent(getApplicationContext(), FrontPageDetailActivity.class, bundle);
			}
			
		});
		findViewById(R.id.frontpage_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void getData(){
		if(isShowDialog){
			dialog = Utils.showProgressDialog(this, "提示", "努力加载中");
		}
		map = new HashMap<String, String>();
		map.put("pageNum", number+"");
		map.put("pageSize", "10");
		StringRequest srequest = Utils.connect(this, Utils.URL+"cmsDataList.yhw", listener, map,dialog);
		//还没回答的上一个请求作废：同一页不会加两次
		Utils.getInstance(getApplicationContext()).cancelAll(this);
		srequest.setTag(this);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String arg0) {
			Utils.dimssProgressDialog(dialog);
			moreView.setVisibility(View.GONE);
			FrontPageInfo info = null;
			JSONObject object = null;
			try {
				object = new JSONObject(arg0);
				// Items are read only when manageType is true; any other reply adds nothing,
				// though the footer has already been hidden.
				if(object.getBoolean("manageType")){
					JSONArray array = object.getJSONArray("objects");
					for(int i = 0;i < array.length();i++){
						info = new FrontPageInfo();
						object = array.getJSONObject(i);
						info.setTitle(object.getString("cmsTitle"));
						info.setContent(object.getString("cmsRemark"));
						info.setOrganization(object.getString("organizationName"));
						info.setTime(object.getString("cmsSendDate"));
						info.setImg(object.getString("cmsUrl"));
						info.setID(object.getString("cmsID"));
						info.setAgree(object.getString("clickNum"));
						info.setOr_id(object.getString("or_id"));
						list.add(info);
					}
					adapter.notifyDataSetChanged();
					count = list.size();
					// An empty page leaves number unchanged, so reaching the footer again asks for
					// the same page.
					if(array.length()>0){
						number++;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "没有新闻");
			}
		}
	};
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with 10 items the footer sits at position 10; first visible 3 with 8 visible
		// gives lastItem 3 + 8 - 1 = 10, which equals count.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once the footer is reached and scrolling stops
		if(lastItem == count){
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				moreView.setVisibility(View.VISIBLE);
				isShowDialog = false;
				getData();
			}
		}
	}
}
