/*
 * Hosts the in-hospital map screen. onCreate opens the database, puts NavigationPanels into its
 * navigation state, binds the DragImageView and the search bar, and acts on any floor switch or
 * search text that other screens left in the static fields. onResume reloads the floor map image
 * and reopens the DAO. A worker thread started from onCreate reads the raw introduction text and
 * posts it through NavigationHandler. The hardware back key and the on-screen back button both
 * route to NavigationPanels.handleBack, and the floor list and nearby buttons launch their own
 * activities.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.TextReader;

import com.belrebex.hospital.shengzhong.database.DatabaseHelper;
import com.belrebex.hospital.shengzhong.database.FloorDao;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.navmap.FloorMapLoader;
import com.belrebex.hospital.shengzhong.view.DragImageView;

/**
 * 地图显示activity
 * 
 */
public class Navigation extends Activity implements View.OnClickListener, Runnable {

	/**
	 * Created by the field initialiser, so run() hands its text to this handler rather than
	 * touching views from the worker thread.
	 */
	private Handler handler=new NavigationHandler(this);
	
	/**
	 * 获取介绍并显示
	 * 
	 * @param introduce
	 */
	final void showIntroduce(String introduce) {
		TextView text = (TextView) findViewById(R.id.hospitalIntroduce);
		text.setText(introduce);
	}

	/**
	 * The thread runs this activity's own run(), which reads the introduction in the background.
	 */
	private void startIntroduceLoad() {
		new Thread(this).start();
	}

	// 获取查询结果
	public static String searchText;

	// 携带参数切换楼层
	public static boolean floorSelected = false;
	
	static float zoomLevel=0;
	//更换底图
	public static int floorIndex=0;

	/**
	 * 查询框编辑器
	 */
	public static EditText searchEditText;

	/** 查询呼出结果显示 */
	ListView searchResultList;
	/** 查询结果取消按钮 */
	ImageView searchCancelButton;

	/**
	 * Static, so other classes in the package can reach the current DAO and map view; each new
	 * Navigation instance overwrites them with its own.
	 */
	public static FloorDao floorDao;
	public static DragImageView navigationView;
	
	private ImageView nearByButton;

	String mapUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);		
		
		startIntroduceLoad();

		AppManager.getInstance().register(Navigation.this);
		floorDao = new FloorDao(
				DatabaseHelper.openDatabase("pockethospital.db", this));

		NavigationPanels.state = NavigationPanels.STATE_NAVIGATION;
		mapUrl = "file:///android_asset/mapshengzhong.html";

		// Keeps the soft keyboard closed when the screen opens, even though the search EditText is
		// on it.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		navigationView = (DragImageView) findViewById(R.id.navigationView);
		navigationView.setmActivity(this);
		// 携带参数切换楼层
		if (floorSelected == true) {
			// This and the floorIndex == 1 check below are independent, so both can fire and open
			// the floor switch twice; state is set back to STATE_NAVIGATION after each call.
			NavigationPanels.onFloorButtonClicked(this);
			NavigationPanels.state = NavigationPanels.STATE_NAVIGATION;
		}

		if(floorIndex==1){
			NavigationPanels.onFloorButtonClicked(this);
			NavigationPanels.state = NavigationPanels.STATE_NAVIGATION;
		}
		// 创建SearchNavBar的各个控件
		searchEditText = (EditText) findViewById(R.id.search_navigation);
		searchCancelButton = (ImageView) findViewById(R.id.searchEdiTextCancel);
		searchResultList = (ListView) findViewById(R.id.searchLietView_nav);

		// 清除listView默认的背景色(黑色)
		searchResultList.setCacheColorHint(Color.TRANSPARENT);

		// EditText的文本改变监听器
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		// 搜索页面“取消”按钮的点击监听器
		searchCancelButton.setOnClickListener(new ClearSearchClickListener(
				this));
		// 预约记录带来的楼层：查询该楼层
		if (searchText != null) {
			// Setting the text fires the SearchTextWatcher that was registered above, so the
			// carried-over query runs as if it had been typed. For that reason the watcher is
			// attached first.
			searchEditText.setText(searchText);
			searchText = null;
		}
		findViewById(R.id.floorList).setOnClickListener(this);
		
		nearByButton = (ImageView) findViewById(R.id.nearBy);
		nearByButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		// The floor map is reloaded on every resume, before super.onResume, and a fresh FloorDao
		// replaces the one created in onCreate.
		new FloorMapLoader(navigationView).load();

		floorDao = new FloorDao(
				DatabaseHelper.openDatabase("pockethospital.db", this));

		super.onResume();

	}

	/**
	 * 当手机实体的返回键按下时触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not finished by default; the
		// panels step back instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NavigationPanels.handleBack(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * “返回”按钮的点击监听器
	 * 
	 * @param view
	 */
	public void onBackClicked(View view) {
		NavigationPanels.handleBack(this);
	}

	/**
	 * “我的”按钮的点击监听器
	 * 
	 * @param view
	 */
	public void MyCardClicked(View view) {
		MyCardHelper.openMyCard(this);
	}

	/**
	 * “楼层”按钮的点击监听器
	 * 
	 * @param view
	 */
	public void onFloorButtonClicked(View view) {
		NavigationPanels.onFloorButtonClicked(this);
	}

	/**
	 * “简介”按钮的点击监听器
	 * 
	 * @param view
	 */
	public void onInformationButtonClicked(View view) {
		NavigationPanels.onInformationButtonClicked(this);
	}

	/**
	 * “主页”按钮的点击监听器
	 * 
	 * @param view
	 */
	public void onHomeClicked(View view) {
		NavigationPanels.initNavigation(this);

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.xml_null);
		DatabaseHelper.closeDatabase();
		super.onDestroy();

	}

	/**
	 * Bound as a click handler from the layout. It passes the tapped button's label as the
	 * "busline" extra to BusLineSearchDemo.
	 */
	public void busView(View view) {
		
		Button busButton=(Button)view;
		Intent intent = new Intent(this, BusLineSearchDemo.class);
		intent.putExtra("busline", busButton.getText().toString());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// This first intent is never started; the nearBy and floorList ids launch an activity, and
		// other ids do nothing.
		Intent intent=new Intent(this,BusLineSearchDemo.class);
		switch (v.getId()) {
		case R.id.nearBy:
			intent=new Intent(this,NearBy.class);
			this.startActivity(intent);break;
		case R.id.floorList:
			this.startActivity(new Intent(this,FloorList.class));break;
		}
	}

	@Override
	public void run() {
		 // Runs on the worker thread. It reads the whole raw introduce resource into a String
		 // through TextReader and sends it as msg.obj, leaving what at 0.
		 String introduce=TextReader.readText(getResources().openRawResource(R.raw.introduce));
		
		 Message msg=new Message();
		 msg.obj=introduce;
		 handler.sendMessage(msg);
		
	}

}
