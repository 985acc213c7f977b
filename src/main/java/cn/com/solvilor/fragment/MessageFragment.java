/*
 * A tab fragment that lists the signed-in user's messages from the server, lets a row be deleted
 * by swiping it, and opens either a local dialog or a detail screen on tap. Messages are loaded
 * again each time the fragment resumes while visible with a stored user id, and each time it is
 * unhidden. The list, adapter, progress dialog and indexDelete fields are shared between the
 * request methods and their response listeners, so a delete needs a loaded list whose positions
 * match the rows on screen.
 */
package cn.com.solvilor.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.solvilor.adapter.MessageAdapter;
import cn.com.uhmechanisml.bean.MessageInfo;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.uhcomposite.R;
import com.example.solvilor3.LogingActivity;
import com.example.solvilor3.MessageDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面
 * 
 * */
public class MessageFragment extends Fragment {
	private ProgressDialog dialog;
	private HashMap<String, String> map;
	/**
	 * Replaced by a new list on each load; row positions in the list view are indexes into it for
	 * click, delete and dialog.
	 */
	private List<MessageInfo> list;
	private MessageAdapter adapter;
	private View view;
	SwipeMenuListView listView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.message_activity, null);
		init(view);
		initMenuListView();
		// With no stored user id the login screen is opened, and the empty view is still returned.
		if(Utils.getString("yhwUserId", getActivity()).equals(""))
		{
			Utils.intent(getActivity(), LogingActivity.class);
		}
		return view;
	}
	//每次显示时读取当前用户的消息（从登录界面回来、切回消息标签）
	@Override
	public void onResume() {
		super.onResume();
		if(!isHidden()&&!Utils.getString("yhwUserId", getActivity()).equals(""))
		{
			getData();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Loads on every unhide, without the user id check that onResume makes.
		if(!hidden)
		{
			getData();
		}
	}
	private void init(View view)
	{
		listView=(SwipeMenuListView) view.findViewById(R.id.message_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Messages of type "AppPush" show their content in a dialog built here; other
				// types open the detail screen with the message id.
				if(list.get(arg2).getType().equals("AppPush"))
				{
					creatDialog(arg2);
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putString("msgID", list.get(arg2).getId());
					Utils.intent(getActivity(), MessageDetailActivity.class, bundle);
				}
			}
		});
	}
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String str) {
			//离开界面后才收到回答：界面已不在，不再显示
			if(getActivity()==null)
				return;
			// Dismisses the progress dialog from the most recent getData or deleteData call, which
			// is the one held in the field.
			dialog.dismiss();
			try {
				// A new list is created before parsing, so a JSON error partway through keeps only
				// the rows parsed before it.
				list=new ArrayList<MessageInfo>();
				JSONObject ob=new JSONObject(str);
				// For code "104" a toast is shown and the list stays empty; any other code is read
				// as the message array.
				if(!ob.getString("code").equals("104"))
				{
					JSONArray array=ob.getJSONArray("objects");
					for(int i=0;i<array.length();i++){
						MessageInfo info = new MessageInfo();
						JSONObject obje=array.getJSONObject(i);
						info.setId(obje.getString("messageID"));
						info.setMsg(obje.getString("messagetitle"));
						info.setType(obje.getString("messageType"));
						info.setTime(obje.getString("subTime"));
						info.setContent(obje.getString("messageRemark"));
						list.add(info);
					}
				}else
				{
					Utils.showToast(getActivity(), "该会员无消息列表");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//列表总是显示读到的消息，不留上一次的行
			adapter=new MessageAdapter(list);
			listView.setAdapter(adapter);
		}
	};
	private void getData()
	{
		dialog=Utils.showProgressDialog(getActivity(), "请稍后", "加载中...");
		map=new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", getActivity()));
		StringRequest srequest=Utils.connect(getActivity(), Utils.URL+"readUserMessage.yhw", listener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	//删除
	int indexDelete;
	String msg;
	Response.Listener<String> DeleteListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String str) {
			//离开界面后才收到回答：界面已不在，不再显示
			if(getActivity()==null)
				return;
			dialog.dismiss();
			try {
				JSONObject ob=new JSONObject(str);
				// The row is removed from the list only when the server returns manageType true;
				// otherwise nothing on screen changes.
				if(ob.getBoolean("manageType")){
					list.remove(indexDelete);
					adapter.notifyDataSetChanged();
					Utils.showToast(getActivity(),ob.getString("manageMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private void deleteData(int position)
	{
		dialog=Utils.showProgressDialog(getActivity(), "请稍后", "加载中...");
		map=new HashMap<String, String>();
		// The server is sent the message id taken from the list at the swiped position, together
		// with the user id.
		map.put("messageID",list.get(position).getId());
		map.put("yhwUserId", Utils.getString("yhwUserId", getActivity()));
		StringRequest srequest=Utils.connect(getActivity(), Utils.URL+"deleteMessage.yhw", DeleteListener, map, dialog);
		Utils.getInstance(getActivity()).add(srequest);
	}

	private void initMenuListView() {
		// Each row gets one grey "删除" item 80 dp wide, so menu index 0 is always the delete
		// action.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(201,
						201, 206)));
				// set item width
				openItem.setWidth(dp2px(80));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					indexDelete=position;
					deleteData(position);

					break;
				}
				return false;
			}
		});
	}
	private int dp2px(int dp) {
		// Converts dp to whole pixels with the screen density, e.g. 80 dp at density 2.0 gives 160
		// px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * Shows the message content in a custom dialog with a transparent window background; the local
	 * dialog shadows the progress dialog field.
	 */
	private void creatDialog(final int position) {
		View  layout=LayoutInflater.from(getActivity()).inflate(R.layout.message_dialog, null);
		final Dialog dialog=new Dialog(getActivity(),R.style.Dialog);
		dialog.setContentView(layout);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		TextView msg=(TextView) layout.findViewById(R.id.message_clear);
		msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		TextView msgTv=(TextView) layout.findViewById(R.id.message_content);
		String message=list.get(position).getContent();
		// The content is shown with two tab characters in front of it.
		msgTv.setText("\t\t"+message);
		dialog.show();
	}
}
