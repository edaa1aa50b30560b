/*
 * Creates the shared map manager once per process and exposes the running application through a
 * static getter that is set in onCreate.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.Application;

import com.baidu.mapapi.BMapManager;

/**
 * 应用程序：安装崩溃处理，并创建地图管理器，使任何地图界面先打开都能使用它。
 */
public class CrashApplication extends Application {

	private static CrashApplication instance;

	/** Cleared by MapGeneralListener when the map key is refused. */
	public boolean enabled = true;

	public BMapManager mapManager;

	public static CrashApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance is non-null for the rest of startup, including the crash
		// handler set up next.
		instance = this;
		CrashHandler.getInstance().init(this);
		mapManager = new BMapManager(this);
		mapManager.init("YOUR_BAIDU_MAP_KEY", new MapGeneralListener());
	}
}
