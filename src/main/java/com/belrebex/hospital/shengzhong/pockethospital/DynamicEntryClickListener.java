/*
 * Hides the count badge inside the clicked view and opens HospitalDynamicActivity, using
 * MainActivity's activity field as the Context.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.view.View;

class DynamicEntryClickListener implements View.OnClickListener {

	final MainActivity activity;

	DynamicEntryClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// findViewById searches only the clicked view's own subtree, so the badge must be inside
		// that view or this throws NullPointerException.
		View countLayout = v.findViewById(R.id.dynamicCountView);
		countLayout.setVisibility(View.GONE);
		Intent intent = new Intent(activity.activity,
				HospitalDynamicActivity.class);
		activity.activity.startActivity(intent);
	}
}
