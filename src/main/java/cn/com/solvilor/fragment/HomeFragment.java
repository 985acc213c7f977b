/*
 * Builds the home screen. When the view is created it requests homePageMobile.yhw and fills an ad
 * pager, a category grid, a headline, and organization, hot-course and teacher grids from the one
 * JSON reply. It then shows the content block. A background thread moves the ad pager every 3
 * seconds through viewHandler, and shares the current page in atomicInteger with the page-change
 * listener. The city label is set from the Baidu LocationClient fix or from the city chosen in
 * SelectCityActivity, and is then sent to getCity.yhw. Grid taps and header buttons open other
 * screens through Utils.intent, and an organization tap leaves its id in Utils.ordId for the next
 * screen.
 */
package cn.com.solvilor.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.solvilor.adapter.CourseListAdapter;
import cn.com.solvilor.adapter.HomeClassfyAdapter;
import cn.com.solvilor.adapter.MypageAdapter;
import cn.com.solvilor.adapter.OrganizationIconAdapter;
import cn.com.solvilor.adapter.StarTeacherHomeAdapter;
import cn.com.solvilor.myview.ChildViewPager;
import cn.com.uhmechanisml.bean.HotCourseInfo;
import cn.com.uhmechanisml.bean.OrganizationInfo;
import cn.com.uhmechanisml.bean.SearchClassInfo;
import cn.com.uhmechanisml.bean.TeacherInfo;
import cn.com.bellatro.selectCity.SelectCityActivity;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.uhcomposite.R;
import com.example.solvilor3.ClassfyActivity;
import com.example.solvilor3.ClassfyDetailActivity;
import com.example.solvilor3.CourseDetailActivity;
import com.example.solvilor3.CourseListActivity;
import com.example.solvilor3.FrontPageActivity;
import com.example.solvilor3.GeneralSearchActivity;
import com.example.solvilor3.MessageActivity;
import com.example.solvilor3.OrganizationListActivity;
import com.example.solvilor3.StartTeacherListActivity;
import com.example.solvilor3.TeacherDetailActivity;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ChildViewPager adViewPager;
	private List<View> pageViews;
	private MypageAdapter pageadapter;
	private GridView organization_gv, hotcourse_gv, starteacher_gv,
			home_classfy;
	private LinearLayout home_content;
	private TextView city, frontpage_tv;
	private List<OrganizationInfo> ogInfo, classfy;
	private List<HotCourseInfo> hotInfo;
	public static List<SearchClassInfo> list;
	private List<TeacherInfo> teacherInfo;
	private ImageView imageView, imageViews[];
	private boolean isContinue = true;
	/** 广告轮播线程，界面销毁时停下 */
	private Thread adThread;
	private List<String> advertising;
	/**
	 * Index of the ad page to show next. The carousel thread writes it in atomicOption and the
	 * main thread writes it in onPageSelected, so it is an AtomicInteger.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	private Map<String, String> map;
	private ProgressDialog dialog;
	/**
	 * One bundle shared by every category tap, so its "title" entry is overwritten on each tap
	 * rather than built anew.
	 */
	private Bundle bundle;
	private LinearLayout homeFrgment_more;
	/**
	 * Replaced by a new PopupWindow each time initPop runs.
	 */
	private PopupWindow popMore = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_fragment_head, null);
		advertising = new ArrayList<String>();
		bundle = new Bundle();
		// init must run first, because getDate reads the city label and initListenner attaches
		// listeners to the grids that init looks up.
		init(view);
		getDate();
		initListenner(view);
		// 初始化定位
		mLocationClient = new LocationClient(getActivity()); // 实例化LocationClient类
		// The listener is registered before start(), so every fix the client delivers reaches
		// MyLocationListenner.
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		setLocationOption();// 设置定位参数
		mLocationClient.start(); // 开始定位
		return view;
	}

	private void initListenner(View view) {
		homeFrgment_more = (LinearLayout) view.findViewById(R.id.homeFrgment_more);
		view.findViewById(R.id.home_course_more).setOnClickListener(this);
		view.findViewById(R.id.home_organization_more).setOnClickListener(this);
		view.findViewById(R.id.home_starteacher_more).setOnClickListener(this);
		view.findViewById(R.id.etSearch).setOnClickListener(this);
		view.findViewById(R.id.frontpage_rl).setOnClickListener(this);
		view.findViewById(R.id.homeFragment_spinner).setOnClickListener(this);
		view.findViewById(R.id.homeFrgment_pop).setOnClickListener(this);
		view.findViewById(R.id.homeFrgment_more).setOnClickListener(this);

		organization_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// HomeFragment_1 reads Utils.ordId back as its yhwOrId request parameter.
				Utils.ordId = ogInfo.get(arg2).getID();
				Utils.intent(getActivity(), CourseFragment.class);
			}
		});

		hotcourse_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("myClassId", hotInfo.get(arg2).getMyClassId());
				Utils.intent(getActivity(), CourseDetailActivity.class, bundle);
			}
		});
		starteacher_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("yhwEmpTcId", teacherInfo.get(arg2).getYhwEmpTcId());
				Utils.intent(getActivity(), TeacherDetailActivity.class,
						bundle);
			}
		});
		home_classfy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The last cell opens the full ClassfyActivity and the others open their detail
				// page. With 8 categories, position 7 opens ClassfyActivity and positions 0 to 6
				// pass their own name as "title".
				if (arg2 == classfy.size() - 1) {
					Utils.intent(getActivity(), ClassfyActivity.class);
				} else {
					bundle.putString("title", classfy.get(arg2).getName());
					Utils.intent(getActivity(), ClassfyDetailActivity.class,
							bundle);
				}
			}
		});
	}

	private void init(View view) {
		city = (TextView) view.findViewById(R.id.homeFragment_spinner);
		frontpage_tv = (TextView) view.findViewById(R.id.frontpage_content);
		// 广告轮播控件
		adViewPager = (ChildViewPager) view.findViewById(R.id.view_pager_content);
		// 机构图标展示
		organization_gv = (GridView) view.findViewById(R.id.home_organization_gv);
		// 最热课程展示
		hotcourse_gv = (GridView) view.findViewById(R.id.home_hotcourse_gv);
		// 名师展示
		starteacher_gv = (GridView) view.findViewById(R.id.home_starteacher_gv);
		// 分类展示
		home_classfy = (GridView) view.findViewById(R.id.home_classfy);
		home_content = (LinearLayout) view.findViewById(R.id.home_ll);
	}

	private void initPop(View view) {
		View more = LayoutInflater.from(getActivity()).inflate(R.layout.home_pop, null);
		popMore = new PopupWindow(more, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable, together with outside-touchable and focusable, lets a tap
		// outside the popup or the back key close it.
		popMore.setBackgroundDrawable(new BitmapDrawable());
		popMore.setOutsideTouchable(true);
		popMore.setFocusable(true);
		// Drops the popup just below the anchor, which onClick always passes as homeFrgment_more.
		popMore.showAsDropDown(view, 0, 0);
		more.findViewById(R.id.home_saoyisao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.intent(getActivity(), CaptureActivity.class);
				popMore.dismiss();
			}
		});
		more.findViewById(R.id.home_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.intent(getActivity(), MessageActivity.class);
				popMore.dismiss();
			}
		});
	}

	/**
	 * 
	 * 方法说明：数据获取
	 */
	private void getDate() {
		// The same dialog goes to Utils.connect and is closed in responselistener once the reply
		// is in.
		dialog = Utils.showProgressDialog(getActivity(), "请稍后", "数据获取中");
		map = new HashMap<String, String>();
		map.put("validatedKey", "homePageMobile.yhw");
		// No location fix has arrived yet, so this sends whatever text the city label holds from
		// the layout.
		map.put("city", city.getText().toString());
		StringRequest srequest = Utils.connect(getActivity(), Utils.URL + "homePageMobile.yhw", responselistener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	private Response.Listener<String> responselistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// 离开界面后才收到回答：界面已不在，不再显示
			if (getActivity() == null)
				return;
			// Closes the dialog before parsing, so it goes away even if the JSON turns out
			// malformed.
			Utils.dimssProgressDialog(dialog);
			ogInfo = new ArrayList<OrganizationInfo>();
			classfy = new ArrayList<OrganizationInfo>();
			hotInfo = new ArrayList<HotCourseInfo>();
			teacherInfo = new ArrayList<TeacherInfo>();
			JSONObject jsonobject;
			try {
				jsonobject = new JSONObject(response);
				// When manageType is false, no section is filled and only the server's
				// manageMessage is shown as a toast.
				Boolean manageType = jsonobject.getBoolean("manageType");
				if (manageType == true) {
					JSONObject objects = jsonobject.getJSONObject("objects");
					JSONArray fileManageDataTables = objects.getJSONArray("fileManageDataTables");
					for (int i = 0; i < fileManageDataTables.length(); i++) {
						JSONObject jsonobject2 = fileManageDataTables.getJSONObject(i);
						// The ad image URLs collected here feed initPageAdapter when initViewPager
						// runs further down.
						advertising.add(jsonobject2.getString("saveFileURL"));
					}
					JSONArray classificationList = objects.getJSONArray("classificationList");
					for (int i = 0; i < classificationList.length(); i++) {
						OrganizationInfo info = new OrganizationInfo();
						JSONObject jsonobject2 = classificationList.getJSONObject(i);
						info.setImg(jsonobject2.getString("ClassOneImage"));
						info.setName(jsonobject2.getString("ClassOneName"));
						classfy.add(info);
					}
					// Each grid gets its adapter as soon as its section is parsed. A missing key
					// later on throws and leaves the earlier grids filled, the later ones empty,
					// and home_content untouched.
					home_classfy.setAdapter(new HomeClassfyAdapter(classfy));
					JSONObject headlinesVo = objects.getJSONObject("headlinesVo");
					frontpage_tv.setText(headlinesVo.getString("headlinesTitle"));
					JSONArray organizationVoList = objects.getJSONArray("organizationVoList");
					for (int i = 0; i < organizationVoList.length(); i++) {
						OrganizationInfo info = new OrganizationInfo();
						JSONObject jsonobject2 = organizationVoList.getJSONObject(i);
						info.setImg(jsonobject2.getString("yhwOrgImage"));
						info.setName(jsonobject2.getString("yhwOrName"));
						info.setID(jsonobject2.getString("yhwOrId"));
						ogInfo.add(info);
					}
					organization_gv.setAdapter(new OrganizationIconAdapter(ogInfo));
					JSONArray myClassVolist = objects.getJSONArray("myClassVolist");
					for (int i = 0; i < myClassVolist.length(); i++) {
						HotCourseInfo info = new HotCourseInfo();
						JSONObject jsonobject2 = myClassVolist.getJSONObject(i);
						info.setMyClassId(jsonobject2.getString("myClassId"));
						info.setMyClassName(jsonobject2.getString("myClassName"));
						info.setTeacherName(jsonobject2.getString("teacherName"));
						info.setMyClassOrganization(jsonobject2.getString("yhwOrName"));
						info.setMyClassPrice(jsonobject2.getString("myClassPrice"));
						info.setAlreadycount(jsonobject2.getString("alreadycount"));
						info.setMyClassImg(jsonobject2.getString("myClassUrl"));
						info.setCount(jsonobject2.getString("count"));
						hotInfo.add(info);
					}
					hotcourse_gv.setAdapter(new CourseListAdapter(hotInfo));
					JSONArray teacherVoList = objects.getJSONArray("teacherVoList");
					for (int i = 0; i < teacherVoList.length(); i++) {
						TeacherInfo info = new TeacherInfo();
						JSONObject jsonobject2 = teacherVoList.getJSONObject(i);
						info.setTeacherTime(jsonobject2.getString("teachingTime"));
						info.setTeacherPeople(jsonobject2.getString("teachingPerson"));
						info.setTeacherName(jsonobject2.getString("teacherName"));
						info.setTeacherTinformation(jsonobject2.getString("teacherTinformation"));
						info.setTeacherUrl(jsonobject2.getString("teacherUrl"));
						info.setYhwEmpTcId(jsonobject2.getString("yhwEmpTcId"));
						info.setTeacherAge(jsonobject2.getString("teacherAge"));
						info.setOgName(jsonobject2.getString("yhwOrName"));
						teacherInfo.add(info);
					}
					// Runs only after the whole reply has parsed, so the pager and its dots are
					// built from the complete advertising list.
					initViewPager(view);
					starteacher_gv.setAdapter(new StarTeacherHomeAdapter(getActivity(), teacherInfo, false));
					// The content block becomes visible only when every section parsed without
					// error.
					home_content.setVisibility(View.VISIBLE);
				} else
					Utils.showToast(getActivity(),
							jsonobject.getString("manageMessage"));
			} catch (JSONException e) {
				// On a parse error the data is only logged, and the grids keep whatever adapters
				// were already set.
				e.printStackTrace();
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the page index sent by the carousel thread.
			adViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	// 初始化视图轮显
	private void initViewPager(View view) {
		// 初始化适配器数据
		initPageAdapter();
		// 初始化轮播指示点
		initCirclePoint(view);
		adViewPager.setAdapter(pageadapter);
		adViewPager.setOnPageChangeListener(new AdPageChangeListener());
		// 初始化一个线程
		adThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Ends once the thread is interrupted, which onDestroyView does. The interrupted
				// flag is set again in atomicOption so this check sees it.
				while (isContinue && !Thread.currentThread().isInterrupted()) {
					// Sends the current index before advancing, so page 0 is shown at once and
					// page 1 follows 3 seconds later.
					viewHandler.sendEmptyMessage(atomicInteger.get());
					atomicOption();
				}
			}
		});
		adThread.start();
	}

	// 初始化适配器数据
	@SuppressLint("NewApi")
	private void initPageAdapter() {
		pageViews = new ArrayList<View>();
		for (int i = 0; i < advertising.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ImageView img = new ImageView(getActivity());
			img.setLayoutParams(lp);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			ViewGroup.LayoutParams ps = img.getLayoutParams();
			// Gives the ad a 16:9 frame based on screen width. A 1080 px wide screen gives 1080 *
			// 9 / 16 = 607 px in integer math.
			ps.height = Utils.getScWidth(getActivity().getApplicationContext()) * 9 / 16;
			img.setLayoutParams(ps);
			// 设置图片
			Utils.showima(advertising.get(i), img);
			// The page at index i shows advertising entry i, which keeps page order equal to the
			// reply's order.
			pageViews.add(img);
		}
		pageadapter = new MypageAdapter(pageViews);
	}

	// 原子性操作
	private void atomicOption() {
		atomicInteger.incrementAndGet();
		// imageViews and pageViews have the same length, so this wraps the index back to 0. With 3
		// ads the index goes 1, 2, then 3 > 2 becomes 3 - 3 = 0.
		if (atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.getAndAdd(-pageViews.size());
		}
		try {
			// Sets the 3-second gap between page changes.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// 保留停止标记，让轮播线程结束
			Thread.currentThread().interrupt();
		}
	}

	// 初始化轮播点
	private void initCirclePoint(View view) {
		ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
		// One dot per ad page, so the dot index matches the page index used in onPageSelected and
		// atomicOption.
		imageViews = new ImageView[pageViews.size()];
		// Dot size and margins are raw pixels, not dp.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(13, 13);
		layoutParams.setMargins(5, 0, 5, 1);
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(getActivity());
			imageView.setLayoutParams(layoutParams);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			group.addView(imageViews[i]);
		}
	}

	class AdPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Carries a swipe into the shared index, so the automatic rotation continues from the
			// page the user chose.
			atomicInteger.getAndSet(position);
			/**
			 * 下面循环的到当前页面在所有广告中的位置，然后设置view的背景资源(选中点 / 未选中点)
			 */
			for (int i = 0; i < imageViews.length; i++) {
				// Marks the selected dot and clears every other one. With 3 dots and position 1,
				// dot 1 ends focused and dots 0 and 2 unfocused.
				imageViews[position]
						.setBackgroundResource(R.drawable.point_focused);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frontpage_rl:
			Utils.intent(getActivity(), FrontPageActivity.class);
			break;
		case R.id.home_organization_more:
			Utils.intent(getActivity(), OrganizationListActivity.class);
			break;
		case R.id.home_course_more:
			Utils.intent(getActivity(), CourseListActivity.class);
			break;
		case R.id.home_starteacher_more:
			Utils.intent(getActivity(), StartTeacherListActivity.class);
			break;
		case R.id.homeFragment_spinner:
			Utils.intent(getActivity(), SelectCityActivity.class);
			break;
		case R.id.etSearch:
			Utils.intent(getActivity(), GeneralSearchActivity.class);
			break;
		case R.id.homeFrgment_more:
			// The more button and the pop button open the same popup, both anchored at
			// homeFrgment_more.
			initPop(homeFrgment_more);
			break;
		case R.id.homeFrgment_pop:
			initPop(homeFrgment_more);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// If selectcity is null, equals throws, the empty catch swallows it, and changeCity is
			// skipped for this resume.
			if (!SelectCityActivity.selectcity.equals(""))
				city.setText(SelectCityActivity.selectcity);
			// Sends the current city to the server on every resume, including the first one right
			// after onCreateView.
			changeCity();
		} catch (Exception e) {
		}
	}

	private void changeCity() {
		map = new HashMap<String, String>();
		map.put("city", city.getText().toString());
		// Passes whatever dialog getDate last created; this request never opens one of its own.
		StringRequest srequest = Utils.connect(getActivity(), Utils.URL + "getCity.yhw", listener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			// The getCity.yhw reply is only printed and does not change the screen.
			System.out.println(arg0);
		}
	};

	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	// 实现定位监听
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Latitude and longitude are kept in static Utils fields for other screens to read.
			Utils.latitude = location.getLatitude(); // 获取纬度

			Utils.longitude = location.getLongitude();// 获取经度

			try {
				// When the fix has no city name, the label falls back to the city saved under the
				// "city" key by an earlier successful fix.
				if (location.getCity() != null && !location.getCity().equals("")) {
					city.setText(location.getCity());
					/** 定位出地址后，保存到sharedPreferences里 */
					Utils.setString("city", location.getCity(), getActivity());
					// Each fix with a city tells the server, just as onResume does.
					changeCity();
				} else {
					/** 如果定位不成功就看看有没有保存的上次数据 */
					city.setText(Utils.getString("city", getActivity()));
				}
			} catch (Exception e) {
			}
		}
	}

	// 设置定位参数
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// GPS is enabled, address details are requested so getCity has a value, and cached
		// positions are disabled.
		option.setOpenGps(true); // 是否打开gps
		option.setServiceName("com.baidu.location.service_v2.9"); // service
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setPriority(2);// 设置网络优先
		option.setPriority(1); // gps
		option.disableCache(true); // 禁止启用缓存定位
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops location updates when the fragment leaves the screen.
		mLocationClient.stop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 停止广告轮播线程，新的界面取到数据后再开一个
		if (adThread != null)
			adThread.interrupt();
	}

}
