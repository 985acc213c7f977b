/*
 * An activity that hosts an organization's pages, keyed by Utils.ordId, in a five-tab ViewPager.
 * On creation it clears strings cached for the previous organization, wires tab clicks to pages
 * and page swipes back to tab colors, and requests all of the organization's courses into the
 * static list that SearchActivity reads.
 */
package cn.com.solvilor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.com.uhmechanisml.bean.SearchClassInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;
import com.example.solvilor3.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构主页（Utils.ordId）：首页、课程、全部课程、名师、一对一
 */
public class CourseFragment extends FragmentActivity implements View.OnClickListener {
	/** 机构课程搜索的默认列表，SearchActivity 读取 */
	public static List<SearchClassInfo> list = new ArrayList<SearchClassInfo>();
	/**
	 * The order here is the pager order: tab i opens page i.
	 */
	private static final int[] TABS = { R.id.tv_tab_0, R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4 };
	private TextView[] tabs = new TextView[TABS.length];
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_course);
		// 清除上一个机构的缓存数据
		for (String key : new String[] { "result_title", "course_home", "home1_result", "home2_result", "home3_result", "home4_result" })
			Utils.setString(key, "", this);
		findViewById(R.id.maim_main_back).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		for (int i = 0; i < TABS.length; i++) {
			tabs[i] = (TextView) findViewById(TABS[i]);
			tabs[i].setOnClickListener(this);
		}
		pager = (ViewPager) findViewById(R.id.vPager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Page 0 falls through to the default and gets HomeFragment_5; pages 1 to 4 get
				// HomeFragment_1 to HomeFragment_4.
				switch (position) {
				case 1:
					return new HomeFragment_1();
				case 2:
					return new HomeFragment_2();
				case 3:
					return new HomeFragment_3();
				case 4:
					return new HomeFragment_4();
				default:
					return new HomeFragment_5();
				}
			}

			@Override
			public int getCount() {
				// The page count follows TABS, so adding a tab needs a matching case in getItem.
				return TABS.length;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The pager starts on page 0 without firing onPageSelected, so the first tab is colored
		// here.
		selectTab(0);
		getCourses();
	}

	/** 本机构的全部课程（课程名为空的搜索），作为搜索页的默认列表 */
	private void getCourses() {
		// The list is emptied at once, so SearchActivity sees no courses until the answer arrives.
		list = new ArrayList<SearchClassInfo>();
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty course name asks for all of the organization's courses.
		map.put("myClassName", "");
		map.put("yhwOrId", Utils.ordId);
		// With no dialog, a failed request only shows a toast.
		StringRequest srequest = Utils.connect(this, Utils.URL + "searchMyClass.yhw", listener, map, (View) null);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	private Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			try {
				List<SearchClassInfo> courses = new ArrayList<SearchClassInfo>();
				JSONArray array = new JSONObject(response).getJSONArray("objects");
				for (int i = 0; i < array.length(); i++) {
					JSONObject j = array.getJSONObject(i);
					SearchClassInfo info = new SearchClassInfo();
					info.setClassRoom(j.getString("classRoom"));
					info.setPeople(j.getString("count"));
					info.setClassName(j.getString("myClassName"));
					info.setClassPrice(j.getString("myClassPrice"));
					info.setImg(j.getString("myClassUrl"));
					info.setClassTime(j.getString("startMyClassTime"));
					info.setClassTeacher(j.getString("teacherName"));
					info.setClassId(j.getString("myClassId"));
					courses.add(info);
				}
				// The list is swapped in only after every item parses; on a JSON error it stays
				// empty.
				list = courses;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/** 选中的标签变色 */
	private void selectTab(int position) {
		// Recolors every tab so that exactly one shows the pressed color.
		for (int i = 0; i < tabs.length; i++)
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.tab_text_pressed_color : R.color.tab_text_color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maim_main_back:
			finish();
			break;
		case R.id.btnSearch:
			Utils.intent(this, SearchActivity.class);
			break;
		default:
			// Any other click is a tab. The matching index selects its page, and onPageSelected
			// then recolors the tabs.
			for (int i = 0; i < TABS.length; i++)
				if (v.getId() == TABS[i])
					pager.setCurrentItem(i);
		}
	}
}
