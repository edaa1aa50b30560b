/*
 * Static helpers that start the Queuing screen's network loads: the department categories, the
 * departments of the chosen category, and the normal or expert order for the chosen department.
 * Each helper builds a gateway URL or body from static state on Queuing (departmentId, expertMode)
 * and hands the request to ApiClient with the activity's handler, passing its own number (800, 120
 * or 130). The shared index starts at 100 and is overwritten with 103 by showDepartments and with
 * 104 by loadCurrentOrder, so any reader sees whichever of these ran last.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.SessionValue;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QueuingHelper {


	/**
	 * Process-wide value; this class only ever writes 103 or 104 to it.
	 */
	public static int index=100;
	
	/**
	 * 显示科室详情并加载所选类别的科室
	 */
	public static void showDepartments(Queuing queuing) {
		
		// 显示部分
		RelativeLayout departmentlayout = (RelativeLayout) queuing
				.findViewById(R.id.ltQueuing_new);

		RelativeLayout detailLayout = (RelativeLayout) queuing
				.findViewById(R.id.ltQueuingDeptDetail);

		// Shows the detail layout and hides the category layout.
		detailLayout.setVisibility(View.VISIBLE);
		departmentlayout.setVisibility(View.GONE);
		// The value is set before the request is sent, so it changes even if the request then
		// fails.
		QueuingHelper.index = 103;
		Log.d("q", "QueuingHelper.index="+QueuingHelper.index);
		JSONObject json = new JSONObject();
		try {
			// The chosen category is sent in the body under "category", taken from
			// Queuing.departmentId, so that field must already hold the choice before this is
			// called.
			json.put("category", Queuing.departmentId);
			try {
				String url = "https://gateway.hospital.example:443/proxy/"
						+ "hospitals/shengzhong/departments/";
				ApiClient.getJson(url, json, 120, queuing.handler);

			} catch (Exception e) {
				// A network or encoding failure is caught here and shown as a toast.
				e.printStackTrace();
				queuing.toast.setText("发生了未知错误！");
                 queuing.toast.show();
			}
			

		} catch (JSONException e1) {
			// A failure while building the body is only logged; no request is sent and no toast
			// appears.
			e1.printStackTrace();
		}

	}

	/**
	 * 加载科室当前的排队信息
	 */
	public static void loadCurrentOrder(Queuing queuing) {
		Log.v("q", "cate Department ID:" + Queuing.departmentId);
		QueuingHelper.index = 104;
		Log.d("q", "QueuingHelper.index="+QueuingHelper.index);
		JSONObject json = new JSONObject();

		// expertMode picks the endpoint. False loads /currentorder and swaps the two tab
		// backgrounds; true loads /expertorder and leaves the tabs unchanged.
		if (!Queuing.expertMode) {
			Log.v("q", "normal list!!!!!!!!!!!!");
			try {
				// The body carries only the session device token; the department is given by the
				// path.
				json.put("deviceToken", SessionValue.getValue());
				Queuing.tabNormalButton.setBackgroundResource(R.drawable.bg_xuanxiangka_right);
				Queuing.tabExpertButton.setBackgroundResource(R.drawable.bg_xuanxiangka);
				String url = "https://gateway.hospital.example:443/proxy/"
						+ "hospitals/shengzhong/departments/"
						+ Queuing.departmentId + "/currentorder";
				ApiClient.getJson(url, json, 130, queuing.handler);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the shared loading indicator is dismissed before the error toast is
				// shown.
				Queuing.loadingHelper.dismiss();
				queuing.toast.setText("发生了未知错误！");
                queuing.toast.show();
			}
		} else {
			Log.v("q", "expter list!!!!!!!!!!!!");
			try {
				json.put("deviceToken", SessionValue.getValue());
				String url = "https://gateway.hospital.example:443/proxy/"
						+ "hospitals/shengzhong/departments/"
						+ Queuing.departmentId + "/expertorder";
				ApiClient.getJson(url, json, 130, queuing.handler);
			} catch (Exception e) {
				e.printStackTrace();
				Queuing.loadingHelper.dismiss();
				queuing.toast.setText("发生了未知错误！");
                queuing.toast.show();
			}
		}
	}

	/**
	 * 获得科室类别的函数
	 */
	public static void onkeshiclicked(Queuing queuing) {
		try {
			// The shared loading indicator is shown with the activity's context before the
			// category list is requested.
			Queuing.loadingHelper.show("正在加载……",queuing.context);
			
			String url = "https://gateway.hospital.example:443/proxy/"
					+ "hospitals/shengzhong/departments/categories";
			// The body argument is null; the reply goes to the handler with 800.
			ApiClient.getJson(url, null, 800, queuing.handler);

		} catch (Exception e) {
			e.printStackTrace();
			queuing.toast.setText("发生了未知错误！");
         queuing.toast.show();
		}
	}
	

}
