/*
 * Starts an optional auto-login request and the delayed navigation side by side. Both go through
 * one AutoLoginHandler, and the navigation is posted whether or not a request was sent.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动画面：有保存的登录用户时在后台取回其资料（AutoLoginHandler），稍后由 SplashNavigationTask
 * 进入引导页或个人中心。
 */
public class Loading extends Activity {

	Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);

		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		AutoLoginHandler handler = new AutoLoginHandler(this);

		// The saved user's session from the last run, sent as the token header.
		SharedPreferences state = getSharedPreferences("State", Context.MODE_PRIVATE);
		String name = state.getString("user_name", "");
		String token = state.getString("token", null);
		// Both a saved name and a saved token are needed; an empty name or a missing token skips
		// the request and leaves only the delayed navigation.
		if (!name.equals("") && token != null) {
			try {
				JSONObject headers = new JSONObject();
				headers.put("token", token);
				// The name is URL-encoded for the path, so a name with spaces or non-ASCII
				// characters stays a single path segment.
				ApiClient.getJson("https://gateway.hospital.example:443/proxy/users/" + UserIdEncoder.encode(name),
						headers, 1800, handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.postDelayed(new SplashNavigationTask(this), 2000);
	}
}
