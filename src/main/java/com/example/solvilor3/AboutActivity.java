/*
 * Shows a fixed introductory text in a scrolling text view and sets up an embedded web view beside
 * it, with a back button that closes the screen. onCreate binds the views in init and then fills
 * them in data, so data relies on the fields init has set. A private WebViewClient keeps link
 * navigation inside the web view and shows a cancelable progress dialog from each page start until
 * that page finishes. The hardware back key steps back through the web view's history before it
 * leaves the activity.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.example.uhcomposite.R;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity implements View.OnClickListener {
	private TextView about;
	private Button back;
	private WebView webView;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
		data();

	}

	private void init() {
		about = (TextView) findViewById(R.id.about_text);
		back = (Button) findViewById(R.id.about_back);
		back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.about_web);
	}

	private void data() {
		String abouttext = "\t启明学堂是一家专注于培训行业第三方平台网站。旨在为学员提供选课、报名、支付、评价、测评，在线学习等服务；为培训机构提供招生信息发布学员管理系统等服务、创建公平、公正、透明的第三方交易平台。 "
				+ "启明学堂平台总部位于成都，2014年获得第一轮风险投资2000万美元。预计1年覆盖全川，5年覆盖全国、预计每年为约1.5亿学员和10万余专家培训机构提供全方面教育服务。启明学堂整合优质资源，结合线上线下，打造成为国内最大、最全面、应用最广泛的教育第三方平台网站。 "
				+ "启明学堂致力于提高用户的选课效率，降低机构的招生成本。启明学堂结合多种计费模式，解决培训机构的广告投放风险，颠覆传统的广告计费模式。启明学堂提供“线上撮合、线下考察”的O2O模式，符合用户习惯，在为用户提供便利的同时，使供需双方沟通透彻，交易放心。"
				+ "课程范围涉及公务员、财会类、外语类、外贸类、医药类、学历类、职业资格类、计算机类、建筑工程类、中小学教育等。";
		// The scrolling movement method lets the long fixed text scroll inside its view instead of
		// being cut off; the text gets one more tab in front of the tab it already starts with.
		about.setMovementMethod(new ScrollingMovementMethod());
		about.setText("\t" + abouttext);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);

		// 设置不支持缩放
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);

		// Wide viewport together with overview mode lets a page lay out at its own width and then
		// scale down to fit the screen, which is the pairing the comment below refers to.
		webSettings.setUseWideViewPort(true);

		webSettings.setLoadWithOverviewMode(true);

		// 设置自适应屏幕，两者合用

		// 新建一个 WebViewClient 类。方便让 结果处理在webView中显示
		webView.setWebViewClient(new webViewClient(this));

		webView.requestFocusFromTouch();
	}

	// 异步获取关于信息
	private void getData() {
		dialog = Utils
				.showProgressDialog(this, "请稍后", "数据获取中");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("yhwOrId", Utils.ordId);
		StringRequest srequest = Utils.connect(this, Utils.URL
				+ "readyhwOrAbout.yhw", responselistener, map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}

	private Response.Listener<String> responselistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject json = new JSONObject(response);
				if (json.getBoolean("manageType")) {
					about.setText("\t\t\t\t" + json.getString("orgNickName"));
				} else {
					Utils.showToast(AboutActivity.this,
							json.getString("manageMessage"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(AboutActivity.this, "解析数据错误");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back:
			finish();
			break;
		}
	}

	/**
	 * One instance serves every page of the web view, so prDialog only ever holds the dialog made
	 * by the most recent page start.
	 */
	private class webViewClient extends WebViewClient {
		ProgressDialog prDialog;
		Context context;

		public webViewClient(Context context) {
			this.context = context;
		}

		/**
		 * Loading the URL here and returning true keeps each link inside this web view rather than
		 * handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			prDialog.dismiss();
			super.onPageFinished(view, url);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			prDialog = Utils
					.showProgressDialog(context, "", "");
			prDialog.setCancelable(true);
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first pops the web history; only when there is no earlier page does the
		// default handling close the activity.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
