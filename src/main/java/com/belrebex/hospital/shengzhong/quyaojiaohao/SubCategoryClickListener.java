/*
 * Handles a tap on a sub-department row: it stores that row's id from detailArray in the static
 * departmentId, shows the loading dialog and starts the order-detail load.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;

class SubCategoryClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageHandler handler;

    SubCategoryClickListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Overwrites the id CategoryClickListener stored; position matches detailArray because
            // the 120 branch builds rows in array order.
            QuYaoJiaoHao.departmentId = handler.activity.detailArray.getJSONObject(position).getString("id");
            QuYaoJiaoHao.progressDialog.showLoading("正在加载……", handler.activity.context);
            QuYaoJiaoHaoHelper.loadOrderDetail(handler.activity);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
