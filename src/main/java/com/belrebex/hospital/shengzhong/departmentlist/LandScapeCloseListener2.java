/*
 * Closes the LandScapeActivity2 it was built with when the attached view is clicked, by calling
 * finish.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;

class LandScapeCloseListener2 implements View.OnClickListener
{
	final LandScapeActivity2 activity;
	LandScapeCloseListener2(LandScapeActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		activity.finish();
		
	}

}
