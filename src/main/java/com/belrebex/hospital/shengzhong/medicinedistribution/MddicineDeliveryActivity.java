/*
 * Tracks herbal medicine delivery in two network steps joined by a timed pause. onCreate submits a
 * query built from the intent extras. When the submit reply reports status 200, a worker thread
 * waits five seconds and posts a message that makes the activity fetch the delivery data with the
 * same JSON body. The fetch reply is parsed into DeliveryRecord rows for the list, while any
 * failure, empty result or parse error hides the list and shows the empty view. All replies reach
 * the activity through DeliveryHandler, which dispatches on arg1.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.belrebex.hospital.shengzhong.model.DeliveryQuery;
import com.belrebex.hospital.shengzhong.model.DeliveryRecord;
import com.belrebex.hospital.shengzhong.navmap.LoadingActivity;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import app.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MddicineDeliveryActivity extends LoadingActivity implements
		Runnable {
	/**
	 * Created in the constructor, before onCreate, so it exists when sendQuery hands it to
	 * ApiClient.
	 */
	private Handler handler;
	/**
	 * Set by sendQuery and reused by requestDeliveryData, so the fetch sends exactly the submitted
	 * fields; it stays null if building the query throws.
	 */
	private JSONObject queryBody;

	// Message types
	private final int refreshMessageWhat = 3;
	/**
	 * These values must match the cases in DeliveryHandler.handleMessage: 0 for the data fetch
	 * reply, 1 for the submit reply, 3 for the timer message.
	 */
	private final int loadMessageWhat = 0;
	private final int resultMessageWhat = 1;

	public MddicineDeliveryActivity() {
		handler = new DeliveryHandler(this);
	}

	void handleQueryResult(Message message) {
		// arg2 carries the status code; only 200 moves on to the delayed fetch, and anything else
		// ends with the empty view.
		boolean success = message.arg2 == 200;
		if (success)
			scheduleRefresh();
		else {
			hideLoading();
			showEmptyState();
		}
	}

	private void showDeliveryList(List list) {
		ListView listview = (ListView) findViewById(R.id.deliveryListview);
		// A new adapter is built on each call, so a second response replaces the list contents
		// instead of appending to them.
		MedicineDeliveryAdapter adapter = new MedicineDeliveryAdapter(list,
				this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Every array element must have all twelve string keys; one missing key makes getString throw,
	 * and the catch then drops the whole list and shows the empty view instead of partial rows.
	 */
	private void parseDeliveryList(JSONArray data) {
		List deliveryList = new ArrayList();

		try {
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				DeliveryRecord deliveryRecord = new DeliveryRecord();
				deliveryRecord.setHospitalName(item.getString("hospitalName"));
				deliveryRecord.setHospitalNumber(item.getString("hospitalNumber"));
				deliveryRecord.setMailCode(item.getString("mailCode"));
				deliveryRecord.setMailNumber(item.getString("mailNumber"));
				deliveryRecord.setMailResults(item.getString("mailResults"));
				deliveryRecord.setOrderDate(item.getString("orderDate"));
				deliveryRecord.setOriHospital(item.getString("oriHospital"));
				deliveryRecord.setPatientNum(item.getString("patientNum"));
				deliveryRecord.setPhoneNum(item.getString("phoneNum"));
				deliveryRecord.setPrescription(item.getString("prescription"));
				deliveryRecord.setUserAddress(item.getString("userAddress"));
				deliveryRecord.setUserName(item.getString("userName"));
				deliveryList.add(deliveryRecord);
			}
			showDeliveryList(deliveryList);
		} catch (Exception e) {
			showEmptyState();
		}
	}

	void handleResponse(Message message) {
		// The loading view is hidden first so it disappears on every path: null reply, non-200
		// status, empty array or a filled list.
		hideLoading();
		Object theObj = message.obj;
		if (theObj == null)
			showEmptyState();
		else {
			boolean success = message.arg2 == 200;
			if (success) {
				JSONArray responseData = (JSONArray) theObj;
				if (responseData.length() == 0)
					showEmptyState();
				else
					parseDeliveryList(responseData);
			} else
				showEmptyState();
		}
	}

	private void showTitle() {
		setStatusText("中药配送跟踪");
	}

	private DeliveryQuery buildDeliveryQuery() {
		// Reads the keys MedicineInput puts on the intent; with no extras bundle the getString
		// call throws, which sendQuery's catch absorbs, so no request is sent.
		Bundle bundle = getIntent().getExtras();

		DeliveryQuery query = new DeliveryQuery();
		String userName = bundle.getString("userName");
		query.setUserName(userName);
		String patientNumber = bundle.getString("menzhenHao");
		query.setPatientNumber(patientNumber);
		String time = bundle.getString("time");
		query.setTime(time);

		return query;
	}

	private void sendQuery() {
		try {
			// Build query
			DeliveryQuery query = buildDeliveryQuery();
			queryBody = new JSONObject();

			String userNamePara = query.getUserName();
			// Only the user name is encoded; patient number and time are sent as entered.
			String userNameResult = UserIdEncoder.encode(userNamePara);
			queryBody.put("userName", userNameResult);

			String patientNumber = query.getPatientNumber();
			queryBody.put("patientNumber", patientNumber);
			queryBody.put("queryTime", query.getTime());

			String url = "https://gateway.hospital.example:443/proxy/hospitals/clinic/submitMedicineDispatchingQuery";
			ApiClient.post(url, queryBody, "", resultMessageWhat, handler);
			// Shown after the post call and kept up until handleResponse hides it, or until
			// handleQueryResult hides it on a failed submit.
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showEmptyState() {
		ListView listview = (ListView) findViewById(R.id.deliveryListview);
		listview.setVisibility(View.GONE);
		View emptyview = findViewById(R.id.emptyView);
		emptyview.setVisibility(View.VISIBLE);
	}

	private void scheduleRefresh() {
		showLoading();
		// Runs this activity's run method off the main thread so the five-second sleep does not
		// block the UI.
		Thread task = new Thread(this);
		task.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_delivery);
		showTitle();
		sendQuery();
	}

	@Override
	public void run() {
		try {
			// An interrupted sleep skips sending, so the fetch never starts and the loading view
			// is left showing.
			Thread.sleep(5000); // 休眠5秒
			// 创建消息，通过Handler发送消息
			Message message = new Message();
			// Code 3 makes DeliveryHandler call requestDeliveryData on the handler's thread.
			message.arg1 = refreshMessageWhat;
			handler.sendMessage(message);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	};

	/** Opens the delivery progress of the same query. */
	public void onProgressClicked(View v) {
		// putExtras copies this intent's userName, menzhenHao and time extras, which
		// MedicineDistribution reads under the same keys.
		startActivity(new Intent(this, MedicineDistribution.class).putExtras(getIntent()));
	}

	/**
	 * Uses the body saved by sendQuery; DeliveryHandler sends the reply to handleResponse under
	 * code 0.
	 */
	final void requestDeliveryData() {
		try {
			String url = "https://gateway.hospital.example:443/proxy/hospitals/clinic/getMedicineDispatchingData";
			ApiClient
					.getJson(url, queryBody, loadMessageWhat, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
