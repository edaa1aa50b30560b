/*
 * Dispatches the results of the card screen's network requests back onto MyCardActivity, choosing
 * a branch by request code in msg.arg1 and by status in msg.arg2, where 200 is success and 616
 * always sends the user back through MyCardHelper.restartLogin. Successful steps chain further
 * requests: login (1000) and profile update (1400) fetch the barcode (2300), and the barcode
 * branch then fetches the user record (1800), which fills the home screen. Session state is shared
 * through MyCardHelper's static token fields, static flags on MyCardActivity and MyCard, and the
 * "State" SharedPreferences file. Errors with a JSON body show its "message"; without one they
 * show a network-failure toast.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity for its whole life and reaches into its views, toast, flags and handler
 * directly, so every branch assumes that activity's layout ids are present.
 */
class ServerResponseHandler extends Handler {
	final MyCardActivity activity;
	ServerResponseHandler(MyCardActivity activity) {
		this.activity = activity;
	}
	/**
	 * A JSONException from any branch, such as a missing key read with getString, is caught once
	 * at the end and shown as the generic unknown-error toast; other exception types are not
	 * caught here.
	 */
	@Override
    public void handleMessage(Message msg) {
		try {
			// obj stays null when the payload is missing or is not a JSONObject, and every error
			// branch uses that null to choose the network-failure text over the server's message.
			JSONObject obj = null;
			if(msg.obj instanceof JSONObject){
				obj = (JSONObject)msg.obj;
			}
        // Declared once outside the switch because both the 1800 and 2200 branches assign these
        // profile fields.
        String realName;
        String createTime;
        String sex;
        int age;
        String birthday;
        String idCardNum;
        String patientNumber;
        String healthCardNum;
        String bankCardNum;
        String mail;
        String phoneNum;
		String idCardNumVerifiedStr;
		String healthCardNumVerifiedStr;
		String phoneNumVerifiedStr;
		switch (msg.arg1) {
		// Request code -1 is not a server reply handled here; it is passed whole to the activity's
		// news handling.
		case -1:			
			activity.handleNewsMessage(msg);
			break;
		case 807:
			switch (msg.arg2) {
				// A successful 807 request hides the home layout and shows a success toast.
				case 200:
					RelativeLayout ltHome=(RelativeLayout)activity.findViewById(R.id.ltMyCardHome);
					ltHome.setVisibility(View.GONE);
					activity.toast.setText("充值成功");
					activity.toast.show();
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				default:
					// Same fallback as every other branch: server "message" if a JSON body came
					// back, otherwise the network-failure text.
					if(obj != null)
					{
						JSONObject returnObject = obj;
						activity.toast.setText(returnObject.getString("message"));
					}else
					{
						activity.toast.setText("连接网络失败，请检查网络");
					}
					activity.toast.show();
					break;
			}
			break;
		case 808:
			switch (msg.arg2) {
				case 200:
					RelativeLayout ltHome=(RelativeLayout)activity.findViewById(R.id.ltMyCardHome);
					RelativeLayout ltMyPN=(RelativeLayout)activity.findViewById(R.id.ltMyPN);
					ltMyPN.setVisibility(View.VISIBLE);
					ltHome.setVisibility(View.GONE);
					// The raw msg.obj is tested and cast here, not obj, so a non-JSON payload
					// would fail on the cast rather than skip the block.
					if (msg.obj != null) {
						long pushType = ((JSONObject)msg.obj).getLong("pushType");
						Spinner spinner = (Spinner)activity.findViewById(R.id.spinner1);
						//根据推送类型选中下拉框对应的选项
						switch ((int) pushType) {
							case -1:
								spinner.setSelection(4);
								break;
							case 1:
								spinner.setSelection(0);
								break;
							case 2:
								spinner.setSelection(1);
								break;
							case 5:
								spinner.setSelection(2);
								break;
							case 10:
								spinner.setSelection(3);
								break;
							default:
								spinner.setSelection(2);
								break;
						}
					}
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				default:
					if(obj != null)
					{
						JSONObject returnObject = obj;
						activity.toast.setText(returnObject.getString("message"));
					}else
					{
						activity.toast.setText("连接网络失败，请检查网络");
					}
					activity.toast.show();
					break;
			}
			break;
			case 1024:
				// Hiding the loading dialog before checking the status makes it close for success,
				// session expiry and errors alike.
				MyCardActivity.loadingDialog.hideLoading();
				switch (msg.arg2) {
					case 200:
						// A successful 1024 call logs the user out: it shows the login layout,
						// hides home and register, and clears the stored session.
						activity.updateLoginVisibility(true);
						MyCard.isBusy=false;
						Log.i("info", "on_request_sucess");
						RelativeLayout ltMyCardLogin=(RelativeLayout)activity.findViewById(R.id.ltMyCardLogin);
						RelativeLayout ltMyCardHome=(RelativeLayout)activity.findViewById(R.id.ltMyCardHome);
						LinearLayout ltMyCardRegister=(LinearLayout)activity.findViewById(R.id.ltMyCardRegister);
						ltMyCardHome.setVisibility(View.GONE);
						ltMyCardRegister.setVisibility(View.GONE);
						ltMyCardLogin.setVisibility(View.VISIBLE);
						// Clearing the static token as well as the preference keeps in-memory and
						// saved state in step; putString with null removes the key in
						// SharedPreferences.
						MyCardHelper.token =null;
						SharedPreferences unLogin = activity.getSharedPreferences("State",
								android.content.Context.MODE_PRIVATE);
						SharedPreferences.Editor shared2 = unLogin.edit();
						shared2.putInt("LoginState", 0);
						shared2.putBoolean("login", false);
						shared2.putString("tvRealName", null);
						shared2.putString("picpath", "");
						shared2.putString("token", null);
						shared2.commit();
						//获取存储的登录信息
						String userNameStr = unLogin.getString("tfLoginUser", null);
						TextView userName = (TextView) activity.findViewById(R.id.tfLoginUser);
						TextView userPawd = (TextView) activity.findViewById(R.id.tfLoginPass);
						userName.setText(userNameStr);

						userPawd.setText(unLogin.getString("tfLoginPassword", null));	
						break;
					case 616:
						MyCardHelper.restartLogin(activity);
						break;
					default:
						if(obj!=null){
							JSONObject returnObject1 = obj;
							activity.toast.setText(returnObject1.getString("message"));
						}else
						{
							activity.toast.setText("连接网络失败，请检查网络");			
						}
						activity.toast.show();
					break;
				}
				break;
			case 1000:
				//登录
				
				Button btnLogin = (Button) activity.findViewById(R.id.btnLogin);
				// btnLogin is re-enabled on every outcome, so the caller is expected to have
				// disabled it while the request was pending.
				switch (msg.arg2) {
				case 200:
					activity.updateLoginVisibility(false);
					//登录成功 
					TextView userName = (TextView) activity.findViewById(R.id.tfLoginUser);
					TextView userPawd = (TextView) activity.findViewById(R.id.tfLoginPass);

					SharedPreferences unLogin = activity.getSharedPreferences("State",
							android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor shared = unLogin.edit();
					// The same token is kept in three places: the "token" preference,
					// MyCardHelper.token and MyCardHelper.loginToken.
					String sessionId=obj.getString("token");
					shared.putBoolean("login", true);			
					shared.putInt("LoginState", 1);
					shared.putString("token", sessionId);
					shared.putString("user_name", MyCardHelper.accountName);
					shared.putString("user_password", MyCardHelper.password);
					MyCardHelper.token =sessionId;
					MyCardHelper.loginToken =sessionId;
					shared.commit();
					// decodedToken falls back to an empty string when the token cannot be
					// Base64-decoded, so later readers see "" rather than a stale value.
					try {
						MyCardHelper.decodedToken = new String(MyCardHelper.decodeBase64(obj.getString("token")));
						Log.i("msg", "------------从服务器获取的token");
					} catch (Exception e) {
						Log.i("msg", "------------没有能从服务器获取token---------》》》》");
						MyCardHelper.decodedToken ="";
					}
					
					
					
					// The barcode request is sent with code 2300, the code the barcode branch
					// below switches on, so a successful login continues into barcode loading and
					// then the profile fetch.
					String path = "https://gateway.hospital.example:443/proxy/users/" + UserIdEncoder.encode(
							MyCardHelper.accountName) + "/barcodes";
					ApiClient.get(path, 2300, activity.handler);
					
					
					btnLogin.setEnabled(true);
                    MyCardActivity.isLoggedIn = true;
					break;
				case 616:
					// Any failed login clears the static loginEnabled flag and dismisses the
					// loading dialog.
					MyCardActivity.loginEnabled = false;
					MyCardActivity.loadingDialog.hideLoading();
					btnLogin.setEnabled(true);
					MyCardHelper.restartLogin(activity);
					break;
				default:
					MyCardActivity.loginEnabled = false;
					// On other errors the login layout is made visible again before the message is
					// shown.
					View loginLayout = activity.findViewById(R.id.ltMyCard);
					loginLayout.setVisibility(View.VISIBLE);
					MyCardActivity.loadingDialog.hideLoading();
					btnLogin.setEnabled(true);
					if(obj != null)
					{
						JSONObject returnObject1 = obj;
						activity.toast.setText(returnObject1.getString("message"));
					}else
					{
						activity.toast.setText("连接网络失败，请检查网络");			
					}
					activity.toast.show();
					break;
				}
				break;
			case 1100:
				//注册阶段
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						MyCardActivity.isLoggedIn = true;
						// handleTokenMessage reports whether the reply carried a token; when it
						// did not, the verification step is hidden and the registration form is
						// shown instead.
						Boolean hasToken = activity.handleTokenMessage(msg);
						if (!hasToken) {
							Log.i("", "--------------->>>>3333333333333333333");
							LinearLayout ltMyInfomationRegister = (LinearLayout) activity.findViewById(R.id.ltMyCardRegister);
							LinearLayout verficationLayout = (LinearLayout) activity.findViewById(R.id.verficationLayout);							
							verficationLayout.setVisibility(View.GONE);
							ltMyInfomationRegister.setVisibility(View.VISIBLE);
						}
					}
					
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				default:
					if(obj != null)
					{
						JSONObject returnObject = obj;
						activity.toast.setText(returnObject.getString("message"));
					}else
					{
						activity.toast.setText("连接网络失败，请检查网络");
					}
					activity.toast.show();
					break;
				}
				break;
			case 1200:
				//保存用户信息
				switch (msg.arg2) {
					case 200:
						// Saving the registration both signs the user in and stores the token in
						// the same three places as a normal login, plus the name typed in
						// edUserName.
						MyCardHelper.token =obj.getString("token");
						MyCardHelper.loginToken =obj.getString("token");
						Log.v("q", "MyCardHelper.token set");
						try{
						MyCardHelper.decodedToken=new String(MyCardHelper.decodeBase64(obj.getString("token")));
						}catch (Exception e) {
							MyCardHelper.decodedToken="";
						}
						String receiver2 = ((TextView) activity.findViewById(R.id.edUserName))
								.getText().toString();
						
						SharedPreferences.Editor shared2 = activity.getSharedPreferences("State",
								android.content.Context.MODE_PRIVATE).edit();
						shared2.putString("token", obj.getString("token"));
						shared2.putString("user_name", receiver2);//将用户名和登陆状态保存到本地
						shared2.putInt("LoginState", 1);
						shared2.putBoolean("login", true);
						shared2.commit();
						
						// The dialog receives the entered user name so it can offer to continue to
						// the profile form.
						activity.showOkCancelDialog("注册成功", "是否现在完善个人资料？", receiver2,activity);
						break;
					case 616:
						MyCardHelper.restartLogin(activity);
						break;
					default:
						if(obj != null)
						{
							JSONObject returnObject2 = obj;
							activity.toast.setText(returnObject2.getString("message"));
						}else
						{
							activity.toast.setText("连接网络失败，请检查网络");			
						}
						activity.toast.show();
						break;
				}	
				break;
			case 1400:
				switch (msg.arg2) {
					case 200:
						activity.toast.setText("更新成功");
						activity.toast.show();
						RelativeLayout ltInformation=(RelativeLayout)activity.findViewById(R.id.ltMyInformation);
						RelativeLayout ltInformationUpdate=(RelativeLayout)activity.findViewById(R.id.ltMyInformationUpdate);
						// A successful update reloads the barcode with code 2300, which in turn
						// reloads the profile; a failure to start that request only shows a toast
						// and the screen still returns to the information view.
						try {
							ApiClient.get("https://gateway.hospital.example:443/proxy/users/" + UserIdEncoder.encode(
									MyCardHelper.accountName) + "/barcodes", 2300, activity.handler);
						} catch (Exception e) {
							activity.toast.setText("发生了未知错误！");
							activity.toast.show();
						}
						ltInformation.setVisibility(View.VISIBLE);
						ltInformationUpdate.setVisibility(View.GONE);
						break;
					// Status 615 means the edited fields include already verified data, and only a
					// toast is shown.
					case 615:
						activity.toast.setText("已验证的信息无法修改");
						activity.toast.show();
						break;
					case 616:
						MyCardHelper.restartLogin(activity);
						break;
					default:
						if(obj != null)
						{
							JSONObject returnObject2 = obj;
							activity.toast.setText(returnObject2.getString("message"));
						}else
						{
							activity.toast.setText("连接网络失败，请检查网络");			
						}
						activity.toast.show();
						break;
				}
				break;
			case 1800:
				//打开主页
				RelativeLayout reLogin=(RelativeLayout)activity.findViewById(R.id.ltMyCardLogin);
				RelativeLayout reHome=(RelativeLayout)activity.findViewById(R.id.ltMyCardHome);					
				reLogin.setVisibility(View.GONE);
				reHome.setVisibility(View.VISIBLE);
				MyCardActivity.loadingDialog.hideLoading();
				switch (msg.arg2) {
				case 200:
					// accountName is overwritten with the server's "name" and the same value is
					// handed to setUserName in one expression.
					MyCardHelper.setUserName(MyCardHelper.accountName =obj.getString("name"));
					Log.e("tu", "returnObject == "+obj);
					//解析用户信息
					if (!obj.getString("realName").equals("null")) {
						realName=obj.getString("realName");
					}else
					{
						realName=null;
					}
					if (!obj.getString("createTime").equals("null")) {
						createTime=obj.getString("createTime");
					}else
					{
						createTime=null;
					}
					if (!obj.getString("sex").equals("null")) {
						sex=obj.getString("sex");
					}else {
						sex=null;
					}
					// Age is computed only for a non-empty birthday; a null or empty birthday
					// gives age 0, shown as "(0)" followed by the suffix.
					if (!obj.getString("birthday").equals("null")) {
						birthday=obj.getString("birthday");
						
						if(!birthday.equals("")){
							age=MyCardHelper.calculateAge(birthday);
						}else{
							age=0;
						}
					}else {
						birthday=null;
						age=0;
					}
					if (!obj.getString("idCardNum").equals("null")) {
						idCardNum=obj.getString("idCardNum");
						MyCardHelper.idCardNum=obj.getString("idCardNum");					
					}else {
						idCardNum=null;
					}
					if (!obj.getString("patientNumber").equals("null")) {
						patientNumber=obj.getString("patientNumber");
					}else {
						patientNumber=null;
					}
					if(!obj.getString("healthCardNum").equals("null")){
						healthCardNum =obj.getString("healthCardNum");
						MyCardHelper.healthCardNum=obj.getString("healthCardNum");
					}
					else{
						healthCardNum=null;
					}
					if(!obj.getString("bankCardNum").equals("null")){
						bankCardNum =obj.getString("bankCardNum");
					}else
					{
						bankCardNum =null;
					}
					if(!obj.getString("mail").equals("null"))
					{
						mail = obj.getString("mail");
					}else
					{
						mail = null;
					}
					if(!obj.getString("phoneNum").equals("null"))
					{
						phoneNum = obj.getString("phoneNum");
					}else
					{
						phoneNum = null;
					}

					// optString returns an empty string when medicalId is absent, unlike the
					// getString reads above, so this field may be missing without an exception.
					String medicalId = obj.optString("medicalId");
					
					
					// The three verification flags are compared below as the exact text "true";
					// any other value shows the unchecked icon.
					idCardNumVerifiedStr = obj.getString("idCardNumVerified");
					healthCardNumVerifiedStr = obj.getString("healthCardNumVerified");
					phoneNumVerifiedStr = obj.getString("phoneNumVerified");
					//设置页面数据
					activity.idLabelView=(TextView)activity.findViewById(R.id.binganhao);
					activity.patientNameView = (TextView)activity.findViewById(R.id.name);
					activity.accountNameView=(TextView)activity.findViewById(R.id.username);
					activity.idNumberView=(TextView)activity.findViewById(R.id.idcard);	
					activity.realNameView = (TextView)activity.findViewById(R.id.tvRealName);
					activity.createTimeView = (TextView)activity.findViewById(R.id.tvPatientNumber);
					activity.sexView = (TextView)activity.findViewById(R.id.tvSex);
					activity.birthdayView = (TextView)activity.findViewById(R.id.tvBrith);
					activity.ageView=(TextView)activity.findViewById(R.id.iold1);
					activity.idCardView = (TextView)activity.findViewById(R.id.tvIdcardNum);		
					activity.patientNumberView=(TextView)activity.findViewById(R.id.tvMenzhenhao);
					activity.healthCardView = (TextView)activity.findViewById(R.id.tvHealthCard);
					activity.bankCardView = (TextView)activity.findViewById(R.id.tvBankCradNum);
					activity.mailView = (TextView)activity.findViewById(R.id.tvMail);
					activity.phoneView = (TextView) activity.findViewById(R.id.tvPhoneNumber);
					activity.idCardVerifiedImage = (ImageView)activity.findViewById(R.id.idCardNumVerified);
					activity.healthCardVerifiedImage = (ImageView) activity.findViewById(R.id.healthCardNumVerified);
					activity.phoneVerifiedImage = (ImageView) activity.findViewById(R.id.phoneNumVerified);
					

					SharedPreferences unLogin = activity.getSharedPreferences("State",
							android.content.Context.MODE_PRIVATE);
					SharedPreferences.Editor shared = unLogin.edit();
					shared.putString("tvIdcardNum", idCardNum);
					shared.putString("tvRealName", realName);
					// picpath takes pendingToken, which the barcode branch sets from the reply's
					// "picname" before this branch runs in the usual sequence.
					shared.putString("picpath",activity.pendingToken);
					shared.putString("medicalId", medicalId);
					shared.putBoolean("login", true);			
					
					shared.commit();
					
				// An empty medicalId or one of exactly 18 characters shows the ID-card label and
				// number; any other length, for example 4 characters, shows the case-number label
				// with medicalId.
				if ((medicalId.length() == 0) || (medicalId.length() == 18)) {
						activity.idLabelView.setText("身份证:");
						activity.idNumberView.setText(idCardNum);
					}
					else {
						activity.idLabelView.setText("病案号:");
						activity.idNumberView.setText(medicalId);					
					}
					activity.patientNameView.setText(realName);
					activity.accountNameView.setText("(" + MyCardHelper.accountName + ")");
					activity.realNameView.setText(realName);
					activity.createTimeView.setText(createTime);
					activity.sexView.setText(sex);
					activity.birthdayView.setText(birthday);
					activity.ageView.setText("("+age+")"+"岁");
					activity.idCardView.setText(idCardNum);
					activity.patientNumberView.setText(patientNumber);
					activity.healthCardView.setText(healthCardNum);
					activity.bankCardView.setText(bankCardNum);
					activity.mailView.setText(mail);
					activity.phoneView.setText(phoneNum);
					
					if (idCardNumVerifiedStr.equals("true")) {
						activity.idCardVerifiedImage.setImageResource(R.drawable.icon_checking_yes);
					}
					else {
						activity.idCardVerifiedImage.setImageResource(R.drawable.icon_checking_no);
					}
					if (healthCardNumVerifiedStr.equals("true")) {
						activity.healthCardVerifiedImage.setImageResource(R.drawable.icon_checking_yes);
					}
					else {
						activity.healthCardVerifiedImage.setImageResource(R.drawable.icon_checking_no);
					}
					if (phoneNumVerifiedStr.equals("true")) {
						activity.phoneVerifiedImage.setImageResource(R.drawable.icon_checking_yes);
					}
					else {
						activity.phoneVerifiedImage.setImageResource(R.drawable.icon_checking_no);
					}
					Button btnSave = (Button)activity.findViewById(R.id.btnSaveUpdate);
					// btnSaveUpdate is also given OwnerClickListenerA in the 2200 branch, so the
					// listener in effect is the one set by whichever of the two branches ran last.
					btnSave.setOnClickListener(new OwnerClickListenerB(this));
					// A card opened to log in closes once the user's card is loaded; later ones stay.
					if (MyCardActivity.counter == 0) {
						activity.finish();
						MyCardActivity.counter = 1;
					}
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				default:
					if(obj != null)
					{
						JSONObject returnObject2 = obj;
						activity.toast.setText(returnObject2.getString("message"));
					}else
					{
						activity.toast.setText("连接网络失败，请检查网络");			
					}
					activity.toast.show();
					break;
				}
				break;
			case 2200:
				//更新用户信息
				RelativeLayout ltUpdateRegister =(RelativeLayout)activity.findViewById(R.id.ltMyInformationUpdate);					
				LinearLayout ltRegister =(LinearLayout) activity.findViewById(R.id.ltMyCardRegister);
				ltRegister.setVisibility(View.GONE);
				ltUpdateRegister.setVisibility(View.VISIBLE);
				
				switch (msg.arg2) {
				case 200:
					Log.i("", "------------注册后的个人信息："+obj);
					//解析用户信息
					EditText etRealName=(EditText) activity.findViewById(R.id.edRealName);
					RadioButton rbBoy=(RadioButton)activity.findViewById(R.id.boy_id);
					RadioButton rbGirl=(RadioButton)activity.findViewById(R.id.girl_id);
					Button btnBirth=(Button)activity.findViewById(R.id.edBrith);
					TextView edIdcard=(TextView)activity.findViewById(R.id.edIdcardNum);
					TextView edMail=(TextView)activity.findViewById(R.id.edMail);
					EditText edPhone=(EditText)activity.findViewById(R.id.edPhoneNum);
					EditText edRealName=(EditText)activity.findViewById(R.id.edRealName);
					MyCardHelper.accountName = obj.getString("name");
					// Unlike the 1800 branch, fields here are written into the form only when
					// present, so a null value leaves whatever text the input already held.
					if (!obj.getString("realName").equals("null")) {
						realName = obj.getString("realName");
						etRealName.setText(realName);
						edRealName.setText(realName);
					}
					obj.getString("createTime");
					if (!obj.getString("sex").equals("null")) {
						sex=obj.getString("sex");
					}else
					{
						sex=null;
					}
					if (!obj.getString("birthday").equals("null")) {
						birthday = obj.getString("birthday");					
						btnBirth.setText(birthday);					
					}
					if (!obj.getString("idCardNum").equals("null")) {
						idCardNum=obj.getString("idCardNum");
						MyCardHelper.idCardNum=obj.getString("idCardNum");
						Log.v("q", "MyCardHelper.idCardNum="+MyCardHelper.idCardNum);
						edIdcard.setText(idCardNum);
					}
					if (!obj.getString("mail").equals("null")) {
						mail=obj.getString("mail");
						edMail.setText(mail);
						
					}
					if (!obj.getString("phoneNum").equals("null")) {
						phoneNum=obj.getString("phoneNum");
						edPhone.setText(phoneNum);
					}							
					// Only an exact match with the male value checks rbBoy; any other non-null
					// sex, including an empty string, checks rbGirl, and null leaves both as they
					// were.
					if (sex!= null) {
						if (sex.equals("男")) {
							rbBoy.setChecked(true);
						}else {
							rbGirl.setChecked(true);
						}
					}
					Button btnSubmitUpdate=(Button)activity.findViewById(R.id.btnSaveUpdate);
					btnSubmitUpdate.setOnClickListener(new OwnerClickListenerA(this));
					
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				default:
					if(obj != null)
					{
						JSONObject returnObject2 = obj;
						activity.toast.setText(returnObject2.getString("message"));
					}else
					{
						activity.toast.setText("连接网络失败，请检查网络");			
					}
					activity.toast.show();
					break;
				}
				break;
			case 2300:
				//构造条码
				MyCardActivity.loadingDialog.hideLoading();
				switch (msg.arg2) {

				case 200:
					MyCard.isBusy=false;
					activity.updateLoginVisibility(false);
					activity.findViewById(R.id.verficationLayout).setVisibility(View.GONE);
					// The barcode image is read from a file named by "picname" under external
					// storage; BitmapFactory.decodeFile returns null when the file cannot be
					// decoded, which clears the ImageView.
					if (msg.obj != null) {
						
						JSONObject jobj = (JSONObject)msg.obj;

						activity.pendingToken = jobj.getString("picname");
						
						String filePath=Environment.getExternalStorageDirectory()+"/"+activity.pendingToken;
						ImageView userImage=(ImageView)activity.findViewById(R.id.usercode);		
						
						activity.cardBitmap=BitmapFactory.decodeFile(filePath);			
						userImage.setImageBitmap(activity.cardBitmap);
						Log.v("q", "set bitmap successed");
						
						

					}
					//条码生成后查询用户信息
					try {
						ApiClient.getJson("https://gateway.hospital.example:443/proxy/users/" + UserIdEncoder.encode(
								MyCardHelper.accountName), null, 1800, activity.handler);
					} catch (Exception e) {	
						activity.toast.setText("发生了未知错误！");
						activity.toast.show();
					}

					break;
				case 616:
					Log.i("", "----------------eeeeeeeeeeeeeeeeeeee");
					MyCardHelper.restartLogin(activity);
					break;
				default:
					Log.i("", "----------------ffffffffffffffffff");
						try {
							ApiClient.getJson("https://gateway.hospital.example:443/proxy/users/" + UserIdEncoder.encode(
									MyCardHelper.accountName), null, 1800, activity.handler);
						} catch (Exception e) {	
									activity.toast.setText("发生了未知错误！");
									activity.toast.show();
						}
										
					break;
			}
		break;
			case 2400:
				//修改密码
				Log.e("tu", "msg.arg2==="+msg.arg2);
				MyCardActivity.loadingDialog.hideLoading();
				switch (msg.arg2) {
				case 200:
					// The reply is cast from msg.obj directly and its new token replaces the
					// static token and the saved one, together with the new password read from the
					// change-password field.
					JSONObject oldJs=(JSONObject)msg.obj;
					MyCardHelper.token =oldJs.getString("token");
					SharedPreferences.Editor shared2 = activity.getSharedPreferences("State",
							android.content.Context.MODE_PRIVATE).edit();
					shared2.putString("token", oldJs.getString("token"));
					shared2.putString("user_password", ((EditText) activity.findViewById(R.id.edPwd_changed)).getText().toString());
					shared2.commit();	
					LinearLayout ltMyPasswordChanged=(LinearLayout)activity.findViewById(R.id.ltMyPasswordChanged);					
					RelativeLayout ltMyCard=(RelativeLayout)activity.findViewById(R.id.ltMyCardHome);
					ltMyPasswordChanged.setVisibility(View.GONE);
					ltMyCard.setVisibility(View.VISIBLE);
					activity.toast.setText("修改成功");
					activity.toast.show();
					// The activity is closed after a successful change, so the layout switch just
					// before it is only briefly visible.
					activity.finish();
					break;
				// Status 606 marks a wrong old password and keeps the user on the form with a
				// toast.
				case 606:
					activity.toast.setText("旧密码输入有误");
					activity.toast.show();
					break;
				case 616:
					MyCardHelper.restartLogin(activity);
					break;
				default:
					if(obj != null)
					{
						JSONObject returnObject2 = obj;
						activity.toast.setText(returnObject2.getString("message"));
					}else
					{
						activity.toast.setText("连接网络失败，请检查网络");			
					}
					activity.toast.show();
					break;
				}
				break;
			// A 616 carried in arg1 rather than arg2 also forces a new login.
			case 616:
				MyCardHelper.restartLogin(activity);
				break;
			// Any unrecognised request code closes the loading dialog and shows the server message
			// or the network-failure text.
			default:
				MyCardActivity.loadingDialog.hideLoading();
				if(obj == null)
				{
					activity.toast.setText("连接网络失败，请检查网络");			
				}else
				{
					JSONObject returnObject2 = obj;
					activity.toast.setText(returnObject2.getString("message"));
				}
				activity.toast.show();
				break;
		}
		}catch(JSONException e1) {			
			e1.printStackTrace();
			activity.toast.setText("发生了未知错误！");
			activity.toast.show();
		}
	}
}
