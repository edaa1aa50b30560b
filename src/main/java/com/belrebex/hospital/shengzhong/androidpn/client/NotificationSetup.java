package com.belrebex.hospital.shengzhong.androidpn.client;

import android.content.Context;
import android.content.Intent;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;

/**
 * Starts the push client after a subscription: the notices for the subscribed phone number (the
 * account name by then) reach NotificationService, which shows each as a notification.
 */
public class NotificationSetup {

	private final Context context;
	private int notificationIcon;

	public NotificationSetup(Context context) {
		this.context = context;
	}

	public void setNotificationIcon(int icon) {
		this.notificationIcon = icon;
	}

	public void startService() {
		Intent intent = new Intent(context, NotificationService.class);
		intent.putExtra(NotificationService.DEVICE_TOKEN, MyCardHelper.accountName);
		intent.putExtra(NotificationService.NOTIFICATION_ICON, notificationIcon);
		context.startService(intent);
	}

	public void start() {
		startService();
	}
}
