/*
 * Shows the discovery page with two entries: one opens the barcode scanner activity and the other
 * opens the about page, both started through Utils.intent.
 */
package cn.com.solvilor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;
import com.example.solvilor3.AboutActivity;
import com.zbar.lib.CaptureActivity;

/**
 * 发现：扫一扫、关于我们
 */
public class DiscoveryFragment extends Fragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_discovery, null);
		view.findViewById(R.id.discovery_RichScan).setOnClickListener(this);
		view.findViewById(R.id.discovery_about).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discovery_RichScan:
			// Utils.intent adds NEW_TASK and passes no bundle.
			Utils.intent(getActivity(), CaptureActivity.class);
			break;
		case R.id.discovery_about:
			Utils.intent(getActivity(), AboutActivity.class);
			break;
		}
	}
}
