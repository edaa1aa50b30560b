package com.belrebex.hospital.shengzhong.navigation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PoiCategoryClickListener implements AdapterView.OnItemClickListener{
	
	final NearBy nearBy;

	PoiCategoryClickListener(NearBy nearBy){
		this.nearBy=nearBy;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row's category, also when the filter box has shortened the list.
		String searchContent=(String) parent.getItemAtPosition(position);
		Intent intent = new Intent(nearBy,PoiSearchDemo.class);
		intent.putExtra("searchContent", searchContent);
		nearBy.startActivity(intent);
		
	}
}
