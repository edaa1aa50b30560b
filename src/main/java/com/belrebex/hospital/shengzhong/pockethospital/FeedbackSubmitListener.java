/*
 * Validates and submits the feedback form on the Info screen. It hides the keyboard, checks the
 * feedback text, builds a JSON body and posts it to the user's feedback endpoint, with the reply
 * going to Info's updateHandler under request code 0.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONObject;

class FeedbackSubmitListener implements View.OnClickListener{
	final Info info;
	
	FeedbackSubmitListener(Info info){
			super();
			this.info = info;
		}

	@Override
	public void onClick(View view) {
		InputMethodManager im = (InputMethodManager)info.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(info.doneButton.getWindowToken(), 0);
		EditText userInfo = (EditText)info.findViewById(R.id.editText_userinfo);
		EditText userAddr = (EditText)info.findViewById(R.id.editText_userAddr);
		// Blank or whitespace-only text is rejected first; the length check below uses the
		// untrimmed text, so "  ab  " (6 chars) passes but "abcd" does not.
		if(userInfo.getText().toString().trim().equals("")){
			info.toast.setText("还未填写反馈信息，请先填写反馈信息。");
		    info.toast.show();
		}else{
			if(userInfo.getText().length()<5){
				info.toast.setText("请详细的叙述您的意见,字数长度不少于5位。");
			    info.toast.show();
			}else{
				info.versionName=Info.getVersionName(info);
				Log.i("q","versionName:"+info.versionName);
				// user input is quoted so that quotes or line breaks keep the JSON valid
				String json="{\"content\":"+JSONObject.quote(userInfo.getText().toString())+", \"contact\": "+JSONObject.quote(userAddr.getText().toString())+", \"phoneType\":\"android\", \"phoneVersion\":\""+info.versionName+"\"}";
				
				// The user name is passed through UserIdEncoder before it becomes a path segment
				// of the URL.
				String suburl=UserIdEncoder.encode(MyCardHelper.getUserName());
				String url="https://api.example:443/proxy/users/"+suburl+"/feedback";
				// The loading indicator is shown right after the post call and is expected to be
				// dismissed when updateHandler receives the arg1 0 reply.
				ApiClient.post(url,null,json,0,info.updateHandler);
				info.helper.showLoading("正在提交中……", info);
			}
		}
		
	}
}
