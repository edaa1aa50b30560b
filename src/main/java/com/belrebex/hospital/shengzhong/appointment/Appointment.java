/*
 * Shows the appointment entry screen and routes the user to the card, health-encyclopedia,
 * department and expert screens. On creation it registers with AppManager, asks ApiClient for the
 * appointment time scope with request code 100, and resets BackHandler.backState to 100. ApiClient
 * delivers its reply to AppointmentHandler. Both the back key and the on-screen back handler defer
 * to BackHandler, whose static state decides between finishing and hiding a panel. On each resume
 * it copies saved login values from the "State" preferences into MyCardHelper's static fields.
 */
package com.belrebex.hospital.shengzhong.appointment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.belrebex.hospital.shengzhong.departmentlist.Department;
import com.belrebex.hospital.shengzhong.experts.Experts;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.healthpedia.HealthPedia;
import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import app.net.ApiClient;


@SuppressLint("HandlerLeak")
public class Appointment extends Activity {

    /**
     * Built at field initialisation, so it already exists when onCreate passes it to ApiClient.
     */
    private Handler handler = new AppointmentHandler(this);

    public void MyCardClicked(View v) {
        MyCardHelper.openMyCard(this);
    }

    public void RegisterRecordClicked(View v) {
        Intent intent = new Intent();
        intent.setClass(this, HealthPedia.class);
        startActivity(intent);
        // Finishing here means that going back from HealthPedia does not return to this screen.
        this.finish();
    }

    public void onBackClicked(View v) {
        BackHandler.handleBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        AppManager.getInstance().register(Appointment.this);
        try {
            // Any exception thrown while starting the request is only printed, and the screen
            // still opens without the time scope.
            ApiClient.getJson(
                    "https://gateway.hospital.example:443/proxy/hospitals/demo/appointTimeScope",
                    null, 100, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resetting on every creation stops a 101 left over from earlier use from making the first
        // back press hide a panel instead of closing.
        BackHandler.backState = 100;
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.xml_null);
        super.onDestroy();
    }

    public void onHomeClicked(View v) {
        AppManager.getInstance().goHome();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the system's default finish does not run and
        // BackHandler alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackHandler.handleBack(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onNormalAppClicked(View v) {
        Intent intent = new Intent();
        intent.setClass(this, Department.class);
        startActivity(intent);
    }

    public void onNormalExpClicked(View v) {
        Intent intent = new Intent();
        intent.putExtra("isAppiont", true);
        intent.setClass(this, Experts.class);
        // viewMode is static on Experts, so it is set before startActivity and stays 2 for later
        // Experts launches until something changes it.
        Experts.viewMode = 2;
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on every resume picks up values saved while this screen was paused; a
        // missing key stores null.
        SharedPreferences prefs = this.getSharedPreferences("State",
                Activity.MODE_PRIVATE);
        MyCardHelper.token = prefs.getString("token", null);
        MyCardHelper.accountName = prefs.getString("user_name", null);
        MyCardHelper.password = prefs.getString("user_password", null);
    }
}
