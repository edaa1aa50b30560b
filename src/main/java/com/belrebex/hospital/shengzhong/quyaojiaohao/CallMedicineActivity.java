/*
 * Shows the medicine pickup orders and whether this device is subscribed to pickup calls. Every
 * request sends MyCardHelper.accountName as deviceToken, with an arg1 tag that CallMedicineHandler
 * uses to route the reply back here. Tag 1 loads the state and list, and tag 2 unsubscribes.
 * Either the subscribe panel or the cancel panel shows at a time. Subscribing happens in
 * SubscriptionMedicine, whose result code picks the panel when it returns.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.model.CallNumInfo;
import com.belrebex.hospital.shengzhong.navmap.LoadingActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallMedicineActivity extends LoadingActivity{

	/**
	 * These tags come back as msg.arg1, and CallMedicineHandler matches them as the literals 1 and
	 * 2.
	 */
	private final int subscribeType = 1;
	private final int cancelType = 2;
	
	private View callMedicineLayout;//提交订阅的布局
	private View cancelCallMedicineLayout;//取消订阅的布局
	private ListView listView;
	private Handler handler = new CallMedicineHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_medicine);
		initViews();
		loadCurrentOrder();
	}
	
	//请求当前的订阅情况
	private void loadCurrentOrder(){
		String api = "https://gateway.hospital.example:443/proxy/" + "hospitals/central/getMedicineCurrentorder";
		try {
			// The account name is set by BookInfoHandler after a successful booking, so it may
			// still be unset here.
			String phoneNum = MyCardHelper.accountName;
			JSONObject obj = new JSONObject();
			obj.put("deviceToken", phoneNum);
			ApiClient.getJson(api, obj, subscribeType, handler);
			//显示进度条
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initViews(){
		setStatusText("取药单");
		listView = (ListView)findViewById(R.id.callMedicineListView);
		callMedicineLayout = findViewById(R.id.callMedicineLayout);
		cancelCallMedicineLayout = findViewById(R.id.cancleCallMedicineLayout);
	}
	
	/**
	 * The View argument is unused. Result code 3 from SubscriptionMedicine means the subscription
	 * succeeded.
	 */
	public void callMedicine(View v){
		Intent intent = new Intent(this, SubscriptionMedicine.class);
		startActivityForResult(intent, 3);
	}
	
	public void refreshCallMedicineList(View v){
		loadCurrentOrder();
	}
	
	public void requestCancleCallMedicine(View v){
		
		String api = "https://gateway.hospital.example:443/proxy/" + "hospitals/central/unsubscribeCallNum";
		try {
			String phoneNum = MyCardHelper.accountName;
			JSONObject obj = new JSONObject();
			obj.put("deviceToken", phoneNum);
			ApiClient.post(api, obj, null, cancelType, handler);
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void showCancelLayout(){
		callMedicineLayout.setVisibility(View.GONE);
		cancelCallMedicineLayout.setVisibility(View.VISIBLE);
	}
	
	private void showCallLayout(){
		callMedicineLayout.setVisibility(View.VISIBLE);
		cancelCallMedicineLayout.setVisibility(View.GONE);		
	}
	
	private void showCallList(List<CallNumInfo> orders){
		CallMedicineAdapter adapter = new CallMedicineAdapter(orders, this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked. SubscriptionMedicine returns 3 on success, so any other
		// outcome, such as leaving that screen with the back key, restores the subscribe panel.
		if(resultCode == 3){
			showCancelLayout();
		}else{
			showCallLayout();
		}
	}
	
	/**
	 * Both steps run only for status 200 with a body. Each step catches its own JSONException, so
	 * a missing flag still lets the list populate.
	 */
	final void handleMedicineData(Message msg) {
		//请求成功
		if(msg.arg2 == 200 && msg.obj != null){	
			//获取订阅状态
			updateSubscriptionState(msg);
			populateCallList(msg);
		}
	}

	private void updateSubscriptionState(Message msg) {
		try {
			Log.i("", "----------->>>>>get medicine data: "+msg.obj);
			//是否订阅过
			boolean hasSubscribed = ((JSONObject)msg.obj).getBoolean("hasSubsribed");
			if(hasSubscribed){
				showCancelLayout();
			}else{
				showCallLayout();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void populateCallList(Message msg){
		List<CallNumInfo> orders = parseCallNums(msg);
		showCallList(orders);
	}
	
	private List<CallNumInfo> parseCallNums(Message msg){
		List<CallNumInfo> orders = new ArrayList<CallNumInfo>();
		try {
			// On a parse error the rows read so far are kept. For example, if the third entry
			// lacks callDate, the list shows the first two.
			JSONArray array = ((JSONObject)msg.obj).getJSONArray("callNums");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				CallNumInfo info = new CallNumInfo();
				info.setCallDate(obj.getString("callDate"));
				info.setCallNumWindow(obj.getString("callNumWindow"));
				info.setPatientNum(obj.getString("patientNum"));
				orders.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orders;
	}
	
	final void handleUnsubscribeResult(Message msg) {
		// Any other status leaves the cancel panel in place and shows nothing to the user.
		if (msg.arg2 == 200) {
			showCallLayout();
		}
	}
}
