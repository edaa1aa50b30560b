/*
 * Shows the user's queue information. On creation it either loads the signed-in user's order
 * queues or, when launched from a push notification, loads the path that the notification carries.
 * Every request goes through ApiClient with an integer tag and this activity's handler, with the
 * static progressDialog shown first. The back key and the back button both run navigateBack, which
 * rewrites QuYaoJiaoHaoHelper.index to hide one panel and reveal its parent. Static views and
 * flags are assigned in onCreate, so other classes can use them only after it has run.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiClient;
import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Queue screen built from nested panels. QuYaoJiaoHaoHelper.index records which panel is showing: 100
 * is the top, 101-104 are deeper. Many fields are static so QuYaoJiaoHaoHelper and BookInfoHandler can
 * reach them.
 */
public class QuYaoJiaoHao extends Activity {
	public static ListView deptListView;
	public static ListView detailListView;
	public static DialogHelper progressDialog;
	/**
	 * Every ApiClient request made by this activity uses this handler as its reply target.
	 */
	public Handler handler = new MessageHandler(this);
	// 是否从广播启动
	Boolean isNotification = false;
	public static Button bookButton;
	public static Button cancelButton;
	static ImageView refreshImage;

	Toast toast;
	boolean refreshing;
	ListView queueListView;
	JSONArray queueArray;
	JSONArray mainArray;
	JSONArray detailArray;
	boolean subscribed;
	TextView deptDetailTitle;
	TextView deptMainTitle;

	static int lastRefreshIndex;
	static int departmentNameLength = 0;
	// 当前是否为专家号
	static boolean expertMode = false;
	
	static String selectedName;
	static String deptTitle;
	/**
	 * BookSubmitListener splices this value into the subscribe path, so it must hold the chosen
	 * department before a booking is submitted.
	 */
	public static String departmentId = null;
	static Button normalTabButton;
	static Button expertTabButton;
	static TextView titleView;
	Context context;

	/**
	 * Static and given an Activity so other classes can step back too. It looks up the panels
	 * again on each call. Levels 104, 103 and 102 each step up one level, and 101 and 102 both
	 * return to 100. For example, starting at 104, presses lead to 103, then 102, then 100, and
	 * the fourth press finishes the activity. An index outside 100 to 104 changes nothing.
	 */
	public static void navigateBack(Activity activity) {

		RelativeLayout quyaojiaohao = (RelativeLayout) activity
				.findViewById(R.id.ltQuyaoMain);
		RelativeLayout quyaodetail = (RelativeLayout) activity
				.findViewById(R.id.ltQuyaoDetail);
		RelativeLayout myquyao = (RelativeLayout) activity
				.findViewById(R.id.ltMyquyao);
		RelativeLayout quyaonew = (RelativeLayout) activity
				.findViewById(R.id.ltQuyao_new);
		RelativeLayout quyaodept = (RelativeLayout) activity
				.findViewById(R.id.ltQuyaoDeptDetail);
		RelativeLayout quyaoconent = (RelativeLayout) activity
				.findViewById(R.id.ltQuyaoDeptDetailConent);
		switch (QuYaoJiaoHaoHelper.index) {
		case 100:
			activity.finish();
			break;
		case 101:
			QuYaoJiaoHaoHelper.index = 100;
			Log.d("q", "QuYaoJiaoHaoHelper.index=" + QuYaoJiaoHaoHelper.index);
			refreshImage.setVisibility(View.VISIBLE);
			quyaojiaohao.setVisibility(View.VISIBLE);
			quyaodetail.setVisibility(View.GONE);
			break;
		case 102:
			QuYaoJiaoHaoHelper.index = 100;
			Log.d("q", "QuYaoJiaoHaoHelper.index=" + QuYaoJiaoHaoHelper.index);
			// Dropping the adapter empties the list, so old rows don't show when the panel opens
			// again.
			deptListView.setAdapter(null);
			myquyao.setVisibility(View.VISIBLE);
			quyaonew.setVisibility(View.GONE);
			titleView.setText("排队信息");
			break;
		case 103:
			QuYaoJiaoHaoHelper.index = 102;
			Log.d("q", "QuYaoJiaoHaoHelper.index=" + QuYaoJiaoHaoHelper.index);

			detailListView.setAdapter(null);
			quyaonew.setVisibility(View.VISIBLE);
			quyaodept.setVisibility(View.GONE);
			titleView.setText("科室列表");
			break;
		case 104:
			QuYaoJiaoHaoHelper.index = 103;
			// Leaving the detail panel puts the tabs back to normal mode, with the same
			// backgrounds onqueuing_normal sets.
			expertMode = false;
			normalTabButton
					.setBackgroundResource(R.drawable.bg_xuanxiangka_right);
			expertTabButton.setBackgroundResource(R.drawable.bg_xuanxiangka);
			Log.d("q", "QuYaoJiaoHaoHelper.index=" + QuYaoJiaoHaoHelper.index);
			quyaodept.setVisibility(View.VISIBLE);
			quyaoconent.setVisibility(View.GONE);
			titleView.setText(deptTitle);
			break;

		}
	}

	/**
	 * Each listener gets this activity, and the key listener receives key presses while the dialog
	 * is open.
	 */
	public void showAlert(String text) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("通知");
		builder.setMessage(text);
		builder.setPositiveButton("取消", new AlertCancelListener(this));
		builder.setNegativeButton("确定", new AlertConfirmListener(this));
		builder.setOnKeyListener(new AlertKeyListener(this));
		builder.create().show();
	}

	public void onBackClicked(View v) {

		navigateBack(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quyaojiaohao);
		// The index is static and outlives any one activity, so it is reset here to make
		// navigateBack start from the top level.
		QuYaoJiaoHaoHelper.index = 100;

		titleView = (TextView) findViewById(R.id.quyaojiaohao);
		// A single Toast is reused: error paths change its text and show it again.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		context = this;

		progressDialog = new DialogHelper();
		bookButton = (Button) findViewById(R.id.book_quyao_info);
		bookButton.setOnClickListener(new BookQuyaoListener(this));
		cancelButton = (Button) findViewById(R.id.cancel_quyao_info);
		cancelButton.setOnClickListener(new CancelQuyaoListener(this));
		deptDetailTitle = (TextView) findViewById(R.id.tvQuyaoDeptDetailList);
		deptMainTitle = (TextView) findViewById(R.id.tvQuyaoDeptMainList);
		deptListView = (ListView) findViewById(R.id.lvQuyaoDeptMainList);

		deptListView.setCacheColorHint(Color.TRANSPARENT);
		detailListView = (ListView) findViewById(R.id.lvQuyaoDeptDetailList);

		detailListView.setCacheColorHint(Color.TRANSPARENT);

		normalTabButton = (Button) findViewById(R.id.button1_quyao);
		expertTabButton = (Button) findViewById(R.id.button2_quyao);
		QuYaoJiaoHao.refreshImage = (ImageView)findViewById(R.id.quyaoshuaxin);
		Intent intent = getIntent();

		String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
		String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
		String notificationURI = intent.getStringExtra("NOTIFICATION_URI");
		String notificationType = intent.getStringExtra("type");

		// The stored value is replaced by the "ISPN" extra, with false when the extra is absent.
		this.isNotification = intent.getBooleanExtra("ISPN", isNotification);
		Log.d("q", "notificationTitle=" + notificationTitle);
		Log.d("q", "notificationMessage=" + notificationMessage);
		Log.d("q", "notificationUri=" + notificationURI);
		Log.d("q", "ISPN=" + this.isNotification);

		// With no stored LoginState, which reads as 0, no request is sent and no dialog appears,
		// so the lists stay empty.
		if (!this.isNotification) {
			// 自动获取

			SharedPreferences sharedata = getSharedPreferences("State",
					Context.MODE_PRIVATE);
			int loginState = sharedata.getInt("LoginState", 0);
			if (loginState != 0) {
				try {
					String userName;
					userName = MyCardHelper.accountName;
					// A missing account name is sent as the literal "unknow" before encoding.
					if (userName == null)
						userName = "unknow";
					progressDialog.showLoading("正在加载……", context);
					// sendRequest
					JSONObject reqData = new JSONObject();
					String url = "https://gateway.hospital.example:443/proxy/users/"
							+ UserIdEncoder.encode(userName) + "/orderqueues";
					reqData.put("hospitalName", "shengzhong");
					ApiClient.getJson(url, reqData, 811, handler);
				} catch (Exception e) {
					e.printStackTrace();
					toast.setText("发生了未知错误！");
					toast.show();
				}
			}
		} else {

			// Notification types other than the two below send no request.
			if (notificationType.equals("arrangementNotify")) {

				try {
					progressDialog.showLoading("正在加载……", context);
					// sendRequest
					// The notification URI is appended as given and no body is sent. Tag 811
					// reloads the queue list; the detail branch below uses 802.
					String url = "https://gateway.hospital.example:443/proxy/users/"
							+ notificationURI;
					ApiClient.getJson(url, null, 811, handler);

				} catch (Exception e) {
					e.printStackTrace();
					toast.setText("发生了未知错误！");
					toast.show();
				}
			} else if (notificationType.equals("arrangementDetailNotify")) {
				try {
					progressDialog.showLoading("正在加载……", context);
					// sendRequest
					String url = "https://gateway.hospital.example:443/proxy/users/"
							+ notificationURI;
					ApiClient.getJson(url, null, 802, handler);

				} catch (Exception e) {
					e.printStackTrace();
					toast.setText("发生了未知错误！");
					toast.show();
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.xml_null);
		super.onDestroy();
	}

	public void onHomeClicked(View v) {

		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true keeps the system from closing the activity. The dialog is dismissed first
		// so a pending load can't cover the parent panel, and finishing happens only through
		// navigateBack at level 100.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			QuYaoJiaoHao.progressDialog.dismissLoading();
			navigateBack(this);
			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}

	}

	// 科室列表刷新
	public void ondeptshuaxinClicked(View v) {

		// Reloads the detail list in whatever mode expertMode currently holds.
		progressDialog.showLoading("正在更新……", context);
		QuYaoJiaoHaoHelper.loadOrderDetail(this);
	}

	public void onqueuing_expters(View v) {
		progressDialog.showLoading("正在获取……", context);
		// The expert and normal tabs differ only in expertMode and the tab backgrounds, and both
		// then call the same loader.
		expertMode = true;
		normalTabButton.setBackgroundResource(R.drawable.bg_xuanxiangka_two_right);
		expertTabButton.setBackgroundResource(R.drawable.bg_xuanxiangka_two);
		QuYaoJiaoHaoHelper.loadOrderDetail(this);
	}

	public void onqueuing_normal(View v) {

		progressDialog.showLoading("正在获取……", context);
		expertMode = false;
		normalTabButton.setBackgroundResource(R.drawable.bg_xuanxiangka_right);
		expertTabButton.setBackgroundResource(R.drawable.bg_xuanxiangka);
		QuYaoJiaoHaoHelper.loadOrderDetail(this);
	}

	public void onquyaoclicked(View v) {
		
		QuYaoJiaoHaoHelper.onquyaoclicked(this);
	}

	/**
	 * Sends the same request and tag 811 as the automatic load in onCreate.
	 */
	public void onquyaoshuaxinClicked(View v) {

		progressDialog.showLoading("正在更新.....", context);
		try {
			String userName;
			userName = MyCardHelper.accountName;
			if (userName == null)
				userName = "unknow";
			// sendRequest
			JSONObject reqData = new JSONObject();
			String url = "https://gateway.hospital.example:443/proxy/users/"
					+ UserIdEncoder.encode(userName) + "/orderqueues";

			reqData.put("hospitalName", "shengzhong");
			ApiClient.getJson(url, reqData, 811, handler);
		} catch (Exception e) {
			e.printStackTrace();
			toast.setText("发生了未知错误！");
			toast.show();

		}
	}

	/**
	 * Same URL and body as the queue refresh, but tagged 888, so the handler treats the reply
	 * separately. Unlike the other requests, a failure here shows no toast.
	 */
	public void onshuaxindanqianClicked(View v) {
		progressDialog.showLoading("正在更新......", context);
		try {
			String userName;
			userName = MyCardHelper.accountName;
			if (userName == null)
				userName = "unknow";

			// sendRequest
			JSONObject reqData = new JSONObject();
			String url = "https://gateway.hospital.example:443/proxy/users/"
					+ UserIdEncoder.encode(userName) + "/orderqueues";
			reqData.put("hospitalName", "shengzhong");
			ApiClient.getJson(url, reqData, 888, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
