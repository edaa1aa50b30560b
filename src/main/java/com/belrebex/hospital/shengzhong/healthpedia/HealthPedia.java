/*
 * Shows the signed-in user's bookings in a pull-to-refresh list, and routes every server reply
 * through one ArrangeHandler. onCreate builds the list, the shared centered toast and the loading
 * dialog, then requests the bookings. The request uses the user's own path or, when the intent
 * sets ISPN, the path in NOTIFICATION_URI. Replies fill orders and a RecordAdapter, whose row
 * buttons send navigate, cancel and delete requests back through the same handler. onResume
 * reloads login data from the State preferences into MyCardHelper.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import app.net.ApiClient;
import app.net.DialogHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.navmap.DateUtil;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.pullDownListview.PullDownListView;
import com.belrebex.hospital.shengzhong.pullDownListview.RefreshListener;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HealthPedia extends Activity implements
		RefreshListener {

	/**
	 * Static copy of the latest instance, set in onCreate; ArrangeHandler uses it as the adapter's
	 * Context.
	 */
	static Context activity;
	static String userName;
	String timestamp;
	JSONArray orders;
	PullDownListView pullDownListView;
	ListView listView;
	DialogHelper loadingDialog;
    String floor;
    String notificationUri;
    /**
     * True only while the first load should follow the notification path; ArrangeHandler's list
     * branch clears it.
     */
    Boolean fromPn=false;

	/**
	 * One toast is reused for all messages, so new text replaces the old instead of queuing
	 * another toast.
	 */
	public static Toast toast;

    public void MyCardClicked(View v)
    {
        MyCardHelper.openMyCard(this);
    }


	@Override
	public void onRefresh() {
		JSONObject obj = new JSONObject();
		try {
			// Pull-to-refresh always asks for the user's own bookings with timeline 0, even on a
			// screen opened from a notification.
			obj.put("timeline", 0);
            ApiClient.getJson("https://api.example:443/proxy/users/"+ UserIdEncoder.encode(MyCardHelper.getUserName())+"/arrange", obj, 2000,
                    handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoadMore() {

	}

    public void onBackClicked(View v)
    {
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_pedia);
		AppManager.getInstance().addActivity(this);

		pullDownListView = (PullDownListView) findViewById(R.id.seach_list);
		pullDownListView.setRefreshListioner(this);
		listView = pullDownListView.listView;
		pullDownListView.setMore(false);

		// Captured once per creation and passed to each adapter built later.
		timestamp = DateUtil.formatDate(System.currentTimeMillis());

		// Must exist before any request, since any handler branch may show it.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		activity = this;

        Intent intent=getIntent();
        String notificationTitle  = intent.getStringExtra("NOTIFICATION_TITLE");
        String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
        notificationUri = intent.getStringExtra("NOTIFICATION_URI");
        // The ISPN flag counts only if the URI passes isUserPath; for example, a URI with a ..
        // segment falls back to the user's own list.
        fromPn=intent.getBooleanExtra("ISPN", fromPn);
        if (fromPn && !isUserPath(notificationUri))
            fromPn=false;

        Log.d("q", "notificationTitle=" + notificationTitle);
        Log.d("q", "notificationMessage=" + notificationMessage);
        Log.d("q", "notificationUri=" + notificationUri);
        Log.d("q", "ISPN=" + fromPn);

		JSONObject obj = new JSONObject();
		try {
			obj.put("timeline", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.v("q", "obj====" + obj.toString());
		loadingDialog = new DialogHelper();
		// Shown before the request; the handler's list branch dismisses it.
		loadingDialog.showLoading("正在加载……", activity);

        String userName = MyCardHelper.getUserName();
        Log.i("姓名", "----------------:user name: " + userName);

		try {
			if (!fromPn)
				ApiClient.getJson("https://api.example:443/proxy/users/"+ URLEncoder.encode(userName, "UTF-8")+"/arrange", obj, 2000,
                    handler);
			else
				ApiClient.getJson("https://api.example:443/proxy/users/"+ notificationUri, obj, 2000,
						handler);

		} catch (Exception e) {
			e.printStackTrace();
			// A failure to build or send the request closes the dialog opened above and shows the
			// generic error toast.
			loadingDialog.dismissLoading();
			toast.setText("发生了未知错误！");
			toast.show();
		}
	}

    @Override
    protected void onDestroy()
    {
        setContentView(R.layout.xml_null);
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the loading dialog before finishing, and consumes the key so the default
			// handling does not run.
			loadingDialog.dismissLoading();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = getSharedPreferences("State", Context.MODE_PRIVATE);
		// Re-read on each resume so MyCardHelper's token and credentials match what is stored in
		// State.
		MyCardHelper.token = preferences.getString("token", null);
		MyCardHelper.accountName=preferences.getString("user_name",null);
		MyCardHelper.password=preferences.getString("user_password",null);
	}

    public void onHomeClicked(View v)
    {
        AppManager.getInstance().goHome();
    }

    /**
     * Accepts a path unless a segment before the first ? or # is . or .., checked after
     * lowercasing and turning %2f and %5c into slashes and %2e into dots. For example,
     * "a%2F..%2Fb?x" is cut to "a%2F..%2Fb", becomes "a/../b" and is rejected; "a/b?x=.." is cut
     * to "a/b" and accepted; null is rejected.
     */
    private static boolean isUserPath(String path)
    {
        if (path == null)
            return false;
        int end = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        if (query >= 0) end = Math.min(end, query);
        if (fragment >= 0) end = Math.min(end, fragment);
        String p = path.substring(0, end).toLowerCase(Locale.ROOT)
                .replace("%2f", "/").replace("%5c", "/").replace("%2e", ".");
        for (String segment : p.split("[/\\\\]", -1)) {
            if (segment.equals(".") || segment.equals(".."))
                return false;
        }
        return true;
    }

	/**
	 * Created at construction, before onCreate runs, so requests and row listeners can always
	 * reach it; its branches read fields that onCreate fills in.
	 */
	public Handler handler = new ArrangeHandler(this);
}
