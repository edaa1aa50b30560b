/*
 * Handles replies for the two password-recovery steps on FindMyKey, on the thread whose looper the
 * handler was created on. arg1 picks the step: 1 is the verification reply, 2 is the new-password
 * reply. arg2 is the result code and obj is the reply's JSONObject. Both steps first dismiss the
 * loading dialog. For failure codes, the reply's "message" text is shown as a toast. A message
 * with any other arg1 is ignored, and the loading dialog stays up.
 */
package com.belrebex.hospital.shengzhong.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindMyKeyHandler extends Handler {
    final FindMyKey findMyKey;

    FindMyKeyHandler(FindMyKey findMyKey) {
        this.findMyKey = findMyKey;
    }

    @Override
    public void handleMessage(Message msg) {
        // Starts as an empty object, so when obj is null every getString or getJSONArray below
        // throws JSONException, which is caught and only printed, and no toast appears.
        JSONObject jsonObject = new JSONObject();
        if (msg.arg1 == 1) {
            findMyKey.loadingDialog.dismiss();
            ((InputMethodManager) findMyKey.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findMyKey.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);//关闭软键盘
            switch (msg.arg2) {
                // On success the verification panel is swapped for the new-password panel before
                // the user name is read, so the swap happens even if userNames is missing.
                case 200:
                    if (msg.obj != null) {
                        jsonObject = (JSONObject) msg.obj;
                    }
                    LinearLayout ltCode = (LinearLayout) findMyKey.findViewById(R.id.verficationLayout);
                    ltCode.setVisibility(View.GONE);
                    LinearLayout ltPwd = (LinearLayout) findMyKey.findViewById(R.id.setNewKey);
                    ltPwd.setVisibility(View.VISIBLE);
                    try {
                        JSONArray userNames = jsonObject.getJSONArray("userNames");
                        // Only the first entry of userNames is kept; an empty array throws
                        // JSONException and userId is left unchanged.
                        findMyKey.userId = userNames.getString(0); //用户名
                        Log.i("", "-------->>>>changeName: " + findMyKey.userId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 601:
                    if (msg.obj != null) {
                        jsonObject = (JSONObject) msg.obj;
                    }
                    try {
                        String errorMsg;
                        errorMsg = jsonObject.getString("message");
                        Toast.makeText(findMyKey, errorMsg, 2000).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 650:
                    if (msg.obj != null) {
                        jsonObject = (JSONObject) msg.obj;
                    }
                    String errorMsg;
                    try {
                        errorMsg = jsonObject.getString("message");
                        Toast.makeText(findMyKey, errorMsg, 2000).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Every code other than 200, 601 and 650 takes the same path as those two,
                // toasting the reply's message.
                default:
                    if (msg.obj != null) {
                        jsonObject = (JSONObject) msg.obj;
                    }
                    String errorMsg2;
                    try {
                        errorMsg2 = jsonObject.getString("message");
                        Toast.makeText(findMyKey, errorMsg2, 2000).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (msg.arg1 == 2) {
            findMyKey.loadingDialog.dismiss();
            String errorMsg;
            switch (msg.arg2) {
                case 200:
                    // Success toasts, opens MyCard and finishes this screen, so back does not
                    // return to recovery.
                    Toast.makeText(findMyKey, "密码修改成功，请重新登录", 2000).show();
                    Intent intent = new Intent();
                    intent.setClass(findMyKey, MyCard.class);
                    findMyKey.startActivity(intent);
                    findMyKey.finish();
                    break;
                case 604:
                    if (msg.obj != null) {
                        jsonObject = (JSONObject) msg.obj;
                    }
                    try {
                        errorMsg = jsonObject.getString("message");
                        Toast.makeText(findMyKey, errorMsg, 2000).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 605:
                    if (msg.obj != null) {
                        jsonObject = (JSONObject) msg.obj;
                    }
                    try {
                        errorMsg = jsonObject.getString("message");
                        Toast.makeText(findMyKey, errorMsg, 2000).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 650:
                    if (msg.obj != null) {
                        jsonObject = (JSONObject) msg.obj;
                    }
                    try {
                        errorMsg = jsonObject.getString("message");
                        Toast.makeText(findMyKey, errorMsg, 2000).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unlike step 1, codes not listed here show nothing after the dialog is dismissed.
                default:
                    break;
            }
        }
    }
}
