/*
 * List click handler that opens a health-card record: it shows the loading indicator, keeps the
 * tapped index in pageState, points sheetArray at the static RecordListAdapter.records list, then
 * asks the Sheet for that index's detail.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.hospital.shengzhong.healthcard.RecordListAdapter;

class HealthCardItemClickListener implements AdapterView.OnItemClickListener {

    final Sheet owner;

    HealthCardItemClickListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        owner.loader.showLoading("正在加载……", owner.context);

        owner.pageState = index;

        // sheetArray is assigned before requestDetail starts, so the index refers to whatever the
        // static list holds at click time.
        owner.sheetArray = RecordListAdapter.records;

        owner.requestDetail(index);
    }
}
