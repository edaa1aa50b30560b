/*
 * Static helpers that switch the panels of one Experts activity and start its requests.
 * showDepartments, showDoctors and showExperts each swap which RelativeLayout is visible and call
 * ApiClient with requestHandler under their own code (120, 805 or 150). Each reads an id that a
 * list listener stored on Experts beforehand. onExpSubmitClicked refuses to book until a slot is
 * chosen and then opens the confirmation dialog. The two message handlers collapse or expand the
 * introduction text.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertsViews {
	/**
	 * Shared screen state. The listeners in this package assign it 5, 100, 101 or 103 as the user
	 * navigates.
	 */
	static int viewState;

	/**
	 * Shows ltExpMain1 in place of ltExpMain and requests the departments for selectedCategoryId,
	 * with expertPrompt "true", under code 120.
	 */
	public static void showDepartments(Experts myexp) {
		RelativeLayout rl = (RelativeLayout) myexp.findViewById(R.id.ltExpMain); // 科室列表模块
		RelativeLayout rl1 = (RelativeLayout) myexp.findViewById(R.id.ltExpMain1);
		rl1.setVisibility(RelativeLayout.VISIBLE);
		rl.setVisibility(RelativeLayout.GONE);

		final JSONObject params = new JSONObject();

		try {

			params.put("category", Experts.selectedCategoryId);
			params.put("expertPrompt", "true");

			try {
				ApiClient.getJson("https://api.clinic.example:443/proxy/hospitals/shengzhong/departments/", params, 120, myexp.requestHandler);
			} catch (Exception e) {
				// The panels are already swapped at this point, so a failing call leaves the new
				// panel visible with a generic error toast.
				e.printStackTrace();
				myexp.toast.setText("发生了未知错误！");
				myexp.toast.show();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	/**
	 * Swaps ltExpMain for ltExpDetail, then requests doctors for selectedCategoryId under code 805.
	 */
	public static void showDoctors(Experts myexp) {
		RelativeLayout rl = (RelativeLayout) myexp.findViewById(R.id.ltExpMain); // 科室列表模块
		RelativeLayout rl1 = (RelativeLayout) myexp.findViewById(R.id.ltExpDetail);
		rl1.setVisibility(RelativeLayout.VISIBLE);
		rl.setVisibility(RelativeLayout.GONE);

		final JSONObject params = new JSONObject();

		try {

			params.put("departmentId", Experts.selectedCategoryId);

			try {
				ApiClient.getJson("https://api.clinic.example:443/proxy/depts/selectDoctor", params, 805, myexp.requestHandler);
			} catch (Exception e) {
				e.printStackTrace();
				myexp.toast.setText("发生了未知错误！");
				myexp.toast.show();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

	/**
	 * Requests the experts of subDepartmentId under code 150, then shows ltExpDetail in place of
	 * ltExpMain1. The swap happens even when the call throws.
	 */
	public static void showExperts(Experts myexp) {
		try {
			ApiClient.getJson("https://api.clinic.example:443/proxy/hospitals/shengzhong/departments/" + Experts.subDepartmentId + "/experts", null, 150,
					myexp.requestHandler);
		} catch (Exception e) {
			e.printStackTrace();
			myexp.toast.setText("发生了未知错误！");
			myexp.toast.show();
		}
		RelativeLayout rl = (RelativeLayout) myexp.findViewById(R.id.ltExpMain1);
		RelativeLayout rl1 = (RelativeLayout) myexp.findViewById(R.id.ltExpDetail);
		rl1.setVisibility(RelativeLayout.VISIBLE);
		rl.setVisibility(RelativeLayout.GONE);
	}

	public static void onExpSubmitClicked(final Experts myexp) {

		// scheduleId is set from the chosen slot's "id" in TimeSlotClickListener; null means
		// no slot was chosen.
		if (Experts.scheduleId == null) {
			myexp.toast.setText("请选择就诊时间");
			myexp.toast.show();
		} else {
			// Only the positive button books, through AppointConfirmListener. The negative button
			// just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(myexp);
			// visitTime already starts with "就诊时间：" followed by date and time range.
			builder.setTitle("提示").setMessage(Experts.bookingPrompt + Experts.visitTime).setPositiveButton("确定预约", new AppointConfirmListener(myexp))
					.setNegativeButton("取消预约", null);
			builder.show();
		}
	}

	/**
	 * Collapses the introduction to two lines and leaves only btnMsgPush visible. requestLayout on
	 * ltExpConcents lets the container shrink to match.
	 */
	public static void onbtnMsgInClicked(Experts myexp) {
		RelativeLayout expertConcent = (RelativeLayout) myexp.findViewById(R.id.ltExpConcents); // 内容
		TextView tvIntroduction = (TextView) myexp.findViewById(R.id.tvExpIntroduction);
		tvIntroduction.setMaxLines(2);
		Button btnMsgPush = (Button) myexp.findViewById(R.id.btnMsgPush);
		Button btnMsgIn = (Button) myexp.findViewById(R.id.btnMsgIn);
		btnMsgPush.setVisibility(RelativeLayout.VISIBLE);
		btnMsgIn.setVisibility(RelativeLayout.INVISIBLE);
		expertConcent.requestLayout();
	}

	/**
	 * Expands the introduction to at most 100 lines and shows btnMsgIn instead, the reverse of
	 * onbtnMsgInClicked.
	 */
	public static void onbtnMsgPushClicked(Experts myexp) {
		RelativeLayout expertConcent = (RelativeLayout) myexp.findViewById(R.id.ltExpConcents); // 内容
		TextView tvIntroduction = (TextView) myexp.findViewById(R.id.tvExpIntroduction);
		tvIntroduction.setMaxLines(100);
		Button btnMsgPush = (Button) myexp.findViewById(R.id.btnMsgPush);
		Button btnMsgIn = (Button) myexp.findViewById(R.id.btnMsgIn);
		btnMsgPush.setVisibility(RelativeLayout.INVISIBLE);
		btnMsgIn.setVisibility(RelativeLayout.VISIBLE);
		expertConcent.requestLayout();
	}
}
