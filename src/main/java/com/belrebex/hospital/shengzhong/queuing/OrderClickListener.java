/*
 * Opens the detail page for a tapped row of my queue list. It sets QueuingHelper.index to 101,
 * hides the main layout and the refresh button, and shows the detail layout. It then reads six
 * string fields from queuing.resultArray at the tapped position and writes them into the detail
 * TextViews. The layout switch comes before any read, so a row missing a field still opens the
 * page, showing whatever text it held before.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;

class OrderClickListener implements AdapterView.OnItemClickListener {
    final QueuingHandler handler;

    OrderClickListener(QueuingHandler queuingHandler) {
        this.handler = queuingHandler;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // QueuingHandler's case 802 sets the same index and layouts, but it leaves the refresh
        // button alone.
        QueuingHelper.index = 101; // queuing detail page
        RelativeLayout layout = (RelativeLayout) handler.queuing
                .findViewById(R.id.ltQueuingMain);
        RelativeLayout layout2 = (RelativeLayout) handler.queuing
                .findViewById(R.id.ltQueuingDetail);
        layout.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        Queuing.refreshButton.setVisibility(View.GONE);
        String department, myOrder, left, leftTime, scheduleTime, curOrder;
        try {
            // Each field re-reads the row with getJSONObject(position), and getString throws
            // JSONException when a key is absent.
            department = handler.queuing.resultArray.getJSONObject(position).getString(
                    "department");
            myOrder = handler.queuing.resultArray.getJSONObject(position).getString(
                    "myOrder");
            left = handler.queuing.resultArray.getJSONObject(position).getString("left");
            leftTime = handler.queuing.resultArray.getJSONObject(position).getString(
                    "leftTime");
            scheduleTime = handler.queuing.resultArray.getJSONObject(position).getString(
                    "scheduleTime");
            curOrder = handler.queuing.resultArray.getJSONObject(position).getString(
                    "curOrder");

            // selectedPosition is set only after every field has been read. A row with a missing field
            // therefore keeps the previous selection, and the 888 refresh uses this index to
            // refill the page.
            Queuing.selectedPosition = position;
            Log.v("q", "list position:" + Queuing.selectedPosition);

            TextView departext = (TextView) handler.queuing.findViewById(R.id.departext);
            TextView mytext = (TextView) handler.queuing.findViewById(R.id.mynumber);
            TextView leftnumber = (TextView) handler.queuing.findViewById(R.id.leftnumber);
            TextView leftpeople = (TextView) handler.queuing.findViewById(R.id.leftpeople);
            TextView scheduleText = (TextView) handler.queuing.findViewById(R.id.scheduleTime);
            TextView leftview = (TextView) handler.queuing.findViewById(R.id.leftTime);

            departext.setText(department);
            // For myOrder "12", curOrder "8" and leftTime "15", the page shows "12号", "第8号" and
            // "15分钟". The 888 refresh uses the same formats, while case 802 puts "(第3位)" in
            // leftnumber for left "3".
            mytext.setText(myOrder + "号");
            leftnumber.setText("第" + curOrder + "号");
            leftpeople.setText(left);
            scheduleText.setText(scheduleTime);
            leftview.setText(leftTime + "分钟");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
