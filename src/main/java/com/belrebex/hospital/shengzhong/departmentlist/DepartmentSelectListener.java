/*
 * Handles a click on the top-level department list. It records the chosen department in
 * Department's statics and DepartmentActions, reloads the saved token and labels the screen with
 * the department's name. It then starts DepartmentActions.loadDepartments behind the loading
 * dialog.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;

class DepartmentSelectListener implements AdapterView.OnItemClickListener
{
	final DepartmentMessageHandler messageHandler;
	DepartmentSelectListener( DepartmentMessageHandler departmentMessageHandler) 
	{	
		messageHandler=departmentMessageHandler;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long arg3) 
	{
		try 
		{
			// Position i indexes subDepartments, the array that case 800 of
			// DepartmentMessageHandler bound to the main list. If "name" is missing, the id and
			// index are already stored but nothing is loaded, since the catch only prints.
			Department.departmentId = messageHandler.department.subDepartments.getJSONObject(i).getString("id");	
			Department.selectedIndex = i;
			// the department list shows the numbers left again after a search
			Department.isFirstLoad = true;
			DepartmentActions.requestCode = 101;
			MyCardHelper.token = messageHandler.department.getSharedPreferences("State", Activity.MODE_PRIVATE).getString("token",null);
			((TextView)messageHandler.department.findViewById(R.id.tvDepartment))
			.setText((new StringBuilder(String.valueOf(messageHandler.department.subDepartments.getJSONObject(i).getString("name")))).append(":").toString());
	      	messageHandler.department.loadingDialog.showLoading("\u6b63\u5728\u52a0\u8f7d\u2026\u2026", messageHandler.department.context);
	      	DepartmentActions.loadDepartments(messageHandler.department);
	      
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
	    }
	}

}
