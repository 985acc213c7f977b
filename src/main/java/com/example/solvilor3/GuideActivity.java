/*
 * Shows the guide layout. Tapping its submit button passes MainFragment to Utils.intent and closes
 * the guide.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.com.solvilor.fragment.MainFragment;
import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;

/**
 * 引导页：第一次运行时显示
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guide_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_submit:
			Utils.intent(this, MainFragment.class);
			// Finishing removes the guide from the back stack, so Back does not return to it.
			finish();
			break;
		}
	}
}
