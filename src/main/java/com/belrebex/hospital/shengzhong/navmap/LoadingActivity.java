/*
 * Serves as a base activity that registers itself with AppManager each time it starts. It offers a
 * shared DialogHelper loading dialog, a setter for the tvExp status text, and home and cancel
 * click handlers. The subclass's layout must contain tvExp before setStatusText is called, or
 * findViewById returns null.
 */
package com.belrebex.hospital.shengzhong.navmap;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.net.DialogHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

public class LoadingActivity extends Activity {

	protected DialogHelper loading = new DialogHelper();

	@Override
	protected void onStart() {
		AppManager.getInstance().register(LoadingActivity.this);
		super.onStart();
	}

	public void showLoading() {
		loading.showLoading("正在加载", this);
	}

	public final void setStatusText(String text) {
		TextView tvExp = (TextView) findViewById(R.id.tvExp);
		tvExp.setText(text);
	}

	public void hideLoading() {
		loading.dismissLoading();
	}

	public void onHomeClicked(View v) {
		AppManager.getInstance().goHome();
	}

	public void onRegCancelBack(View v) {
		finish();
	}
	 
	
	
}
