/*
 * Activity listing the user's past appointment records. On create it registers with AppManager,
 * sets up the shared centred toast and the static instance, shows a loading dialog and requests
 * the records with timeline -1 under request code 2000. HealthCardHandler then fills the list and
 * handles deletes. On each resume it reloads the token, account name and password from the "State"
 * preferences into MyCardHelper.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;
import app.net.DialogHelper;

@SuppressLint({"HandlerLeak"})
public class HealthCard extends Activity {
    // Set by HealthCardHandler on each successful load and read by DeleteConfirmListener by list
    // position.
    JSONArray records;
    DialogHelper progressDialog;
    // Shared by HealthCardHandler and SheetLoadHandler, so each message reuses this one toast.
    public static Toast toast;
    // Passed as the context of the list adapter when records load.
    public static HealthCard instance;

    // Filled from the stored user name after each successful load.
    static String userName;
    // Receives the list-load and delete replies, keyed by the request code in arg1.
    Handler handler = new HealthCardHandler(this);

    public void MyCardClicked(View source) {
        MyCardHelper.openMyCard(this);
    }

    public void onBackClicked(View source) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_card);

        AppManager.getInstance().addActivity(this);

        toast = Toast.makeText(this, "", Toast.LENGTH_LONG); //创建toast的方法,内容为空
        toast.setGravity(Gravity.CENTER, 0, 0);     //toast内容显示在屏幕的中间
        instance = this;

        JSONObject jo_loading = new JSONObject();

        try {
            //需要参数timeline
            jo_loading.put("timeline", -1);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        progressDialog = new DialogHelper(); //加载提示框
        progressDialog.showLoading("正在加载……", instance);

        // If encoding or starting the request fails, a generic error is shown in the toast.
        try {
            String authenticationId = UserIdEncoder.encode(MyCardHelper.getUserName());
            ApiClient.getJson("https://gateway.example:443/proxy/users/" + authenticationId + "/arrange", jo_loading, 2000,
                    handler);
        } catch (Exception e) {
            e.printStackTrace();
            toast.setText("发生了未知错误！");  //提示错误信息
            toast.show();                       //显示toast
        }
    }

    protected void onDestroy() {
        setContentView(R.layout.xml_null);
        super.onDestroy();
    }

    public void onHomeClicked(View source) {
        AppManager.getInstance().returnHome();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // The loading dialog is closed before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.progressDialog.dismissLoading();
            finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the static login fields follow the stored state.
        SharedPreferences sharedPreferences = getSharedPreferences("State", Context.MODE_PRIVATE);
        MyCardHelper.token = sharedPreferences.getString("token", null);
        MyCardHelper.accountName = sharedPreferences.getString("user_name", null);
        MyCardHelper.password = sharedPreferences.getString("user_password", null);
    }
}
