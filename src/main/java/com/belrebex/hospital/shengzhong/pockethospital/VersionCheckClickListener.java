/*
 * Shows a loading indicator, then sends the app's version name, platform and hospital name as JSON
 * to the version-check endpoint; the reply reaches Info's updateHandler under request code 1.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.view.View;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckClickListener implements View.OnClickListener{

	final Info info;
	
	VersionCheckClickListener(Info info){
		super();
		this.info = info;
	}
	@Override
	public void onClick(View view) {
		info.versionName =Info.getVersionName(info);
	    JSONObject json = new JSONObject();
	    String url = "https://api.example:443/proxy/system/versionCheckUpdate";
	    info.helper.showLoading("正在提交中……", info);
	    try {
				json.put("version",info.versionName);
				json.put("phoneType", "android");
				json.put("hospitalName", "demohospital");
				// If building or sending the request throws, the exception is only printed and
				// nothing here dismisses the loading indicator.
				ApiClient.getJson(url,json, 1, info.updateHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
