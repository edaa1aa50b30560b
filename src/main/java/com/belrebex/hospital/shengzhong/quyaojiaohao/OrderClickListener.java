/*
 * Handles a tap on a row of the user's queue list: it switches to the detail panel, hides the
 * refresh image, reads that row's fields from queueArray and writes them to the detail text views.
 * The tapped position is kept in lastRefreshIndex so that a later 888 refresh in MessageHandler
 * refills the detail from the same entry. Row position and array index agree because the queue
 * list adapter is built over queueArray itself.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;

class OrderClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MessageHandler handler;

    OrderClickListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 101 marks the queue detail screen, the value the 802 branch of MessageHandler also sets.
        QuYaoJiaoHaoHelper.index = 101;
        RelativeLayout ltQuyaoMain = (RelativeLayout) handler.activity
                .findViewById(R.id.ltQuyaoMain);
        RelativeLayout ltQuyaoDetail = (RelativeLayout) handler.activity
                .findViewById(R.id.ltQuyaoDetail);
        // The panels switch before any field is read, so a row missing a key still opens an empty
        // detail panel.
        ltQuyaoMain.setVisibility(View.GONE);
        ltQuyaoDetail.setVisibility(View.VISIBLE);
        QuYaoJiaoHao.refreshImage.setVisibility(View.GONE);
        String dept;
        try {
            // All six fields are read before lastRefreshIndex changes, so a row missing any of
            // them keeps the previous index and leaves the text views unchanged.
            dept = handler.activity.queueArray.getJSONObject(position).getString(
                    "department");
            String mynumber = handler.activity.queueArray.getJSONObject(position)
                    .getString("myOrder");
            String leftnumber = handler.activity.queueArray.getJSONObject(position)
                    .getString("left");
            String leftTime = handler.activity.queueArray.getJSONObject(position)
                    .getString("leftTime");
            String scheduleTime = handler.activity.queueArray.getJSONObject(
                    position).getString("scheduleTime");
            String curOrder = handler.activity.queueArray.getJSONObject(position)
                    .getString("curOrder");

            // An 888 refresh reads this index against the new queueArray.
            QuYaoJiaoHao.lastRefreshIndex = position;
            Log.v("q", "list position:" + QuYaoJiaoHao.lastRefreshIndex);

            TextView departext1 = (TextView) handler.activity
                    .findViewById(R.id.departext1);
            TextView mynumber1 = (TextView) handler.activity
                    .findViewById(R.id.mynumber1);
            TextView leftnumber1 = (TextView) handler.activity
                    .findViewById(R.id.leftnumber1);
            TextView leftpeople1 = (TextView) handler.activity
                    .findViewById(R.id.leftpeople1);
            TextView scheduleTime1 = (TextView) handler.activity
                    .findViewById(R.id.scheduleTime1);
            TextView leftTime1 = (TextView) handler.activity
                    .findViewById(R.id.leftTime1);
            departext1.setText(dept);
            // Example: myOrder "12", curOrder "8" and leftTime "15" show "12号", "第8号" and "15分钟";
            // leftpeople1 shows left unchanged.
            mynumber1.setText(mynumber + "号");
            leftnumber1.setText("第" + curOrder + "号");
            leftpeople1.setText(leftnumber);
            scheduleTime1.setText(scheduleTime);
            leftTime1.setText(leftTime + "分钟");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
