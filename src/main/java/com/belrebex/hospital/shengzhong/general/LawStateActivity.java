/*
 * Shows a legal statement read from a raw resource. onCreate sets the layout and starts a
 * background thread that reads the text into stateText and then sends message 0 to a
 * LawStateHandler built with this activity. showLawState hides the loading view and puts the text
 * into the lawState view.
 */
package com.belrebex.hospital.shengzhong.general;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.net.TextReader;

import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.navmap.LoadingActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

public class LawStateActivity extends LoadingActivity implements Runnable{

	private Handler handler=new LawStateHandler(this);
	private String  stateText;
	
	private void  loadLawState(){
		new Thread(this).start();
		showLoading();
	}
	
	final void showLawState(){
		hideLoading();
		TextView view=(TextView)this.findViewById(R.id.lawState);
		view.setText(stateText);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.law_state);
		loadLawState();
	}
	
	@Override
	public void onHomeClicked(View view) {
		// Finishes every activity that AppManager tracks, then MyCard.current if one exists.
		AppManager.getInstance().finishAll();
		if (MyCard.current != null) {
			MyCard.current.finish();
		}
	}
	
	@Override
	public void onRegCancelBack(View view){
		this.finish();
		Intent intent=new Intent();
		intent.setClass(this, MyCard.class);
		this.startActivity(intent);
	}
	
	@Override
	public void run() {
		java.io.InputStream in=this.getResources().openRawResource(R.raw.statlaw);
		stateText=TextReader.readText(in);
		// stateText is assigned before the message is sent, so it is already set when the handler
		// runs on the main thread.
		handler.sendEmptyMessage(0);
	}

}
