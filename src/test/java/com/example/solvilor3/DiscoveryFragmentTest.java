/*
 * Drives the discovery tab of the main screen. After switching to the tab, the test checks that
 * the scan entry starts the capture activity and the about entry starts the about activity. It
 * then builds that activity from the captured intent and checks its text.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.com.solvilor.fragment.MainFragment;

import com.example.uhcomposite.R;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** “发现”标签：扫一扫、关于平台 */
public class DiscoveryFragmentTest extends AppTestBase {
	@Test
	public void scanAndAbout() {
		MainFragment main = start(MainFragment.class, null);
		main.findViewById(R.id.mfrgment_find).performClick();
		// The tab's views exist only after the click, so the test waits for the scan entry first;
		// clicking it earlier would hit a null view.
		waitFor(() -> main.findViewById(R.id.discovery_RichScan) != null);

		main.findViewById(R.id.discovery_RichScan).performClick();
		assertEquals(CaptureActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.discovery_about).performClick();
		Intent intent = nextStarted();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("启明学堂"));
	}
}
