/*
 * Lab report list screen. On creation it either requests the user's report list from the server,
 * or shows the records already held in RecordListAdapter.records. The request uses the user name,
 * or the URI carried in a push notification. Server responses go to a SheetMessageHandler with
 * code 1500 for the list, 1600 for a report's detail and 3 for an item explanation. showSheetList
 * and showEmptyView switch the screen between the report list and the empty view. requestDetail
 * depends on sheetArray having been filled and on userName read in onCreate.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.net.ApiClient;
import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.healthcard.RecordListAdapter;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class Sheet extends Activity {

	private void initPlaceholder() {
	}

	// Static package-level entry that forwards to the private instance method.
	static void showSheetList(Sheet sheet, JSONArray titles) {
		sheet.showSheetList(titles);
	}
	
	// Shows the list and hides the empty view, then binds the titles through SheetJsonListAdapter;
	// item clicks go to SheetItemClickListener.
	private void showSheetList(JSONArray titles) {
		ListView listView;
		findViewById(R.id.emptyView).setVisibility(View.GONE);
		findViewById(R.id.lvSheetInformation).setVisibility(View.VISIBLE);
		listView = (ListView)findViewById(R.id.lvSheetInformation);
		listView.setAdapter(new SheetJsonListAdapter(context, titles, listView));
		listView.setOnItemClickListener(new SheetItemClickListener(this));
	}
	
	final void showEmptyView() {
		findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		findViewById(R.id.lvSheetInformation).setVisibility(View.GONE);		
	}
	
	// Static, so it holds the button layout of the most recently created Sheet.
	public static LinearLayout queryLayout;
	Context context;
	Boolean fromNotification = false;
	int pageState = 0;
	Toast toast;
	boolean isOld;
	String userName;
	public static List reportList;

	@SuppressLint("HandlerLeak") Handler handler = new SheetMessageHandler(this);	
	public void MyCardClicked(View view) {
		MyCardHelper.openMyCard(this);
	}

	// index picks an entry in sheetArray; its reportType goes in the request body and its id in
	// the URL path, after the URL-encoded userName. Any failure lands in the catch and shows the
	// generic error toast, including a null userName, where URLEncoder throws, or an index outside
	// sheetArray.
	public void requestDetail(int index) {
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("hospitalName", "samplehospital");
			requestData.put("reportType", sheetArray.getJSONObject(index).getString("reportType"));
			ApiClient.getJson("https://api.example:443/proxy/users/" + URLEncoder.encode(userName, "UTF-8") + "/sheets/" + sheetArray.getJSONObject(index).getString("id"), requestData, 1600, handler);
		} catch (Exception e) {
			e.printStackTrace();
			toast.setText("发生了未知错误！");
			toast.show();
		}
	}

	String pendingTitle;

	// The item is looked up by the URL-encoded title together with MyCardHelper.token; the
	// response arrives with code 3.
	public void requestExplain(int index, String title) {
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("token", MyCardHelper.token);
			requestData.put("itemName", URLEncoder.encode(title, "UTF-8"));
			ApiClient.getJson(
					"https://api.example:443/proxy/additional/searchReportExplainByItem",
					requestData, 3, handler);
		} catch (Exception e) {
			e.printStackTrace();
			toast.setText("发生了未知错误！");
			toast.show();
		}
	}

	
	JSONArray sheetArray;
	SheetDetailAdapter detailAdapter;
	RelativeLayout mainLayout;
	RelativeLayout detailLayout;
	ListView detailListView;
	Button detailButton;

	// The cancel label sits on the positive button and the confirm label on the negative one. Any
	// change to what runs must therefore follow the listener, not the button role.
	public void showNoticeDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("通知");
		builder.setMessage(message);
		builder.setPositiveButton("取消", new FinishDialogListener(this));
		builder.setNegativeButton("确定", new ReduceBalanceDialogListener(this));
		builder.setOnKeyListener(new BlockSearchBackKeyListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();		
	}
	DialogHelper loader;
	
	public void showConfirmDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("通知");
		builder.setMessage(message);
		// Same label layout as showNoticeDialog: cancel is the positive button and confirm the
		// negative.
		builder.setPositiveButton("取消", new LoadSheetsDialogListener(this));
		builder.setNegativeButton("确定", new RetryLoadSheetsDialogListener(this));
		builder.setOnKeyListener(new BlockSearchBackKeyListener2(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}	

	public void onBackClicked(View v) {
		SheetNavigator.goBack(this);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheet);
		initPlaceholder();
		// One long, centred toast is built once and reused by resetting its text for each error.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		context = this;
		SheetNavigator.state = 100;
		queryLayout = (LinearLayout) findViewById(R.id.button_query_sheet);
		OpenQuerySheetListener clickListener = new OpenQuerySheetListener(this);
		queryLayout.setOnClickListener(clickListener);
		mainLayout = (RelativeLayout) findViewById(R.id.ltSheetMain);
		detailLayout = (RelativeLayout) findViewById(R.id.ltSheetDetail);
		pageState = 100;

		loader = new DialogHelper();

		SheetNavigator.state = 100;

		detailListView = (ListView) findViewById(R.id.lvSheetDetailInformation);
		detailButton = (Button) findViewById(R.id.button_showDetial);
		// Null when no user name is stored. Only requestDetail uses this field; the list request
		// below uses MyCardHelper.getUserName().
		userName = getSharedPreferences("State", MODE_PRIVATE).getString(
				"user_name", null);

		Log.v("q", "user_name:" + userName);
		
		Intent intent = getIntent();

		String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
		String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
		String notificationUri = intent.getStringExtra("NOTIFICATION_URI");
		// Stays false when the intent has no "ISPN" extra.
		fromNotification = intent.getBooleanExtra("ISPN",
				fromNotification);
		Log.d("q", "notificationTitle=" + notificationTitle);
		Log.d("q", "notificationMessage=" + notificationMessage);
		Log.d("q", "notificationUri=" + notificationUri);
		Log.d("q", "ISPN=" + fromNotification);

		// Also defaults to false when absent, so the network path is the default.
		isOld = intent.getBooleanExtra("isOld", isOld);// 是否老版本标示
		if (!isOld){
			loader.showLoading("正在加载……", context);
			try {
				// A notification supplies the path after "/users/" directly, without encoding.
				if (!fromNotification) {
					ApiClient
							.getJson(
									"https://api.example:443/proxy/users/"
											+ URLEncoder.encode(
													MyCardHelper.getUserName(),
													"UTF-8") + "/sheets",
									null, 1500, handler);
				} else {
					ApiClient
							.getJson(
									"https://api.example:443/proxy/users/"
											+ notificationUri,
									null, 1500, handler);
				}
			} catch (Exception e) {
				e.printStackTrace();
				toast.setText("发生了未知错误！");
				toast.show();
			}
		}else if(isOld){
			// The old flow shows RecordListAdapter.records without a network request or loading
			// dialog.
			ListView listView = (ListView)findViewById(R.id.lvSheetInformation);
			listView.setAdapter(new SheetJsonListAdapter(context, RecordListAdapter.records,listView));
			listView.setOnItemClickListener(new HealthCardItemClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// The content view is replaced with the empty layout before the activity is torn down.
		setContentView(R.layout.xml_null);
		super.onDestroy();
	}

	public void onHomeClicked(View view) {
		// Also closes the activity stored in RecordListAdapter.activity, when one is set.
		if (RecordListAdapter.activity != null) {
			RecordListAdapter.activity.finish();
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key dismisses the loading dialog, navigates back and is consumed; any other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loader.dismissLoading();
			SheetNavigator.goBack(this);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	public void showDetialLaboratorySheet(View view){
		MyCardHelper.showDetialLaboratorySheet(this);
	}
}
