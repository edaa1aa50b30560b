/*
 * Requests the news list when the screen is created. HospitalDynamicHandler passes the reply to
 * handleDynamicItem, which turns it into ListItem rows for HospitalDynamicAdapter. ListItem fields
 * are reused here: id holds the title, label the time and detail the content.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.database.ListItem;

import app.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院动态：从服务器取新闻列表（标题、时间），点击一条看详情。
 */
public class HospitalDynamicActivity extends Activity {

	private final HospitalDynamicHandler handler = new HospitalDynamicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_dynamic);
		try {
			JSONObject json = new JSONObject();
			// The request body names the hospital. If put throws a JSONException it is only
			// logged, and no request is sent.
			json.put("hospitalName", "samplehospital");
			ApiClient.getJson("https://gateway.hospital.example:443/proxy/health/getHospitalNews", json, 1, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The reply: an array of news, each with title, time and content. */
	void handleDynamicItem(Message msg) {
		try {
			if (msg.arg2 == 200 && msg.obj instanceof JSONArray) {
				JSONArray news = (JSONArray) msg.obj;
				List list = new ArrayList();
				for (int i = 0; i < news.length(); i++) {
					// getJSONObject and getString throw when a field is missing, which aborts the
					// whole list; the catch below only logs, so no rows are shown.
					JSONObject item = news.getJSONObject(i);
					ListItem listItem = new ListItem();
					listItem.setId(item.getString("title"));
					listItem.setLabel(item.getString("time"));
					listItem.setDetail(item.getString("content"));
					list.add(listItem);
				}
				((ListView) findViewById(R.id.newsList)).setAdapter(new HospitalDynamicAdapter(this, list));
			} else if (msg.obj instanceof JSONObject) {
				// An error body that is a JSON object shows its message field; any other failure
				// shows the generic network text.
				Toast.makeText(this, ((JSONObject) msg.obj).getString("message"), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
