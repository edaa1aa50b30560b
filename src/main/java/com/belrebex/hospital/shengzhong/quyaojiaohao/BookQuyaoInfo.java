/*
 * Provides the booking form: onCreate binds the phone, number and interval widgets and attaches
 * the submit and cancel listeners. BookSubmitListener fills phoneNumber and interval and shows
 * progressDialog. BookInfoHandler later dismisses progressDialog and finishes the activity.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.pockethospital.R;

public class BookQuyaoInfo extends Activity{
	DialogHelper progressDialog;
	EditText phoneEditText;
	EditText bookNumberEditText;
	Button submitButton;
	Button cancelButton;
	Spinner intervalSpinner;
	String phoneNumber;
	String interval;
	/**
	 * Built when the activity is constructed, so it already exists when BookSubmitListener passes
	 * it to ApiClient as the reply target.
	 */
	Handler handler = new BookInfoHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookquyaoinfo);
		//页面初始化
		progressDialog = new DialogHelper();
		phoneEditText = (EditText)findViewById(R.id.phoneNumeber_editText1);
		bookNumberEditText = (EditText)findViewById(R.id.BookNumeberr_editText1);
		submitButton = (Button)findViewById(R.id.btnSubmit1);
		cancelButton = (Button)findViewById(R.id.btnRegCancel1);
		intervalSpinner = (Spinner)findViewById(R.id.Bookspinner1);
		//按钮监听
		submitButton.setOnClickListener(new BookSubmitListener(this));
		cancelButton.setOnClickListener(new BookCancelListener(this));

	}
	
}
