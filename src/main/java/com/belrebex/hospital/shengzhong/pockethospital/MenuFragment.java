/*
 * Side menu placed behind NewMainActivity's content. setHost must be called before any click,
 * because onClick builds its intents against mainActivity. onCreateView inflates the layout into
 * rootView, onActivityCreated finds the views in it and registers this fragment as the click
 * listener for five rows, and onResume fills the greeting and barcode image from the State
 * preferences. Each row except logout sets MyCardActivity.counter to 1 and opens a screen; logout
 * locks the menu and posts a delayed launcher.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.MyCard;
import com.belrebex.hospital.shengzhong.general.MyCardActivity;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;

public class MenuFragment extends Fragment implements View.OnClickListener {
	Context context;
	/**
	 * Set only through setHost; null until then, which would fail in onClick.
	 */
	NewMainActivity mainActivity;
	
	ImageView avatarImage;
	TextView medicalRecordText;
	TextView nameText;
	TextView idText;
	ImageView userCodeImage;
	LinearLayout myDataLayout;
	LinearLayout changePwdLayout;
	LinearLayout optionsLayout;
	LinearLayout cancelLayout;
	LinearLayout feedbackLayout;
	boolean initialized = true;
	/**
	 * Assigned in onCreateView, which the fragment lifecycle runs before onActivityCreated reads
	 * it.
	 */
	View rootView;


    public void setHost(Context context, NewMainActivity mainActivity) {
    	this.context = context;
    	this.mainActivity = mainActivity;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);        
        avatarImage = (ImageView) rootView.findViewById(R.id.imageView4);
        medicalRecordText = (TextView) rootView.findViewById(R.id.binganhao);
        nameText = (TextView) rootView.findViewById(R.id.name);
		userCodeImage = (ImageView) rootView.findViewById(R.id.usercode);

		myDataLayout = (LinearLayout) rootView.findViewById(R.id.mydata);
		myDataLayout.setOnClickListener(this);
		changePwdLayout = (LinearLayout) rootView.findViewById(R.id.changepwd);
		changePwdLayout.setOnClickListener(this);
		optionsLayout = (LinearLayout) rootView.findViewById(R.id.options);
		optionsLayout.setOnClickListener(this);
		cancelLayout = (LinearLayout) rootView.findViewById(R.id.usercancel);
		cancelLayout.setOnClickListener(this);
		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.fankui);
		feedbackLayout.setOnClickListener(this);
    }


	@SuppressLint("HandlerLeak")
	public Handler dataHandler = new MenuFragmentHandler(this);

	@Override
	public void onClick(View v) {
		Intent intent;
        switch (v.getId()) {
	        // The three MyCard rows differ only in the buttonName extra: myImformation, options or
	        // changepwd.
	        case R.id.mydata:
	        	// 查看个人资料
	            intent = new Intent();
	    		intent.setClass(mainActivity, MyCard.class);
	    		intent.putExtra("buttonName", "myImformation");
	    		MyCardActivity.counter = 1;
	    		startActivity(intent);
	    		
	            break;
			case R.id.options:
				// 设置选项
				intent = new Intent();
				intent.setClass(mainActivity, MyCard.class);
				intent.putExtra("buttonName", "options");
				MyCardActivity.counter = 1;
				startActivity(intent);
			
			    
				break;
			case R.id.changepwd:
				// 修改密码
				intent = new Intent();
				intent.setClass(mainActivity, MyCard.class);
				intent.putExtra("buttonName", "changepwd");
				MyCardActivity.counter = 1;
				startActivity(intent);
			
			
				break;
			// The feedback row opens Info instead of MyCard and passes no extra.
			case R.id.fankui:
				intent = new Intent();
				intent.setClass(mainActivity, Info.class);
				MyCardActivity.counter = 1;
				startActivity(intent);
			
			
				break;
			case R.id.usercancel:	
				// Closes the menu and blocks swiping first, so the menu cannot be dragged open
				// while the launcher waits.
				mainActivity.showContentLocked();
	    		
				// 注销， 退出
	            new Handler().postDelayed(new DelayedMyCardLauncher(this), 400);
				break;
			default:
				break;
        }
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params of the layout's root element are not
		// applied.
		rootView = inflater.inflate(R.layout.activity_main_left, null);

		return rootView;
	}
	@Override
	public void onResume() {
		Context activity = getActivity();//此处的context参数是当前上下文环境信息的参数
		SharedPreferences prefs = activity.getSharedPreferences("State",Context.MODE_PRIVATE);
		
		String realName = prefs.getString("tvRealName","");   //个人中心中填写的全名
		String path = prefs.getString("picpath", null);
		
		// This is the same boolean login key that NewMainActivity.isLoggedIn reads.
		boolean isLoggedIn = prefs.getBoolean("login", false);
		
		if (! isLoggedIn) {
			nameText.setText("您好,请登录！");
			// When logged out, the barcode resource replaces any earlier image.
			userCodeImage.setImageResource(R.drawable.barcod);
		}
		else
		{
			////有真实姓名的提示语
			if(!realName.equals(""))     
			{
				nameText.setText("您好," + realName + "!");
			}
			else
			{
				nameText.setText("您好,(" + MyCardHelper.accountName + ")");
			}
			
			// When logged in without a picpath, the image view keeps whatever it showed before.
			if (path != null) {
				// picpath is relative to the external storage root; for example, img/code.png
				// resolves to that root plus /img/code.png.
				String sdCard = Environment.getExternalStorageDirectory()
						+ "/" + path;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores 2 bytes per pixel instead of 4, halving the memory for the image.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inInputShareable = true; // 内存分配使用clone，否则，使用shared
				options.inPurgeable = true;// 设置为true，系统内存不足时回收此图片
				// decodeFile returns null if the file cannot be read, and setImageBitmap(null)
				// then clears the image.
				Bitmap sdImage = BitmapFactory.decodeFile(sdCard, options);
				
				userCodeImage.setImageBitmap(sdImage);
			}
		}
		super.onResume();
	}

}
