/*
 * Does the same as LandScapeActivity for the list in Sheet2.reportList. It shows the entries
 * through SheetDetailAdapter, gives this activity to its own item click and close listeners, and
 * sends explanation lookups whose replies go to LandScapeHandler2. Unlike LandScapeActivity, it
 * makes the list's cache color hint transparent.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.sheet.Sheet2;
import com.belrebex.hospital.shengzhong.sheet.SheetDetailAdapter;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

import app.net.ApiClient;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LandScapeActivity2 extends Activity {
	ListView detailList;
	SheetDetailAdapter adapter;
	Button backButton;
	Toast toast;

	String itemName;
	JSONObject explainJson;

	private Handler handler = new LandScapeHandler2(this);

	public void searchExplain(String itemName) {
		try {
			JSONObject json = new JSONObject();
			json.put("token", MyCardHelper.token);
			// The item name is URL-encoded as UTF-8, and the token comes from the static
			// MyCardHelper.token.
			json.put("itemName", URLEncoder.encode(itemName, "UTF-8"));
			ApiClient.getJson("https://gateway.hospital.example:443/proxy/additional/searchReportExplainByItem", json, 3,
					handler);
		} catch (Exception e) {
			// Failures are only printed, including a null itemName rejected by URLEncoder, so no
			// request is sent and the user sees no message.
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
		// A transparent cache color hint lets the list background show through while it scrolls.
		detailList.setCacheColorHint(Color.TRANSPARENT);
		backButton = (Button) findViewById(R.id.text_fanhui);

		// Sheet2.reportList is read once, when the adapter is built.
		adapter = new SheetDetailAdapter(this, Sheet2.reportList);
		detailList.setAdapter(adapter);
		detailList
				.setOnItemClickListener(new LandScapeItemClickListener2(this));
		backButton.setOnClickListener(new LandScapeCloseListener2(this));
	}

}
