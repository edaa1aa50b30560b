/*
 * Shows a patient's inspection reports and their details. onCreate takes idCard, docAdv and
 * docTime from the launching Intent and posts them to the report service under code 5, with the id
 * card encoded first; all replies go to responseHandler. loadReports turns the items array into
 * the static reportList and binds it to the list view. requestDetail and searchExplain send
 * follow-up requests under codes 1600 and 3. SheetNavigator.state, set to 100 here, decides
 * whether back closes the screen or returns from a detail view.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.net.ApiClient;
import app.net.DialogHelper;
import com.belrebex.hospital.shengzhong.departmentlist.LandScapeActivity2;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class Sheet2 extends Activity {

	String idCard;
	String patientNumber;
	// Report array read by loadReports and requestDetail; it must be filled before either runs,
	// since both index into it.
	JSONArray items;

	Context context = this;
	int selectedIndex = 0;

	ListView detailListView;
	// A single Toast, centred in onCreate, whose text is replaced for each error shown.
	Toast toast;
	SheetDetailAdapter detailAdapter;
	
	/**
	 * 用户名
	 */
	String userId;
	
	/**
	 * 报告名字
	 */
	String reportName;
	
	/**
	 * 提交报告日期
	 */
	private String submitTime;
	
	Button showDetailButton;

	// Receives the replies to the three requests made by this screen.
	Handler responseHandler = new SheetMessageHandler2(this);

	// Static, so the rows built by loadReports outlive this instance, and each call to loadReports
	// replaces the list.
	static public List reportList;

	DialogHelper loading;
	// 当前是否正在请求
	private Boolean requesting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheet2);

		SheetNavigator.state = 100;
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		loading = new DialogHelper();
		SheetNavigator.state = 100;
		
		showDetailButton= (Button) findViewById(R.id.button_showDetial);
		
		this.detailListView = (ListView) this
				.findViewById(R.id.lvSheetDetailInformation);
		this.detailListView.setCacheColorHint(Color.TRANSPARENT);
		
		JSONObject data = new JSONObject();
		/**将用户名（身份证号）与查询到的时间发送过去，然后将查询到的报告json串与日期返回*/
		Bundle bundle= this.getIntent().getExtras();
		// The launching Intent must carry extras with idCard, docAdv and docTime.
		idCard=bundle.getString("idCard");
		patientNumber=bundle.getString("docAdv");
		submitTime=bundle.getString("docTime");
		Log.i("","-----------------userName:*"+idCard);
		Log.i("","-----------------patientNumber:*"+patientNumber);
		Log.i("","-----------------docTime:*"+submitTime);
		try
		{
			// The loading dialog is shown before the request so that it covers the wait; the catch
			// below only handles failures while the request is built or sent.
			loading.showLoading("正在加载……", this.context);
			data.put("userName", UserIdEncoder.encode(idCard));
			data.put("patientNumber", patientNumber);
			data.put("submitTime", submitTime);
			ApiClient.post("https://api.hospital.example:443/proxy/hospitals/shengzhong/submitInspectionReport", data, "", 5, responseHandler);
			Log.i("msg","--------------取报告单的日期为："+submitTime);
		} catch (Exception e)
		{
			e.printStackTrace();	
			toast.setText("发生了未知错误！");
			toast.show();
		}
	}

	/**
	 * 显示报告查询界面（设当前girdView没有内容时调用）
	 */
	final void showEmptyView() {
		// Used when there are no reports: it reveals the empty view and hides the whole main
		// layout.
		View emptyView = this.findViewById(R.id.emptyView);
		emptyView.setVisibility(View.VISIBLE);

		RelativeLayout mainLayout = (RelativeLayout) this
				.findViewById(R.id.ltSheetMain);
		mainLayout.setVisibility(View.GONE);
	}

	@SuppressWarnings("null")
	final void loadReports() throws JSONException {
		// Each call builds a fresh list of five-field maps. getString throws JSONException if an
		// entry lacks id, reviewed, typeName, reportType or date, and the list is then left part
		// filled and unbound.
		reportList = new ArrayList<Map<String, String>>();

		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);

			Map<String, String> listItem = new HashMap<String, String>();

			listItem.put("reportId", item.getString("id"));
			listItem.put("reviewed", item.getString("reviewed"));
			listItem.put("typeName", item.getString("typeName"));
			listItem.put("reportType", item.getString("reportType"));
			listItem.put("date", item.getString("date"));
			
			reportList.add(listItem);
		}

		ListView mainListView = (ListView) this
				.findViewById(R.id.lvSheetInformation);

		mainListView.setCacheColorHint(Color.TRANSPARENT);
		// The adapter gets the same list object as the static field, so both see the same rows.
		mainListView.setAdapter(new SheetListAdapter(this.context,reportList));
		mainListView
				.setOnItemClickListener(new Sheet2ItemClickListener(Sheet2.this));
	}
	
	/**
	 * 跳转到用户基本信息
	 * @param v
	 */
	public void MyCardClicked(View v) {
		MyCardHelper.openMyCard(this);
	}

	public void  requestDetail(int index) {
		try {
			JSONObject data = new JSONObject();
			// index must be a valid position in items; the report's type and a fixed hospital name
			// form the query data.
			data.put("reportType", items.getJSONObject(index).getString("reportType"));
			data.put("hospitalName", "shengzhong");
			
			// Without a userId, the literal unknow is used as the path segment.
			if(userId==null){
				userId="unknow";
			}
			
			// The user id is UTF-8 URL-encoded and the report id is appended as is, so user ab and
			// id 12 end the path in users/ab/sheets/12.
			String url="https://api.hospital.example:443/proxy/users/" + URLEncoder.encode(userId, "UTF-8")
					+ "/sheets/"
					+ items.getJSONObject(index).get("id");
			
			// Code 1600 tags this reply for responseHandler.
			ApiClient.getJson(url,data, 1600, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
			
			toast.setText("发生了未知错误！");
			toast.show();
		}
	}

	/**
	 * 请求指标详细
	 * 
	 * @param index
	 *            要查询的指标序号
	 * @param name
	 *            要查询的指标名称
	 */
	public void searchExplain(int index, String name) {
		try {
			JSONObject data = new JSONObject();
			data.put("token", MyCardHelper.token);
			// The item name is URL-encoded before it goes into the JSON body; the token is read
			// from MyCardHelper.
			data.put("itemName", URLEncoder.encode(name, "UTF-8"));

			// Sent under code 3.
			ApiClient.getJson("https://api.hospital.example:443/proxy/additional/searchReportExplainByItem", data, 3, responseHandler);
		} catch (Exception e) {
			e.printStackTrace();
			toast.setText("发生了未知错误！");
			toast.show();
		}

	}

	public void onBackClicked(View v) {
		SheetNavigator.goBack(this);
	}
	  @Override
	  protected void onDestroy() {  
		  // An empty layout is set before super.onDestroy, which swaps out the view tree as the
		  // activity ends.
		  setContentView(R.layout.xml_null);
	        super.onDestroy();  
	  
	    } 
	public void onHomeClicked(View v) {
		QuerySheet.finishInstance();
		finish();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The loading dialog is dismissed first. Returning true stops the default back
			// handling, which leaves SheetNavigator to choose between closing the screen and going
			// back to the list.
			loading.dismissLoading();
			SheetNavigator.goBack(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	//查询详细检验结果的界面
		public void showDetialLaboratorySheet(View view){
		Intent intent = new Intent(context, LandScapeActivity2.class);
		startActivity(intent);
		}

}
