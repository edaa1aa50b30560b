/*
 * Collects a patient's user name, outpatient number and query date, then opens the delivery
 * tracker with them. onCreate binds the views and requests the list of start dates, whose reply
 * goes to TimeSlotHandler with code 1. One onClick handles back, home, the query button and the
 * date field. The query button checks the inputs and a chosen date before opening
 * MddicineDeliveryActivity. The date field either asks for the dates again or shows a
 * single-choice dialog over them, with dateOptions and selectedDateIndex as the state it shares
 * with the query.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import app.net.DialogHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.AppManager;
import com.belrebex.hospital.shengzhong.navmap.UiUtils;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.sheet.DateChoiceAdapter;

import java.util.regex.Pattern;

public class MedicineInput extends Activity implements View.OnClickListener {
    DialogHelper loadingHelper;
    private DateChoiceAdapter dateAdapter;
    private EditText idEdit;
    private EditText doctorEdit;
    private Button queryButton;
    private String patientName;
    private String patientNumber;
    private Button backButton;
    private Button homeButton;
    /**
     * Starts as an empty array rather than null, so length checks work before any dates arrive;
     * with no dates the query is refused and the date field refetches.
     */
    String[] dateOptions = new String[0];

    /**
     * Defaults to 0 and indexes dateOptions, so openDelivery runs only after onClick has checked
     * it is below dateOptions.length; with the empty array, 0 >= 0 blocks the query.
     */
    int selectedDateIndex;
    /**
     * Receives the start-date reply requested both in onCreate and from the date field.
     */
    private Handler loadHandler = new TimeSlotHandler(this);
    private View.OnClickListener explainClickListener = new CardExplainClickListener(this);

    private void bindViews() {
        TextView explainView = (TextView) findViewById(R.id.cardExplainView);
        explainView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        explainView.setOnClickListener(this.explainClickListener);

        this.backButton = ((Button) findViewById(R.id.btnExpBefore));
        this.backButton.setOnClickListener(this);
        this.homeButton = ((Button) findViewById(R.id.sheet_query_btnExpHome));
        this.homeButton.setOnClickListener(this);
        this.idEdit = ((EditText) findViewById(R.id.sheet_query_content_edit_id));
        this.doctorEdit = ((EditText) findViewById(R.id.sheet_query_content_edit_doctor));
        this.queryButton = ((Button) findViewById(R.id.sheet_query_content_btn));
        this.queryButton.setOnClickListener(this);
        findViewById(R.id.sheet_query_content_edit_time).setOnClickListener(this);
        findViewById(R.id.sheet_query_content_linear3).setVisibility(View.VISIBLE);

        this.loadingHelper = DialogHelper.getInstance();

        ((TextView) findViewById(R.id.title)).setText("");
    }

    private void openDelivery() {
        // Saves the name and number into the private "State" preferences; commit writes
        // synchronously, before the next screen starts.
        SharedPreferences.Editor editor = getSharedPreferences("State", MODE_PRIVATE)
                .edit();
        editor.putString("", this.patientName);
        editor.putString("doctor_no", this.patientNumber);
        editor.commit();
        // The extra keys match those that MddicineDeliveryActivity reads in buildDeliveryQuery;
        // with three dates and selectedDateIndex 2, the third date string is sent as time.
        Intent intent = new Intent(this, MddicineDeliveryActivity.class);
        intent.putExtra("userName", this.patientName);
        intent.putExtra("menzhenHao", this.patientNumber);
        intent.putExtra("time", this.dateOptions[this.selectedDateIndex]);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnExpBefore:
                finish();
                break;

            case R.id.sheet_query_btnExpHome:
                AppManager.getInstance().finishAll();
                break;

            case R.id.sheet_query_content_btn:
                // Both fields are read on every press, so edits made after an earlier query take
                // effect.
                this.patientName = this.idEdit.getText().toString();
                this.patientNumber = this.doctorEdit.getText().toString();

                // Empty strings are rejected before the pattern check.
                if ((this.patientName.equals("")) || (this.patientNumber.equals(""))) {
                    Toast.makeText(this, "用户名、门诊号不能为空", 2000).show();
                } else {
                    // Pattern.matches must cover the whole number, so "1203" and "12_3" pass while
                    // "12a" is rejected with a toast.
                    if (this.patientNumber.length() <= 0)
                        Toast
                                .makeText(
                                        this,
                                        "", 2000)
                                .show();
                    else if (!(Pattern.matches("^[0-9_]*", this.patientNumber)))
                        Toast
                                .makeText(this, "", 2000)
                                .show();
                    // Until the dates have come, there is no date to send; the time field asks
                    // for them again.
                    else if (this.selectedDateIndex >= this.dateOptions.length)
                        Toast.makeText(this, "请选择查询日期", 2000).show();
                    else {
                        UiUtils.hideKeyboard(this, this.idEdit);
                        UiUtils.hideKeyboard(this, this.doctorEdit);
                        openDelivery();
                    }
                }
                break;

            case R.id.sheet_query_content_edit_time:
                // A new adapter is built on each press from the current dateOptions.
                this.dateAdapter = new DateChoiceAdapter(this,
                        this.dateOptions);

                // With no dates yet, the press refetches them behind the loading dialog instead of
                // opening an empty dialog; otherwise the dialog opens with the current selection
                // checked.
                if ((this.dateAdapter == null) || (this.dateOptions.length <= 0)) {
                    try {
                        String url = "https://gateway.hospital.example:443/proxy/hospitals/clinic/getInspectionReportStartTime";
                        this.loadingHelper.showLoading("", this);
                        ApiClient.getJson(url, null, 1, this.loadHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("选择查询日期")
                            .setSingleChoiceItems(this.dateAdapter, this.selectedDateIndex,
                                    new DialogChoiceListener(this));

                    builder.create();
                    builder.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sheet_query);

        AppManager.getInstance().addActivity(this);

        // Must run before the request below, because loadingHelper is assigned in bindViews and
        // showLoading would otherwise be called on null.
        bindViews();

        try {
            String url = "https://gateway.hospital.example:443/proxy/hospitals/clinic/getInspectionReportStartTime";
            // The start dates are requested once at startup; the date field repeats this request
            // only while dateOptions is still empty.
            this.loadingHelper.showLoading("", this);
            ApiClient.getJson(url, null, 1, this.loadHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
