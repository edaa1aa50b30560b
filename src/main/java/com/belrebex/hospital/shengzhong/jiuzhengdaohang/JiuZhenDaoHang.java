/*
 * Menu screen whose onCreate inflates the layout and registers itself with AppManager so a home
 * action elsewhere can close it. It then looks up its four controls and attaches one listener
 * object to each; every listener holds this activity so it can finish it or start another screen
 * from it.
 */
package com.belrebex.hospital.shengzhong.jiuzhengdaohang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.pockethospital.R;

public class JiuZhenDaoHang extends Activity {
	private Button backButton;
	private Button homeButton;
	private LinearLayout expertsButton;
	private LinearLayout navigationButton;

	private void bindViews() {
		backButton = (Button) findViewById(R.id.btnDaohanBack);
		homeButton = (Button) findViewById(R.id.btnDaohanHome);
		expertsButton = (LinearLayout) findViewById(R.id.btnKeshiyisheng);
		navigationButton = (LinearLayout) findViewById(R.id.btnYuanneiDaohang);
	}

	private void setListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		homeButton.setOnClickListener(new HomeClickListener(this));
		expertsButton.setOnClickListener(new ExpertsClickListener(this));
		navigationButton.setOnClickListener(new NavigationClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiuzhendaohang);

		AppManager.getInstance().addActivity(this);

		// Must follow setContentView, because the lookups return null before the layout exists,
		// and must precede setListeners, which would throw on null fields.
		bindViews();

		setListeners();
	}
}
