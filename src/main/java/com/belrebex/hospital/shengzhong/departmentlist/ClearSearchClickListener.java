/*
 * Clears the department search box when the user taps the clear control.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    
    final Department department;
    
    ClearSearchClickListener( Department department ) {
        this.department = department;
    }
    
    @Override
    public void onClick( View arg0 ) {

        // Setting "" sends any attached SearchTextWatcher down its empty branch, which brings back
        // the main list.
        department.searchEditText.setText( "" );
        
    }
    
}
