/*
 * Opens CourseDetailActivity for course id 1, passed in the "bundle" extra, and checks its details
 * and schedule. It then checks two flows. Buying goes to login until the seed user is logged in,
 * and afterwards to the cart with the class id. Contacting the organization shows a sheet, opens
 * the campus list and starts a phone call for the chosen campus.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.uhcomposite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 课程详情和课表；购买（先登录）；联系机构的校区（拨打电话） */
public class CourseDetailActivityTest extends AppTestBase {
	private CourseDetailActivity open() {
		Bundle bundle = new Bundle();
		bundle.putString("myClassId", "1");
		CourseDetailActivity a = start(CourseDetailActivity.class, bundle);
		// The schedule grid gets its adapter only once the detail answer has arrived, so this wait
		// marks the screen as loaded.
		waitFor(() -> ((GridView) a.findViewById(R.id.course_detail_gv1)).getAdapter() != null);
		return a;
	}

	@Test
	public void showsCourseWithScheduleAndBuyAsksLoginFirst() {
		CourseDetailActivity a = open();
		assertEquals("小学数学思维训练", ((TextView) a.findViewById(R.id.course_detail_class)).getText().toString());
		assertEquals("￥80", ((TextView) a.findViewById(R.id.course_detail_price)).getText().toString());
		assertEquals(3, ((GridView) a.findViewById(R.id.course_detail_gv1)).getAdapter().getCount());

		a.findViewById(R.id.course_detail_buy).performClick();
		// The same screen instance goes to the cart after loginSeedUser, so the login state is
		// checked at click time, not when the screen opens.
		assertEquals(LogingActivity.class.getName(), nextStarted().getComponent().getClassName());

		loginSeedUser();
		a.findViewById(R.id.course_detail_buy).performClick();
		Intent buy = nextStarted();
		assertEquals(ShoppingcartActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1", buy.getBundleExtra("bundle").getString("classId"));
	}

	@Test
	public void contactOrganizationListsSchoolsAndCallsOne() {
		CourseDetailActivity a = open();
		a.findViewById(R.id.course_detail_contacts).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Child 1 of the sheet's content layout is the contact entry, and tapping it must also
		// close the sheet.
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
		assertEquals("联系机构", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(1).performClick();
		assertFalse(sheet.isShowing());

		Intent next = nextStarted();
		assertEquals(ContactsOrgActivity.class.getName(), next.getComponent().getClassName());
		ContactsOrgActivity contacts = Robolectric.buildActivity(ContactsOrgActivity.class, next).setup().get();
		ListView lv = (ListView) contacts.findViewById(R.id.contacts_lv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// The row comes from adapter.getView rather than from the list's children, since the list
		// may not have been laid out yet.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("启明教育双流校区", ((TextView) row.findViewById(R.id.contacts_org_name)).getText().toString());

		lv.performItemClick(row, 1, 1);
		Intent call = nextStarted();
		// The tel: URI carries the second campus's number, which shows that the clicked position
		// chooses the campus to call.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:028-85550002", call.getDataString());
	}
}
