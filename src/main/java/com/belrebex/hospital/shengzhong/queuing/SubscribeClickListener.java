/*
 * Checks the subscription form and posts it. It stores the trimmed phone number for
 * SubscribeHandler, maps the interval spinner to a value, and checks the phone and the requested
 * number. Only then does it send a JSON body to the department's subscribe path with code 1 and
 * BookQueueInfo's handler. A failed check shows a toast and sends nothing.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.view.View;
import android.widget.Toast;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.SessionValue;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeClickListener implements View.OnClickListener {

	final BookQueueInfo activity;

	SubscribeClickListener(BookQueueInfo bookQueueInfo) {
		this.activity = bookQueueInfo;
	}

	public void onClick(View v) {
		
		// Stored trimmed, as it is checked and sent, and before validation; SubscribeHandler reads it.
		SessionValue.setValue(activity.phoneEditText.getText().toString().trim());
		
		// Item ids 0 to 3 give "1", "2", "5" and "10". Any other id keeps the interval already
		// stored on the activity, which is null at first.
		switch ((int)activity.intervalSpinner.getSelectedItemId()){
	        case 0:
	            activity.interval = "1";
	            break;
	        case 1:
	            activity.interval = "2";
	            break;
	        case 2:
	        	activity.interval = "5";
	            break;
	        case 3:
	        	activity.interval = "10";
	            break;
	    }
		
		// A parse failure leaves parsedNumber at 0, which the range check rejects. For example, ""
		// or "abc" gives 0.
		int parsedNumber = 0;
        String number = activity.numberEditText.getText().toString();
        String account = activity.phoneEditText.getText().toString().trim();
        try{
            parsedNumber = Integer.parseInt(number);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        String period = activity.interval;
        // After trimming, the phone must be exactly 11 characters, so an empty entry is also
        // caught here.
        if (account.length() != 11)
        {
            Toast.makeText(activity, "请输入正确的手机号码", 2000).show();
            return;
        }
        if (account.equals(""))
        {
        	Toast.makeText(activity, "手机号码不能为空", 2000).show();
        	return;
        }
        // Pattern.matches needs the whole text to match, so only digits and underscores pass, and
        // a phone with a space fails.
        if (!Pattern.matches("^[0-9_]*", account)){
        	Toast.makeText(activity, "手机号码只能为数字", 2000).show();
            return;
        }
        // The number is checked without trimming, so a leading or trailing space fails here. An
        // empty number passes and is then rejected by the range check as 0.
        if (!Pattern.matches("^[0-9_]*", number)){
        	Toast.makeText(activity, "订阅号码只能为数字", 2000).show();
            return;
        }
        // Accepts 1 to 500: "500" passes while "501" and "0" fail. Negative numbers never get here
        // because "-" fails the pattern.
        if ((parsedNumber == 0) || (parsedNumber > 500))
        {
        	Toast.makeText(activity, "就诊号应该1-500之间", 2000).show();
            return;
        }
        
        try{

            JSONObject json = new JSONObject();
            json.put("requiredNumber", number);
            json.put("deviceToken", account );
            json.put("interval", period);
            json.put("phoneType", "Android");
            json.put("phoneNum", account);
            
            // The number is sent as typed, not as the parsed int, and the phone fills both
            // deviceToken and phoneNum.
            ApiClient.post("https://api.clinic.example:443/proxy/hospitals/examplehospital/departments/"+Queuing.departmentId+"/subscribecurrentorder", json, "", 1, activity.handler);
            
            activity.loadingHelper.showLoading("正在订阅……", activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

}
