/*
 * Turns one push notice JSON object into a system notification whose tap opens a screen. intentFor
 * picks the activity from the notice's screen field and copies the notice's fields into extras.
 * notify wraps that intent in a PendingIntent keyed by the notice id, builds the notification on a
 * channel from Android 8.0 on, and posts it under that same id.
 */
package com.belrebex.hospital.shengzhong.androidpn.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;
import com.belrebex.hospital.shengzhong.queuing.Queuing;
import com.belrebex.hospital.shengzhong.quyaojiaohao.QuYaoJiaoHao;
import com.belrebex.hospital.shengzhong.sheet.Sheet;

import org.json.JSONObject;

/**
 * Shows a push notice as a notification. Tapping it opens the screen the notice names ("queuing",
 * "quyao", "healthpedia" or "sheet") with the extras those screens read: ISPN, type and the
 * notice's NOTIFICATION_URI, NOTIFICATION_TITLE and NOTIFICATION_MESSAGE.
 */
public class Notifier {

	private static final String CHANNEL = "hospital";

	private final Context context;
	private final int icon;

	public Notifier(Context context, int icon) {
		this.context = context;
		this.icon = icon;
	}

	/** The screen a notice opens, with its extras. */
	public static Intent intentFor(Context context, JSONObject notice) {
		String screen = notice.optString("screen");
		// Any screen value other than the three checked below, including a missing one, opens
		// Queuing.
		Class<?> target = Queuing.class;
		if ("quyao".equals(screen)) {
			target = QuYaoJiaoHao.class;
		} else if ("healthpedia".equals(screen)) {
			target = HealthPedia.class;
		} else if ("sheet".equals(screen)) {
			target = Sheet.class;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra("ISPN", true);
		intent.putExtra("type", notice.optString("type"));
		intent.putExtra("NOTIFICATION_URI", notice.optString("uri"));
		intent.putExtra("NOTIFICATION_TITLE", notice.optString("title"));
		intent.putExtra("NOTIFICATION_MESSAGE", notice.optString("message"));
		// NEW_TASK is needed because the start can come from a non-activity context such as the
		// service; CLEAR_TOP removes screens stacked above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public void notify(JSONObject notice) {
		// optInt gives 0 when the id is missing, so such notices share one request code and one
		// notification slot, and each one replaces the last.
		int id = notice.optInt("id");
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				intentFor(context, notice), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists keeps the existing one, so repeating this for
			// every notice is allowed.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "医院通知",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(icon).setContentTitle(notice.optString("title"))
				.setContentText(notice.optString("message")).setContentIntent(contentIntent)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
