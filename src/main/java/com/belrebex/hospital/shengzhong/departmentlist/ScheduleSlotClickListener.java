/*
 * Picks one appointment slot when its radio button is tapped. It reads the slot JSON from the
 * view's tag, updates the slot and price labels, and sets the static Department fields read by
 * onDeptSubmitClicked and AppointConfirmListener.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

class ScheduleSlotClickListener implements View.OnClickListener {
    
    final Department department;
    
    ScheduleSlotClickListener( Department department ) {
        this.department = department;
    }
    
    @Override
    public void onClick( View v ) {
        // Every radio button is cleared first, and the tapped one is checked at the end, so only
        // one slot stays selected.
        for (int i = 0; i < department.radioButtons.size(); i++) {
            ((RadioButton) department.radioButtons.get( i )).setChecked( false );
        }
        JSONObject j = (JSONObject) v.getTag();
        TextView paiban = (TextView) department.findViewById( R.id.tvDeptPaiban );
        TextView cost = (TextView) department.findViewById( R.id.tvDeptCost );
        try {
            String priceNew = j.getString( "price" );
            // An empty price or the text "null" leaves the old price on screen.
            if ((!TextUtils.isEmpty( priceNew )) && (!priceNew.equals( "null" ))) {
                cost.setText( priceNew );
            }
            String dateNew = j.getString( "date" );
            Department.selectedDate = dateNew;
            // Example: date D, timeRange T and number 5 give "D  T       第5位".
            paiban.setText( dateNew + "  " + j.getString( "timeRange" ) + "       第"
                    + j.getString( "number" ) + "位" );
            Department.visitTime = "就诊时间：" + dateNew + " " + j.getString( "timeRange" );
            Department.scheduleId = j.getString( "id" );
            // slotNumber holds the slot's "number", which the appointment request sends as a bare
            // number.
            Department.slotNumber = j.getString( "number" );
            // Fields are set in order. If a later key is missing, the earlier ones already hold
            // the new slot and the rest keep the previous slot's values.
            Department.slotScope = j.getInt( "scope" );
        } catch (JSONException e) {

            e.printStackTrace();
        }
        Checkable radioButton = (Checkable) v;
        radioButton.setChecked( true );
        
    }
}
