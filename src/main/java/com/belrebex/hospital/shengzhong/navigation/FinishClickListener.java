/*
 * Click handler that closes the NearBy activity it was built with, whatever view was clicked.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.view.View;

class FinishClickListener implements View.OnClickListener{
	final NearBy nearBy;
	
	FinishClickListener(NearBy nearBy){
		this.nearBy=nearBy;
	}
	
	public void onClick(View v) {
		nearBy.finish();
	}
}
