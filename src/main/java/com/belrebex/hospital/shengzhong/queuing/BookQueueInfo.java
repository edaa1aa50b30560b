/*
 * Collects a queue subscription for one department. It shows the subscribed department name, finds
 * the phone, number and interval inputs, and gives the submit and cancel buttons to
 * SubscribeClickListener and CancelClickListener. Those listeners read this activity's fields
 * directly, so onCreate must find the views before any click. SubscribeClickListener posts through
 * handler and reports progress on loadingHelper.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.pockethospital.R;

@SuppressLint("HandlerLeak")
public class BookQueueInfo extends Activity {

	DialogHelper loadingHelper;
	EditText phoneEditText;
    EditText numberEditText;
    Button submitButton;
    Button cancelButton;
    Spinner intervalSpinner;
    /**
     * Set by SubscribeClickListener from the spinner choice just before the request is built.
     */
    String interval;
    
    /**
     * SubscribeHandler finishes this activity on every reply.
     */
    Handler handler = new SubscribeHandler(this);

	private void showDepartmentName() {
		TextView deptNameView = (TextView)findViewById(R.id.departmentName);
		
		String deptName = "订阅科室"+Queuing.subscribedDept;
		
		if(deptName!=null)
			deptNameView.setText(deptName);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before showDepartmentName and the findViewById calls below run.
		setContentView(R.layout.activity_bookinfo);
		
		showDepartmentName();
		
		loadingHelper = new DialogHelper();
		phoneEditText = (EditText)findViewById(R.id.phoneNumeber_editText);
        numberEditText = (EditText)findViewById(R.id.BookNumeberr_editText);
        submitButton = (Button)findViewById(R.id.btnSubmit);
        cancelButton = (Button)findViewById(R.id.btnRegCancel);
        intervalSpinner = (Spinner)findViewById(R.id.Bookspinner);
        
        submitButton.setOnClickListener(new SubscribeClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
	}
}
