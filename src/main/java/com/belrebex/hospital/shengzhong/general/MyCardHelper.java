/*
 * Static helpers that drive the account card screens of MyCardActivity and related activities.
 * They toggle layout visibility, check form input and send requests through ApiClient.instance.
 * Each request carries an integer code, and its response is delivered to mycard.handler, which is
 * expected to branch on that code. The static fields hold session state shared across calls.
 * login, onSubmitClicked and onbtnRegisterClicked set accountName, and the barcode, logout and
 * push-config URLs later encode it, so those calls are meant to follow one of the three setters.
 * Until then, the default value is sent.
 */
package com.belrebex.hospital.shengzhong.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.departmentlist.LandScapeActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.navmap.UiUtils;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import app.net.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class MyCardHelper {	
	/**
	 * Starts at 100, and login raises it to 101 before sending credentials; other readers of this
	 * value sit outside this class.
	 */
	public static int requestState  = 100;
	static Intent pendingIntent = null;
	public static String token = null;
	public static String loginToken = null;
	public static String decodedToken = null;
	/**
	 * Encoded into every per-user URL built from accountName, so this default is what gets sent if
	 * no login, verification or registration has run yet.
	 */
	public static String accountName  = "unknow";
	public static String savedToken = null;
	public static String idCardNum = null;
	public static String healthCardNum = null;
	/**
	 * When true, onSubmitClicked adds deviceType to the verification-code parameters.
	 */
	public static boolean phoneRegistered;
	public static String password = null;
	
	/**
	 * Read only by onChargePwdClicked, so setUserName must run before a password change or the URL
	 * encodes null.
	 */
	private static String userName;

	// 两个时间都先加7小时再按整天计算相差天数
	public static int daysSince(long time){
		// Both instants are divided by the milliseconds in a day and rounded up, giving whole-day
		// indexes whose difference is the result. For example, a record at 5 days plus 1 ms gives
		// ceil 6, and "now" at 7 days plus 1 ms gives ceil 8, so the method returns 2.
		time += 7*60*60*1000;
		long nowDays =(long) Math.ceil(((System.currentTimeMillis()+ 7*60*60*1000)/24.0/60/60/1000));
		long  recordDays=(long) Math.ceil(((time)/24.0/60/60/1000));
		long  glx=nowDays-recordDays;
		Log.v("q","相差天数time="+glx+"记录天数="+recordDays);
		return (int)glx;
	}
	
	public static String getUserName() {
		return userName;
	}
	/**
	 * Toggles the card between collapsed and expanded. Any height above 100 is collapsed to 100;
	 * otherwise it expands to the display height minus 80, so a 1280-pixel-high display gives
	 * 1200.
	 */
	public static void resizeMyCardLayout(Activity activity){
		RelativeLayout ltMyCard = (RelativeLayout)activity.findViewById(R.id.ltMyCard);
		if (ltMyCard.getLayoutParams().height > 100)
			ltMyCard.getLayoutParams().height = 100;
		else{
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			ltMyCard.getLayoutParams().height = height  - 80;
		}
		// Changing the LayoutParams object alone does not re-measure the view; requestLayout makes
		// the new height take effect.
		ltMyCard.requestLayout();
	}
	public static void requestVerificationCode(MyCardActivity mycard) {
		// 请求验证码
		EditText tvPhone = (EditText) mycard.findViewById(R.id.tvPhone);
		// Returns early with a toast already shown by validatePhoneNumber, so the layouts are not
		// switched for a bad number.
		if (!validatePhoneNumber(tvPhone.getText().toString(),mycard))
			return;

		// The layout switch happens before the request is sent, so the code-entry screen appears
		// even if the request later fails.
		mycard.findViewById(R.id.ltMyCardValidate).setVisibility(View.GONE);
		mycard.findViewById(R.id.verficationLayout).setVisibility(View.VISIBLE);
		String credentialUrl = "https://api.clinic.example:443/proxy/vericodes/"
				+ tvPhone.getText();
		try {
			JSONObject paramj = new JSONObject();
			paramj.put("hospitalName", "democlinic");
			// Response arrives on the handler as code 1100, the same code onSubmitClicked uses for
			// checking the entered code.
			ApiClient.instance.getJson(credentialUrl,
					paramj,1100,
					mycard.handler);
		} catch (Exception e) {
			e.printStackTrace();
			mycard.toast.setText("发生了未知错误！");
			mycard.toast.show();
		}
		return;
	}
	
	public static void submitUserInfo(MyCardActivity mycard,String username) {
		  Log.v("q", "tvRealName="+username);
		  EditText edRealName=((EditText) mycard.findViewById(R.id.edRealName));
		  TextView edMail=((TextView) mycard.findViewById(R.id.edMail));
		  TextView edHealthCard=((TextView) mycard.findViewById(R.id.edHealthCard));
		  RadioButton boy=((RadioButton) mycard.findViewById(R.id.boy_id));//男性
		  RadioButton girl=((RadioButton) mycard.findViewById(R.id.girl_id));//女性
		  
		  Button edBrith=(Button)mycard.findViewById(R.id.edBrith);
		  EditText edMenzhenghao=((EditText) mycard.findViewById(R.id.edMenzhenghao));
		  EditText edBankCradNum=((EditText) mycard.findViewById(R.id.edBankCradNum));
		  TextView edIdcardNum=((TextView) mycard.findViewById(R.id.edIdcardNum));

		  // 获取性别，Male or Female
		  String gender = "null";
		  // If neither radio button is checked, the literal string "null" is sent as the sex
		  // value.
		  if (boy.isChecked())
			  gender="男";
		  if (girl.isChecked())
			  gender="女";
	  
		  // The JSON is assembled before any validation, but it is only sent if every check below
		  // passes.
		  JSONObject blocks = new JSONObject();
			
		  try {
			  blocks.put("name",username);
			  blocks.put("realName", edRealName.getText());
			  blocks.put("birthday", edBrith.getText());
			  blocks.put("sex", gender);
			  blocks.put("idCardNum", edIdcardNum.getText());
			  blocks.put("patientNumber", edMenzhenghao.getText());
			  blocks.put("healthCardNum", edHealthCard.getText());
			  blocks.put("bankName", edBankCradNum.getText());
			  blocks.put("bankCardNum", edBankCradNum.getText());
			  blocks.put("mail", edMail.getText());
		  }catch(Exception e){
			e.printStackTrace();
		  }
		  
		  String jsonPassword = blocks.toString();

		  // Name must be non-blank and at least 2 characters after trimming; the toast text says
		  // more than 2, but the check accepts exactly 2.
		  if (edRealName.getText().toString().trim().equals("")){
			    mycard.toast.setText("请填写真实姓名");
			    mycard.toast.show();
			    return;
		  }else{
			  if(edRealName.getText().toString().trim().length() < 2){
				  mycard.toast.setText("姓名必须多于2个字");
				  mycard.toast.show();
				  return;
			  }
		  }

		  if (edIdcardNum.getText().toString().trim().equals("")){
			    mycard.toast.setText("请填写身份证号码");
			    mycard.toast.show();
			    return;
			  }else{
				  // The ID card number is required and must pass IdValidator; email is optional
				  // and only checked when non-blank.
				  if (!IdValidator.isValidIdCard(edIdcardNum.getText().toString())){
					  mycard.toast.setText("输入的身份证号码有误，请重新输入");
					  mycard.toast.show();
					  return;
				  }	  
					 
		  }
		  if (!edMail.getText().toString().trim().equals("")){
			  
			  if (!IdValidator.isValidEmail(edMail.getText().toString().trim())){
		    	 mycard.toast.setText("输入的邮箱有误，请重新输入");
				  mycard.toast.show();
			     return; }
		  }
		   String credentialUrl = "https://api.clinic.example:443/proxy/users/"+UserIdEncoder.encode(username);
	           // The user ID is passed through UserIdEncoder before it goes into the path; the
	           // result comes back as code 1400.
	           ApiClient.instance.postText(credentialUrl, jsonPassword,1400,mycard.handler);
		
		
	}
	public static void login(MyCardActivity mycard,String account, String password) {
		// The counter is reset together with the state so the handler starts a fresh login round.
		requestState = 101;
		MyCardActivity.counter = 0;
		EditText tfLoginUser = (EditText) mycard.findViewById(R.id.tfLoginUser);
		EditText tfLoginPass = (EditText) mycard.findViewById(R.id.tfLoginPass);

		// Explicit credentials are used only when both are non-null; otherwise both are read from
		// the form, and concatenating with "" turns the Editable into a String.
		if (account != null && password != null) {
			MyCardHelper.accountName = account;
			MyCardHelper.password = password;
		} else {
			MyCardHelper.accountName = "" + tfLoginUser.getText();
			MyCardHelper.password = "" + tfLoginPass.getText();
		}

		// JSONObject.quote escapes quotes and backslashes, so a password containing them still
		// yields valid JSON.
		String json = "{\"name\":" + JSONObject.quote(MyCardHelper.accountName)
				+ ",\"password\":" + JSONObject.quote(MyCardHelper.password)
				+ ",\"deviceType\":\"android\"}";

		// 隐藏密码输入框
		InputMethodManager imm = (InputMethodManager) mycard
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tfLoginPass.getWindowToken(), 0);

		JSONObject blocks = new JSONObject();

		try {
			blocks.put("hospitalName", "democlinic");
			// Empty account or password shows a toast and sends nothing. Otherwise the dialog is
			// shown, and the button is disabled so a second tap cannot send a duplicate login
			// while code 1000 is pending.
			if (!MyCardHelper.accountName.equals("")
					&& !MyCardHelper.password.equals("")) {

				MyCardActivity.loadingDialog.show("正在登录……", mycard);
				ApiClient.instance.post("https://api.clinic.example:443/proxy/users/login",
						blocks, json,
						1000,mycard.handler);
				Button btnLogin = (Button) mycard.findViewById(R.id.btnLogin);
				btnLogin.setEnabled(false);
			}else
				Toast.makeText(mycard, "健康通或密码不能为空", 1000).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}	
	
	}
	public static void setUserName(String userName) {
		MyCardHelper.userName = userName;
	}
	/*
	 * 将数据保存到SD卡 */
	public static void saveFileToSdcard(String fileName, String path, byte[] context, boolean append) {
		String temp = Environment.getExternalStorageState();

		// Nothing is written, and no error is reported, when external storage is not mounted.
		if (temp.equals(android.os.Environment.MEDIA_MOUNTED)) {
			FileOutputStream out = null; 
			try 
			{
				File sdcardDir = Environment.getExternalStorageDirectory();
				File destDir = new File(sdcardDir.getAbsolutePath() + "/" + path);
				Log.v("q", "File destDir==" + destDir.toString());
				  
				if (!destDir.exists()) {
					// mkdir creates only the last directory level, so any parent folders named in
					// path must already exist for the write to succeed.
					destDir.mkdir();
					Log.v("q", "创建目录");
				} 
				File myFile = new File(destDir + File.separator + fileName);
				  Log.v("q", "File myFile==" + myFile.toString());
				  
				 if (!myFile.exists()) 
				 {
					myFile.createNewFile(); 
					Log.v("q", "创建文件");
				}
				// With append true, bytes are added after existing content; with false, the file
				// is truncated first.
				out = new FileOutputStream(myFile, append);
				out.write(context);
				out.close();
			} 
			catch (Exception e) 
			{ 
				// Failures are only logged; the caller gets no indication that the write did not
				// happen.
				Log.v("q", "error:" + e); 
				e.getStackTrace(); 
			}
			finally 
			{
				// The finally block closes the stream again if the try block failed before its own
				// close; a second close on a FileOutputStream has no further effect.
				if (out != null) 
					{
					try 
						{ 
						out.close(); // 关闭文件输出流 
					} 
					catch (Exception e) 
					{ 
						Log.v("q","failed to close stream due to " + e.getMessage()); 
					} 
			    }
			}
		}
	}
	public static boolean needsToken(int what) {
		
		boolean needed = false;
		// Every response code except 1200 (registration) and 1000 (login) is treated as requiring
		// a token.
		if(what != 1200 && what != 1000)
			needed = true;
		return needed;
	}
	
	public static boolean validatePhoneNumber(String number,MyCardActivity mycard) {

		boolean result = false;
		// Checks run in order: empty, then non-digit, then length. Only the first failure is
		// toasted, so "12a" reports non-digits, not its length.
		if (number.length() == 0) {
			 mycard.toast.setText("手机号码不能为空");
			 mycard.toast.show();
		} else {
			// matches() must cover the whole input, so this accepts only strings made entirely of
			// digits.
			Pattern pattern1 = Pattern.compile("^[0-9]*");
			Matcher isNum = pattern1.matcher(number);
			if (!isNum.matches()) {
				mycard.toast.setText("号码只能为数字");
				mycard.toast.show();
			}else{
				// Exactly 11 digits are required; "12345" passes the digit check but fails here.
				if (number.length() != 11) {
					mycard.toast.setText("输入手机号位数不正确");
					mycard.toast.show();
				} else
					result = true;
			}
		}

		return result;
	}
	public static String lastSegment(String url){
    	// Returns the text after the last colon, for example "c" for "a:b:c", or the whole string
    	// when there is no colon. Because split drops trailing empty pieces, "a:b:" yields "b".
    	String[] splitted = url.split(":"); 
    	return splitted[splitted.length - 1];
    }
	public static void showLoginCard(Activity activity){
		final RelativeLayout ltMyCardLogin = (RelativeLayout) activity.findViewById(R.id.ltMyCardLogin);
		final LinearLayout ltMyCardValidate = (LinearLayout) activity.findViewById(R.id.ltMyCardValidate);
		
		// Swaps the login panel for the phone-verification panel.
		ltMyCardLogin.setVisibility(View.GONE);
		ltMyCardValidate.setVisibility(View.VISIBLE);
	}
	public static void moveToBackground(MyCardActivity mycard){
		// Passing true sends the whole task to the back even if this is not the root activity; the
		// activity is not finished.
		mycard.moveTaskToBack(true);
		mycard.overridePendingTransition(R.anim.push_up_out, R.anim.push_up_finish);
	}
	public static void openFindMyKey(Activity activity){
		Intent intent2 = new Intent();
		intent2.setClass(activity, FindMyKey.class);
		activity.startActivity(intent2);
	}
	public static void showLoginLayout(MyCardActivity mycard){
		final RelativeLayout ltMyCardLogin = (RelativeLayout) mycard.findViewById(R.id.ltMyCardLogin);
		final LinearLayout ltMyCardValidate = (LinearLayout) mycard.findViewById(R.id.ltMyCardValidate);
		final LinearLayout ltMyCardRegister = (LinearLayout) mycard.findViewById(R.id.ltMyCardRegister);

		// Shows only the login panel, closing both the verification and the registration panels.
		ltMyCardLogin.setVisibility(View.VISIBLE);
		ltMyCardValidate.setVisibility(View.GONE);
		ltMyCardRegister.setVisibility(View.GONE);
	}
	
   public static byte[] decodeBase64(String src){
    	// Base64.decode throws IllegalArgumentException on malformed input.
    	return  Base64.decode(src,Base64.DEFAULT);
    }
   public static int calculateAge(String brith){
	   int age = 0;
	   Date date = new Date();
	    // Date.getYear is offset from 1900 on both dates, so the offset cancels in the
	    // subtraction.
	    int nowyear = date.getYear();
	   SimpleDateFormat  simpleformatter=new   SimpleDateFormat("yyyy-MM-dd");   
       try {
		Date birth = simpleformatter.parse(brith);
		age = nowyear - birth.getYear();
		// One year is taken off if this year's birthday has not come yet. For a birthday in month
		// 6 on day 15, checked on month 6 day 14, the result is the year difference minus 1.
		// getMonth is zero-based on both dates, so the comparison still holds.
		if (date.getMonth() < birth.getMonth() || (date.getMonth() == birth.getMonth() && date.getDate() < birth.getDate())) {
			age--;
		}
	} catch (ParseException e1) {
		// An unparsable or non yyyy-MM-dd string leaves age at 0.
		e1.printStackTrace();
	}
           
   
	   
       return age;
   }
   public static void openMyCard(Activity activity){
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(), MyCard.class);
		intent.putExtra("buttonName", "");
		// The flag is set before the activity starts, so MyCard sees the logged-in state when it
		// is created.
		MyCardActivity.isLoggedIn = true;
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
   }
	public static void showLoginFromHome(MyCardActivity mycard){
		 RelativeLayout ltMyCardHome = (RelativeLayout) mycard.findViewById(R.id.ltMyCardHome);
		  RelativeLayout ltMyCardLogin = (RelativeLayout) mycard.findViewById(R.id.ltMyCardLogin);
		  ltMyCardHome.setVisibility(View.GONE);
		  ltMyCardLogin.setVisibility(View.VISIBLE);
	}
	
	public static void restartLogin(Activity activity){
		Intent intent5 = new Intent();
		SharedPreferences preferences4 = activity.getSharedPreferences("State",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor4 = preferences4.edit();
		// commit writes synchronously, so the logged-out state is stored before MyCard starts and
		// reads it.
		editor4.putInt("LoginState", 0);
		editor4.putBoolean("isnotlogin", true);
		editor4.commit();
		Log.i("name", "------------- again login fuck ");
		Log.v("q","run here  MyCardClickedchongxin");
		intent5.setClass(activity, MyCard.class);
		activity.startActivity(intent5);
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		// Finishing after startActivity replaces the current screen instead of stacking a second
		// card screen.
		activity.finish();
	}
	public static void showMyInformation(MyCardActivity mycard){
		RelativeLayout ltMyInformation = (RelativeLayout) mycard.findViewById(R.id.ltMyInformation);//我的健康通讯息显示
		  RelativeLayout ltMyInformationUpdate = (RelativeLayout) mycard.findViewById(R.id.ltMyInformationUpdate);
		  ltMyInformationUpdate.setVisibility(View.GONE);
		  ltMyInformation.setVisibility(View.VISIBLE);
	}
	public static void restartForUpdate(Activity activity){
		Intent intent4 = new Intent();
		SharedPreferences preferences3 = activity.getSharedPreferences("State",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor3 = preferences3.edit();
		// Stores the update flag for the restarted MyCard to pick up; committed before the restart
		// for the same reason as in restartLogin.
		editor3.putBoolean("isupdate", true);
		editor3.commit();
		Log.v("q","run here MyCardClickedupdate");
		intent4.setClass(activity, MyCard.class);//跳转到卡包中
		activity.startActivity(intent4);
		activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		activity.finish();
	}
	
	public static void showMyCardHome(MyCardActivity mycard){
		 RelativeLayout ltMyCardHome = (RelativeLayout) mycard.findViewById(R.id.ltMyCardHome);
		  ltMyCardHome.setVisibility(View.VISIBLE);
	}
	public static void showRechargePanel(MyCardActivity mycard){
	 RelativeLayout ltMyIconRecharge = (RelativeLayout) mycard.findViewById(R.id.ltMyIconRecharge);
	 ltMyIconRecharge.setVisibility(View.VISIBLE);
	}
	public static void hideRechargeSuccess(MyCardActivity mycard){
		 RelativeLayout ltMyIconRechargeSuccess = (RelativeLayout) mycard.findViewById(R.id.ltMyIconRechargeSuccess);
		  ltMyIconRechargeSuccess.setVisibility(View.GONE);
	}
	public static void loadBarcodes(MyCardActivity mycard){
		// The dialog is shown on the application context, not on the activity passed in; the
		// barcode result arrives as code 2300.
		MyCardActivity.loadingDialog.show("正在加载……",MyCardActivity.appContext);
		String credentialUrl = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(accountName) + "/barcodes";
		ApiClient.instance.get(credentialUrl, 
				2300, mycard.handler);
		return;
	}
	public static void onChargePwdClicked(MyCardActivity mycard){
		  EditText EdPwd_changed=((EditText)mycard.findViewById(R.id.edPwd_changed));//第1个密码编辑框
		  EditText EdPwd_sure=((EditText)mycard.findViewById(R.id.edPwd_sure));//第2个密码编辑框
		  EditText EdPwd_old=((EditText)mycard.findViewById(R.id.edPwd_old));//旧密码编辑框
			  // Check order: both new entries must match, then all three fields must be non-empty,
			  // then the length rule applies.
			  if(EdPwd_changed.getText().toString().equals(EdPwd_sure.getText().toString())){
				  
					String username = MyCardHelper.getUserName();
					Log.v("q","username:"+username);
					String	passnowd =EdPwd_changed.getText().toString();
					String	pastnowd=EdPwd_old.getText().toString();
					// Body is built with JSONObject.quote so the password text is escaped. The
					// user ID comes from getUserName, not accountName.
					String jsonPassword = "{\"password\":"+JSONObject.quote(passnowd)+",\"oldPassword\":"+JSONObject.quote(pastnowd)+"}";
					
					if( !EdPwd_changed.getText().toString().equals("") && !EdPwd_sure.getText().toString().equals("") && !EdPwd_old.getText().toString().equals("")){
						// At this point both new entries are equal, so this test amounts to
						// requiring at least 6 characters.
						if(EdPwd_changed.getText().toString().length() >= 6 || EdPwd_sure.getText().toString().length() >= 6){
							MyCardActivity.loadingDialog.show("正在加载……",MyCardActivity.appContext);
							String credentialUrl = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(username)+"/changepw";
					    ApiClient.instance.postText(credentialUrl, jsonPassword, 
							2400, mycard.handler);
						}else{
							Toast.makeText(mycard, "密码必须大于5位", 1000).show();	
						}
						
					}else{
						Toast.makeText(mycard, "三个选项都必须填写", 1000).show();
					}
			  }else{
				    mycard.toast.setText("两次密码不一致");
				    mycard.toast.show();
				    return;
			  }
			
	}

	/**
	 * The barcode reload is sent and then the activity finishes, so the response goes to the
	 * handler of a finishing activity.
	 */
	public static void onDateBackClicked(MyCardActivity mycard) {
		String credentialUrl = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(accountName) + "/barcodes";
		ApiClient.instance.get(credentialUrl, 
				2300, mycard.handler);
		mycard.finish();
	}
	/**
	 * Leaving edit mode drops unsent edits by showing the read-only panel again and reloading
	 * barcode data from the server.
	 */
	public static void onMyCardCancelClicked(MyCardActivity mycard){
		RelativeLayout ltMyInformation = (RelativeLayout) mycard.findViewById(R.id.ltMyInformation);//我的健康通讯息显示
		  RelativeLayout ltMyInformationUpdate = (RelativeLayout) mycard.findViewById(R.id.ltMyInformationUpdate);
		  ltMyInformationUpdate.setVisibility(View.GONE);
		  ltMyInformation.setVisibility(View.VISIBLE);
		  String credentialUrl = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(accountName) + "/barcodes";
			ApiClient.instance.get(credentialUrl, 
					2300, mycard.handler);
	}
	public static void onMydataClicked(MyCardActivity mycard){
		RelativeLayout ltMyInformation = (RelativeLayout) mycard.findViewById(R.id.ltMyInformation);
		RelativeLayout ltMyCardHome = (RelativeLayout) mycard.findViewById(R.id.ltMyCardHome);
		
		ltMyCardHome.setVisibility(View.GONE);
		ltMyInformation.setVisibility(View.VISIBLE);
	}
	public static void onSubmitClicked(MyCardActivity mycard){
		EditText tvPhone = (EditText) mycard.findViewById(R.id.tvPhone);
		EditText tvVeris = (EditText) mycard.findViewById(R.id.tvVeris);
		// accountName is overwritten before validation, so even an invalid number replaces the
		// stored account.
		accountName = tvPhone.getText().toString();
	    if (!validatePhoneNumber(tvPhone.getText().toString(),mycard))
	   		 return;

	    UiUtils.hideKeyboard(mycard, tvVeris);
	    // The code goes both in the JSON body and in the parameter object; deviceType is added
	    // only for a phone marked as registered.
	    String json = "{\"code\":"+JSONObject.quote(""+tvVeris.getText())+"}";
	    String credentialUrl = "https://api.clinic.example:443/proxy/vericodes/"+tvPhone.getText();
				      
	    JSONObject paramj = new JSONObject();
		try {
			paramj.put("code",tvVeris.getText());
		
		if (MyCardHelper.phoneRegistered)
			paramj.put("deviceType", "android");
		// Shares response code 1100 with requestVerificationCode.
		ApiClient.instance.post(credentialUrl, 
				paramj,
			json, 1100, 
			mycard.handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public static void onUpdateClicked(MyCardActivity mycard){
		  RelativeLayout ltMyInformation = (RelativeLayout)mycard.findViewById(R.id.ltMyInformation);//我的健康通讯息显示
		  RelativeLayout ltMyInformationUpdate = (RelativeLayout)mycard.findViewById(R.id.ltMyInformationUpdate);//我的健康通讯息更新
				
			TextView tvRealName=((TextView)mycard.findViewById(R.id.tvRealName));//真实姓名
		    TextView tvPatientNumber=((TextView)mycard.findViewById(R.id.tvPatientNumber));
		    TextView tvSex=((TextView)mycard.findViewById(R.id.tvSex));
		    TextView tvBrith=((TextView)mycard.findViewById(R.id.tvBrith));
		    TextView iold=((TextView)mycard.findViewById(R.id.iold1));
		    TextView tvIdcardNum=((TextView)mycard.findViewById(R.id.tvIdcardNum));
		    TextView tvMenzhenhao=((TextView)mycard.findViewById(R.id.tvMenzhenhao));//门诊号
		    TextView tvHealthCard=((TextView)mycard.findViewById(R.id.tvHealthCard));
		    TextView tvBankCradNum=((TextView)mycard.findViewById(R.id.tvBankCradNum));
		    TextView tvMail=((TextView)mycard.findViewById(R.id.tvMail));
		    TextView tvPhoneNumber=((TextView)mycard.findViewById(R.id.tvPhoneNumber));
		   
		    EditText edRealName=((EditText)mycard.findViewById(R.id.edRealName));//真实姓名
		    TextView edPatientNumber=((TextView)mycard.findViewById(R.id.edPatientNumber));
		    RadioButton boy=((RadioButton)mycard.findViewById(R.id.boy_id));//男性
		    RadioButton girl=((RadioButton)mycard.findViewById(R.id.girl_id));//女
		    TextView iold2=((TextView)mycard.findViewById(R.id.iold2));
		    Button edBrith=((Button)mycard.findViewById(R.id.edBrith));
		    TextView edIdcardNum=((TextView)mycard.findViewById(R.id.edIdcardNum));
		    EditText edMenzhenhao=((EditText)mycard.findViewById(R.id.edMenzhenghao));
		    TextView edHealthCard=((TextView)mycard.findViewById(R.id.edHealthCard));
		    EditText edBankCradNum=((EditText)mycard.findViewById(R.id.edBankCradNum));
		    TextView edMail=((TextView)mycard.findViewById(R.id.edMail));
		    EditText edPhoneNumber=((EditText)mycard.findViewById(R.id.edPhoneNum));
		  
		    // Copies every read-only display value into its edit field so the update form opens
		    // pre-filled.
		    edRealName.setText(tvRealName.getText());
		    edPatientNumber.setText(tvPatientNumber.getText());
		    // Only the exact text "男" checks the male button; any other value, including empty,
		    // checks the female one.
		    if(tvSex.getText().equals("男")){
				 boy.setChecked(true);
			 }
		    else{
			  girl.setChecked(true);
		    }
		    
		    edMail.setText(tvMail.getText());
		    edHealthCard.setText(tvHealthCard.getText());
		    edBrith.setText(tvBrith.getText());
		    edMenzhenhao.setText(tvMenzhenhao.getText());
		    edBankCradNum.setText(tvBankCradNum.getText());
		    edIdcardNum.setText(tvIdcardNum.getText());
		    edPhoneNumber.setText(tvPhoneNumber.getText());
		    iold2.setText(iold.getText());
		    
		    ltMyInformation.setVisibility(View.GONE);
		    ltMyInformationUpdate.setVisibility(View.VISIBLE);
	}
	public static void onbtnBack_eightClicked(MyCardActivity mycard){
		InputMethodManager imm = (InputMethodManager) mycard.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The three password fields are static members of MyCard and must already be set, or these
		// calls throw before finish runs.
		imm.hideSoftInputFromWindow(MyCard.edPwd_old.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(MyCard.edPwd_changed.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(MyCard.edPwd_sure.getWindowToken(), 0);
		mycard.finish();
	}
	public static void onbtnBack_fiveClicked(MyCardActivity mycard){
		  RelativeLayout ltMyIconRecharge = (RelativeLayout) mycard.findViewById(R.id.ltMyIconRecharge);
		  // Closes only the recharge panel; the activity stays open.
		  ltMyIconRecharge.setVisibility(View.GONE);
	}
	public static void onbtnBack_nineClicked(MyCardActivity mycard){
	
		mycard.finish();
	}
	public static void onbtnBack_twoClicked(MyCardActivity mycard){
		// Same barcode reload as onDateBackClicked, sent just before the activity finishes.
		String credentialUrl = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(accountName) + "/barcodes";
		ApiClient.instance.get(credentialUrl, 
				2300, mycard.handler);
		
		
		
		mycard.finish();
	}
	public static void onbtnRegisterClicked(MyCardActivity mycard){
		TextView edUserName=((TextView)mycard.findViewById(R.id.edUserName));
	    TextView edUserPassword=((TextView) mycard.findViewById(R.id.edUserPassword));
	    TextView edConfirmPassword=((TextView) mycard.findViewById(R.id.edConfirmPassword));
	    TextView tvPhone=((TextView) mycard.findViewById(R.id.tvPhone));
	    // accountName is set from the form before the password check, so a mismatch still changes
	    // it.
	    accountName = ""+edUserName.getText();
	    Log.v("q", "username:"+accountName);
	    String userPassword=""+edUserPassword.getText();//密码 1
	    String connfirmPassword=""+edConfirmPassword.getText();//密码2
		if(userPassword.equals(connfirmPassword)){
		  // Built with JSONObject.quote for each user field and sent with PUT to the collection
		  // URL. Code 1200 is one of the two codes needsToken exempts.
		  String json = "{\"name\":"+JSONObject.quote(""+edUserName.getText())+",\"password\":"+JSONObject.quote(""+edUserPassword.getText())+",\"phoneNum\":"+JSONObject.quote(""+tvPhone.getText())+",\"deviceType\":\"Android\"}";
		  String credentialUrl = "https://api.clinic.example:443/proxy/users";
		ApiClient.instance.put(credentialUrl, 
					json,1200,
				mycard.handler);
		}else{
			    mycard.toast.setText("两次密码不一致");
			    mycard.toast.show();
		}
	  
	}
	public static void onusercancelClicked(MyCardActivity mycard){
 
	   MyCardActivity.loadingDialog.show("正在退出中……",MyCardActivity.appContext);
	   String credentialUrl = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(accountName) + "/logout";
	   // Logout sends no parameters and no body; the result arrives as code 1024.
	   ApiClient.instance.post(credentialUrl, null, null, 1024,
				mycard.handler);
	   
   }
	public static void onuserpnClicked(MyCardActivity mycard){
	  
	  JSONObject paramj = null;
	  String credentialUrl = "https://api.clinic.example:443/proxy/users/" + UserIdEncoder.encode(accountName) + "/getpnconfig";
	  try {
		// Requests the per-user push configuration with no query parameters; the response is
		// handled as code 808.
		ApiClient.instance.getJson(credentialUrl, 
				paramj,808, 
				mycard.handler);
	} catch (Exception e) {
		e.printStackTrace();
	}
 }
public static void showDetialLaboratorySheet(Activity activity){
	Intent intent = new Intent();
	// Opens the landscape sheet screen without finishing the caller, so back returns here.
	intent.setClass(activity, LandScapeActivity.class);
	activity.startActivity(intent);
}
}
