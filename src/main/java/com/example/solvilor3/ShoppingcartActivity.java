/*
 * Shows one course chosen for purchase, lets the user pick how many lesson units to buy, and
 * submits the order. onCreate reads the course id from the "bundle" extra and requests the course
 * details, and responselistener stores the unit price in allmoney and resets the count to 1. Every
 * click passes through onClick, which afterwards recomputes all four amount labels as count times
 * price. The confirm area sends the count with the course id, and determinelistener shows a
 * success dialog and records an "isBuy" flag.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 * 	1、显示报名的课程信息
 */

public class ShoppingcartActivity extends Activity implements View.OnClickListener{
	
	//控件
	private TextView teachername,paymoney,money,pay,sum,num;  //老师名字,钱,课时,课程价格
	private Button up,dwon,back;   //加，减，返回
	private RelativeLayout determine;   //确定
	private ImageView image;
	
	//数据
	private Map<String, String> map;
	/**
	 * The starting intent must carry a "bundle" extra holding "classId"; without it, onCreate
	 * throws.
	 */
	private String myClassId;  //课程id
	private Intent intent;
	/**
	 * Unit price per lesson; it stays 0 until the course response arrives, so the computed amounts
	 * show ¥ 0.0 before then.
	 */
	private double allmoney = 0;     //报名总额。
	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		
		intent = getIntent();
		myClassId = intent.getBundleExtra("bundle").getString("classId");   //课程id
		
		init();   //初始化控件
		getData();
	}
	
	
	
	/**
	 * 初始化控件
	 */
	private void init(){
		
		teachername = (TextView) findViewById(R.id.shoppingcart_teachername);
		paymoney = (TextView) findViewById(R.id.shoppingcart_paymoney);
		money = (TextView) findViewById(R.id.shoppingcart_teachermoney);
		sum = (TextView) findViewById(R.id.shoppingcart_sum);
		pay = (TextView) findViewById(R.id.shoppingcart_pay);
		
		up = (Button) findViewById(R.id.shoppingcart_up);
		dwon = (Button) findViewById(R.id.shoppingcart_dwon);
		back = (Button) findViewById(R.id.shoppingcart_back);
		
		num = (TextView) findViewById(R.id.shoppingcart_num);
		image = (ImageView) findViewById(R.id.shoppingcart_courima);
		determine = (RelativeLayout) findViewById(R.id.shoppingcart_determine);
		
		determine.setOnClickListener(this);
		up.setOnClickListener(this);
		dwon.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	/***
	 * 点击事件
	 * 	返回，加，减，报名
	 */
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.shoppingcart_back:   //返回
			this.finish();
			break;
			
		case R.id.shoppingcart_up:   //点加，课时增加1
			// The count is kept only as the label's text and parsed back on each click.
			num.setText((Integer.parseInt(num.getText().toString())+1)+"");
			sum.setText("¥ "+(Integer.valueOf(num.getText().toString())*allmoney));   //老师总金额
			break;
			
		case R.id.shoppingcart_dwon:   //减，课时减少1
			// Minus never takes the count below 1.
			if (Integer.parseInt(num.getText().toString())>1) {
				num.setText((Integer.parseInt(num.getText().toString())-1)+"");
				sum.setText("¥ "+(Integer.valueOf(num.getText().toString())*allmoney));  //老师总金额
			}
			break;

		case R.id.shoppingcart_determine:   //购买
			sendData();      //发送购买数据
			break;
		}
		
		// Recomputed after every click; a price of 50.0 with a count of 3 shows "¥ 150.0", since
		// the double product is concatenated as is.
		money.setText("¥ "+(Integer.parseInt(num.getText().toString())*allmoney));   //向老师付款。显示
		sum.setText("¥ "+(Integer.parseInt(num.getText().toString())*allmoney));     //向老师付款
		pay.setText("¥ "+(Integer.parseInt(num.getText().toString())*allmoney));     //总金额
		paymoney.setText("¥ "+(Integer.parseInt(num.getText().toString())*allmoney));  //向平台付款
		
	}
	
	/**
	 * 获取用户报名的课程信息
	 */
	private Response.Listener<String> responselistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean type = jsonObject.getBoolean("manageType");
					if(type){
						jsonObject = jsonObject.getJSONObject("entityClass");
						// Price, name and image come from the entityClass object; the count is
						// reset to 1 so the labels start at one unit.
						allmoney = jsonObject.getDouble("myClassPrice");   //获取课程价格
						teachername.setText(jsonObject.getString("myClassName"));
						Utils.showima(jsonObject.getString("myClsssUrl"), image);
						money.setText("¥ "+allmoney);
						sum.setText("¥ "+allmoney);
						pay.setText(allmoney+"");
						num.setText("1");
						paymoney.setText("¥ "+allmoney);
						// A non-empty imgPath replaces the image loaded from myClsssUrl.
						if (!jsonObject.getString("imgPath").equals("")) {
							Utils.showima(jsonObject.getString("imgPath"), image);
						}
					}else{
						Utils.showToast(ShoppingcartActivity.this, jsonObject.getString("manageMessage"));
					}
			} catch (JSONException e) {
				// A parse failure is only printed; the labels keep whatever they showed.
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 获取数据
	 */
	private void getData(){
		dialog = Utils.showProgressDialog(this, "请稍后", "数据获取中");
		map = new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", this));     //当前登录用户的id
		map.put("myClassId", myClassId);    //课程id
		StringRequest srequest = Utils.connect(this,Utils.URL+"shoppingClass.yhw", responselistener, map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	
	
	/**
	 * 提交报名信息
	 */
	private void sendData(){
		dialog = Utils.showProgressDialog(this, "请稍后", "报名中");
		map = new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", this));   //当前登录用户的id
		map.put("myClassId", myClassId);   //课程id
		// The count is sent as text under the key "sum".
		map.put("sum", num.getText().toString());   //课时数量
		StringRequest srequest = Utils.connect(this,Utils.URL+"buyPurchaseCourse.yhw", determinelistener, map, dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	
	/**
	 * 
	 * 	报名信息相应
	 */
	private Response.Listener<String> determinelistener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			Utils.dimssProgressDialog(dialog);
			try {
				JSONObject jsonObject = new JSONObject(response);
				boolean type = jsonObject.getBoolean("manageType");
					if(type){
						//提示已经报名
						
						AlertDialog.Builder alert = new AlertDialog.Builder(ShoppingcartActivity.this);
						alert.setIcon(android.R.drawable.ic_dialog_info);
						alert.setTitle("报名成功").setMessage("报名成功,请联系机构.").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
								// The screen closes only when the user confirms the success
								// dialog.
								ShoppingcartActivity.this.finish();   //点击后释放当前Activity
							}
						});
						alert.create().show();
						
						// The purchase flag is stored as soon as the success dialog is shown,
						// without waiting for the user to confirm it.
						Utils.setString("isBuy", "true", getApplicationContext());  //已经付款保存数据
					}else{
						Utils.showToast(ShoppingcartActivity.this, jsonObject.getString("manageMessage"));   //提示报名失败
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};


	
}
