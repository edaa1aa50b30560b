/*
 * Lab report query screen that fills the ID, case number and date fields from the "State"
 * preferences. On start it requests the list of selectable query dates from the server, and again
 * when the date field is tapped while no dates are held. On query it checks the input, stores it
 * back and opens Sheet2 with a date taken from dateOptions by the stored "doctor_time_index". A
 * static instance lets other code close the latest QuerySheet.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiClient;
import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UiUtils;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class QuerySheet extends Activity implements android.view.View.OnClickListener {
	
	private Context context = this;
	
	/**
	 * The most recently created QuerySheet; finishInstance closes it.
	 */
	private static QuerySheet instance;
    private Button queryButton;
    private EditText idEdit;
    private EditText doctorEdit;
    TextView timeView;
	
	/**
	 * Empty until dates arrive; its length gates both the date dialog and saveAndOpenSheet.
	 */
	String[] dateOptions = new String[]{};
	int selectedDateIndex;
	/**
	 * Both date requests deliver their response to this handler with code 1.
	 */
	public Handler handler = new TimeQueryHandler(this);
    private String idNo;
    private String doctorNo;
    private String doctorTime;
    DateChoiceAdapter dateAdapter;
	DialogHelper loader;
	
	/**
	 * Does nothing when no QuerySheet has been created.
	 */
	public static void finishInstance(){
		if(instance != null){
			instance.finish();
		}
	}
    
    private void initViews(){
    	findViewById(R.id.sheet_query_content_linear3).setVisibility(View.VISIBLE);
    	TextView cardExplainView = (TextView)findViewById(R.id.cardExplainView);
    	cardExplainView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    	cardExplainView.setOnClickListener(cardExplainClickListener);
    	
    	queryButton = (Button)findViewById(R.id.sheet_query_content_btn);
    	queryButton.setOnClickListener(this);
    	
    	idEdit = (EditText)findViewById(R.id.sheet_query_content_edit_id);
    	doctorEdit = (EditText)findViewById(R.id.sheet_query_content_edit_doctor);
    	timeView = (TextView)findViewById(R.id.sheet_query_content_edit_time);
    	timeView.setOnClickListener(this);
    	
    	// Only non-empty stored values overwrite a field, so the layout's own text stays
    	// otherwise.
    	SharedPreferences queryCache = getSharedPreferences("State", MODE_PRIVATE);
		if(!queryCache.getString("id_no", "").equals(""))
			idEdit.setText(queryCache.getString("id_no", ""));
		if(!queryCache.getString("doctor_no", "").equals(""))
			doctorEdit.setText(queryCache.getString("doctor_no", ""));
		if(!queryCache.getString("doctor_time", "").equals(""))
			timeView.setText(queryCache.getString("doctor_time", ""));
    }
    
    public void MyCardClicked(View view) {
		MyCardHelper.openMyCard(this);
	}
    
    public void saveAndOpenSheet() {
		// The three values are saved before the date check below, so they persist even when the
		// toast stops the navigation.
		SharedPreferences.Editor editor = getSharedPreferences("State", MODE_PRIVATE).edit();
		editor.putString("id_no", idNo);
		editor.putString("doctor_no", doctorNo);
		editor.putString("doctor_time", doctorTime);
		editor.commit();
		
		Intent intent = new Intent(this, Sheet2.class);
		Log.i("info", idNo+"'");
		intent.putExtra("idCard", idNo);
		intent.putExtra("docAdv", doctorNo);
		// Defaults to index 3 when no index has been saved. While dateOptions does not hold that
		// index (the dates have not come), the user is asked to choose the date instead.
		selectedDateIndex = getSharedPreferences("State", MODE_PRIVATE).getInt("doctor_time_index", 3);
		Log.i("","-----------------读取存储的日期index: "+selectedDateIndex);
		// Guards the array access. With no dates loaded and the default index 3, 3 >= 0 shows the
		// toast and nothing is opened.
		if (selectedDateIndex >= dateOptions.length) {
			Toast.makeText(context, "请选择查询日期", 2000).show();
			return;
		}
		intent.putExtra("docTime", dateOptions[selectedDateIndex]);
		
		Log.i("","-----------------userName:*"+idNo);
		Log.i("","-----------------patientNumber:*"+doctorNo);
		Log.i("","-----------------docTime:*"+dateOptions[selectedDateIndex]);
		startActivity(intent);
	}

	public void onBackClicked(View v) {
		SheetNavigator.goBack(this);
	}
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id) {
		case R.id.sheet_query_content_edit_time:
			dateAdapter = new DateChoiceAdapter(this, dateOptions);
			// The adapter is never null right after construction, so only an empty dateOptions
			// triggers the reload. Otherwise the dialog opens with selectedDateIndex preselected.
			if(dateAdapter == null || dateOptions.length <= 0){
				try {
					loader.showLoading("正在加载数据。。。", this);
					ApiClient
							.getJson(
									"https://api.example:443/proxy/hospitals/samplehospital/getInspectionReportStartTime",
									null, 1, handler);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择查询日期")
				       .setSingleChoiceItems(dateAdapter, selectedDateIndex, new DoctorTimeDialogListener(this));
				builder.create();
				builder.show();
			}
			break;
		case R.id.sheet_query_content_btn:
			/**
			 * 点击查询，保存用户名、门诊号、时间到本地，跳转到检验查询结果列表页面
			 */
			idNo = idEdit.getText().toString();
			doctorNo = doctorEdit.getText().toString();
			doctorTime = timeView.getText().toString();
			// All three fields must be non-empty before anything else is checked.
			if (idNo.equals("") || doctorNo.equals("") || doctorTime.equals("")) {
				Toast.makeText(context, "用户名、门诊号、时间不能为空", 2000).show();
			} else {
				if (doctorNo.length() > 0) {
					// Pattern.matches needs the whole string to match, so only digits and
					// underscores pass: "12_3" passes, "12a" fails.
					if (Pattern.matches("^[0-9_]*", doctorNo)) {
						//隐藏键盘
						UiUtils.hideKeyboard(this, idEdit); 
						saveAndOpenSheet();
					} else {
						Toast.makeText(context, "请填输入正确的病案号码！", 2000).show();
					}
				} else {
					Toast.makeText(context, "请填输入正确的病案号码！", 2000).show();
				}
			}
			break;
		}
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so the listener exists when
	 * initViews attaches it.
	 */
	private View.OnClickListener cardExplainClickListener = new CardExplainClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheet_query);
		
		instance = this;
		
		// Uses the shared DialogHelper from getInstance, unlike Sheet, which constructs its own.
		loader  = DialogHelper.getInstance();
		
		initViews();
		
		try {
			loader.showLoading("正在加载数据。。。", this);
			ApiClient
					.getJson(
							"https://api.example:443/proxy/hospitals/samplehospital/getInspectionReportStartTime",
							null, 1, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SheetNavigator.state = 100;
	}
	
	@Override
	protected void onDestroy() {
		// finishInstance acts on the static instance, which is the latest QuerySheet created and
		// not necessarily this one.
		finishInstance();
		super.onDestroy();
	}
	
	public void onHomeClicked(View view) {
		finish();
	}

}
