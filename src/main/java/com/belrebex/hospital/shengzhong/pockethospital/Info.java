/*
 * Runs the about screen, which switches between an info panel and a feedback form and tracks which
 * one is open in the static state field. Click listeners handle the feedback, version, submit and
 * back buttons. Two receivers registered in onCreate react to the download manager's complete and
 * notification-click broadcasts until onDestroy unregisters them.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.net.DialogHelper;

/**
 * 关于与意见反馈：版本检查，登录用户的反馈表单，以及新版本下载完成后的安装提示。
 */
public class Info extends Activity {

	/** 101 while the feedback form is shown. */
	static int state;

	View doneButton;
	View backButton;
	View infoLayout;
	View updateLayout;
	Toast toast;
	/** The app's version, sent with the feedback and the version check. */
	String versionName;
	Handler updateHandler = new VersionCheckHandler(this);
	DialogHelper helper = new DialogHelper();

	private BroadcastReceiver downloadCompleteReceiver;
	private BroadcastReceiver infoRefreshReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		// Reset on every creation because the static field outlives the activity; a stale 101
		// would make back swap panels on a form that is not shown.
		state = 0;
		// Made once and centred so the listeners can reuse it for their messages.
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);

		infoLayout = findViewById(R.id.infoLayout);
		updateLayout = findViewById(R.id.updateLayout);
		doneButton = findViewById(R.id.doneButton);
		backButton = findViewById(R.id.backButton);
		findViewById(R.id.feedbackButton).setOnClickListener(new LoginCheckClickListener(this));
		findViewById(R.id.versionButton).setOnClickListener(new VersionCheckClickListener(this));
		doneButton.setOnClickListener(new FeedbackSubmitListener(this));
		backButton.setOnClickListener(new HideKeyboardClickListener(this));

		downloadCompleteReceiver = new DownloadCompleteReceiver(this);
		registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		infoRefreshReceiver = new InfoRefreshReceiver(this);
		registerReceiver(infoRefreshReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
	}

	@Override
	protected void onDestroy() {
		// Both receivers must be unregistered here, or they outlive the activity that registered
		// them.
		unregisterReceiver(downloadCompleteReceiver);
		unregisterReceiver(infoRefreshReceiver);
		super.onDestroy();
	}

	static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty name when the package cannot be found, so callers always get a
			// string instead of an exception.
			return "";
		}
	}

	/** From the form back to the info panel; from the panel, out of the screen. */
	void handleBack() {
		if (state == 101) {
			state = 0;
			// Hiding the form before showing the panel leaves only one of the two visible.
			updateLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	/** Shows the system's list of downloads. */
	void openDownloads() {
		startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
	}
}
