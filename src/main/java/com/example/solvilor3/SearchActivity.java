/*
 * Course search screen. It opens on CourseFragment.list, and an IME search action sends the
 * keyword and Utils.ordId to searchMyClass.yhw. The reply is parsed into a fresh SearchClassInfo
 * list, which replaces the adapter and the list field. Setting flag to true then makes item clicks
 * index into the search results instead of CourseFragment.list. A click opens CourseDetailActivity
 * with the row's myClassId. The clear button shows only while the field has text, and the scan
 * button opens CaptureActivity.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solvilor.adapter.SearchListViewAdapter;
import cn.com.solvilor.fragment.CourseFragment;
import cn.com.uhmechanisml.bean.SearchClassInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener{

	private Button back,saoyisao;
	private TextView ivDeleteText;
	private EditText etSearch;
	private HashMap<String, String> map;
	private ProgressDialog dialog;
	private List<SearchClassInfo> list ;
	private boolean flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		
		init();
		
		
		// The shared course list is shown as the default result, so an empty one gets the same
		// empty-result toast as a failed search.
		if(CourseFragment.list.size()==0){
			Utils.showToast(this, "搜索结果为空");
		}
		
		 
	}
	ListView listView;
	private void init(){
		back = (Button)findViewById(R.id.search_act_black);
		saoyisao = (Button)findViewById(R.id.search_act_saoyisao);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (TextView) findViewById(R.id.ivDeleteText);
		listView = (ListView)findViewById(R.id.search_act_lv);
		listView.setAdapter(new SearchListViewAdapter(CourseFragment.list));
		
		back.setOnClickListener(this);
		saoyisao.setOnClickListener(this);
		ivDeleteText.setOnClickListener(this);
		
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean b  = false;
				// Other editor actions return false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// An empty query only hides the keyboard, and no request is sent.
					if(! etSearch.getText().toString().equals("")){
						getData();
						b= true;
						// The field is cleared only after getData has read the keyword. Clearing
						// it first would send an empty myClassName.
						etSearch.setText("");
					}
					
				}
				return b;
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// This runs after every change, including the programmatic clears, so the clear
				// button hides again once the text is emptied.
				if (s.length() == 0) {
                    ivDeleteText.setVisibility(View.GONE);
                } else {
                    ivDeleteText.setVisibility(View.VISIBLE);
                }
				
			}
		});
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String classId;
				// The click position must be looked up in the same list the adapter shows. flag
				// records whether that list is still CourseFragment.list or the latest search
				// results.
				if(! flag){
					classId = CourseFragment.list.get(position).getClassId();
				}else{
					classId = list.get(position).getClassId();
				}
			
				Bundle bundle = new Bundle();
				bundle.putString("myClassId", classId);
				
				Utils.intent(getApplicationContext(), CourseDetailActivity.class, bundle);
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivDeleteText:
			etSearch.setText("");
			break;
			
		case R.id.search_act_saoyisao:
			Utils.intent(this, CaptureActivity.class);
			break;
		case R.id.search_act_black:
			finish();
			break;
		}
	}
	private void getData() {
		// The dialog is kept in the field because the listener dismisses it directly.
		dialog = Utils.showProgressDialog(this, "请稍后", "获取中...");
		map = new HashMap<String, String>();
		String keyword = etSearch.getText().toString();
		map.put("myClassName", keyword);
		map.put("yhwOrId", Utils.ordId);
		StringRequest srequest = Utils.connect(this, Utils.URL + "searchMyClass.yhw",
				listener, map, (View) null);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	
	Response.Listener<String> listener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			// The listener calls dismiss on the field directly, relying on the dialog that getData
			// stored before this request.
			dialog.dismiss();
			try {
				List<SearchClassInfo> list = new ArrayList<SearchClassInfo>();//这次搜到的，显示出来才换掉点击用的 list
				JSONObject json = new JSONObject(response);
				// When manageType is false, nothing changes, and the previous list and flag stay
				// in effect.
				boolean type = json.getBoolean("manageType");
				if(type){
					JSONArray array = json.getJSONArray("objects");
					// Any missing key throws out of the loop, so the partly built list is dropped
					// and the earlier results remain.
					for(int i = 0;i<array.length();i++){
						SearchClassInfo info = new SearchClassInfo();
						JSONObject j = array.getJSONObject(i);
						info.setClassRoom(j.getString("classRoom"));
						info.setPeople(j.getString("count"));
						info.setClassName(j.getString("myClassName"));
						info.setClassPrice(j.getString("myClassPrice"));
						info.setImg(j.getString("myClassUrl"));
						info.setClassTime(j.getString("startMyClassTime"));
						info.setClassTeacher(j.getString("teacherName"));
						info.setClassId(j.getString("myClassId"));
						list.add(info);
					}
					SearchListViewAdapter adapter = new SearchListViewAdapter(list);
					System.out.println(list.size());
					// Zero results still replace the adapter, so the list view empties rather than
					// keeping the old rows.
					if(list.size() ==0){
						Utils.showToast(getApplicationContext(), "搜索结果为空");
						adapter.notifyDataSetChanged();
					}
					listView.setAdapter(adapter);
					// The field and flag are updated together with the adapter, so positions from
					// onItemClick match the rows on screen.
					SearchActivity.this.list = list;
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}
			
		}
	};
}
