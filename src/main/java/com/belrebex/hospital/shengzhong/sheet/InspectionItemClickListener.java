/*
 * Item click handler for the inspection detail list that SheetMessageHandler2 fills; it reads the
 * tapped row's item name and asks Sheet2 for its explanation.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class InspectionItemClickListener implements AdapterView.OnItemClickListener {

    final SheetMessageHandler2 owner;

    InspectionItemClickListener(SheetMessageHandler2 handler) {
        owner = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The index goes straight into reportList, so the list view must show reportList in the
        // same order; reportName is stored before searchExplain runs.
        owner.owner.reportName =   (String) ((Map) owner.owner.reportList.get(index)).get("itemName");
        owner.owner.searchExplain(index, owner.owner.reportName);

    }
}
