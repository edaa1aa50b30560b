/*
 * Builds and shows the app's dialogs: a single loading spinner, the booking result, the update
 * prompt, the cancel confirmation and a back/continue choice. Each button's action lives in a
 * small listener class that holds the activity it must act on. The shared handler field receives
 * network replies, such as the cancel result sent by CancelBookingListener. One instance, created
 * lazily by getInstance, holds the current loading dialog.
 */
package app.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

@SuppressLint("HandlerLeak")
public class DialogHelper {
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares its
	 * handler and loading dialog.
	 */
	private static DialogHelper instance;
	/**
	 * At most one loading dialog is tracked; showLoading replaces it and dismissLoading hides it.
	 */
	private ProgressDialog loadingDialog;
	//下载文件的manager
	private DownloadManager downloadManager = null;
	//下载的id
	long downloadId = 0;
	//与网络操作相关. 自定义的Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new ResponseHandler(this);
	
    public static DialogHelper getInstance() {
        if ( instance == null ) {
            instance = new DialogHelper();
        }
        return instance;
    }
    
    /***
     * 显示预约结果信息.
     * @param clinicNum 预约取号密码
     * @param activity 当前的Activity
     */
    public void showBookingDialog(String clinicNum, Activity activity) {
    	// The booking dialog can only be left through its two buttons, because BookingKeyListener
    	// consumes back and search.
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle("预约已提交，请耐心等待预约结果");
    	builder.setMessage("预约取号密码：" + clinicNum);
    	//点击关闭
    	DialogInterface.OnClickListener closeListener = new FinishListener(this, activity);
    	builder.setPositiveButton("关闭", closeListener);
    	//跳转到个人中心界面
    	DialogInterface.OnClickListener recordsListener = new HomeListener(this, activity);
    	builder.setNegativeButton("我的挂号记录", recordsListener);
    	//屏蔽返回键
    	DialogInterface.OnKeyListener onKey = new BookingKeyListener(this);
    	builder.setOnKeyListener(onKey);
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }
    
    /**
     * 显示加载中对话框
     */
    public void showLoading(String text, Context context) {
        Log.i("q", "showLoadingView");
        // The previous spinner is dismissed first; once the field is overwritten it could no
        // longer be closed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(text);
        // Unlike the other dialogs, the spinner can be dismissed with the back key.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /***
     * 点击确定，继续更新安装包
     * @param title 标题
     * @param letter 更新内容
     */
	public void showUpdateDialog(String title, String letter,  Activity activity) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    	builder.setTitle(title);
    	builder.setMessage(letter);
    	//安装更新
    	DialogInterface.OnClickListener installListener = new InstallUpdateListener(this, activity);
    	builder.setPositiveButton("安装更新", installListener);
    	//屏蔽返回键
    	DialogInterface.OnKeyListener onKey = new BookingKeyListener(this);
    	builder.setOnKeyListener(onKey);
    	DialogInterface.OnClickListener cancelInstall = new NoOpListener(this);
    	builder.setNegativeButton("取消安装", cancelInstall);
    	AlertDialog dialog = builder.create();
    	dialog.show();
	}

	/**
	 * show, hideLoading and dismiss are aliases for showLoading and dismissLoading.
	 */
	public void show(String text, Context context) { showLoading(text, context); }

	public void hideLoading() { dismissLoading(); }

	public void dismiss() { dismissLoading(); }

	/**
	 * 关闭加载框.
	 */
	public void dismissLoading() {
		// The reference is kept after dismissing, so repeated calls are harmless.
		if(loadingDialog!= null) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 显示取消对话框
	 */
    public void showCancelConfirm(String arrange, Activity activity) {
	 	AlertDialog.Builder  builder = new AlertDialog.Builder(activity);
	 	builder.setTitle("提示！");
	 	builder.setMessage("确定取消吗？");
	 	// The arrangement id is carried into CancelBookingListener, which builds the cancel URL
	 	// from it.
	 	builder.setPositiveButton("确定", new CancelBookingListener(this, arrange, activity));
	 	builder.setNegativeButton("取消", new NoOpListener(this));
	 	builder.setOnKeyListener( new CancelKeyListener(this));
	 	builder.create().show();
    }

    /**
     * 显示返回/继续对话框
     * @param title 标题
     * @param message 内容
     * @param activity 上下文对象
     */
	public void showBackOrContinue(String title, String message, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("返回", new FinishListener(this, activity));
		// "Continue" clears the form through ResetFormListener, so the activity must contain those
		// EditText ids.
		builder.setNegativeButton("继续", new ResetFormListener(this, activity));
		builder.setOnKeyListener(new CancelKeyListener(this));
		builder.create().show();
	}
}
