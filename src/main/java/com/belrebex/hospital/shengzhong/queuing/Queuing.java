/*
 * Shows the signed-in user's queue orders, loaded from the server, and moves between stacked
 * panels (my queue, department list, department detail, detail content, search) by toggling their
 * visibility. The current panel is a number kept in QueuingHelper.index. switchPage runs on the
 * back key and the back button, maps that number to the parent panel, and finishes the activity
 * from panel 100. Many views and flags are static so QueuingHelper, SubscribeHandler and
 * BookQueueInfo can reach them, so they hold the views of the instance created last. Replies
 * arrive on handler together with the number passed to ApiClient.getJson.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiClient;
import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.navmap.UiUtils;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Queuing extends Activity {
	
	/**
	 * Static so SubscribeHandler can hide it and show cancelButton after a successful
	 * subscription. It is null until onCreate runs.
	 */
	public static Button bookButton;
	public static Button cancelButton;
	
    static TextView refreshButton;
    
    static int maxDepartmentLength;
	
	public static DialogHelper loadingHelper;
	public static ListView deptListView;
	public static ListView deptDetailListView;
	static int selectedPosition;
	static Button tabNormalButton;
	static Button tabExpertButton;
	public static int pageIndex = 0;
	/**
	 * SubscribeClickListener reads this to build the subscription path, so it must hold the chosen
	 * department's id before a subscription is sent. It starts as null.
	 */
	public static String departmentId = null;
	/**
	 * The expert and normal tabs set it, and switchPage resets it to false when it leaves panel
	 * 104.
	 */
	static boolean expertMode = false;
	static String departmentTitle;
	static TextView pageTitle;
	public Context context;

	boolean subscribed;
	ListView resultListView;
	
	TextView deptMainTitle, deptDetailTitle;

	EditText searchEditText;
	ListView searchListView;
	JSONArray resultArray, deptArray, detailArray, listData;
	
	static String callInfoTitle;
	/**
	 * Created once in onCreate. The error paths change its text and show it again.
	 */
	Toast toast;
	/**
	 * True when the activity was opened from a push notification (the "ISPN" extra). In that case
	 * onCreate loads the notification's own path instead of the user's queue.
	 */
	Boolean notificationFlag = false;
	
	/**
	 * BookQueueInfo shows it after the "订阅科室" prefix.
	 */
	public static String subscribedDept;

	private View.OnClickListener refreshListener = new ActionClickListener(this);
	
	@SuppressLint("HandlerLeak")
    public Handler handler = new QueuingHandler(this);
	
	/**
	 * Requests the user's queue orders with the same path, parameters and code 811 that onCreate
	 * uses on a normal start. A null account name is encoded and sent as "unknow".
	 */
	final void refreshQueue() {
        Log.i("msg","-----------------刷新排队叫号");
		loadingHelper.showLoading("正在更新……", context);
	    try{
	      
	      String username = MyCardHelper.accountName;
	      if (username == null) {
	        username = "unknow";
	      }
	      
	      JSONObject params = new JSONObject();
			
	      params.put("hospitalName", "examplehospital");
			
	      ApiClient.getJson("https://api.clinic.example:443/proxy/users/"+UserIdEncoder.encode(username)+"/orderqueues", params,
	    		  811, handler);
	      
	    }catch (Exception e) {
	        e.printStackTrace();
	        
	        toast.setText("发生了未知错误！");
	        toast.show();
	    }
	}

	/**
	 * Steps back one level according to QueuingHelper.index: 101 goes to 100, 100 finishes act,
	 * 102 goes to 100, 103 to 102, 104 to 103, 4 to 3, and 3 to 102. Any other value does nothing.
	 * Each case stores the parent index before it swaps the panels, so a second back press
	 * continues from the parent.
	 */
	public void switchPage(Activity act)
    {
        final RelativeLayout rlMain = (RelativeLayout)act.findViewById(R.id.ltQueuingMain);
        final RelativeLayout rlDetail = (RelativeLayout)act.findViewById(R.id.ltQueuingDetail);
        final RelativeLayout ltMyqueuing = (RelativeLayout)act.findViewById(R.id.ltMyqueuing);
        final RelativeLayout ltQueuing_new = (RelativeLayout)act.findViewById(R.id.ltQueuing_new);
        final RelativeLayout rlDeptDetail = (RelativeLayout)act.findViewById(R.id.ltQueuingDeptDetail);
        final RelativeLayout ltConent = (RelativeLayout)act.findViewById(R.id.ltQueuingDeptDetailConent);
    switch (QueuingHelper.index) {
    
    case 101: {
        QueuingHelper.index = 100;
        Log.d("q", "QueuingHelper.index=" + QueuingHelper.index);
        refreshButton.setVisibility(View.VISIBLE);
        rlMain.setVisibility(View.VISIBLE);
        rlDetail.setVisibility(View.GONE);
        break;
    }
    case 100: {
        act.finish();
        break;
    }
    case 102: {
        // Hides the keyboard and clears the department list adapter before it shows the my-queue
        // panel again.
        UiUtils.hideKeyboard(this, searchEditText);
        QueuingHelper.index = 100;
        deptListView.setAdapter(null);
        ltMyqueuing.setVisibility(View.VISIBLE);
        ltQueuing_new.setVisibility(View.GONE);
        pageTitle.setText("排队信息");
        break;
    }
    case 103: {
        QueuingHelper.index = 102;
        deptDetailListView.setAdapter(null);
        ltQueuing_new.setVisibility(View.VISIBLE);
        rlDeptDetail.setVisibility(View.GONE);
        pageTitle.setText("科室列表");
        break;
    }
    case 104: {
        QueuingHelper.index = 103;
        // Leaving the detail content puts the tabs back to normal, like onqueuing_normal but
        // without a reload.
        expertMode = false;
        tabNormalButton.setBackgroundResource(R.drawable.bg_xuanxiangka_right);
        tabExpertButton.setBackgroundResource(R.drawable.bg_xuanxiangka);
        rlDeptDetail.setVisibility(View.VISIBLE);
        ltConent.setVisibility(View.GONE);
        pageTitle.setText(departmentTitle);
        break;
    }
    // Panels 4 and 3 belong to the search flow. 4 returns from the detail content to the search
    // results, and 3 clears the search text and shows the department list again.
    case 4: {
        QueuingHelper.index = 3;
        ltConent.setVisibility(View.GONE);
        ltQueuing_new.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.VISIBLE);
        break;
    }
    case 3: {
        UiUtils.hideKeyboard(this, searchEditText);
        QueuingHelper.index = 102;
        ltQueuing_new.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        searchEditText.setText("");
        deptListView.setVisibility(View.VISIBLE);
        break;
    }
    }

}
	    
    /**
     * The positive button, labelled "取消", runs FinishClickListener, and the negative one, labelled
     * "确定", runs ReduceBalanceClickListener. KeyBackDismissListener receives key presses while the
     * dialog is shown.
     */
    public void showNoticeDialog(String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("通知");
		builder.setMessage(message);
		builder.setPositiveButton("取消", new FinishClickListener(this));
        builder.setNegativeButton("确定", new ReduceBalanceClickListener(this));
        builder.setOnKeyListener(new KeyBackDismissListener(this));
		builder.create().show();
	}

	/**
	 * Same layout as showNoticeDialog, with OrderQueueConfirmListener on "取消",
	 * OrderQueueRetryListener on "确定" and SearchBackKeyListener for keys.
	 */
	public void showConfirmDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("通知");
		builder.setMessage(message);
		builder.setPositiveButton("取消", new OrderQueueConfirmListener(this));
        builder.setNegativeButton("确定", new OrderQueueRetryListener(this));
        builder.setOnKeyListener(new SearchBackKeyListener(this));
		builder.create().show();
		
		}
	
	/**
	 * Takes a View so it can act as a click handler, and steps back one panel just as the back key
	 * does.
	 */
	public void onBackClicked(View v)
    {   
        switchPage(this);
    }

	/**
	 * Finds the views and listeners, stores them in the static fields, sets the starting panel to
	 * 100 and then loads data. On a normal start it loads the user's queue with code 811 only when
	 * the "State" preferences hold a nonzero "LoginState". A notification start loads the
	 * notification's URI instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queuing);
		
		TextView shuaxindept=(TextView)findViewById(R.id.shuaxindept);
		
		shuaxindept.setOnClickListener(new DeptRefreshClickListener(this));
		
		AppManager.getInstance().addActivity(this);
		
		searchEditText= (EditText)findViewById(R.id.searchEditText);
		searchListView= (ListView)findViewById(R.id.searchLietView);
		searchEditText.addTextChangedListener(new DeptSearchWatcher(this));
		
		pageTitle = (TextView)findViewById(R.id.paiduijiaohao);
		
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		
		// Must be set before the loads below, because they pass it to showLoading.
		context = this;
        QueuingHelper.index = 100;
        loadingHelper = new DialogHelper();
		
        bookButton = (Button)findViewById(R.id.book_queue_info);
        bookButton.setOnClickListener(new BookQueueInfoClickListener(this));
        
        cancelButton = (Button)findViewById(R.id.cancel_queue_info);
        cancelButton.setOnClickListener(new UnsubscribeClickListener(this));
        
        deptDetailTitle = (TextView) findViewById(R.id.tvQueuingDeptDetailList);
            
        deptMainTitle = (TextView) findViewById(R.id.tvQueuingDeptMainList);
        

        deptListView = (ListView) findViewById(R.id.lvQueuingDeptMainList);
        deptListView.setCacheColorHint(Color.TRANSPARENT);

        deptDetailListView = (ListView) findViewById(R.id.lvQueuingDeptDetailList);
        deptDetailListView.setCacheColorHint(Color.TRANSPARENT);

        tabNormalButton = (Button) findViewById(R.id.button1_queuing);
        
        tabExpertButton = (Button) findViewById(R.id.button2_queuing);
        
        refreshButton = (TextView)findViewById(R.id.queuingshuaxin);
        refreshButton.setOnClickListener(refreshListener);
        
        Intent intent=this.getIntent();
    	String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE"); // 获取传来的值
    	String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE"); // 获取传来的值
    	String notificationUri = intent.getStringExtra("NOTIFICATION_URI"); // 获取传来的值
    	String notificationType = intent.getStringExtra("type"); // 获取传来的值
    	// Keeps the current false when the extra is absent.
    	notificationFlag = intent.getBooleanExtra("ISPN",notificationFlag);
    	Log.d("q", "notificationTitle="+notificationTitle);
    	Log.d("q", "notificationMessage="+notificationMessage);
    	Log.d("q", "notificationUri="+notificationUri);
    	Log.d("q", "ISPN="+notificationFlag);
    	
    	if(!notificationFlag)
    	{
    		SharedPreferences login = this.getSharedPreferences("State", Context.MODE_PRIVATE);
    		int loginState = login.getInt("LoginState", 0); //取出数据
    		if ( loginState!= 0 ) {
	    		try{
	    		      
	    		      String username = MyCardHelper.accountName;
	    		      if (username == null) {
	    		        username = "unknow";
	    		      }
	    		      
	    		      loadingHelper.showLoading("正在加载……", context);
	    		      
	    		      JSONObject params = new JSONObject();
	    				
	    		      params.put("hospitalName", "examplehospital");
	    				
	    		      ApiClient.getJson("https://api.clinic.example:443/proxy/users/"+UserIdEncoder.encode(username)+"/orderqueues", params,
	    		    		  811, handler);
	    		      
	    		    }catch (Exception e) {
	    		        e.printStackTrace();
	    		        
	    		        toast.setText("发生了未知错误！");
	    		        toast.show();
	    		    }
    		}
	    		 
	    	}else
	    	{	
		    	// When ISPN is true the "type" extra must be present. "arrangementNotify" loads
		    	// with code 811 and "arrangementDetailNotify" with code 802, both on the path from
		    	// "NOTIFICATION_URI" and with no parameters. Any other type loads nothing.
		    	if(notificationType.equals("arrangementNotify"))
		    	{
		    		try{

		    		    loadingHelper.showLoading("正在加载……", context);
		    			ApiClient.getJson("https://api.clinic.example:443/proxy/users/"+notificationUri, null, 811, handler);

		    		}catch(Exception e)
		    		{
		    			e.printStackTrace();
		    			
		    			toast.setText("发生了未知错误！");
				        toast.show();
		    		}
		    	}else if(notificationType.equals("arrangementDetailNotify"))
		    	{
		    		try{

		    		    loadingHelper.showLoading("正在加载……", context);
		    			ApiClient.getJson("https://api.clinic.example:443/proxy/users/"+notificationUri, null, 802, handler);

		    		}catch(Exception e)
		    		{
		    			e.printStackTrace();
		    			
		    			toast.setText("发生了未知错误！");
				        toast.show();
		    		}
		    	}
	    	}
    	
	}

	@Override
	protected void onDestroy() {

		setContentView(R.layout.xml_null);
		super.onDestroy();
	}

	public void onHomeClicked(View v) {
		
		//返回主窗体  
		AppManager.getInstance().backToMain();
	}

	/**
	 * The back key is always consumed: the loading dialog is dismissed and switchPage steps back,
	 * so the activity finishes only from panel 100.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loadingHelper.dismissLoading();
			switchPage(this);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
	
	public void ondeptshuaxinClicked()
	{
		loadingHelper.showLoading("正在更新……", context);
		QueuingHelper.loadCurrentOrder(this);
	}
	

	public void onkeshiclicked(View v) {
		QueuingHelper.onkeshiclicked(this);
	}

	/**
	 * expertMode and the tab backgrounds change before loadCurrentOrder is called, so the expert
	 * tab is already selected when the reload starts.
	 */
	public void onqueuing_expters(View v) {
		
		loadingHelper.showLoading("正在获取……", context);
		expertMode = true;
		tabNormalButton.setBackgroundResource(R.drawable.bg_xuanxiangka_two_right);
		tabExpertButton.setBackgroundResource(R.drawable.bg_xuanxiangka_two);
		QueuingHelper.loadCurrentOrder(this);
	}
	
	/**
	 * Mirror of onqueuing_expters for the normal tab.
	 */
	public void onqueuing_normal(View v) {
		
		loadingHelper.showLoading("正在获取……", context);
		expertMode = false;
		tabNormalButton.setBackgroundResource(R.drawable.bg_xuanxiangka_right);
		tabExpertButton.setBackgroundResource(R.drawable.bg_xuanxiangka);
		QueuingHelper.loadCurrentOrder(this);
	}
	
	/**
	 * Same request as refreshQueue but with code 888, and a failure is only logged, with no toast.
	 */
	public void onshuaxinClicked(View v) {
		loadingHelper.showLoading("正在更新……", context);
		   try{
		        
		        String username = MyCardHelper.accountName;
		        if (username == null) {
		          username = "unknow";
		        }
		        
		        JSONObject params = new JSONObject();
		      
		        params.put("hospitalName", "examplehospital");
		        
		        ApiClient.getJson("https://api.clinic.example:443/proxy/users/"+UserIdEncoder.encode(username)+"/orderqueues", params,
		                888, handler);
		        
		      }catch (Exception e) {
		          e.printStackTrace();
		      }
	}
}
