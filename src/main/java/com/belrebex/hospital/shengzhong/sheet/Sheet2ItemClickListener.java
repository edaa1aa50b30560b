/*
 * List click handler for Sheet2 that shows the loading indicator and requests the tapped
 * position's detail; unlike SheetItemClickListener it stores no page state.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.view.View;
import android.widget.AdapterView;

class Sheet2ItemClickListener implements AdapterView.OnItemClickListener {

    final Sheet2 owner;

    Sheet2ItemClickListener(Sheet2 sheet) {
        owner = sheet;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        owner.loading.showLoading("正在加载……", owner.context);

        owner.requestDetail(position);
    }
}
