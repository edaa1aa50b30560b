/*
 * Opens the detail of a department picked from the search results. A click hides the keyboard,
 * shows the loading dialog and requests that department by id. The reply goes to
 * department.handler tagged 2, the number that DepartmentMessageHandler's case 2 branch reads as a
 * department detail with its schedules.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.hospital.shengzhong.navmap.UiUtils;

import org.json.JSONObject;

import app.net.ApiClient;

class DepartmentDetailClickListener implements AdapterView.OnItemClickListener
{

	final DepartmentMessageHandler messageHandler;

	DepartmentDetailClickListener(DepartmentMessageHandler departmentMessageHandler) 
	{	
		messageHandler=departmentMessageHandler;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) 
	{
		  try
		  {
			  UiUtils.hideKeyboard(messageHandler.department,messageHandler.department.searchEditText);
              JSONObject jsonobject = new JSONObject();
              jsonobject.put("version",true);
              messageHandler.department.loadingDialog.showLoading("\u6b63\u5728\u52a0\u8f7d\u2026\u2026", messageHandler.department.context);
   
              
              // Position i indexes department.departments, which the search reply (case 1) set to
              // the same array its adapter shows, so the row and the id match.
              ApiClient.getJson((new StringBuilder("https://gateway.example:443/proxy/hospitals/demo/departments/")).append(messageHandler.department.departments.getJSONObject(i).getString("id")).toString(), jsonobject, 2, messageHandler.department.handler);
		  }
		  catch(Exception exception)
		  {
			  exception.printStackTrace();
			  messageHandler.department.toast.setText("\u53d1\u751f\u4e86\u672a\u77e5\u9519\u8bef\uff01");
			  messageHandler.department.toast.show();
	        }
	}

}
