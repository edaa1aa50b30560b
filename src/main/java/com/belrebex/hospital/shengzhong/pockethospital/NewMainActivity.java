/*
 * Hosts a sliding left menu. onCreate makes a shared centered toast, installs MenuFragment behind
 * the content and MainActivity as the content fragment. Whether a swipe may open the menu depends
 * on State preferences: onResume checks a stored token, while setSlidingTouchEnabled and toggle
 * follow the login flag. Opening the menu through toggle starts a version check, whose reply
 * arrives in MainHandler. Two back presses within two seconds finish all registered activities and
 * end the process.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.DateUtil;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import app.net.ApiClient;

import org.json.JSONObject;

/**
 * 主要的功能都在MainActivity和MenuFragment中，
 * NewMainActivity集成了MainActivity和MenuFragment
 *
 */
@SuppressLint("HandlerLeak")
public class NewMainActivity extends SlidingFragmentActivity {
	/**
	 * Static; holds the installed versionName once checkForUpdate has run, and is null before
	 * that.
	 */
	public static String appVersion;
	
    /**
     * Created by the field initializer, before onCreate; it receives ApiClient replies and uses
     * toast, which onCreate sets.
     */
    public Handler handler = new MainHandler(this);
	/**
	 * One instance, so MainHandler only changes its text and calls show.
	 */
	Toast toast;
	 
    private FragmentTransaction fragmentTransaction;
    MenuFragment menuFragment;

    public NewMainActivity() {
    }

    public NewMainActivity(Activity activity, int index) {
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0); 
        
		// initSlidingMenu sets the content layout that holds the container initMainFragment fills,
		// so this order is kept.
		initSlidingMenu();
		
		initMainFragment();
		
	}

    /**  
     * 初始化侧边栏 fragment 
     */  
    private void initSlidingMenu() {  
    	
        SlidingMenu menu = getSlidingMenu();
        //设置一个View作为左边slidingmenu的内容
        menuFragment = new MenuFragment();
        // Both arguments are this activity; MenuFragment uses the second to build intents and to
        // lock the menu.
        menuFragment.setHost(this, this);
        // Provides the menu_frame_left container that the next transaction fills; that commit runs
        // asynchronously, after this method returns.
        setBehindContentView(R.layout.menu_frame_left);
        // 将menuFragment添加到容器中，以显示出来
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_left, menuFragment).commit();
        
       
        // customize the SlidingMenu
        // 设置Menu的阴影图
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        // 设置SlidingMenu的宽度，在切换的时候，本View剩余的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        
        //设置滑动时菜单的褪色度
        menu.setFadeDegree(0.35f);
        
        //设置滑动的屏幕范围
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        //左侧滑动
        getSlidingMenu().setMode(SlidingMenu.LEFT);
        setContentView(R.layout.menu_frame);
    }
    
    private void initMainFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MainActivity mainActivity = new MainActivity();
        // attach receives this activity twice, the same way setHost does for the menu.
        mainActivity.attach(this, this);
        fragmentTransaction.replace(R.id.menu_frame, mainActivity);
        fragmentTransaction.commit();
    }
    
    public void showContentLocked() {
    	getSlidingMenu().showContent();
        // TOUCHMODE_NONE stops swipes from opening the menu. TOUCHMODE_FULLSCREEN allows them
        // again, as in setSlidingTouchEnabled.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }
    
    public void setSlidingTouchEnabled(boolean enabled) {
    	if (enabled) {
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    	} else {
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    	}
    }

    /**
     * Reads the boolean login flag, which defaults to false. Each call also writes IfFirstLogin as
     * the string true, and commit writes synchronously, so every check costs a disk write.
     */
    public boolean isLoggedIn() {
    	/*
		 * 第一次进入程序的标记
		 */
		SharedPreferences sp = getSharedPreferences("State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editIfFirst = sp.edit();
		editIfFirst.putString("IfFirstLogin", "true");
		
		boolean loggedIn = sp.getBoolean("login", false);
		editIfFirst.commit();  //提交数据
		return loggedIn;
    }

    public void checkForUpdate() {

		try {
			// Throws NameNotFoundException if the package is not found; both catches only print
			// the trace, so no request is sent.
			NewMainActivity.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

	    	JSONObject jsonObject = new JSONObject();
			jsonObject.put("version", NewMainActivity.appVersion);
			jsonObject.put("phoneType", "android");  //默认是android平台的
			jsonObject.put("hospitalName", "samplehospital");
			// Passes 1 and handler, which MainHandler reads as arg1 1, the update reply.
			ApiClient.getJson("https://gateway.hospital.example:443/proxy/system/versionCheckUpdate", jsonObject, 1, handler);
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Opens the personal card screen and shows a login prompt, the same as toggle does when logged
     * out.
     */
    public void login(View v) {
    	MyCardHelper.openMyCard(NewMainActivity.this);
		Toast.makeText(NewMainActivity.this, "请登录", 1000).show();
		
    }

    /**
     * Time of the last back press that showed the exit hint; the start value 0 makes the first
     * press always show it.
     */
    private long lastBackPressTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean isMenuShowing = getSlidingMenu().isMenuShowing();
		
		boolean returnValue = true;
		// Back always returns true and does nothing while the menu is showing; other keys go to
		// super.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (! isMenuShowing) {
				handleBackKey(keyCode, keyEvent);
			}
		} else {
			returnValue = super.onKeyDown(keyCode, keyEvent);
		}
		return returnValue;
	}
	
	private void handleBackKey(int keyCode, KeyEvent keyEvent) {
		// Only ACTION_DOWN counts. For example, presses at 10000 ms and 11500 ms exit because the
		// gap of 1500 is not above 2000, while presses at 10000 and 12500 show the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// finishAll closes the registered activities, finish closes this one, and
				// System.exit then ends the process.
				ActivityStack.finishAll();
				finish();
				System.exit(0);
			}
		}
	}
	
	@Override
	protected void onResume() {
    	Context appContext = getApplicationContext();//此处的context参数是当前上下文环境信息的参数
    	SharedPreferences prefs = appContext.getSharedPreferences("State", Context.MODE_PRIVATE);
    	String token = prefs.getString("token",null);
    	// Uses the token key rather than the login flag; a missing token disables opening the menu
    	// by swipe.
    	if (token == null) {
    		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    	} else {
    		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    	}
		super.onResume();
	}
		
		/**
		 * Returns true unless DateUtil formats the stored dialogDisplayTime to the same string as
		 * today().
		 */
		private boolean shouldShowDialog(Context mContext) {
			SharedPreferences sp = mContext.getSharedPreferences("State", Context.MODE_PRIVATE);
			boolean shouldShow = false;

			long time = sp.getLong("dialogDisplayTime", 0);
			if (!DateUtil.formatDate(time).equals(DateUtil.today())) {
				shouldShow = true;
			}

			return shouldShow;
		}
		
		/**
		 * Stores the current time, so shouldShowDialog reports false while DateUtil.today()
		 * matches that time's date; UpdateCancelListener calls it.
		 */
		final void saveDialogDisplayTime(Context mContext) {
			SharedPreferences sp = mContext.getSharedPreferences("State", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			long time = System.currentTimeMillis();
			editor.putLong("dialogDisplayTime", time);
			editor.commit();
		}
	
    public void toggle(View v) {
    	
		// Because only the later button saves the time, the update check runs on every toggle that
		// day until that button is pressed.
		if (isLoggedIn()) {
			getSlidingMenu().showMenu(); // 显示菜单
			if (shouldShowDialog(this)) {
				checkForUpdate();
			}
		} else {
	    	MyCardHelper.openMyCard(NewMainActivity.this);
			Toast.makeText(NewMainActivity.this, "请登录", 1000).show();
		}
		
    }   
	
}
