/*
 * Applies the results of the queue screen's requests to the activity on the handler's thread.
 * msg.arg1 names the request, msg.arg2 carries its status, and msg.obj holds the parsed JSON
 * reply, an array or an object depending on the branch. Replies to 800 and 120 build the
 * department and sub-department lists and install CategoryClickListener and
 * SubCategoryClickListener. Reply 130 shows the order detail through OrderListAdapter; 811 and 888
 * fill the user's queue list, and 802 and 888 fill its detail views. Status 616 sends the user to
 * log in again, and most other failing statuses show the reply's "message" or a fixed
 * network-failure text. State is shared through static fields of QuYaoJiaoHao and
 * QuYaoJiaoHaoHelper and through fields of the activity.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.queuing.QueuingListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the activity so every branch can reach its views and fields; the listeners it creates read
 * the activity through this handler.
 */
class MessageHandler extends Handler {
    final QuYaoJiaoHao activity;

    MessageHandler(QuYaoJiaoHao activity) {
        this.activity = activity;
    }

    @SuppressLint("ShowToast")
    @Override
    public void handleMessage(Message msg) {
        try {
            // obj holds msg.obj cast to an object in whichever branch needs it. queues starts
            // empty, so an 811 or 888 reply with no array shows an empty list rather than failing.
            JSONObject obj = null;
            JSONArray queues = new JSONArray();
            // Dismissing first means any reply, success or failure, ends the loading indicator.
            QuYaoJiaoHao.progressDialog.dismissLoading();
            switch (msg.arg1) {

                // Reply to an unsubscribe request. On success the cancel button is hidden and the
                // book button shown again.
                case 2:
                    switch (msg.arg2) {
                        case 200:
                            Toast.makeText(activity, "取消订阅成功", 2000).show();
                            QuYaoJiaoHao.cancelButton.setVisibility(View.GONE);
                            QuYaoJiaoHao.bookButton.setVisibility(View.VISIBLE);
                            QuYaoJiaoHao.progressDialog.dismissLoading();
                            break;
                        default:
                            obj = (JSONObject) msg.obj;
                            // A reply object without "message" throws here and is caught by the
                            // outer handler, so no toast appears.
                            Toast.makeText(activity, obj != null ? obj.getString("message") : "连接网络失败，请检查网络", 2000).show();
                            QuYaoJiaoHao.progressDialog.dismissLoading();
                            break;
                    }
                    break;

                // Reply with the sub-departments of the department chosen in
                // CategoryClickListener.
                case 120:
                    QuYaoJiaoHao.progressDialog.dismissLoading();
                    switch (msg.arg2) {
                        case 200:
                            JSONArray arr = new JSONArray();
                            if (msg.obj != null) {
                                arr = (JSONArray) msg.obj;
                                // detailArray is replaced only when an array arrived. A null reply
                                // keeps the previous array while the list below is hidden.
                                activity.detailArray = arr;
                            }
                            // An empty array, or a reply without one, is detected by its text form
                            // "[]". In that case the list is hidden and the placeholder title is shown.
                            if (!arr.toString().equals("[]")) {
                                activity.deptDetailTitle
                                        .setVisibility(View.GONE);
                                QuYaoJiaoHao.detailListView.setVisibility(View.VISIBLE);
                                List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                                // Rows follow array order, so SubCategoryClickListener can index
                                // detailArray by row position. Example: [{"id":"7","name":"A"}]
                                // gives one row "A", whose tap reads id "7".
                                for (int i = 0; i < arr.length(); i++) {
                                    obj = arr.getJSONObject(i);
                                    Map<String, Object> listItem = new HashMap<String, Object>();
                                    listItem.put("name", obj.getString("name"));
                                    listItems.add(listItem);
                                }
                                SimpleAdapter adapter = new SimpleAdapter(
                                        activity, listItems,
                                        R.layout.listview_items,
                                        new String[]{"name"},
                                        new int[]{R.id.title});
                                QuYaoJiaoHao.detailListView.setAdapter(adapter);

                                // A fresh listener is set with each rebuilt list.
                                QuYaoJiaoHao.detailListView.setOnItemClickListener(new SubCategoryClickListener(this));
                            } else {
                                QuYaoJiaoHao.detailListView.setVisibility(View.GONE);
                                activity.deptDetailTitle
                                        .setVisibility(View.VISIBLE);
                            }
                            break;
                        // 616 means the login is no longer accepted; restartLogin takes over and
                        // no list is shown.
                        case 616:
                            MyCardHelper.restartLogin(activity);
                            break;
                        // Any other status shows the reply's "message", or the fixed text when no
                        // object came back.
                        default:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.toast.setText(obj.getString("message"));
                            } else {
                                activity.toast.setText("连接网络失败，请检查网络");
                            }
                            activity.toast.show();
                            break;
                    }
                    break;

                // Reply with one sub-department's call information and its order list.
                case 130:

                    QuYaoJiaoHao.progressDialog.dismissLoading();
                    switch (msg.arg2) {
                        case 200:
                            RelativeLayout quyaodetailme = (RelativeLayout) activity
                                    .findViewById(R.id.ltQuyaoDeptDetailConent);
                            RelativeLayout quyaodetailsub = (RelativeLayout) activity
                                    .findViewById(R.id.ltQuyaoDeptDetail);
                            // Switches from the sub-department panel to the detail panel before
                            // parsing, so the panel changes even when the reply is empty.
                            quyaodetailme.setVisibility(View.VISIBLE);
                            quyaodetailsub.setVisibility(View.GONE);
                            ListView listView = (ListView) activity
                                    .findViewById(R.id.listView22);
                            // A transparent cache colour hint keeps the list background from
                            // turning solid while scrolling.
                            listView.setCacheColorHint(Color.TRANSPARENT);
                            JSONArray ordersArr = null;
                            TextView updatetimeText = (TextView) activity.
                                    findViewById(R.id.quyaoupdatetime);
                            // Without a reply object the title, buttons and list keep their
                            // previous state.
                            if (msg.obj != null) {

                                obj = (JSONObject) msg.obj;
                                // selectedName keeps the same text shown in the title.
                                QuYaoJiaoHao.titleView.setText(obj.getString("department")
                                        + "叫号信息");

                                QuYaoJiaoHao.selectedName = obj.getString("department")
                                        + "叫号信息";
                                updatetimeText.setText(obj.getString("updateTime"));
                                // The key is read as "hasSubsribed". Its value picks which of the
                                // book and cancel buttons is visible, and subscribed keeps that
                                // state.
                                activity.subscribed = obj.getBoolean("hasSubsribed");
                                if (activity.subscribed) {
                                    QuYaoJiaoHao.bookButton.setVisibility(View.GONE);
                                    QuYaoJiaoHao.cancelButton.setVisibility(View.VISIBLE);
                                } else if (!activity.subscribed) {
                                    QuYaoJiaoHao.cancelButton.setVisibility(View.GONE);
                                    QuYaoJiaoHao.bookButton.setVisibility(View.VISIBLE);
                                }
                                // A reply without "orders" throws here; ordersArr stays null and
                                // no adapter is set.
                                ordersArr = obj.getJSONArray("orders");
                            }

                            if (ordersArr != null) {
                                OrderListAdapter orderAdapter = new OrderListAdapter(
                                        activity.context, ordersArr, listView);

                                listView.setAdapter(orderAdapter);
                            }
                            break;
                        case 616:
                            MyCardHelper.restartLogin(activity);
                            break;
                        default:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.toast.setText(obj.getString("message"));
                            } else {
                                activity.toast.setText("连接网络失败，请检查网络");
                            }
                            activity.toast.show();
                            break;
                    }
                    break;

                // A 616 in arg1 restarts login whatever arg2 holds.
                case 616:
                    MyCardHelper.restartLogin(activity);
                    break;
                // Reply with the top-level department list.
                case 800:
                    QuYaoJiaoHao.progressDialog.dismissLoading();
                    switch (msg.arg2) {
                        case 200:
                            JSONArray arr = new JSONArray();
                            // The title and panel swap happen before the status is read within
                            // this success branch, so an empty list still switches screens.
                            QuYaoJiaoHao.titleView.setText("科室列表");
                            RelativeLayout ltMyquyao = (RelativeLayout) activity
                                    .findViewById(R.id.ltMyquyao);
                            RelativeLayout ltQuyaomain = (RelativeLayout) activity
                                    .findViewById(R.id.ltQuyao_new);
                            ltMyquyao.setVisibility(View.GONE);
                            ltQuyaomain.setVisibility(View.VISIBLE);
                            // index records which screen is showing: 102 for this department list,
                            // 101 for the queue detail set in the 802 branch and
                            // OrderClickListener.
                            QuYaoJiaoHaoHelper.index = 102;
                            Log.d("q", "QuYaoJiaoHaoHelper.index=" + QuYaoJiaoHaoHelper.index);
                            if (msg.obj != null) {
                                arr = (JSONArray) msg.obj;
                            }
                            // mainArray is only replaced when the list has rows, so
                            // CategoryClickListener keeps indexing the array the visible rows were
                            // built from.
                            if (!arr.toString().equals("[]")) {
                                activity.deptMainTitle
                                        .setVisibility(View.GONE);
                                activity.mainArray = arr;
                                QuYaoJiaoHao.deptListView.setVisibility(View.VISIBLE);
                                List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
                                for (int i = 0; i < arr.length(); i++) {
                                    obj = arr.getJSONObject(i);
                                    Map<String, Object> listItem = new HashMap<String, Object>();
                                    listItem.put("department",
                                            obj.getString("name"));

                                    listItems.add(listItem);

                                    // A new adapter over the growing listItems is set on each
                                    // pass, so after the last pass the list shows every row. Row
                                    // order matches mainArray order, which CategoryClickListener
                                    // relies on.
                                    SimpleAdapter adapter = new SimpleAdapter(
                                            activity, listItems,
                                            R.layout.listview_items,
                                            new String[]{"department"},
                                            new int[]{R.id.title});
                                    QuYaoJiaoHao.deptListView.setAdapter(adapter);
                                    QuYaoJiaoHao.deptListView
                                            .setOnItemClickListener(new CategoryClickListener(this));
                                }

                            } else {
                                QuYaoJiaoHao.deptListView.setVisibility(View.GONE);
                                activity.deptMainTitle.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 616:
                            MyCardHelper.restartLogin(activity);
                            break;
                        default:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.toast.setText(obj.getString("message"));
                            } else {
                                activity.toast.setText("连接网络失败，请检查网络");
                            }
                            activity.toast.show();
                            break;
                    }
                    break;

                // Message with one queue entry to show in the detail panel; it carries no status,
                // and arg2 is not read.
                case 802:
                    QuYaoJiaoHaoHelper.index = 101;

                    RelativeLayout ltQuyaoMain = (RelativeLayout) activity
                            .findViewById(R.id.ltQuyaoMain);
                    RelativeLayout ltQuyaoDetail = (RelativeLayout) activity
                            .findViewById(R.id.ltQuyaoDetail);
                    // The detail panel is shown even when no object arrives, leaving its text
                    // views as they were.
                    ltQuyaoMain.setVisibility(View.GONE);
                    ltQuyaoDetail.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        obj = (JSONObject) msg.obj;
                        Log.v("q", "obj==" + obj);

                        String department = obj.getString("department");
                        String myorder = obj.getString("myOrder");
                        String left = obj.getString("left");
                        String leftTime = obj.getString("leftTime");
                        String scheduleTime = obj.getString("scheduleTime");
                        TextView departext1 = (TextView) activity
                                .findViewById(R.id.departext1);
                        TextView mynumber1 = (TextView) activity
                                .findViewById(R.id.mynumber1);
                        TextView leftnumber1 = (TextView) activity
                                .findViewById(R.id.leftnumber1);
                        TextView leftpeople1 = (TextView) activity
                                .findViewById(R.id.leftpeople1);
                        TextView scheduleTime1 = (TextView) activity
                                .findViewById(R.id.scheduleTime1);
                        TextView leftTime1 = (TextView) activity
                                .findViewById(R.id.leftTime1);
                        departext1.setText(department);
                        mynumber1.setText(myorder);
                        // Here leftnumber1 shows the count of people ahead. Example: left "3"
                        // gives "(第3位)" next to "3", and leftTime "15" gives "15分钟".
                        leftnumber1.setText("(第" + left + "位)");
                        leftpeople1.setText(left);
                        scheduleTime1.setText(scheduleTime);
                        leftTime1.setText(leftTime + "分钟");
                    }
                    // Cleared whether or not an object arrived.
                    activity.isNotification = false;

                    break;

                // Only statuses 630 and 631 with an object show an alert; other statuses leave the
                // screen unchanged.
                case 806:
                    switch (msg.arg2) {
                        case 630:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.showAlert(obj.getString("message"));
                            }
                            break;
                        case 631:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.showAlert(obj.getString("message"));
                            }
                            break;

                        default:
                            break;
                    }

                    break;

                // Reply with the user's queue entries for the main queue list.
                case 811:
                    activity.isNotification = false;
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                queues = (JSONArray) msg.obj;
                            }
                            // queueArray is the array OrderClickListener and the 888 branch index
                            // by row position.
                            activity.queueArray = queues;
                            activity.queueListView = (ListView) activity
                                    .findViewById(R.id.ListView11);
                            activity.queueListView.setCacheColorHint(Color.TRANSPARENT);

                            for (int i = 0; i < queues.length(); i++) {
                                int length = queues.getJSONObject(i).getString(
                                        "department").length();
                                QuYaoJiaoHao.departmentNameLength = 0;
                                if (length >= QuYaoJiaoHao.departmentNameLength) {
                                    QuYaoJiaoHao.departmentNameLength = length;
                                }
                            }
                            QueuingListAdapter adapter = new QueuingListAdapter(
                                    activity.context, activity.queueArray, activity.queueListView);
                            activity.queueListView.setAdapter(adapter);

                            // Tapping a queue row opens its detail through OrderClickListener.
                            activity.queueListView.setOnItemClickListener(new OrderClickListener(this));

                            break;

                        case 630:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                            }
                            break;
                        case 631:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                            }
                            break;
                        case 616:
                            MyCardHelper.restartLogin(activity);
                            break;
                        default:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.toast.setText(obj.getString("message"));
                            } else {
                                activity.toast.setText("连接网络失败，请检查网络");
                            }
                            activity.toast.show();
                            break;
                    }
                    break;

                // Reply to a refresh of the queue list while its detail is open: the list is
                // rebuilt, then the detail views are refilled from the entry at lastRefreshIndex,
                // the position OrderClickListener last opened.
                case 888:
                    QuYaoJiaoHao.progressDialog.dismissLoading();
                    switch (msg.arg2) {
                        case 200:
                            String dept;
                            activity.toast.setText("更新成功");
                            activity.toast.show();
                            if (msg.obj != null) {
                                queues = (JSONArray) msg.obj;
                            }
                            activity.queueArray = queues;
                            activity.queueListView = (ListView) activity
                                    .findViewById(R.id.ListView11);
                            for (int i = 0; i < queues.length(); i++) {
                                int length = queues.getJSONObject(i).getString(
                                        "department").length();
                                QuYaoJiaoHao.departmentNameLength = 0;
                                if (length >= QuYaoJiaoHao.departmentNameLength) {
                                    QuYaoJiaoHao.departmentNameLength = length;
                                }
                            }
                            QueuingListAdapter adapter = new QueuingListAdapter(
                                    activity.context, activity.queueArray,
                                    activity.queueListView);
                            // No click listener is set here; the list view keeps whatever listener
                            // it already has.
                            activity.queueListView.setAdapter(adapter);

                            // This inner catch keeps a failure in the detail fields from skipping
                            // the list update made above. A missing key, or a lastRefreshIndex
                            // beyond the new array, lands here.
                            try {
                                dept = activity.queueArray.getJSONObject(QuYaoJiaoHao.lastRefreshIndex)
                                        .getString("department");
                                String mynumber = activity.queueArray.getJSONObject(
                                        QuYaoJiaoHao.lastRefreshIndex).getString("myOrder");
                                String leftnumber = activity.queueArray.getJSONObject(
                                        QuYaoJiaoHao.lastRefreshIndex).getString("left");
                                String leftTime = activity.queueArray.getJSONObject(
                                        QuYaoJiaoHao.lastRefreshIndex).getString("leftTime");
                                String scheduleTime = activity.queueArray.getJSONObject(
                                        QuYaoJiaoHao.lastRefreshIndex).getString(
                                        "scheduleTime");
                                String curOrder = activity.queueArray.getJSONObject(
                                        QuYaoJiaoHao.lastRefreshIndex).getString("curOrder");

                                TextView departext1 = (TextView) activity
                                        .findViewById(R.id.departext1);
                                TextView mynumber1 = (TextView) activity
                                        .findViewById(R.id.mynumber1);
                                TextView leftnumber1 = (TextView) activity
                                        .findViewById(R.id.leftnumber1);
                                TextView leftpeople1 = (TextView) activity
                                        .findViewById(R.id.leftpeople1);
                                TextView scheduleTime1 = (TextView) activity
                                        .findViewById(R.id.scheduleTime1);
                                TextView leftTime1 = (TextView) activity
                                        .findViewById(R.id.leftTime1);
                                departext1.setText(dept);
                                // Unlike the 802 branch, leftnumber1 shows the number now being
                                // called. Example: myOrder "12" and curOrder "8" give "12号" and
                                // "第8号".
                                mynumber1.setText(mynumber + "号");
                                leftnumber1.setText("第" + curOrder + "号");
                                leftpeople1.setText(leftnumber);
                                scheduleTime1.setText(scheduleTime);
                                leftTime1.setText(leftTime + "分钟");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 630:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.showAlert(obj.getString("message"));
                            }
                            break;
                        case 631:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.showAlert(obj.getString("message"));
                            }
                            break;
                        case 616:
                            MyCardHelper.restartLogin(activity);
                            break;
                        default:
                            if (msg.obj != null) {
                                obj = (JSONObject) msg.obj;
                                activity.toast.setText(obj.getString("message"));
                            } else {
                                activity.toast.setText("连接网络失败，请检查网络");
                            }
                            activity.toast.show();
                            break;
                    }
                    break;

                // An unknown arg1 is treated as a failure whose obj, when present, is an object
                // with "message".
                default:
                    if (msg.obj != null) {
                        obj = (JSONObject) msg.obj;
                        activity.toast.setText(obj.getString("message"));
                    } else {
                        activity.toast.setText("连接网络失败，请检查网络");
                    }
                    activity.toast.show();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
