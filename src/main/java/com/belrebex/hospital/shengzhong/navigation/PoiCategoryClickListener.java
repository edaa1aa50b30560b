package com.belrebex.hospital.shengzhong.navigation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PoiCategoryClickListener implements AdapterView.OnItemClickListener{
	
	final NearBy nearBy;

	PoiCategoryClickListener(NearBy nearBy1){
		nearBy=nearBy1;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 3 map to fixed categories. Any other position starts the search with
		// empty content.
		String searchContent="";
		
		if(position==0){
			searchContent="药店";
		}else if(position==1){
			searchContent="酒店";
		}else if(position==2){
			searchContent="银行";
		}else if(position==3){
			searchContent="加油站";
		}
		Intent intent = new Intent(nearBy,PoiSearchDemo.class);
		intent.putExtra("searchContent", searchContent);
		nearBy.startActivity(intent);
		
	}
}
