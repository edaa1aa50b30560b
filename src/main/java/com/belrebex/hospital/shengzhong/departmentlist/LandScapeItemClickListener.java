/*
 * Starts an explanation lookup for the tapped report row in a LandScapeActivity.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.hospital.shengzhong.sheet.Sheet;

import java.util.Map;

class LandScapeItemClickListener implements AdapterView.OnItemClickListener
{
	final LandScapeActivity activity;
	LandScapeItemClickListener(LandScapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3)
	{
		// position indexes Sheet.reportList, whose entries are Maps with an "itemName" key. The
		// name is stored first because LandScapeHandler reads it for the search offer.
		activity.itemName = (String) ((Map) Sheet.reportList.get(position)).get("itemName");// запрашивать название таблицы
		activity.searchExplain(activity.itemName);
	}

}
