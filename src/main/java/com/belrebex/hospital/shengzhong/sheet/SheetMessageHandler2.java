/*
 * Handles network replies for Sheet2, switching on msg.arg1 for the reply kind (the same numbers
 * requests pass as tags, such as FetchInspectionListTask's 4) and on msg.arg2 as a status where
 * 200 is success, with msg.obj holding the JSON body when one came. A successful report request
 * (5) schedules FetchInspectionListTask, whose reply (4) fills the main list; report detail (1600)
 * and item explanation (3) are handled as separate replies. Every case writes into Sheet2's
 * fields, views and toast, and list and detail replies also set the static SheetNavigator.state.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SheetMessageHandler2 extends Handler {
    /**
     * owner is the Sheet2 activity whose loading indicator, toast, layouts and list fields every
     * case reads and writes.
     */
    final Sheet2 owner;

    SheetMessageHandler2(Sheet2 sheet) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so this must
        // be created on the UI thread because every case touches views.
        super();
        owner = sheet;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.arg1) {

            // explanation lookup for a report item
            case 3:

                // 200 shows the explanation text, 638 means no explanation was found and offers a
                // search, and everything else reaches the shared toast below.
                switch (msg.arg2) {

                    case 200: {
                        // A body without an explain key throws, which is only logged, so no dialog
                        // appears.
                        JSONObject explainObj = msg.obj != null ? (JSONObject) msg.obj : null;
                        try {
                            String explain = explainObj.getString("explain");
                            // Sheet2 serves as the dialog context because the activity owns the
                            // window the dialog is attached to.
                            new AlertDialog.Builder(owner).setTitle("详细情况")
                                    .setMessage(explain)
                                    .setPositiveButton("确定", new DetailDismissListener(this)).create().show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    case 638:
                        // The confirm button hands the click to the search listener; cancel does
                        // nothing beyond the dialog's own closing.
                        new AlertDialog.Builder(owner).setTitle("详细情况")
                                .setMessage("没有找到条目的解释，是否要求百度一下？")
                                .setPositiveButton("确定", new BaiduSearchListener(this))
                                .setNegativeButton("取消", new DetailNoOpListener(this)).create().show();
                        return;

                    case 650: {
                        // For 650 the server message is shown here, and the break then continues
                        // into the shared toast code below.
                        if (msg.obj != null) {
                            JSONObject errorObj = (JSONObject) msg.obj;
                            try {
                                owner.toast.setText(errorObj.getString("message"));
                                owner.toast.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }

                // every result other than 200 and 638 also ends in the generic error toast
                try {
                    // With no body the toast reports a network failure; a body without a message
                    // key throws before show, so no toast appears in that case.
                    if (msg.obj != null)
                    {
                        JSONObject errorObj = (JSONObject) msg.obj;
                        owner.toast.setText(errorObj.getString("message"));
                    } else {
                        owner.toast.setText("连接网络失败，请检查网络");
                    }

                    owner.toast.show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // report list
            case 4:

                // Loading ends and the main layout becomes visible for every status, before the
                // body is examined.
                owner.loading.dismissLoading();

                // 100 is stored whenever the list layout is shown here and 101 when the detail
                // layout is, so the static value follows the visible layout.
                SheetNavigator.state = 100;

                RelativeLayout relativelayout = (RelativeLayout)owner.findViewById(R.id.ltSheetMain);
                relativelayout.setVisibility(View.VISIBLE);

                switch (msg.arg2) {

                    case 200:

                        try {
                            // The body is reparsed from its string form as an array and kept in
                            // owner.items.
                            owner.items = new JSONArray(msg.obj.toString());

                            // An empty array shows the empty view; a non-empty one is drawn by
                            // loadReports from owner.items.
                            if (owner.items.length() == 0)
                            {
                                owner.showEmptyView();

                            }
                            else
                                owner.loadReports();
                        } catch (JSONException e) {
                            // An unparseable body gives the empty view plus a generic error toast.
                            owner.showEmptyView();
                            e.printStackTrace();
                            owner.toast.setText("发生了未知错误！");
                            owner.toast.show();
                        }

                        break;

                    // Any status other than 200 only shows the no-reports toast, without switching
                    // to the empty view.
                    default:
                    {
                        owner.toast.setText("没有查到化验单");
                        owner.toast.show();
                    }

                }

                break;

            // report request; on success the list is fetched after a delay
            case 5:

                switch (msg.arg2) {

                    case 200:

                        // Loading stays visible until FetchInspectionListTask dismisses it 5000 ms
                        // later, so the spinner covers the whole wait.
                        owner.responseHandler.postDelayed(new FetchInspectionListTask(this), 5000L);

                        break;

                    // 671, 674 and unknown statuses switch to the empty view and end loading, each
                    // with its own toast.
                    case 671:
                        {
                            owner.showEmptyView();

                            owner.loading.dismissLoading();

                            owner.toast.setText( "您的数据正在提交中，请稍后...");
                            owner.toast.show();
                        }
                        break;

                    // 650 ends loading and shows its toast but keeps the current view instead of
                    // the empty one.
                    case 650:

                        owner.loading.dismissLoading();

                        owner.toast.setText( "参数格式错误或不符合约定!");
                        owner.toast.show();
                        break;

                    case 674:
                    {
                        owner.showEmptyView();

                        owner.loading.dismissLoading();

                        owner.toast.setText( "您输入的用户名或门诊号不存在!");
                        owner.toast.show();
                    }break;

                    default:
                    {
                        owner.showEmptyView();

                        owner.loading.dismissLoading();

                        owner.toast.setText( "网络连接异常，请稍后重试。");
                        owner.toast.show();
                    }
                    break;
                }
                break;

            // report detail
            case 1600:

                RelativeLayout mainLayout;
                RelativeLayout detailLayout;
                RelativeLayout inspectionLayout;
                RelativeLayout examLayout;
                TextView dept;
                TextView user;
                TextView type;
                TextView doctor;
                TextView time;

                switch (msg.arg2) {

                    // On success the main layout is hidden and the detail layout shown before the
                    // body is parsed, so a parse failure still leaves the detail layout on screen.
                    case 200:

                        owner.loading.dismissLoading();
                        SheetNavigator.state = 101;
                        mainLayout = (RelativeLayout) owner.findViewById(R.id.ltSheetMain);
                        detailLayout = (RelativeLayout) owner.findViewById(R.id.ltSheetDetail);
                        inspectionLayout = (RelativeLayout) owner.findViewById(R.id.Rt_one);
                        examLayout = (RelativeLayout) owner.findViewById(R.id.Rt_Two);


                        dept = (TextView) owner.findViewById(R.id.tvSheetDept);
                        user = (TextView) owner.findViewById(R.id.tvSheetUser);
                        type = (TextView) owner.findViewById(R.id.tvSheetType);
                        doctor = (TextView) owner.findViewById(R.id.tvSheetDoc);
                        time = (TextView) owner.findViewById(R.id.tvSheetTime);

                        mainLayout.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.VISIBLE);



                        JSONObject obj = null;

                        if (msg.obj != null) {
                            obj = (JSONObject) msg.obj;
                        }
                        try {


                            String departmentStr;
                            String reportTypeStr;
                            String generateTimeStr;
                            String doctorStr;
                            String realNameStr;
                            String typeNameStr;

                             // All six header values are read before any text view is set, so one
                             // missing key skips the whole fill through the catch below.
                             departmentStr = obj.getString("department");
                             reportTypeStr = obj.getString("reportType");
                             generateTimeStr = obj.getString("generateTime");
                             doctorStr = obj.getString("doctor") != null ? obj.getString("doctor") : "";
                             realNameStr = obj.getString("realName");
                             typeNameStr = obj.getString("typeName");



                            // reportType chooses the layout: inspection shows the item list, exam
                            // shows impression and description, and any other value leaves both
                            // layouts as they were while still filling the header.
                            if (reportTypeStr.equals("inspection"))
                            {
                                inspectionLayout.setVisibility(View.VISIBLE);
                                examLayout.setVisibility(View.GONE);

                                JSONArray items = obj.getJSONArray("items");


                                // reportList is rebuilt for every detail reply, and
                                // InspectionItemClickListener later indexes it by the tapped
                                // position.
                                owner.reportList = new ArrayList<Map<String, String>>();

                                for (int i = 0; i < items.length(); i++) {

                                JSONObject item = items.getJSONObject(i);

                                Map<String,String> listitem = new HashMap<String, String>();

                                // The id is 1-based, so the third item in the array gets id 3.
                                listitem.put("id", (i+1)+"");
                                listitem.put("referenceValue", item.getString("referenceValue"));
                                listitem.put("itemUnit", item.getString("itemUnit"));
                                listitem.put("itemName", item.getString("itemName"));
                                listitem.put("itemValue", item.getString("itemValue"));
                                listitem.put("status ", item.getString("status" ));

                                owner.reportList.add(listitem);
                                }

                                // The detail button is made visible only for inspection reports
                                // and hidden for exam reports.
                                owner.showDetailButton.setVisibility(View.VISIBLE);


                                owner.detailAdapter = new SheetDetailAdapter(owner, owner.reportList);


                                // A new adapter is set on every reply, replacing the rows of any
                                // earlier report.
                                owner.detailListView.setAdapter(owner.detailAdapter);


                                owner.detailListView.setOnItemClickListener(new InspectionItemClickListener(this));

                            }

                            // Exam reports show only the impression and description texts, with no
                            // item list.
                            if (reportTypeStr.equals("exam"))
                            {
                                inspectionLayout.setVisibility(View.GONE);
                                examLayout.setVisibility(View.VISIBLE);

                                owner.showDetailButton.setVisibility(View.GONE);


                                TextView impression = (TextView) owner.findViewById(R.id.tvimpression);
                                TextView description = (TextView) owner.findViewById(R.id.tvdescription);


                                impression.setText(obj.getString("impression"));
                                description.setText(obj.getString("description"));
                            }

                                // A JSON null comes back from getString as the text null, so each
                                // header field shows empty text for it.
                                if(departmentStr.equals("null")) {
                                    dept.setText("");
                                } else {
                                    dept.setText(departmentStr);
                                }
                            if(realNameStr.equals("null")) {
                                user.setText("");
                            } else {
                                user.setText(realNameStr);
                            }

                            if(typeNameStr.equals("null")) {
                                type.setText("");
                            } else {
                                type.setText(typeNameStr);
                            }

                            if(doctorStr.equals("null")) {
                                doctor.setText("");
                            } else {
                                doctor.setText(doctorStr);
                            }

                                if(generateTimeStr.equals("null")) {
                                    time.setText("");
                                } else {
                                    time.setText(generateTimeStr);
                                }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                        break;

                    // Any other code ends loading and shows the server's message, or the network
                    // failure text when no body came.
                    default:
                        owner.loading.dismissLoading();
                        try {
                            owner.toast.setText(msg.obj != null ? ((JSONObject) msg.obj).getString("message") : "连接网络失败，请检查网络");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        owner.toast.show();
                        break;
                }


                break;

        }
    }
}
