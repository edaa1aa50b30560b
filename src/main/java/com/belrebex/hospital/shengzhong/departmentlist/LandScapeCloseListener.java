/*
 * Closes the LandScapeActivity when the attached view is tapped, by calling finish on it.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;

class LandScapeCloseListener implements View.OnClickListener
{
	final LandScapeActivity activity;
	LandScapeCloseListener(LandScapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		// finish ends the activity the listener was built with, not any other screen.
		activity.finish();
		
	}

}
