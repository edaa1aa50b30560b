/*
 * Runs after a logout click in MenuFragment: it resets the static login flags and counter on
 * MyCardActivity, then opens MyCard with an empty buttonName extra.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;

import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardActivity;

class DelayedMyCardLauncher implements Runnable {
    final MenuFragment fragment;

    DelayedMyCardLauncher(MenuFragment fragment) {
    	this.fragment = fragment;
    }
	
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setClass(fragment.mainActivity, MyCard.class);
		intent.putExtra("buttonName", "");
		// These statics are set before startActivity, so they already hold these values when
		// MyCard is created.
		MyCardActivity.isLoggedIn = false;
		MyCardActivity.loginEnabled = false;
		MyCardActivity.counter = 1;
		fragment.startActivity(intent);
	}
};
