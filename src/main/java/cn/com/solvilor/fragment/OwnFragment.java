/*
 * Shows the user page: avatar and nickname when logged in, a login prompt otherwise, and rows that
 * open the profile, orders, messages, settings and sign-in pages. Login state is the stored
 * "yhwUserId". Logging out clears it, along with the static avatar and name held by
 * SelfSettingActivity.
 */
package cn.com.solvilor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;
import com.example.solvilor3.LogingActivity;
import com.example.solvilor3.MessageActivity;
import com.example.solvilor3.OrderActivity;
import com.example.solvilor3.RegistrationActivity;
import com.example.solvilor3.SelfSettingActivity;
import com.example.solvilor3.SysSettingActivity;

/**
 * 我的：头像昵称、个人信息、订单、消息、设置、签到、退出登录
 */
public class OwnFragment extends Fragment implements View.OnClickListener {
	private ImageView head;
	private TextView name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_own, null);
		head = (ImageView) view.findViewById(R.id.own_head);
		name = (TextView) view.findViewById(R.id.own_name);
		// Every id here gets this fragment as its click listener, and the switch in onClick
		// handles each one.
		int[] ids = { R.id.own_head, R.id.own_personalnformation_rl, R.id.own_order_rl, R.id.own_msg_rl,
				R.id.own_setting_rl, R.id.own_set_rl, R.id.own_logoff_rl };
		for (int id : ids)
			view.findViewById(id).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on resume and again whenever the fragment is shown, so edits made in
		// SelfSettingActivity appear on return.
		show();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			show();
	}

	/** 显示头像和昵称，未登录时提示登录 */
	private void show() {
		if (Utils.getString("yhwUserId", getActivity()).equals("")) {
			head.setImageResource(R.drawable.own_img);
			name.setText("点击头像登录");
			return;
		}
		// The avatar changes only when SelfSettingActivity holds a bitmap; otherwise the image
		// view keeps what it already showed.
		if (SelfSettingActivity.bitmap2 != null)
			head.setImageBitmap(SelfSettingActivity.bitmap2);
		// A name edited in SelfSettingActivity takes precedence over the stored nickname.
		name.setText(SelfSettingActivity.StrName.equals("") ? Utils.getString("yhwUserNickname", getActivity()) : SelfSettingActivity.StrName);
	}

	@Override
	public void onClick(View v) {
		// 都需要登录（设置里的修改密码要用已登录的手机号）
		if (Utils.getString("yhwUserId", getActivity()).equals("")) {
			Utils.intent(getActivity(), LogingActivity.class);
			return;
		}
		switch (v.getId()) {
		case R.id.own_head:
		// The avatar and the personal information row both open the profile page.
		case R.id.own_personalnformation_rl:
			Utils.intent(getActivity(), SelfSettingActivity.class);
			break;
		case R.id.own_order_rl:
			Utils.intent(getActivity(), OrderActivity.class);
			break;
		case R.id.own_msg_rl:
			Utils.intent(getActivity(), MessageActivity.class);
			break;
		case R.id.own_setting_rl:
			Utils.intent(getActivity(), SysSettingActivity.class);
			break;
		case R.id.own_set_rl:
			Utils.intent(getActivity(), RegistrationActivity.class);
			break;
		case R.id.own_logoff_rl:
			// Clearing the user id logs the user out for every screen that checks it, and the
			// phone is cleared too; show() then resets the header.
			Utils.setString("yhwUserId", "", getActivity());
			Utils.setString("phone", "", getActivity());
			SelfSettingActivity.bitmap2 = null;
			SelfSettingActivity.StrName = "";
			Utils.showToast(getActivity(), "已退出登录");
			show();
			break;
		}
	}
}
