/*
 * Handles replies for the records screen. The outer switch picks the request by msg.arg1 (2000
 * list load, 2100 cancel, 1 delete), and the inner switch reads msg.arg2 as the status. A status
 * of 200 is success, 616 sends the user back to login, and any other status shows the body's
 * "message" or a network error. A successful delete starts a fresh load under 2000, so the list is
 * rebuilt by the same path as the first load. A JSONException while reading a body ends in a
 * generic error toast.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

class HealthCardHandler extends Handler {
    final HealthCard activity;

    HealthCardHandler(HealthCard activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        try {
            switch (msg.arg1) {
                case 2000:  //查看往期记录的回调
                    // Dismissed before the status is checked, so the loading dialog closes on
                    // success and on any error status.
                    this.activity.progressDialog.dismissLoading();
                    switch (msg.arg2) {
                        case 200:  //返回正确数据  //查看往期记录时，返回正确数据json
                            JSONArray ja_out = null;
                            if (msg.obj != null) {
                                // A success body is a JSON array of records; it is stored on the
                                // activity so long-press deletes can look a record up by its list
                                // position.
                                ja_out = (JSONArray) msg.obj;
                                this.activity.records = ja_out;
                            }

                            // A null body leaves the old list and adapter in place.
                            if (ja_out != null) {
                                ListView lv_Record_listview = (ListView) this.activity.findViewById(R.id.lvRecordListView);
                                // A new adapter and a new long-click listener are attached on each
                                // load, so after a delete the rows and positions match the
                                // reloaded array.
                                lv_Record_listview.setAdapter(new RecordListAdapter(HealthCard.instance, ja_out,
                                        lv_Record_listview, this.activity));
                                lv_Record_listview.setOnItemLongClickListener(new RecordLongClickListener(HealthCardHandler.this));
                            }

                            // HealthCard.userName follows the user name stored at the time of each
                            // successful load.
                            SharedPreferences spfs1 = this.activity.getSharedPreferences("State", Context.MODE_PRIVATE);
                            HealthCard.userName = spfs1.getString("user_name", null);

                            break;
                        case 616:  //返回特定错误
                            MyCardHelper.restartLogin(this.activity);

                            break;
                        default:
                            if (msg.obj != null) {
                                // Error replies carry a JSON object whose "message" text is shown;
                                // a missing key throws JSONException and falls to the generic
                                // error below.
                                JSONObject jo_out = (JSONObject) msg.obj;
                                HealthCard.toast.setText(jo_out.getString("message")); //提示错误信息
                            } else {
                                HealthCard.toast.setText("连接网络失败，请检查网络"); //默认没网络提示
                            }

                            HealthCard.toast.show(); //显示toast
                    }

                    break;
                case 2100: //取消的回调
                    JSONObject jo_out;
                    if (msg.obj != null) {
                        jo_out = (JSONObject) msg.obj;
                    }

                    // This branch only reports the result; it neither dismisses the loading dialog
                    // nor reloads the list.
                    switch (msg.arg2) {
                        case 200:  //正确取消加号
                            HealthCard.toast.setText("取消成功");   //提示取消成功
                            HealthCard.toast.show();                    //显示toast

                            break;
                        case 616:  //返回特定错误
                            MyCardHelper.restartLogin(this.activity);

                            break;
                        default:
                            if (msg.obj != null) {
                                jo_out = (JSONObject) msg.obj;
                                HealthCard.toast.setText(jo_out.getString("message")); //提示错误信息
                            } else {
                                HealthCard.toast.setText("连接网络失败，请检查网络"); //默认没网络提示
                            }

                            HealthCard.toast.show(); //显示toast
                    }

                    break;
                // When arg1 is 616 instead of a request code, login is restarted just as for a 616
                // status.
                case 616:
                    MyCardHelper.restartLogin(this.activity);

                    break;
                case 1:  //删除记录的回调
                    // The dialog shown by DeleteConfirmListener is closed here before the result
                    // is checked.
                    this.activity.progressDialog.dismissLoading();
                    String msgInfo;
                    switch (msg.arg2) {
                        case 200:  //正确删除记录
                            try {

                                JSONObject jo_loading = new JSONObject();
                                // Same timeline -1 body as the first load in HealthCard.onCreate;
                                // the reply comes back as request code 2000 and rebuilds the list.
                                jo_loading.put("timeline", -1);//加参数再调接口

                                String authenticationId = UserIdEncoder.encode(MyCardHelper.getUserName());
                                ApiClient.getJson("https://gateway.example:443/proxy/users/" + authenticationId + "/arrange",
                                        jo_loading, 2000, this.activity.handler);
                                // The loading dialog is shown again and is closed when that 2000
                                // reply arrives.
                                this.activity.progressDialog.showLoading("正在加载...", this.activity);
                                Toast.makeText(this.activity, "删除成功", 2000).show();


                            } catch (Exception e) {
                                e.printStackTrace();
                                HealthCard.toast.setText("发生了未知错误！");  //提示错误信息
                                HealthCard.toast.show();                       //显示toast
                            }

                            break;
                        case 641:  //删除加号时的异常情况
                            if (msg.obj != null) {
                                jo_out = (JSONObject) msg.obj;
                                msgInfo = jo_out.getString("message");
                            } else {
                                msgInfo = null;
                            }

                            Toast.makeText(this.activity, msgInfo, 2000).show(); //提示错误信息
                            break;
                        default:
                            if (msg.obj != null) {
                                jo_out = (JSONObject) msg.obj;
                                msgInfo = jo_out.getString("message");
                            } else {
                                msgInfo = "连接网络失败，请检查网络 "; //默认没网络提示
                            }

                            HealthCard.toast.setText(msgInfo); //提示错误信息
                            HealthCard.toast.show(); //显示toast
                    }

                    break;
                // Unknown request codes are handled as errors and show the body's message or the
                // network text.
                default:
                    if (msg.obj != null) {
                        jo_out = (JSONObject) msg.obj;
                        HealthCard.toast.setText(jo_out.getString("message")); //提示错误信息
                    } else {
                        HealthCard.toast.setText("连接网络失败，请检查网络"); //默认没网络提示
                    }

                    HealthCard.toast.show(); //显示toast
            }

        } catch (JSONException e) {
            e.printStackTrace();

            HealthCard.toast.setText("发生了未知错误！");  //提示错误信息
            HealthCard.toast.show();                       //显示toast
        }
    }
}
