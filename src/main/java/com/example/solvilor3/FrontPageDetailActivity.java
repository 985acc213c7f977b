/*
 * Shows one news entry: onCreate reads the cmsID given by the launching screen and requests that
 * entry, and the listener fills the title, organisation, date, view count and header image. The
 * body is HTML with embedded images that must be downloaded. The listener therefore stores it in
 * contentStr and starts a worker thread that builds the styled text with an ImageGetter. The
 * result is posted back through the handler, which sets it on the content view on the main thread.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.bellatro.util.ImageSize;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FrontPageDetailActivity extends Activity implements View.OnClickListener{
	private ImageView img;
	private TextView title;
	private TextView org;
	private TextView time;
	private TextView agree;
	private TextView content;
	private Intent intent;
	private HashMap<String, String> map;
	private String id;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_front_page);
		init();
		intent = getIntent();
		// Precondition: the launcher must supply a Bundle extra named bundle that holds cmsID.
		id = intent.getBundleExtra("bundle").getString("cmsID");
		getData();
	}
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there; what 0x0101 marks the finished body text coming from the worker.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0x0101){
				content.setText((CharSequence) msg.obj);
			}
		}
	};
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			try{
				Utils.dimssProgressDialog(dialog);
				JSONObject object = new JSONObject(arg0);
				object = object.getJSONObject("entityClass");
				title.setText(object.getString("cmsTitle"));
				org.setText(object.getString("organizationName"));
				time.setText(object.getString("cmsSendDate"));
				agree.setText("浏览量："+object.getString("clickNum"));
				Utils.showima(object.getString("cmsUrl"), img);
				// Set before thread.start(), which makes the value visible to the worker thread.
				contentStr = object.getString("cmsRemark");
				thread.start();//图片在后台线程中加载
			}catch(JSONException e){
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}
		}
	};
	private String contentStr;
	/**
	 * Opens the img source URL and decodes the stream into a Drawable; any exception, or a stream
	 * that does not decode, yields the load_failed resource instead.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				InputStream in = url.openStream();
				drawable = Drawable.createFromStream(in, "");
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				drawable = getResources().getDrawable(R.drawable.load_failed);
				return drawable;
			}
			if (drawable == null) {//内容不是图片
				return getResources().getDrawable(R.drawable.load_failed);
			}
			// Html draws an image within its drawable's bounds, so they are set to its natural
			// size; without bounds the image would take no space.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	Thread thread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			Message msg = Message.obtain();
			// Same fallback rules as the imgGetter field; Html.fromHtml calls it on this worker
			// thread once per img tag, so the network reads stay off the main thread, where
			// Android rejects them.
			Html.ImageGetter imgGetter = new Html.ImageGetter() {
				
				@Override
				public Drawable getDrawable(String source) {
					Drawable drawable = null;
					URL url;
					try {
						url = new URL(source);
						InputStream in = url.openStream();
						drawable = Drawable.createFromStream(in, "");
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
						drawable = getResources().getDrawable(R.drawable.load_failed);
						return drawable;
					}
					if (drawable == null) {//内容不是图片
						return getResources().getDrawable(R.drawable.load_failed);
					}
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					return drawable;
				}
			};
			msg.what = 0x0101;
			// The Spanned result goes to the handler instead of being set here, because views may
			// only be touched from the thread that created them.
			msg.obj = Html.fromHtml(contentStr, imgGetter, null);
			handler.sendMessage(msg);
		}
	});
	private void getData(){
		// The listener dismisses this dialog once the entry arrives.
		dialog = Utils.showProgressDialog(this, "", "");
		map = new HashMap<String, String>();
		map.put("cmsDataId", id);
		StringRequest srequest = Utils.connect(this, Utils.URL+"cmsDataEntity.yhw", listener, map,dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	private void init(){
		title = (TextView) findViewById(R.id.frontpage_title);
		org = (TextView) findViewById(R.id.frontpage_organization);
		time = (TextView) findViewById(R.id.frontpage_time);
		agree = (TextView) findViewById(R.id.frontpage_agree);
		content = (TextView) findViewById(R.id.frontpage_content);
		img = (ImageView) findViewById(R.id.frontpage_img);
		img = ImageSize.setImgAds(this, img, 16, 9);
		findViewById(R.id.front_details_back).setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case R.id.front_details_back:
				finish();
				break;
		}
	}
	
}
