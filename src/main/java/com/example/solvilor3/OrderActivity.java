/*
 * Switches the order_content area between the small-class and one-to-one order fragments, starting
 * with the small-class list.
 */
package com.example.solvilor3;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.com.solvilor.fragment.OrderCourse;
import cn.com.solvilor.fragment.OrderCourseOneToOne;

import com.example.uhcomposite.R;

/**
 * 我的订单：小班课程、一对一
 */
public class OrderActivity extends FragmentActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		findViewById(R.id.order_back).setOnClickListener(this);
		findViewById(R.id.order_act_course).setOnClickListener(this);
		findViewById(R.id.order_act_one).setOnClickListener(this);
		show(new OrderCourse());
	}

	private void show(Fragment fragment) {
		// replace removes whatever fragment is shown, and no back-stack entry is added, so Back
		// leaves the activity rather than switching tabs. Each tap builds a new fragment instance.
		getSupportFragmentManager().beginTransaction().replace(R.id.order_content, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back:
			finish();
			break;
		case R.id.order_act_course:
			show(new OrderCourse());
			break;
		case R.id.order_act_one:
			show(new OrderCourseOneToOne());
			break;
		}
	}
}
