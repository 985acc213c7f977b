/*
 * Lists the cities from a string-array resource. Tapping one stores it in the static selectcity
 * field and closes the screen, while the back button closes without changing it. Other screens
 * read selectcity after this activity finishes.
 */
package cn.com.bellatro.selectCity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.uhcomposite.R;

/**
 * 选择城市：点一个城市记下它并返回首页
 */
public class SelectCityActivity extends Activity implements View.OnClickListener {
	/** 选中的城市，未选时为"" */
	public static String selectcity = "";
	private ListView listView;
	private String[] citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city_main);
		init();
	}

	private void init() {
		findViewById(R.id.select_city_back).setOnClickListener(this);
		// citys must stay the same array the adapter shows, because the item listener indexes it
		// with the clicked position.
		citys = getResources().getStringArray(R.array.spingarr);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_city, R.id.city, citys));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the adapter position, which matches the index in citys since the adapter
				// wraps that same array.
				selectcity = citys[arg2];
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_city_back:
			finish();
			break;
		}
	}
}
