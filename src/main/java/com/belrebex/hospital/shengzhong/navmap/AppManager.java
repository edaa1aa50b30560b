package com.belrebex.hospital.shengzhong.navmap;

import android.app.Activity;

import com.belrebex.hospital.shengzhong.pockethospital.ActivityStack;

/**
 * The screens' view of {@link ActivityStack}: every screen registers here, and each "home" button
 * finishes them all, which leaves the main screen on top.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();

	public static AppManager getInstance() {
		return instance;
	}

	public void register(Activity activity) {
		ActivityStack.addActivity(activity);
	}

	public void addActivity(Activity activity) {
		ActivityStack.addActivity(activity);
	}

	public void finishAll() {
		ActivityStack.finishAll();
	}

	public void goHome() {
		ActivityStack.finishAll();
	}

	public void backToMain() {
		ActivityStack.finishAll();
	}

	public void backToHome() {
		ActivityStack.finishAll();
	}

	public void returnHome() {
		ActivityStack.finishAll();
	}
}
