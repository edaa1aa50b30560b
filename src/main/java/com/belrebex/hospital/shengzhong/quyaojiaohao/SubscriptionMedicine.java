/*
 * Submits a pickup-call subscription: the card number typed here plus MyCardHelper.accountName as
 * deviceToken. The reply comes back through the inner SubscriptionHandler with tag 1. On status
 * 200 the activity returns result code 3 and finishes, and CallMedicineActivity reads that code to
 * show its cancel panel. Any other status keeps the form open with a toast.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.LoadingActivity;
import com.belrebex.hospital.shengzhong.navmap.UiUtils;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

//提交订阅的页面 
public class SubscriptionMedicine extends LoadingActivity {

	private final int subscribeType = 1;
	private EditText telephoneEditText;
	private EditText cardNumberEditText;
	
	private Handler handler = new SubscriptionHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_medicine);
		initViews();
	}
	public void submitCallMedicine(View v){
		String phoneNum = MyCardHelper.accountName;
		String cardNum = cardNumberEditText.getText().toString();
		Log.i("", "用户的手机号："+phoneNum);
		// Only an empty field is rejected, so input of just spaces is still submitted.
		boolean valid = !TextUtils.isEmpty(cardNum);
		if(!valid){
			UiUtils.showToast("请输入内容", this);
			return;
		}
		String api = "https://gateway.hospital.example:443/proxy/" + "hospitals/central/subscribeCallNum";
		try {
			//提交手机号和卡号
			JSONObject obj = new JSONObject();
			obj.put("deviceToken", phoneNum);
			obj.put("userHisCardNum", cardNum);
			ApiClient.post(api, obj, null, subscribeType, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initViews(){
		telephoneEditText = (EditText)findViewById(R.id.telphoneView);
		cardNumberEditText = (EditText)findViewById(R.id.departmentView);
	}
	
	
	/**
	 * An inner class, so it can reach this activity's hideLoading and handleSubmitResult. Replies
	 * with a tag other than 1 only hide the loading indicator.
	 */
	class SubscriptionHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			hideLoading();
			if(msg.arg1 == subscribeType){
				handleSubmitResult(msg);
			}
		}

	}
	
	private void handleSubmitResult(Message msg){
		if(msg.arg2 == 200){
			// Result code 3 is the value that CallMedicineActivity.onActivityResult checks for.
			setResult(3);
			finish();
		}else{
			Log.i("", "提交失败的原因："+msg.obj);
			UiUtils.showToast("提交失败", this);
		}
	}
}
