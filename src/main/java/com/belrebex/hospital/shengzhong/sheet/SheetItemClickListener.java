/*
 * List click handler for Sheet that shows the loading indicator, stores the tapped position in
 * pageState, then requests that position's detail.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.view.View;
import android.widget.AdapterView;

class SheetItemClickListener implements AdapterView.OnItemClickListener {

    final Sheet owner;

    SheetItemClickListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        owner.loader.showLoading("正在加载……", owner.context);

        owner.pageState = position;

        owner.requestDetail(position);
    }
}
