/*
 * Starts an explanation lookup for the tapped report row in a LandScapeActivity2.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.hospital.shengzhong.sheet.Sheet2;

import java.util.Map;

class LandScapeItemClickListener2 implements AdapterView.OnItemClickListener
{
	final LandScapeActivity2 activity;
	LandScapeItemClickListener2(LandScapeActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3)
	{
		// position indexes Sheet2.reportList. The name is saved on the activity before
		// searchExplain so that LandScapeHandler2 can offer a search for it later.
		activity.itemName = (String) ((Map) Sheet2.reportList.get(position)).get("itemName");// запрашивать название таблицы
		activity.searchExplain(activity.itemName);
	}

}
