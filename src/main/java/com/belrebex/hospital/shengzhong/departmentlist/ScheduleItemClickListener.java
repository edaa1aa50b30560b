/*
 * Reacts to a tap on a schedule row shown by DepartmentMessageHandler's case 2 branch. It copies
 * the row's date, scope and status into Department statics. Only for rows whose status equals the
 * one literal checked does it ask for that date's numbers, with a {scope, date} body, code 3 and
 * department.handler.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;
import android.widget.AdapterView;

import app.net.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleItemClickListener implements
		AdapterView.OnItemClickListener {
	 
	final DepartmentMessageHandler dmh;
	ScheduleItemClickListener(DepartmentMessageHandler dmh1)
	{
		dmh=dmh1;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
    	try
        {
    		// The three statics are written before the status test, so a row that fails it still
    		// replaces the previous selection.
    		Department.selectedDate=dmh.department.scheduleList.getJSONObject(position).getString("date");
            Department.selectedScope=dmh.department.scheduleList.getJSONObject(position).getString("scope");
            Department.selectedStatus=dmh.department.scheduleList.getJSONObject(position).getString("status");
            if(Department.selectedStatus.equals("\u9884\u7ea6"))
            {
            	dmh.department.loadingDialog.showLoading("\u6b63\u5728\u52a0\u8f7d\u2026\u2026", dmh.department.context);
                JSONObject jsonorder=new JSONObject(); 
                try 
                {
					jsonorder.put("scope",Department.selectedScope);
					jsonorder.put("date",Department.selectedDate);
				}
                catch (JSONException e) 
				{
					e.printStackTrace();
				} 
                
				try
		    	{
			    	// Department.selectedDetailId comes from the detail reply that filled this
			    	// list; the reply lands in the case 3 branch, which builds the number buttons.
			    	ApiClient.getJson("https://gateway.example:443/proxy/hospitals/demo/departments/"+Department.selectedDetailId+"/paiban",jsonorder, 3, dmh.department.handler);
		    	}
		    	catch(Exception exception)
		    	{
		    		    exception.printStackTrace();
		    		    dmh.department.toast.setText("\u53d1\u751f\u4e86\u672a\u77e5\u9519\u8bef\uff01");
		    		    dmh.department.toast.show();
		        }
            }
        }
        catch (JSONException e1)
        {
        	 e1.printStackTrace();	
        }
	        
    }
}
