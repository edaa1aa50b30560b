/*
 * Runs the department browsing screen, where several panels in one layout are shown or hidden:
 * main list, detail list, contents, schedule and search results. How deep the user has gone is
 * kept in DepartmentActions.requestCode, with 100 to 103 for the normal path and 1 to 3 for the
 * search path, and switchPanel steps back one level per back press. The chosen category,
 * department, schedule and date values are public static fields, so they outlive this instance and
 * any class can read or set them. onCreate sends the category request, and its reply goes to
 * handler.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.AppManager;

import app.net.ApiClient;
import app.net.DialogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Department extends Activity {

	public static String slotNumber;

	public static String categoryId = null;
	public static String categoryName = null;
	public static String departmentId = null;
	public static String departmentName = null;
	public static String subDepartmentId = null;
	public static String subDepartmentName = null;
	public static String scheduleId = null;
	public static String visitTime;
	public static String selectedItemId = null;
	public static boolean isFirstLoad = true;
	public static ListView mainListView;
	public static ListView detailListView;
	public static int slotScope;

	static int selectedIndex;
	public static String bookingPrompt;
	public static String selectedDetailId;
	public static String selectedDate, selectedScope, selectedStatus, listDate, listScope, listStatus;

	RadioGroup radioGroup;
	RadioButton radioButton;
	DialogHelper loadingDialog;
	View.OnClickListener clickListener = new ScheduleSlotClickListener(this);
	LinearLayout rootLayout = null;
	Context context;
	
	//TextViews and list views
	TextView mainListTitle;
	TextView detailListTitle;
	private Button cancelButton;
	EditText searchEditText;
	ListView searchListView;

	Toast toast;
	
	/**
	 * Raw list; case 103 of switchPanel casts every entry to RadioButton, so only radio buttons
	 * may be added.
	 */
	ArrayList radioButtons;

	JSONArray subDepartments, departments, paibanList, scheduleList;
	ImageView submitImage;
	@SuppressLint("HandlerLeak")
	public Handler handler = new DepartmentMessageHandler(this);

	public void MyCardClicked(View view) {
		MyCardHelper.openMyCard(this);
	}

	/**
	 * Empties the group's views, and does nothing while radioGroup is still unassigned.
	 */
	public void clearRadioGroup (){
		if (radioGroup != null) {
            radioGroup.removeAllViews();
        }
	}
	
	public void switchPanel(Activity activity) {
		RelativeLayout panelMain=(RelativeLayout) activity.findViewById(R.id.ltDeptMain);
		RelativeLayout panelDetail=(RelativeLayout) activity.findViewById(R.id.ltDeptDetail);
		RelativeLayout panelConcents=(RelativeLayout) activity.findViewById(R.id.ltDeptConcents);
		RelativeLayout panelPaiban=(RelativeLayout) activity.findViewById(R.id.ltDeptPaiban);
		InputMethodManager imm;
		// Each case restores the panels for the level below and lowers requestCode to match. For
		// example, at 102 (schedule list) a back press shows the detail panel and sets 101, so the
		// next press reaches case 101.
		switch(DepartmentActions.requestCode) {
		case 1:
			//从搜索结果返回到主页面
			imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The search box may still hold focus, so the soft keyboard is hidden before the
			// search results are hidden.
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			panelMain.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
			mainListView.setVisibility(View.VISIBLE);
			searchEditText.setText("");
			// Back on the main list, the search path joins the normal path, so another back press
			// reaches case 100 and closes the activity.
			DepartmentActions.requestCode = 100;

			break;
		case 2:
			//detail panel current, return to serach result panel
			DepartmentActions.requestCode = 1;
			
			panelConcents.setVisibility(View.GONE);
			panelMain.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.VISIBLE);
			break;
		case 3:
			//schedule panel current, return to detail panel
			DepartmentActions.requestCode = 2;
			panelPaiban.setVisibility(View.GONE);
			panelConcents.setVisibility(View.VISIBLE);
			break;
		// above is search relevant
		case 100:
			//MainList current, return to home panel
			categoryName = null;
			departmentId = null;
			subDepartmentId = null;
			mainListView.setAdapter(null);
			activity.finish();
			break;
		case 101:
			//DetailList, return to main list
			DepartmentActions.requestCode = 100;
			panelMain.setVisibility(View.VISIBLE);
			panelDetail.setVisibility(View.GONE);

			detailListView.setAdapter(null);
			break;
		case 102:
			//SheduleList， return to Detail list
			onbtnMsgInClicked(null);
			DepartmentActions.requestCode = 101;
			panelConcents.setVisibility(View.GONE);
			panelDetail.setVisibility(View.VISIBLE);
			break;
		case 103:
			//Doctor,return to SheduleList
			DepartmentActions.requestCode = 102;
			panelPaiban.setVisibility(View.GONE);
			// Unchecks every recorded radio button and clears scheduleId, so an earlier slot
			// choice does not carry over when the schedule list shows again.
			for(int i = 0 ; i< radioButtons.size() ; i++) {  
				RadioButton radioButton = (RadioButton)radioButtons.get(i);  
				radioButton.setChecked(false);  
			}  
			scheduleId = null;

			panelConcents.setVisibility(View.VISIBLE);
			break;
		// Any other code leaves the panels as they are, while onKeyDown still consumes the back
		// key.
		default:
			break;
		}
	}

	public void onBackClicked(View view) {
		switchPanel(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department);
		// Registered so that onHomeClicked's finishAll closes this activity along with the others.
		AppManager.getInstance().addActivity(Department.this);
		//初始化搜索相关指令
		cancelButton = (Button) findViewById(R.id.searchEdiTextCancel);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchListView = (ListView) findViewById(R.id.searchLietView);
		cancelButton.setOnClickListener(new ClearSearchClickListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		//辅助Toast
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER,0, 0);

		context = this;
		submitImage = (ImageView) findViewById(R.id.btDeptSubmit);
		radioButtons = new ArrayList();

		loadingDialog = new DialogHelper();
		// Set before any back press can arrive, so a back press from the first panel reaches case
		// 100 and finishes.
		DepartmentActions.requestCode = 100;

		// The dialog stays up until something dismisses it; onKeyDown dismisses it on every back
		// press.
		loadingDialog.showLoading("正在加载……", context);
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("getPrompt", "true");
			// The request body carries only getPrompt, and the reply is delivered to handler.
			ApiClient.getJson("https://gateway.hospital.example:443/proxy/hospitals/sample/departments/categories", jsonObject, 800, handler);
		} catch (Exception e) {
			e.printStackTrace();
			toast.setText("发生了未知错误！");
			toast.show();
		}

		//TextViews and list views
		detailListTitle=(TextView)findViewById(R.id.tvDeptDetailList);
		mainListTitle=(TextView)findViewById(R.id.tvDeptMainList);
		
		mainListView=(ListView)findViewById(R.id.lvDeptMainList);
		mainListView.setCacheColorHint(Color.TRANSPARENT);
		detailListView=(ListView)findViewById(R.id.lvDeptDetailList);
		detailListView.setCacheColorHint(Color.TRANSPARENT);

	}

	public void onDeptSubmitClicked(View view) {
		DepartmentActions.onDeptSubmitClicked(this);
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.xml_null);
		super.onDestroy();
	}

	public void onHomeClicked(View view){
		// finishAll closes every activity registered with AppManager, including this one, which
		// registers in onCreate.
		AppManager.getInstance().finishAll();
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean keyUsedUp;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadingDialog.dismissLoading();
			switchPanel(this);
			keyUsedUp=true;
		}
		else{
			keyUsedUp= super.onKeyDown(keyCode, keyEvent);
		}
		return keyUsedUp;
	}

	@Override
	protected void onPause() {
		super.onPause();
		//统计分析
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//统计分析
		StatService.onResume(this);
		// Reread on every resume, so MyCardHelper's static token, user name and password match
		// what was last saved in the State preferences. Missing keys give null.
		SharedPreferences state = getSharedPreferences("State", Context.MODE_PRIVATE);
		MyCardHelper.token = state.getString("token", null);
		MyCardHelper.accountName = state.getString("user_name", null);
		MyCardHelper.password = state.getString("user_password", null);
	}

	public void onbtnMsgInClicked(View view) {
		DepartmentActions.onbtnMsgInClicked(this);
	}

	public void onbtnMsgPushClicked(View view) {
		DepartmentActions.onbtnMsgPushClicked(this);
	}
}
