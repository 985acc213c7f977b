/*
 * Loads the logged-in user's profile into a form, lets the user unlock it to change nickname, real
 * name, address, sex, birthday and avatar, and uploads the result as a hand-built multipart POST.
 * onCreate fetches the profile through a Volley request whose listener fills the views. The edit
 * and save buttons switch the form between locked and editable states. An avatar picked from the
 * gallery or taken with the camera leaves a file path in imaname, which sendData turns into the
 * single file part. Updatepro runs the upload off the UI thread and, on success, copies the
 * nickname and avatar into the static fields StrName and bitmap2.
 */
package com.example.solvilor3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.solvilor.myview.RoundImageView;
import cn.com.bellatro.util.Utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.uhcomposite.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SelfSettingActivity
 * 	1、修改用户信息
 * 	2、可以修改头像
 * 	3、可以修改姓名，昵称，手机，地址等等。
 */
public class SelfSettingActivity extends Activity implements View.OnClickListener{
	
	//控件
	RoundImageView headImg;   //头像
	private TextView sex,birthday;
	private Button save,edit;
	private EditText name,trueName,phone,adress;  //输入框
	
	/**
	 * Set once in onCreate, so the birthday picker always opens at the day the screen was created,
	 * not at the birthday currently shown.
	 */
	private Calendar calendar ;   //获取日期
	
	/**
	 * Absolute path of the avatar file to upload; while it is null, sendData attaches no file
	 * part.
	 */
	private String imaname;  //获取图片的地址
	
	//数据
	public static Bitmap bitmap2;    //我的信息显示头像
	public static String StrName = "";    //我的信息显示昵称
	
	public Bitmap bitmap;  //显示头像
	
	/**
	 * Shared by the load and the upload: getData and sendData each replace it with a fresh map
	 * before sending.
	 */
	private HashMap<String, String> map;
	/**
	 * Progress dialog of the most recent request; whichever response handler runs dismisses it.
	 */
	private ProgressDialog dialog;
	
	//定义边界
	private static final String BOUNDARY = "---------------------------7da2137580612"; //数据分隔线    
	private static final String PREFIX = "--";
	private static final String LINEND = "\r\n";
	private static final String MUTIPART_FORMDATA = "multipart/form-data";
	private static final String CHARSET = "utf-8";
	private static final String CONTENTTYPE = "application/octet-stream";  //类型
	/**
	 * Stays null until an avatar path exists; post skips the file section when it is null.
	 */
	private FileInfo[] files;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);  
		calendar = Calendar.getInstance();
		
		// init must come before getData because the load listener writes into these views; the
		// fields start locked until the user taps edit.
		init();           //初始化
		getData();
		setFocusableGone();    //设置输入框不可点击
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		
		//控件
		headImg = (RoundImageView) findViewById(R.id.modifyhead_head);
		name = (EditText) findViewById(R.id.setting_name);
		trueName = (EditText) findViewById(R.id.setting_realname);
		phone = (EditText) findViewById(R.id.setting_phonenumber);
		adress = (EditText) findViewById(R.id.setting_adress);
		birthday = (TextView) findViewById(R.id.setting_date);
		
		sex = (TextView) findViewById(R.id.setting_sex);
		save = (Button) findViewById(R.id.setting_save);
		edit = (Button) findViewById(R.id.setting_edit);
		
		headImg.setOnClickListener(this);
		save.setOnClickListener(this);
		edit.setOnClickListener(this);
		sex.setOnClickListener(this);
		birthday.setOnClickListener(this);
		
		findViewById(R.id.setting_back).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.setting_back: this.finish(); break;    //返回
			
		// Swaps the edit button for save and unlocks the fields.
		case R.id.setting_edit: edit.setVisibility(View.GONE);
			save.setVisibility(View.VISIBLE);
			setFocusableVisible();   //点编辑后可修改
			break;
			
		// Locking the fields before sendData does not lose input, because the upload reads the
		// current text of the views.
		case R.id.setting_save:
			edit.setVisibility(View.VISIBLE);
			save.setVisibility(View.GONE);
			setFocusableGone();   //保存后不可修改
			sendData();       //发送数据
			Utils.closeInputBoard(getApplicationContext(),name);   //关闭键盘
			break;
			
		case R.id.modifyhead_head:  //修改头像，弹出框，可以选择相机或相册。
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The index order matters: item 0 starts request code 1 (gallery) and item 1 starts
			// request code 2 (camera), and onActivityResult tells the two results apart by these
			// codes.
			final String [] str = {"相册","相机"};
 			builder.setItems(str, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					switch (arg1) {
						case 0:     //选择相册
							Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);		
							startActivityForResult(intent,1);
							break;
						case 1:	   //选择相机
							Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);		
							startActivityForResult(intent2,2);				
							break;
					}
				}
			}).show();		
			break;
			
		case R.id.setting_sex:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			String [] str2 = {"男","女"};   //选择性别
 			builder2.setItems(str2, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					switch (arg1) {
						case 0:
							sex.setText("男");
							break;
						case 1:
							sex.setText("女");
							break;
					}
				}
			}).show();	
			break;

		case R.id.setting_date:  //选择生日
			DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months start at 0, so 1 is added; month index 2 is written as 3,
					// and single-digit months and days get no leading zero.
					birthday.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			
		break;
		}
	}
	
	/**
	 * 设置输入框不可修改
	 */
	private void setFocusableGone(){
		// The phone field is never disabled or enabled here, and sendData takes the phone from
		// stored preferences rather than from this field.
		trueName.setEnabled(false);
		adress.setEnabled(false);
		name.setEnabled(false);
		sex.setEnabled(false);
		birthday.setEnabled(false);
		headImg.setEnabled(false);
	}
	
	/**
	 * 设置输入框可修改
	 */
	private void setFocusableVisible(){
		trueName.setEnabled(true);
		adress.setEnabled(true);
		name.setEnabled(true);
		sex.setEnabled(true);
		birthday.setEnabled(true);
		headImg.setEnabled(true);
		// Puts the cursor after the last character of the nickname before it takes focus.
		name.setSelection(name.getText().toString().length());    //光标定位到最后一位
		name.requestFocus();
	}
	


	/**
	 * 数据返回结果
	 * 	1、成功后可修改头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, so the earlier avatar path and image stay in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:  //相册
				if(data !=null){
					// Gallery result: the DATA column gives the image's file path; a null cursor,
					// an empty result or a missing column leaves without changing the avatar.
					Uri selectedImage = data.getData();
					  String[] filePathColumn = { MediaStore.Images.Media.DATA };
					  Cursor cursor = getContentResolver().query(selectedImage,
					                          filePathColumn, null, null, null);
					  if (cursor == null) {   //取不到图片的路径
						  break;
					  }
					  int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					  if (!cursor.moveToFirst() || columnIndex < 0) {
						  cursor.close();
						  break;
					  }
					  imaname = cursor.getString(columnIndex);
					  cursor.close();
					  // setImage queries the same Uri again to load, rotate and display the image,
					  // and may replace imaname with the path of a rotated copy.
					  setImage(data.getData());  //显示图片
				}
				break;
				
			case 2:   //相机
				FileOutputStream fos = null;
				if (data != null) {
					// The camera result carries the image as a bitmap in the "data" extra, and
					// that bitmap is what gets saved and uploaded.
					bitmap = (Bitmap) data.getExtras().get("data");  //获取拍照的图片
					String status = Environment.getExternalStorageState();     //判断sd卡是否插上,不插上不能使用
					if (status.equals(Environment.MEDIA_MOUNTED)) {
						File file = new File(Environment.getExternalStorageDirectory() + "/SolviLor/file/ima/");
						if (!file.exists()) {
							file.mkdirs();
						}
						imaname = "head";
						// Always writes to the same head.jpg, so each capture overwrites the
						// previous one; imaname becomes this full path only after the write
						// succeeds.
						String fileStr = Environment.getExternalStorageDirectory()+ "/SolviLor/file/ima/"+imaname+".jpg";
						try {  
				            fos = new FileOutputStream(fileStr);
				            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				            fos.close();
				        } catch (IOException e1) {
				            e1.printStackTrace();
				            // A failed write shows the storage toast and skips displaying the new
				            // image.
				            Utils.showToast(this, "SD卡不可用");
				            break;
				        } 
						imaname = fileStr;
						headImg.setImageBitmap(bitmap);
					}else {
						Utils.showToast(this, "SD卡不可用");
					}
				}
				break;
			default:
				break;
			}

		}
	}
	
	/**
	 * 设置头像
	 * 	1、选择相册，显示头像  
	 */
	private void setImage(Uri mImageCaptureUri){
		ContentResolver resolver = getContentResolver();
		// Reads the file path from "_data" and, if that column exists, the orientation in degrees
		// recorded by the media store.
		Cursor cursor = resolver.query(mImageCaptureUri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			String circturi = cursor.getString(cursor.getColumnIndex("_data"));
			String ori = cursor.getColumnIndex("orientation") < 0 ? null : cursor.getString(cursor.getColumnIndex("orientation"));
			cursor.close();
			if (circturi != null) {
				
				bitmap = Utils.getimage(circturi);   //压缩图片
				
				int orientation = 0; // 系统Media获取的图片方向
				// An absent or empty orientation counts as 0, meaning no rotation.
				if (ori != null && !"".equals(ori)) {
					orientation = Integer.parseInt(ori);
				}
				if (orientation != 0) {
					Matrix m = new Matrix();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// 按系统记录的方向旋转图片
					m.setRotate(orientation);
					// For example, a stored 90 rotates the bitmap by 90 degrees, so a 400x300
					// image becomes 300x400.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
					try {
						String status = Environment.getExternalStorageState();                 //判断sd卡是否插上,不插上不能使用
						
						if (status.equals(Environment.MEDIA_MOUNTED)) {
							File file = new File(Environment.getExternalStorageDirectory() + "/SolviLor/file/ima/");
							if (!file.exists()) {
								file.mkdirs();
							}
							// The rotated copy goes to the same head.jpg used by the camera path,
							// so the upload sends the upright image; unrotated images are uploaded
							// from their original gallery path.
							String fileStr = Environment.getExternalStorageDirectory()+ "/SolviLor/file/ima/head.jpg";
							FileOutputStream fos = new FileOutputStream(fileStr);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
							imaname = fileStr;
						}else {
							Utils.showToast(this, "SD卡不可用");
							return;
						}
						
					} catch (Exception e) {
						
					}
				}
				// Runs for both rotated and unrotated images; only the no-storage branch returns
				// before the image is shown.
				headImg.setImageBitmap(bitmap);
			}
		}
	}
	

	/**
	 * 发送数据
	 */
	private void sendData(){
		
		dialog = Utils.showProgressDialog(this, "请稍后", "修改中...");
		
		map = new HashMap<String, String>();
		// The user id and phone come from stored preferences, while the other values come from the
		// form.
		map.put("yhwUserId", Utils.getString("yhwUserId", this));    
		map.put("date",birthday.getText().toString());
		map.put("yhwUserNickname", name.getText().toString());
		map.put("yhwUserMobileNumber", Utils.getString("phone", this));   
		map.put("yhwUserSex",sex.getText().toString());
		map.put("yhwUserName", trueName.getText().toString());
		map.put("address", adress.getText().toString());
		// The file part is built only when an avatar path exists; files is not cleared otherwise.
		if(imaname!=null){
			
			try {
				FileInfo fileInfo = new FileInfo();
				File file = new File(imaname);
				fileInfo.setFile(file);
				fileInfo.setFileTextName("file");
				files = new FileInfo[] { fileInfo };
			} catch (Exception e) {
				
			}
			
		}
		Updatepro updatepro = new Updatepro();            //发送数据
		// The endpoint URL is the task's only parameter, read as params[0].
		updatepro.execute(Utils.URL+"modifyUserMember.yhw");
	}
	
	/**
	 * 发送数据类
	 */
	class Updatepro extends AsyncTask<String, Object, String> {
		@Override
		protected String doInBackground(String... params) {
			// post returns null after any exception and returns a fixed non-JSON message when the
			// body is empty; onPostExecute reports that message as a parse error.
			String	json = post(params[0], map,files);     //发送图片头像
			if(json!=null){
				return json;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String jsonrespon) {
			// Runs on the UI thread, so it can dismiss the dialog and update views directly.
			Utils.dimssProgressDialog(dialog);
			if(jsonrespon!=null){                                 //返回类型不为空
				try {
					JSONObject jsonObject = new JSONObject(jsonrespon);
					boolean type = jsonObject.getBoolean("manageType");
					if (type) {
						
						// Both image caches are cleared so that avatars already cached under the
						// same URL are fetched again.
						ImageLoader.getInstance().clearMemoryCache();
						ImageLoader.getInstance().clearDiskCache();
						Utils.setString("yhwUserNickname", name.getText().toString(), getApplicationContext());
						bitmap2 = bitmap;               //在我的信息显示头像
						StrName = name.getText().toString();   //在我的信息显示昵称
					}
							
					// The server's manageMessage is shown whether or not manageType is true.
					Utils.showToast(SelfSettingActivity.this, jsonObject.getString("manageMessage"));
				} catch (JSONException e) {
					Utils.showToast(SelfSettingActivity.this, "解析数据错误");
				}
			}else{
				// A null result means the request threw, for example on a timeout or an HTTP error
				// status.
				bitmap2 = null;
				Utils.showToast(SelfSettingActivity.this, "连接服务器失败");
			}

		}
	}
	

	/**
	 * 发送图片。头像。
	 */
	public String post(String actionUrl,Map<String,String> params,FileInfo[] files) {
		try {
			// 构造要提交的url
			URL url = new URL(actionUrl);
			//打开连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoOutput(true);    //发送请求数据
			conn.setDoInput(true);    //接受响应数据
			conn.setUseCaches(false);  //禁止缓存
			// Connecting and reading each time out after 5 seconds.
			conn.setConnectTimeout(5000);    //连接超时时间
			conn.setReadTimeout(5000);           //读取数据超时时间
			//设置请求方式
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "Keep-Alive");   //维持持久性连接
			conn.setRequestProperty("Charset", "utf-8");    //设置请求编码格式
			// The boundary given here is the one the server uses to split the body written below.
			conn.setRequestProperty("Content-Type", MUTIPART_FORMDATA + ";boundary=" + BOUNDARY);    //MUL表单提交，需要设置提交类型
			conn.connect();

			//处理参数信息
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			//把封装好的数据添加到OutputStream
			String contenttext = bulidFormText(params);   //文本参数封装
			System.out.println(contenttext+"-----------文本");
			// The text parts go first, encoded with the platform default charset because getBytes
			// takes no argument.
			dos.write(contenttext.getBytes());    //写入文本参数
			//参数封装
			StringBuffer sb = new StringBuffer("");
			if(files!=null){
				for (FileInfo file : files) {
					sb.append(PREFIX).append(BOUNDARY).append(LINEND);    //表单分隔符
					// The file part is announced under the field name "file", with the absolute
					// path sent as the filename.
					sb.append("Content-Disposition: form-data; name=\"" + file.getFileTextName()+ "\"; filename=\"" + file.getFile().getAbsolutePath() + "\"" + LINEND);       //图片信息
					sb.append("Content-Type:" + CONTENTTYPE + ";charset=" + CHARSET + LINEND);
					sb.append(LINEND);
					dos.write(sb.toString().getBytes());   //写入
					InputStream fileContent = new FileInputStream(file.getFile());
					// The file is copied to the request in 1 KB chunks; the CRLF that follows ends
					// the part.
					byte[] bs = new byte[1024];
					int len ;
					while ((len = fileContent.read(bs))!=-1) {
						dos.write(bs,0,len);
					}
					fileContent.close();
					dos.write(LINEND.getBytes());
				}
			}
			//表单结束分隔符
			byte[] last = (PREFIX+BOUNDARY+PREFIX+LINEND).getBytes();
			//表单尾部
			dos.write(last);
			dos.flush();

			// 读取服务器的响应
			InputStream in = conn.getInputStream();
			String result = Utils.readInputStream(in);
			if(result ==null || result.equals("")){
				return "获取数据失败";
			}else{
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 构造参数信息
	 */
	private String bulidFormText(Map<String, String> paramText){
		// With a null or empty map the body holds only file parts and the closing delimiter.
		if(paramText == null || paramText.isEmpty()){
			return "";
		}else{
			StringBuffer sb = new StringBuffer("");
			
			Set<Entry<String,String>> entrys = paramText.entrySet();
			for (Entry<String, String> entry : entrys) {
				// Each entry becomes one part: a boundary line, a header naming the key, a blank
				// line, the value, then CRLF; key "address" with value "abc" gives --BOUNDARY,
				// then Content-Disposition:form-data;name="address", then a blank line, then abc.
				// The order of the parts follows HashMap iteration, which is unspecified.
				sb.append(PREFIX).append(BOUNDARY).append(LINEND);
				sb.append("Content-Disposition:form-data;name="+"\""+entry.getKey()+"\""+LINEND);    //name属性值解析
				sb.append(LINEND);
				sb.append(entry.getValue());
				sb.append(LINEND);
			}
			System.out.println(sb.toString()+"----------文本");
			return sb.toString();
		}
	}
	
	/**
	 * Fills the form from the response's entityClass object; a missing key throws, and every field
	 * after it stays unfilled.
	 */
	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String arg0) {
			Utils.dimssProgressDialog(dialog);
			System.out.println(arg0);
			try {
				JSONObject jsonObject2 = new JSONObject(arg0);
				JSONObject jsonObject = jsonObject2.getJSONObject("entityClass");
				
				adress.setText(jsonObject.getString("address"));
				sex.setText(jsonObject.getString("yhwUserSex"));
				phone.setText(jsonObject.getString("yhwUserMobileNumber"));
				name.setText(jsonObject.getString("yhwUserNickname"));
				trueName.setText(jsonObject.getString("yhwUserName"));
				birthday.setText(jsonObject.getString("date"));
				Utils.showima(jsonObject.getString("userUrl"), headImg);
				
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getApplicationContext(), "解析数据错误");
			}
		}
	};
	
	/**
	 * 获取数据
	 */
	private void getData() {
		// The load result arrives in listener, which dismisses this dialog.
		dialog = Utils.showProgressDialog(this, "请稍后", "获取中...");
		map  = new HashMap<String, String>();
		map.put("yhwUserId", Utils.getString("yhwUserId", this));
		StringRequest srequest = Utils.connect(this, Utils.URL+"showUserMember.yhw",listener, map,dialog);
		Utils.getInstance(getApplicationContext()).add(srequest);
	}
	


}
