/*
 * Validates the booking form and, if every check passes, posts a subscription for the current
 * department. The reply goes to the activity's BookInfoHandler while a loading dialog shows. Any
 * failed check shows a toast and sends nothing.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.view.View;
import android.widget.Toast;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.SessionValue;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class BookSubmitListener implements View.OnClickListener {
	final BookQuyaoInfo activity;

	BookSubmitListener(BookQuyaoInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SessionValue.setValue(activity.phoneEditText.getText().toString().trim());
		// Spinner ids 0 to 3 map to intervals 1, 2, 5 and 10. Any other id leaves the earlier
		// value, which is null on the first click.
		switch ((int) activity.intervalSpinner.getSelectedItemId()) {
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

		String bookNumberString;
		int bookNumber = 0;
		bookNumberString = activity.bookNumberEditText.getText().toString();
		String phoneNumberString = activity.phoneEditText.getText().toString()
				.trim();
		// A text that can't be parsed becomes 0, which the range check below rejects. For example,
		// an empty field or "1_2" passes the digit pattern, parses to 0, and ends at the "1-500"
		// toast. "600" parses but fails the upper bound.
		try {
			bookNumber = Integer.parseInt(bookNumberString);
		} catch (Exception ex) {
			bookNumber = 0;
			ex.printStackTrace();
		}
		final String intervalString = activity.interval;
		activity.phoneNumber = phoneNumberString;
		if (phoneNumberString.length() != 11) {
			Toast.makeText(activity, "请输入正确的手机号码", 2 * 1000).show();
		} else if (phoneNumberString.equals("")) {
			Toast.makeText(activity, "手机号码不能为空", 2 * 1000).show();
		} else if (!Pattern.matches("^[0-9_]*", phoneNumberString)) {
			Toast.makeText(activity, "手机号码只能为数字", 2000).show();
		} else if (!Pattern.matches("^[0-9_]*", bookNumberString)) {
			Toast.makeText(activity, "订阅号码只能为数字", 2000).show();

		} else if (bookNumber <= 500 && bookNumber != 0) {

			// The phone number fills both deviceToken and phoneNum, so the server keys the
			// subscription by that number.
			try {
				JSONObject bodyPayload = new JSONObject();
				bodyPayload.put("requiredNumber", bookNumberString);
				bodyPayload.put("deviceToken", phoneNumberString);
				bodyPayload.put("interval", intervalString);
				bodyPayload.put("phoneType", "Android");
				bodyPayload.put("phoneNum", phoneNumberString);
				String url = "https://gateway.hospital.example:443/proxy/"
						+ "hospitals/children/departments/"
						+ QuYaoJiaoHao.departmentId
						+ "/subscribecurrentorder";
				ApiClient.post(url, bodyPayload, "", 1, activity.handler);
				activity.progressDialog.showLoading("正在订阅……",activity);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			Toast.makeText(activity, "就诊号应该1-500之间", 2 * 1000).show();
		}
	}
}
