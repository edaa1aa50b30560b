/*
 * Resets a password by phone. The user first enters an 11-digit number and asks for a code: this
 * swaps the phone section for the verification section, sends the code request and starts a
 * 60-second countdown. Next, the phone and a 6-digit code are sent for a user lookup. Last, a new
 * password of at least 6 characters, typed twice, is posted to a change-password path built from
 * userId. All three requests share one FindMyKeyHandler and each passes its own code (1100, 1, 2).
 * onCreate must run first, since the click methods use the views it looks up.
 */
package com.belrebex.hospital.shengzhong.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiClient;
import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindMyKey extends Activity {
	 LinearLayout phoneLayout;
	 LinearLayout newKeyLayout;
	 EditText   phoneEdit;
	 TextView   codeView;
	 Button     captchaButton;
	 Button 	cancelButton;
	 Button    newKeySubmitButton;
	 Button     submitButton;
	 
	 /**
	  * Read only by btn_submitOnClicked, which encodes it into the change-password path; none of
	  * this class's methods assigns it.
	  */
	 String userId;
	 DialogHelper loadingDialog=new DialogHelper();

	 /**
	  * Receives the replies to all three requests and is built with this activity.
	  */
	 Handler handler=new FindMyKeyHandler(this);
	 
	 // submits the new password
	 public void btn_submitOnClicked(View view){
		 EditText newEditKey=(EditText)findViewById(R.id.editNewPawssword);
		 EditText newKeyTwice=(EditText)findViewById(R.id.editNewPawsswordTwice);
		 newPassword=newEditKey.getText().toString();
		 String  passwordTwice=newKeyTwice.getText().toString();
		
		 // Length is checked before equality, so a short password is reported even when both
		 // fields match.
		 if(newPassword.length()<6)
			 Toast.makeText(this, "密码不能少于6位", 2000).show();
		 else if(!newPassword.equals(passwordTwice)){
				Toast.makeText(FindMyKey.this, "两次密码输入不同，请重新输入", 2000).show();
			}
		 else{
			loadingDialog.showLoading("正在提交中……", this);
			// JSONObject.quote wraps the password in quotes and escapes characters such as quotes
			// and backslashes, so the body stays valid JSON.
			String req="{\"password\":"+JSONObject.quote(newEditKey.getText().toString())+"}";
			ApiClient.postText("https://api.clinic.example:443/proxy/users/"+UserIdEncoder.encode(userId)+"/changepasswordbycode", req,2, handler);
		}
		 // The keyboard is hidden whether or not validation passed.
		 InputMethodManager imm=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(newEditKey.getWindowToken(), 0);
		 imm.hideSoftInputFromWindow(newKeyTwice.getWindowToken(), 0);
	 }
	 String newPassword;
	 
	 
	 public void getCaptchaClicked(View view)
		{
			// The checks run in order and only the first failure is shown: empty, then a length
			// other than 11, then any non-digit.
			if (phoneEdit.getText().toString().equals("")) {
				Toast.makeText(this, "号码不能为空", 2000).show();
			}
			else if(phoneEdit.getText().toString().length()!=11)
			{
				  Toast.makeText(this, "号码必须11位", 2000).show();
			}
			
			else if(!Pattern.matches("^[0-9]*", phoneEdit.getText().toString()))
			{
				
				// Pattern.matches must match the whole text, so ^[0-9]* accepts only strings made
				// entirely of digits; e.g. 1380013800a fails.
				Toast.makeText(this, "号码只能为数字", 2000).show();
			}
		 else{				 
				// The sections are switched before the request is sent, so the code section shows
				// even if the request fails.
				LinearLayout obtain_code=(LinearLayout)findViewById(R.id.verficationLayout);
				obtain_code.setVisibility(View.VISIBLE);
				phoneLayout.setVisibility(View.GONE);
				String url="https://api.clinic.example:443/proxy/vericodes/"+phoneEdit.getText();			
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("hospitalName", "northclinic");
					ApiClient.getJson(url, jsonObject, 1100, handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
				 // 60 s countdown, one tick per second
				 FindMyKeyCountdownTimer timer = new FindMyKeyCountdownTimer(this,60000L,1000L);
				
				 // Each valid click creates and starts a new timer.
				 timer.start();
		 }			
		}
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_findmykey);
	 phoneLayout=(LinearLayout)findViewById(R.id.ltMyCardValidate1);
	 newKeyLayout=(LinearLayout)findViewById(R.id.setNewKey);
	 captchaButton=(Button)findViewById(R.id.btnCaptcha);
	 cancelButton=(Button)findViewById(R.id.btnRegCancel);
	 submitButton=(Button)findViewById(R.id.btnSubmit);
	 newKeySubmitButton=(Button)findViewById(R.id.btn_submit);
	 phoneEdit=(EditText)findViewById(R.id.tvPhone);
	 codeView=(TextView)findViewById(R.id.tvVeris);
	 
	 codeView.setEnabled(true);
	 }
	 
	 /**
	  * Finishes this screen and, when MyCard.current is set, that MyCard as well.
	  */
	 public void onHomeClicked(View view) {
			finish();
			MyCard myCard = MyCard.current;
			if (myCard != null) {
				myCard.finish();
			}
		}
	 /**
	  * Opens a new MyCard screen and then finishes this one.
	  */
	 public void onRegCancelBack(View view)
	 {
		 Intent intent=new Intent();
		 intent.setClass(this, MyCard.class);
		 startActivity(intent);
		 finish();
	 }
	 
	 public void onSubmitClicked(View view){ 
			   String phone=phoneEdit.getText().toString();
			   String veris=codeView.getText().toString();
		       // The body is built before validation, so a JSONException from put skips all the
		       // checks and the request.
		       JSONObject obj=new JSONObject();
		       try {
				obj.put("phoneNum",phone);
				obj.put("code",veris);
				
		       if(phoneEdit.getText().toString().equals("")){
					Toast.makeText(this, "号码不能为空", 2000).show();
				}
				else if(phoneEdit.getText().toString().length()!=11)
				{
					  Toast.makeText(this, "号码必须11位", 2000).show();
				}
				
				else if(!Pattern.matches("^[0-9]*", phoneEdit.getText().toString()))
				{
					
					Toast.makeText(this, "号码只能为数字", 2000).show();
				}
				else if(codeView.getText().toString().equals("")){
					Toast.makeText(this, "验证码不能为空", 2000).show();
				}
				else if(codeView.getText().toString().length()!=6)
				{
					  Toast.makeText(this, "验证码是6位", 2000).show();
				}
				
				else if(!Pattern.matches("^[0-9]*", codeView.getText().toString()))
				{
					
					Toast.makeText(this, "验证码只能为数字", 2000).show();
				}
			    else{
				loadingDialog.showLoading("正在提交中……", this);//add dialog
				// Sends the phone and code as the body, tagged with request code 1.
				ApiClient.getJson("https://api.clinic.example:443/proxy/hospitals/eastclinic/getUsersByPhone",obj, 1, handler);
			   }
			} catch (JSONException e) {
				e.printStackTrace();
			}
	 }
}
