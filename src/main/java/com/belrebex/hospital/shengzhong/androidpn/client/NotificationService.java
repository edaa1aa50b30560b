/*
 * Polls the push server for each subscribed token and shows each returned notice. Every start
 * command replaces the Notifier and adds its token. The first start also posts the poll runnable,
 * which sends one request per token and then reposts itself POLL_INTERVAL ms later on the same
 * handler that receives the replies.
 */
package com.belrebex.hospital.shengzhong.androidpn.client;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * The push client: for each subscribed phone number it asks the hospital's push server for new
 * notices every POLL_INTERVAL ms and hands each one to Notifier.
 */
public class NotificationService extends Service {

	static final String DEVICE_TOKEN = "DEVICE_TOKEN";
	static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
	static final long POLL_INTERVAL = 10000;

	/**
	 * Ordered and duplicate-free, so a number subscribed twice is still polled only once per
	 * round.
	 */
	final Set<String> deviceTokens = new LinkedHashSet<String>();
	Notifier notifier;
	private boolean polling;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg2 == 200 && msg.obj instanceof JSONArray) {
				JSONArray notices = (JSONArray) msg.obj;
				for (int i = 0; i < notices.length(); i++) {
					notifier.notify(notices.optJSONObject(i));
				}
			}
		}
	};

	private final Runnable poll = new Runnable() {
		public void run() {
			for (String token : deviceTokens) {
				ApiClient.getJson("https://api.clinic.example:443/proxy/push/"
						+ UserIdEncoder.encode(token) + "/notifications", null, 0, handler);
			}
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			notifier = new Notifier(this, intent.getIntExtra(NOTIFICATION_ICON, 0));
			deviceTokens.add(intent.getStringExtra(DEVICE_TOKEN));
		}
		// Stops repeated start commands from posting a second, parallel poll chain.
		if (!polling) {
			polling = true;
			handler.post(poll);
		}
		// A sticky restart can pass a null intent, which the check above skips, so the token set
		// and Notifier are left as they are.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
