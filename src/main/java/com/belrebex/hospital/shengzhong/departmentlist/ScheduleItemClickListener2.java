/*
 * Reacts to a tap on a schedule-list row of the Department screen. It copies the row's date, scope
 * and status into static Department fields. It asks for that day's slots only when the row can be
 * booked.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class ScheduleItemClickListener2 implements AdapterView.OnItemClickListener {
    
    final DepartmentMessageHandler owner;
    
    ScheduleItemClickListener2( DepartmentMessageHandler owner ) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick( AdapterView arg0, View arg1, int position, long arg3 ) {

        try {
            // position is the row's index in scheduleList. These fields must be set before
            // loadSchedule, which reads listScope and listDate.
            Department.listDate = owner.department.scheduleList.getJSONObject( position )
                    .getString( "date" );
            Department.listScope = owner.department.scheduleList.getJSONObject( position )
                    .getString( "scope" );
            // scope is read with getString, so a numeric 0 in the JSON is stored as the text "0".
            Department.listStatus = owner.department.scheduleList.getJSONObject( position )
                    .getString( "status" );
            // Rows with any other status still update the three fields, but no dialog or request
            // follows.
            if (Department.listStatus.equals( "预约" ))// запись доступна: загрузить расписание
                {
                owner.department.loadingDialog.show( "正在加载……", owner.department.context );
                DepartmentActions.loadSchedule( owner.department );
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
