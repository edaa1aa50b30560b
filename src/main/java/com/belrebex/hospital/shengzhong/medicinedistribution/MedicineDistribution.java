/*
 * Submits the same medicine dispatching query as the delivery tracker. The query is built from the
 * userName, menzhenHao and time extras, with the user name encoded, and is posted with code 2 to
 * DistributionHandler while a shared loading dialog shows. onCreate also registers the activity
 * with AppManager and stores the looked-up icons, layouts and a centered toast in fields. Two
 * click methods leave the screen: one closes every registered activity, the other only this one.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import app.net.DialogHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONObject;

public class MedicineDistribution extends Activity {
    ImageView infoIcon;
    LinearLayout infoLayout;
    ImageView pickupIcon;
    LinearLayout pickupLayout;
    ImageView orderIcon;
    LinearLayout orderLayout;
    ImageView historyIcon;
    LinearLayout historyLayout;
    LinearLayout reportLayout;
    LinearLayout consultLayout;
    LinearLayout medicineLayout;
    LinearLayout queueLayout;
    /**
     * Built at field initialization, before onCreate runs, so it is ready when the post call
     * receives it.
     */
    Handler responseHandler = new DistributionHandler(this);
    DialogHelper loadingHelper;
    Toast toast;
    String userName;
    String patientNumber;
    private String queryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediccinedistribution);
        // 将此activity加入到管理类里
        AppManager.getInstance().addActivity(this);
        this.infoIcon = (ImageView) findViewById(R.id.infoIcon);
        this.infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        this.pickupIcon = (ImageView) findViewById(R.id.pickupIcon);
        this.pickupLayout = (LinearLayout) findViewById(R.id.pickupLayout);
        this.orderIcon = (ImageView) findViewById(R.id.orderIcon);
        this.orderLayout = (LinearLayout) findViewById(R.id.orderLayout);
        this.historyIcon = (ImageView) findViewById(R.id.historyIcon);
        this.historyLayout = (LinearLayout) findViewById(R.id.historyLayout);
        this.reportLayout = (LinearLayout) findViewById(R.id.reportLayout);
        this.consultLayout = (LinearLayout) findViewById(R.id.consultLayout);
        this.medicineLayout = (LinearLayout) findViewById(R.id.medicineLayout);
        this.queueLayout = (LinearLayout) findViewById(R.id.queueLayout);
        this.loadingHelper = DialogHelper.getInstance();
        // Created once with empty text and centered; this class never sets its text or shows it.
        this.toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        this.toast.setGravity(Gravity.CENTER, 0, 0);

        Intent intent = getIntent();
        this.userName = intent.getStringExtra("userName");
        this.patientNumber = intent.getStringExtra("menzhenHao");
        this.queryTime = intent.getStringExtra("time");

        try {
            JSONObject params = new JSONObject();
            params.put("userName", UserIdEncoder.encode(this.userName));
            params.put("patientNumber", this.patientNumber);
            params.put("queryTime", this.queryTime);
            // The dialog is shown before the request is sent; nothing in this class dismisses it.
            this.loadingHelper.showLoading("", this);
            String url = "https://gateway.hospital.example:443/proxy/hospitals/clinic/submitMedicineDispatchingQuery";
            ApiClient.post(url, params, "", 2, this.responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onHomeClicked(View view) {
        // 退出目录下的所有activity
        AppManager.getInstance().finishAll();
    }

    /**
     * Finishes only this activity, unlike onHomeClicked, which finishes every activity AppManager
     * tracks.
     */
    public void toggle1(View v) {
        finish();
    }
}
