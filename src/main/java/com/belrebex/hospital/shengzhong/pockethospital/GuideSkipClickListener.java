/*
 * Leaves the guide page for NewMainActivity and finishes the guide, so pressing back does not
 * return to it.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.view.View;

class GuideSkipClickListener implements View.OnClickListener{

	final GuidePage page;
	
	GuideSkipClickListener(GuidePage page){
		super();
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(page, NewMainActivity.class);
		page.startActivity(intent);
		page.finish();
	}
	
}
