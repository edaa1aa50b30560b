/*
 * Opens HospitalDynamicDetailActivity for the clicked row, passing the ListItem stored in the
 * row's tag as the "news" extra and starting it from the adapter's context.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.database.ListItem;

class HospitalDynamicItemClickListener implements View.OnClickListener {

	final HospitalDynamicAdapter adapter;
	
	HospitalDynamicItemClickListener(HospitalDynamicAdapter adapter){
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ListItem item = (ListItem) v.getTag();
		Intent intent = new Intent(adapter.context, HospitalDynamicDetailActivity.class);
		intent.putExtra("news", item);
		adapter.context.startActivity(intent);
	}
	
}
