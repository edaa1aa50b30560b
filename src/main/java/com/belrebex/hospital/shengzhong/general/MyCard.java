/*
 * Drives the card screen. On creation it may log in in the background from saved credentials, then
 * picks which panel to show from the saved login state and a "buttonName" intent extra, and wires
 * up the push-setting spinner and the legal-statement link. Network requests (phone registration
 * check, push type) go through ApiClient with the shared handler. onResume rereads the saved state
 * every time the screen returns: it copies the token and account into MyCardHelper's static
 * fields, which setPushType later reads, and it acts once on each of the signed-out-elsewhere and
 * update flags. The static current field exposes the live instance to other code.
 */
package com.belrebex.hospital.shengzhong.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.ActivityStack;
import com.belrebex.hospital.shengzhong.pockethospital.NewMainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.selecttime.DateValidator;
import com.belrebex.hospital.shengzhong.selecttime.ScreenInfo;
import com.belrebex.hospital.shengzhong.selecttime.WheelDateTimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyCard extends MyCardActivity {

	/**
	 * Set to each new instance in onCreate; onDestroy clears it only if it still refers to that
	 * same instance.
	 */
	public static MyCard current;
	static boolean isBusy;
	EditText userEdit, passEdit;
	boolean notLoggedIn = false, isUpdate = false;
	Boolean registrationFlag = false;
	WheelDateTimePicker dateTimePicker;
	/**
	 * One centered, long-duration toast is created in onCreate, and later messages go through this
	 * same object via setText.
	 */
	Toast toast;
	private Calendar calendar = Calendar.getInstance();
	private CheckBox allowLowCheckBox;

	/* 修改密码 */
	public static EditText edPwd_old;
	/**
	 * These static fields are assigned in onCreate, so they refer to the views of the most
	 * recently created card screen.
	 */
	public static EditText edPwd_changed;
	public static EditText edPwd_sure;
	public static boolean flag = false;
	
	Spinner sp;

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityStack.addActivity(this);
		setContentView(R.layout.mycard);

		// 取得本地存储的用户和密码
		SharedPreferences stateperf = getSharedPreferences("State",
				Context.MODE_PRIVATE);

		// The empty-string default makes a missing value fail the isEmpty check below, which skips
		// the background login.
		String name = stateperf.getString("user_name", "");
		String password = stateperf.getString("user_password", "");

		Log.i("name", "-------------本地存储的name：" + name);
		Log.i("name", "-------------本地存储的password：******");
		// 如果先前为登录状态，则后台登陆
		View lt1 = findViewById(R.id.ltMyCard);

		// Background login runs only when loginEnabled is set and both saved values are non-empty.
		// loginEnabled is cleared in either case, so opening the card again shows it.
		if (loginEnabled && !TextUtils.isEmpty(name)
				&& !TextUtils.isEmpty(password)) {

			lt1.setVisibility(View.GONE);
			loginEnabled = false;

			// The saved name and password are put into the login fields before
			// onMyCardLoginClicked is called with a null view.
			EditText edUser = (EditText) findViewById(R.id.tfLoginUser);
			EditText edPass = (EditText) findViewById(R.id.tfLoginPass);
			edUser.setText(name);
			edPass.setText(password);
			
			onMyCardLoginClicked(null);
			
			// The main screen starts as soon as onMyCardLoginClicked returns; this activity is not
			// finished here.
			Intent main = new Intent(this, NewMainActivity.class);
			startActivity(main);

		}
		else if (loginEnabled) {

			// loginEnabled is set but a saved value is empty, so there is no login attempt and
			// only the main screen is opened.
			loginEnabled = false;
			Intent main = new Intent(this, NewMainActivity.class);
			startActivity(main);
		}else{
			
			lt1.setVisibility(View.VISIBLE);
		}
		
		
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		current = this;

		Intent intent = getIntent();
		String arg = intent.getStringExtra("buttonName");
		// Each known extra value shows its own panel and hides the other three; a missing or
		// unknown value keeps the layout's default visibility.
		if (arg != null) {
			if (arg.equals("myImformation")) {
				RelativeLayout lt_myPN = (RelativeLayout) findViewById(R.id.ltMyPN);
				RelativeLayout lt_home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
				RelativeLayout lt_information = (RelativeLayout) findViewById(R.id.ltMyInformation);
				LinearLayout line_mycard_jump2 = (LinearLayout) findViewById(R.id.ltMyPasswordChanged);
				lt_information.setVisibility(View.VISIBLE);
				lt_home.setVisibility(View.GONE);
				lt_myPN.setVisibility(View.GONE);
				line_mycard_jump2.setVisibility(View.GONE);
			} else if (arg.equals("changepwd")) {
				RelativeLayout lt_myPN = (RelativeLayout) findViewById(R.id.ltMyPN);
				RelativeLayout lt_home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
				RelativeLayout lt_information = (RelativeLayout) findViewById(R.id.ltMyInformation);
				LinearLayout line_mycard_jump2 = (LinearLayout) findViewById(R.id.ltMyPasswordChanged);
				line_mycard_jump2.setVisibility(View.VISIBLE);
				lt_home.setVisibility(View.GONE);
				lt_information.setVisibility(View.GONE);
				lt_myPN.setVisibility(View.GONE);
			} else if (arg.equals("options")) {
				RelativeLayout lt_myPN = (RelativeLayout) findViewById(R.id.ltMyPN);
				RelativeLayout lt_home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
				RelativeLayout lt_information = (RelativeLayout) findViewById(R.id.ltMyInformation);
				LinearLayout line_mycard_jump2 = (LinearLayout) findViewById(R.id.ltMyPasswordChanged);
				lt_myPN.setVisibility(View.VISIBLE);
				lt_home.setVisibility(View.GONE);
				line_mycard_jump2.setVisibility(View.GONE);
				lt_information.setVisibility(View.GONE);
			}
		}
		/************************ 找回密码 *************************/
		TextView signTextView = (TextView) findViewById(R.id.find_mykey);
		TextPaint tp = signTextView.getPaint();
		// setFlags replaces the paint's existing flags with only the underline flag, rather than
		// adding to them.
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userEdit = (EditText) findViewById(R.id.tfLoginUser);
		passEdit = (EditText) findViewById(R.id.tfLoginPass);

		SharedPreferences prefs = getSharedPreferences("State",
				Context.MODE_PRIVATE);
		// LoginState 0, also the default when nothing is saved, shows an empty login form. 1 shows
		// home and loads barcodes through MyCardHelper. Any other value leaves both panels as laid
		// out.
		int state = prefs.getInt("LoginState", 0);
		prefs.getString("tfLoginUser", null); // 获取（用户名）

		edPwd_old = (EditText) findViewById(R.id.edPwd_old);
		edPwd_changed = (EditText) findViewById(R.id.edPwd_changed);
		edPwd_sure = (EditText) findViewById(R.id.edPwd_sure);

		if (state == 0) { // 未登录
			Log.i("q", "my card 返回值=0，未登录状态");
			RelativeLayout lt = (RelativeLayout) findViewById(R.id.ltMyCardLogin);
			RelativeLayout home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
			home.setVisibility(View.GONE);
			lt.setVisibility(View.VISIBLE);
			userEdit.setText("");
			passEdit.setText("");
			notLoggedIn = false;
			isUpdate = false;

		} else {
			/* 加载myCard的数据 */
			if (state == 1) {// 登录成功
				Log.i("q", "my card 返回值=1，登录状态");
				RelativeLayout lt = (RelativeLayout) findViewById(R.id.ltMyCardLogin);
				RelativeLayout home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
				lt.setVisibility(View.GONE);
				home.setVisibility(View.VISIBLE);
				Log.i("", "----------------重新加载myCard的数据-------------");
				MyCardHelper.loadBarcodes(this);
			}
		}
		prefs.getString("tfLoginPassword", null);// 获取（密码）

		sp = (Spinner) findViewById(R.id.spinner1);

		// 读取已保存的推送设置
		long savedPush = appContext
				.getSharedPreferences("push", Context.MODE_PRIVATE)
				.getLong("push", 0);
		// The index is stored as a long and defaults to 0, the first entry. Values outside 0 to 4
		// are ignored, matching the five cases onPnClicked maps.
		int item = (int) savedPush;
		Log.i("", "-------------历史记录中的index: " + item);
		if (item >= 0 && item < 5) {
			sp.setSelection(item);
		}
		
		sp.setOnItemSelectedListener(new CallPushWarningSelectListener(this));
		
		/*************************** 法律声明 ******************************/
		allowLowCheckBox = (CheckBox) findViewById(R.id.allowLowCheckBox);
		TextView lawStatText = (TextView) findViewById(R.id.lawState);
		
		lawStatText.setOnClickListener(new OpenLawStateListener(this));
	}

	

	/**
	 * Receives the ApiClient replies for the requests started in this class: the registration
	 * check and the push type.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new MyCardHandler(this);

	
	private View.OnClickListener agreementDeniedListener = new AgreementDeniedClickListener(this);

	/**
	 * The positive button dismisses the dialog and requests a verification code; the negative
	 * button only dismisses it.
	 */
	private void showRegisteredDialog(Activity theactivity){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(theactivity);
		builder.setMessage("该手机号已注册，验证手机号后可直接登录");
		builder.setTitle("提示");
		
		builder.setPositiveButton("获取验证码",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getCaptchaClicked(null);
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}

	/**
	 * msg.obj must be a JSONObject holding boolean isRegisterInfo. The value is stored in
	 * MyCardHelper.phoneRegistered; a registered number first gets a confirmation dialog, and an
	 * unregistered one requests the code straight away. A missing key throws JSONException, which
	 * is caught, so nothing further happens.
	 */
	void handleRegisterCheck(Message msg) {
		
		JSONObject jsonObject = (JSONObject) msg.obj;
		try {
			MyCardHelper.phoneRegistered = jsonObject.getBoolean("isRegisterInfo");
			
			if (MyCardHelper.phoneRegistered) {
				showRegisteredDialog(this);	
			}else{
				getCaptchaClicked(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void isRegistor() {
		
		EditText editText_phone = (EditText) findViewById(R.id.tvPhone);
		String phoneNum2 = editText_phone.getText().toString();
		
		boolean validatePhoneNumber = MyCardHelper.validatePhoneNumber(phoneNum2, this);
		// Nothing is sent when MyCardHelper rejects the number.
		if (validatePhoneNumber) {

			String base_url2 = "https://api.clinic.example:443/proxy/vericodes/isRegister/"
					+ editText_phone.getText();
			try {
				ApiClient.getJson(base_url2, null, 1111, handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置推送类型
	 */
	public void setPushType(long pushType) {

		// accountName is copied from the saved user name in onResume and passed through
		// UserIdEncoder before it goes into the URL path.
		String userID = MyCardHelper.accountName;
		String encodeUserID = UserIdEncoder.encode(userID);
		String url = "https://api.clinic.example:443/proxy/users/" + encodeUserID + "/setpnconfig";

		JSONObject sendJson = new JSONObject();
		
		try {
			loadingDialog.show("正在加载...", this);
			sendJson.put("pushType", pushType);
			ApiClient.post(url, sendJson, null, 200, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Called when the user clicks the "Get Captch" button. Send Captch */
	public void getCaptchaClicked(View view) {
		MyCardHelper.requestVerificationCode(this);
	}

	public void isRegistor(View view) {

		// With the legal-statement box unchecked, the user only sees a toast and no registration
		// check is sent.
		if (!allowLowCheckBox.isChecked()) {
			toast.setText("请同意法律声明");
			toast.show();
			return;
		}
		isRegistor();
	}

	public void onDateBackClicked(View view) { // 时间选择返回按钮
		MyCardHelper.onDateBackClicked(this);
	}

	/**
	 * The static instance is cleared so it does not keep a destroyed activity; a newer card screen
	 * (opened by restartLogin before this one finishes) stays.
	 */
	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}

		super.onDestroy();
	}

	public void onHomeClicked(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back dismisses the loading dialog and finishes the screen, returning true to consume the
		// event; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadingDialog.dismiss();
			@SuppressWarnings("unused")
			RelativeLayout line_mycard_login = (RelativeLayout) findViewById(R.id.ltMyPN);
			@SuppressWarnings("unused")
			RelativeLayout lt_home = (RelativeLayout) findViewById(R.id.ltMyInformation);
			LinearLayout line_mycard_jump2 = (LinearLayout) findViewById(R.id.ltMyPasswordChanged);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onMyCardCancelClicked(View view) {

		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);

		MyCardHelper.onMyCardCancelClicked(this);
	}

	public void onPnClicked(View view) {
		
		Log.i("", "------------推送信息的设置为：" + sp.getSelectedItem().toString());
		// The selected id is saved first so onCreate can restore it, then mapped to a push type:
		// 0→1, 1→2, 2→5, 3→10, 4→-1. For example, id 3 is stored and sends pushType 10; any other
		// id is stored but sends nothing.
		int item = (int) sp.getSelectedItemId();
		long id = item;
		if (id >= 0) {
			// 保存配置
			SharedPreferences.Editor editor = appContext.getSharedPreferences("push",
					Context.MODE_PRIVATE).edit();
			editor.putLong("push", id);
			editor.commit();
		}
		switch (item) {
		case 0:
			setPushType(1);
			break;
		case 1:
			setPushType(2);
			break;
		case 2:
			setPushType(5);
			break;
		case 3:
			setPushType(10);
			break;
		case 4:
			setPushType(-1);
			break;
		default:
			break;
		}
	}

	public void onRegCancelBack(View view) {

		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 判断本地存储是否被顶下线
		SharedPreferences useperf = getSharedPreferences("State",
				Context.MODE_PRIVATE);
		notLoggedIn = useperf.getBoolean("isnotlogin", false);
		isUpdate = useperf.getBoolean("isupdate", false);

		// Refreshed on every resume, so MyCardHelper's static account fields follow the saved
		// preferences; setPushType reads accountName.
		MyCardHelper.token = useperf.getString("token", null);
		MyCardHelper.accountName = useperf.getString("user_name", null);
		MyCardHelper.password = useperf.getString("user_password", null);

		Log.v("q", "on resume isnotlogin:" + notLoggedIn);
		// After warning and switching to the login panel, the flag is written back as false, so
		// the warning appears once each time the flag is set.
		if (notLoggedIn) {
			@SuppressWarnings("unused")
			RelativeLayout lt = (RelativeLayout) findViewById(R.id.ltMyCardLogin);
			RelativeLayout home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
			toast.setText("用户在其他设备上登录，请重新登录");
			toast.show();
			home.setVisibility(View.GONE);
			lt.setVisibility(View.VISIBLE);
			notLoggedIn = false;
			SharedPreferences useperf2 = getSharedPreferences("State",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor usereditor = useperf2.edit();
			usereditor.putBoolean("isnotlogin", false);
			usereditor.commit();
		}

		// The update flag is only cleared here; nothing else reacts to it.
		if (isUpdate) {
			isUpdate = false;
			SharedPreferences useperf2 = getSharedPreferences("State",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor usereditor = useperf2.edit();
			usereditor.putBoolean("isupdate", false);
			usereditor.commit();
		}

		int state = useperf.getInt("LoginState", 0);
		useperf.getString("tfLoginUser", null); // 获取（用户名）
		// This repeats the onCreate panel choice; state 1 here shows home but does not reload
		// barcodes.
		if (state == 0) { // 未登录
			Log.i("q", "my card 返回值=0，未登录状态");
			RelativeLayout lt = (RelativeLayout) findViewById(R.id.ltMyCardLogin);
			RelativeLayout home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
			home.setVisibility(View.GONE);
			lt.setVisibility(View.VISIBLE);
			userEdit.setText("");
			passEdit.setText("");
			notLoggedIn = false;
			isUpdate = false;
		} else {
			if (state == 1) {
				Log.i("q", "my card 返回值=1，登录状态");
				RelativeLayout lt = (RelativeLayout) findViewById(R.id.ltMyCardLogin);
				RelativeLayout home = (RelativeLayout) findViewById(R.id.ltMyCardHome);
				lt.setVisibility(View.GONE);
				home.setVisibility(View.VISIBLE);
			}
		}
		useperf.getString("tfLoginPassword", null);// 获取（密码）
	}
	
	
	/*************************************** 时间验证 ************************************/
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	// 时间选择
	public void show(View v) {
		final Button mButton = (Button) findViewById(R.id.edBrith);

		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);

		dateTimePicker = new WheelDateTimePicker(timepickerview);

		// The wheel's text size is taken from the screen height reported by ScreenInfo.
		dateTimePicker.textSize = screenInfo.getHeight();// 字体大小

		// 首先读取日期
		String mText = mButton.getText().toString();

		// Starts at the current date, which is kept when the button text is not a valid yyyy-MM-dd
		// date or fails to parse.
		Calendar cal = Calendar.getInstance();

		if (DateValidator.isValidDate(mText, "yyyy-MM-dd")) {
			try {
				cal.setTime(dateFormat.parse(mText));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so a March date passes 2 to setDate.
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		dateTimePicker.setDate(year, month, day);

		// Confirm hands the picker result to ButtonTextSetListener along with the birth-date
		// button; cancel uses NoOpDialogListener.
		new AlertDialog.Builder(this)// 弹出警告框，包括标题信息如何确定、取消。
				.setTitle("选择时间").setView(timepickerview)
				.setPositiveButton("确定", new ButtonTextSetListener(this, mButton))
				.setNegativeButton("取消", new NoOpDialogListener(this)).show();

	}
	
}
