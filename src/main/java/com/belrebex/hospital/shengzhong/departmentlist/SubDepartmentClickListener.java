/*
 * Handles a click on the sub-department list built by DepartmentMessageHandler's case 120 branch.
 * It stores the row's id as Department.departmentId, shows the loading dialog and starts
 * DepartmentActions.loadDepartmentDetail.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class SubDepartmentClickListener implements AdapterView.OnItemClickListener
{
	final DepartmentMessageHandler messageHandler;
	SubDepartmentClickListener( DepartmentMessageHandler departmentMessageHandler1) 
	{	
		messageHandler=departmentMessageHandler1;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) 
	{
	   try 
	   {
		  // department.departments is also replaced by search results, so positions match
		  // whichever reply set it last.
		  Department.departmentId = messageHandler.department.departments.getJSONObject(i).getString("id");	
	      messageHandler.department.loadingDialog.showLoading("\u6b63\u5728\u52a0\u8f7d\u2026\u2026", messageHandler.department.context);
	      DepartmentActions.loadDepartmentDetail(messageHandler.department);
	   }
	   catch (JSONException e) 
	   {
		  e.printStackTrace();
	   }
	}
}
