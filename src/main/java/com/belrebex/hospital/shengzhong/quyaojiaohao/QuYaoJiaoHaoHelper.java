/*
 * Static steps QuYaoJiaoHao calls to fill its panels; each sends a GET through ApiClient with its
 * own code to the activity's handler, and two of them set index before sending. The shared
 * QuYaoJiaoHao.departmentId must be set first: it holds a category for loadSubDepartments and a
 * department for loadOrderDetail.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.SessionValue;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the departments' call numbers for QuYaoJiaoHao, panel by panel: categories (800),
 * sub-departments (120), then the chosen one's current calls (130).
 */
public class QuYaoJiaoHaoHelper {

	/**
	 * The panel showing: 100 my queues, 101 one queue's detail, 102 the categories, 103 the
	 * sub-departments, 104 a department's calls.
	 */
	public static int index = 100;

	/**
	 * 获得科室类别
	 */
	public static void onquyaoclicked(QuYaoJiaoHao activity) {
		try {
			QuYaoJiaoHao.progressDialog.showLoading("正在加载……", activity.context);
			String url = "https://gateway.hospital.example:443/proxy/"
					+ "hospitals/shengzhong/departments/categories";
			ApiClient.getJson(url, null, 800, activity.handler);
		} catch (Exception e) {
			e.printStackTrace();
			activity.toast.setText("发生了未知错误！");
			activity.toast.show();
		}
	}

	/**
	 * 显示科室详情并加载所选类别的科室
	 */
	public static void loadSubDepartments(QuYaoJiaoHao activity) {
		RelativeLayout departmentLayout = (RelativeLayout) activity.findViewById(R.id.ltQuyao_new);
		RelativeLayout detailLayout = (RelativeLayout) activity.findViewById(R.id.ltQuyaoDeptDetail);
		// Panels swap before the request, so the detail panel shows while its rows load.
		detailLayout.setVisibility(View.VISIBLE);
		departmentLayout.setVisibility(View.GONE);
		// Set before the request is sent, so index reads 103 even if sending fails.
		index = 103;
		JSONObject json = new JSONObject();
		try {
			// Here departmentId holds the chosen category, sent as the query's "category" value.
			json.put("category", QuYaoJiaoHao.departmentId);
			String url = "https://gateway.hospital.example:443/proxy/"
					+ "hospitals/shengzhong/departments/";
			ApiClient.getJson(url, json, 120, activity.handler);
		} catch (Exception e) {
			e.printStackTrace();
			activity.toast.setText("发生了未知错误！");
			activity.toast.show();
		}
	}

	/**
	 * 加载科室当前的叫号信息，普通号或专家号
	 */
	public static void loadOrderDetail(QuYaoJiaoHao activity) {
		Log.v("q", "cate Department ID:" + QuYaoJiaoHao.departmentId);
		index = 104;
		JSONObject json = new JSONObject();
		try {
			json.put("deviceToken", SessionValue.getValue());
			String url = "https://gateway.hospital.example:443/proxy/"
					+ "hospitals/shengzhong/departments/" + QuYaoJiaoHao.departmentId;
			// Normal mode highlights the normal tab and asks currentorder; expert mode leaves both
			// tab backgrounds as they are and asks expertorder, so departmentId 12 gives
			// ".../departments/12/currentorder" or ".../12/expertorder".
			if (!QuYaoJiaoHao.expertMode) {
				QuYaoJiaoHao.normalTabButton.setBackgroundResource(R.drawable.bg_xuanxiangka_right);
				QuYaoJiaoHao.expertTabButton.setBackgroundResource(R.drawable.bg_xuanxiangka);
				url += "/currentorder";
			} else {
				url += "/expertorder";
			}
			ApiClient.getJson(url, json, 130, activity.handler);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike the other two methods, this one dismisses the loading dialog on failure.
			QuYaoJiaoHao.progressDialog.dismissLoading();
			activity.toast.setText("发生了未知错误！");
			activity.toast.show();
		}
	}
}
