/*
 * Checks that ClassDetailAdapter fills a row's four text fields from a Course, both for a freshly
 * inflated row and for an existing row handed back for reuse.
 */
package com.example.solvilor3;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.calendar.ClassDetailAdapter;
import com.bellatro.calendar.Course;
import com.example.uhcomposite.R;

import java.util.Arrays;

import org.junit.Test;

/** 日历的课程列表适配器：课程名、时间、教室、机构 */
public class ClassDetailAdapterTest extends AppTestBase {
	@Test
	public void rowsShowNameTimeRoomAndOrganization() {
		ClassDetailAdapter adapter = new ClassDetailAdapter(Arrays.asList(
				new Course("小学数学思维训练", "2027-01-05 09:00", "301教室", "启明教育"),
				new Course("钢琴启蒙", "2027-01-06 14:00", "琴房2", "锦城艺术学校")));
		ListView parent = new ListView(app());
		// A null convertView makes the adapter create the row view itself.
		View row = adapter.getView(0, null, parent);
		assertRow(row, "小学数学思维训练", "2027-01-05 09:00", "301教室", "启明教育");
		// 复用的行显示新的一项
		assertRow(adapter.getView(1, row, parent), "钢琴启蒙", "2027-01-06 14:00", "琴房2", "锦城艺术学校");
	}

	private static void assertRow(View row, String name, String time, String room, String org) {
		assertEquals(name, ((TextView) row.findViewById(R.id.class_courseName)).getText().toString());
		assertEquals(time, ((TextView) row.findViewById(R.id.class_ogTime)).getText().toString());
		assertEquals(room, ((TextView) row.findViewById(R.id.class_ogRoom)).getText().toString());
		assertEquals(org, ((TextView) row.findViewById(R.id.class_ogName)).getText().toString());
	}
}
