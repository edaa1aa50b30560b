/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, reports it,
 * records it and then kills the process. init must run first: it stores the Context used for
 * device info and the toast, and it remembers the previous default handler. uncaughtException
 * passes the throwable to handleException, which starts a CrashReportThread to post the report. It
 * then gathers package and Build fields into deviceInfo and writes them, with the stack traces, to
 * a log file on external storage.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.belrebex.hospital.shengzhong.navmap.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {
	
	/**
	 * Shared logger, also used by CrashReportHandler and CrashReportThread.
	 */
	static final Logger log = Logger.getInstance();
	
	/**
	 * Eagerly created singleton; the constructor is private, so getInstance is the only way to
	 * obtain it.
	 */
	private static CrashHandler instance = new CrashHandler();
	
	/**
	 * Handler that was installed before init; it is used only when handleException returns false.
	 */
	private UncaughtExceptionHandler defaultHandler;
	
	Context context;
	
	/**
	 * Receives the server reply for the crash upload that CrashReportThread posts under request
	 * code 1.
	 */
	public Handler handler = new CrashReportHandler(this);
	
	/**
	 * Raw map holding String keys and String values, filled by collectDeviceInfo and written at
	 * the top of each crash log.
	 */
	private Map deviceInfo = new HashMap();
	
	/**
	 * Gives the date part of the log name, which takes the form
	 * crash-yyyy-MM-dd-HH-mm-ss-millis.log.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	public static CrashHandler getInstance() {
		return instance;
	}
	
	private CrashHandler() {
		
	}
	
	/**
	 * Returns false only for a null throwable; otherwise the report thread starts before device
	 * info is collected, so the upload does not wait on the reflection and file work.
	 */
	private boolean handleException(Throwable e) {
		
		if (e == null) {
			return false;
		}
		
		new CrashReportThread(this, e).start();
		
		collectDeviceInfo(context);
		
		saveCrashLog(e);
		
		return true;
	}
	
	/**
	 * Builds key=value lines from deviceInfo, then the trace of e followed by each cause's trace
	 * in turn. It returns the file name, or null when writing throws; when external storage is not
	 * mounted, nothing is written but the name is still returned.
	 */
	private String saveCrashLog(Throwable e) {
		StringBuffer content = new StringBuffer();
		
		for (Iterator iter = deviceInfo.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry item = (Map.Entry) iter.next();
			String key = (String) item.getKey();
			String value = (String) item.getValue();
			content.append(key + "=" + value + "\n");
		}
		
		StringWriter buffer = new StringWriter();
		PrintWriter writer = new PrintWriter(buffer);
		e.printStackTrace(writer);
		for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
			cause.printStackTrace(writer);
		}
		writer.close();
		String error = buffer.toString();
		content.append(error);
		
		try {
			long timestamp = System.currentTimeMillis();
			String date = dateFormat.format(new Date());
			String fileName = "crash-" + date + "-" + timestamp + ".log";
			// The file is written only when external storage is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory() + "/pockethospital/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The finally closes the stream even when write fails; that exception then reaches
				// the catch below.
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					fos.write(content.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			return fileName;
		} catch (Exception ex) {
			Log.e("CrashHandler", "an error occured while writing file...", ex);
		}
		
		return null;
		
	}
	
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * Adds versionName and versionCode, then every static field declared on Build read through
	 * reflection; a field whose value is null throws in toString and is logged and skipped.
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field: fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
		
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Falls back to the previous handler only for a null throwable when one was installed;
		// otherwise it sleeps three seconds, giving the report thread time, then kills its own
		// process.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
}
