/*
 * Shows the entries of the static Sheet.reportList in a list through SheetDetailAdapter, with an
 * item click listener and a close listener that both receive this activity. searchExplain sends
 * MyCardHelper.token and a UTF-8 URL-encoded item name to the report explanation service, and the
 * reply goes to LandScapeHandler.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.sheet.Sheet;
import com.belrebex.hospital.shengzhong.sheet.SheetDetailAdapter;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import app.net.ApiClient;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LandScapeActivity extends Activity {
	ListView detailList;
	SheetDetailAdapter adapter;
	Button backButton;
	Toast toast;

	String itemName;
	JSONObject explainJson;

	private Handler handler = new LandScapeHandler(this);

	public void searchExplain(String itemName) {
		try {
			JSONObject json = new JSONObject();
			json.put("token", MyCardHelper.token);
			// A null itemName makes URLEncoder throw, and the catch below only prints that or any
			// other failure, so no request is sent and the user sees nothing.
			json.put("itemName", URLEncoder.encode(itemName, "UTF-8"));
			ApiClient.getJson("https://gateway.hospital.example:443/proxy/additional/searchReportExplainByItem", json, 3,
					handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		setContentView(R.layout.activity_landscape);
		detailList = (ListView) findViewById(R.id.show_detial);
		backButton = (Button) findViewById(R.id.text_fanhui);

		// The adapter gets Sheet.reportList as it is when the activity is created.
		adapter = new SheetDetailAdapter(this, Sheet.reportList);
		detailList.setAdapter(adapter);
		detailList.setOnItemClickListener(new LandScapeItemClickListener(this));
		backButton.setOnClickListener(new LandScapeCloseListener(this));
	}

}
