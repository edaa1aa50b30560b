package com.belrebex.hospital.shengzhong.healthpedia;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.navigation.Navigation;

class NavigateClickListener implements View.OnClickListener {
	final RecordAdapter adapter;

	NavigateClickListener(RecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Navigation.floorSelected = true;
		Intent intent = new Intent();
		intent.setClass(adapter.activity, Navigation.class);
		adapter.activity.startActivity(intent);
	}

}
