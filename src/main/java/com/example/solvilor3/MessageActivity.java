/*
 * Fills the activity's content area with a MessageFragment and nothing else.
 */
package com.example.solvilor3;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.solvilor.fragment.MessageFragment;

/**
 * 消息中心：显示消息列表
 */
public class MessageActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the fragment manager restores the fragment itself; adding another here
		// would stack a duplicate.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commit();
	}
}
