/*
 * Handles a tap on a top-level department row: it reads that row's object from the activity's
 * mainArray, stores its id in the static departmentId, reloads the token from preferences, and
 * sets the department label and titles from its name. It then shows the loading dialog and starts
 * the sub-department load, reaching the activity through the MessageHandler that installed it.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;

class CategoryClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageHandler handler;

    CategoryClickListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {

            // The row position matches the mainArray index because the 800 handler
            // builds rows in array order.
            QuYaoJiaoHao.departmentId = handler.activity.mainArray.getJSONObject(position).getString("id");
            // departmentId is set before the later reads, so a row with an id but no name still
            // changes it.
            Log.v("q", "category:" + QuYaoJiaoHao.departmentId);
            // token is refreshed from the "token" entry of the "State" preferences, and is
            // null when that entry is absent.
            MyCardHelper.token = handler.activity.getSharedPreferences(
                    "State", Context.MODE_PRIVATE).getString("token", null);
            TextView deptTextView = (TextView) handler.activity
                    .findViewById(R.id.tvQuyaoDepartment);
            deptTextView.setText(handler.activity.mainArray.getJSONObject(position).getString("name") + ":");

            // The dialog is shown before the load starts; MessageHandler dismisses it on every
            // message it receives.
            QuYaoJiaoHao.progressDialog.showLoading("正在加载……", handler.activity.context);
            QuYaoJiaoHao.titleView.setText(handler.activity.mainArray.getJSONObject(position).getString("name")
                    + "列表");
            QuYaoJiaoHao.deptTitle = handler.activity.mainArray.getJSONObject(position).getString("name")
                    + "列表";
            QuYaoJiaoHaoHelper.loadSubDepartments(handler.activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
