/*
 * Turns network reply messages into screen changes on the card screen. arg1 selects the branch and
 * arg2 carries the status, where 200 means success. Replies with arg1 200 show a result toast,
 * 1111 replies go to handleRegisterCheck, and 1800 replies fill the profile update form and attach
 * its save action; any other arg1 is shown as an error. Error toasts show the server's "message"
 * text, or a network-failure notice when obj is null. A JSONException anywhere stops handling
 * after its stack trace is printed.
 */
package com.belrebex.hospital.shengzhong.general;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

class MyCardHandler extends Handler {
    /**
     * Every view lookup, toast and callback in handleMessage goes through this card screen.
     */
    final MyCard cardActivity;

    MyCardHandler(MyCard activity) {
        this.cardActivity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            switch (message.arg1) {
                case 200:
                    // The loading dialog is closed before any result for this request is shown.
                    MyCard.loadingDialog.dismissLoading();
                    switch (message.arg2) {
                        case 200:
                            this.cardActivity.toast.setText("设置成功！");
                            this.cardActivity.toast.show();
                            return;
                        default:
                            // An error obj without a "message" key throws here, so no toast is
                            // shown for it.
                            JSONObject json = new JSONObject();
                            if (message.obj != null) {
                                json = (JSONObject) message.obj;
                                this.cardActivity.toast.setText(json.getString("message"));
                            }
                            else {
                                this.cardActivity.toast
                                        .setText("连接网络失败，请检查网络 ");
                            }
                            this.cardActivity.toast.show();
                            return;
                    }

                // Request 1111: the reply is logged and handed unchanged to handleRegisterCheck.
                case 1111:
                    Log.i("msg",
                            "-------该手机号码是否注册过：" + message.obj);
                    cardActivity.handleRegisterCheck(message);
                    return;
                case 1800:

                    switch (message.arg2) {
                        case 200:
                            // 加载到信息，显示绑定了我的就诊卡的用户
                            RelativeLayout loginLayout = (RelativeLayout) cardActivity
                                    .findViewById(R.id.ltMyCardLogin);
                            RelativeLayout updateLayout = (RelativeLayout) cardActivity
                                    .findViewById(R.id.ltMyInformationUpdate);

                            loginLayout.setVisibility(View.GONE);
                            updateLayout.setVisibility(View.VISIBLE);
                            // 设置个人信息
                            EditText edname = (EditText) cardActivity
                                    .findViewById(R.id.edRealName);
                            RadioButton boy = (RadioButton) cardActivity
                                    .findViewById(R.id.boy_id);
                            RadioButton girl = (RadioButton) cardActivity
                                    .findViewById(R.id.girl_id);
                            Button edBrith = (Button) cardActivity
                                    .findViewById(R.id.edBrith);
                            TextView edIdcardNum = (TextView) cardActivity
                                    .findViewById(R.id.edIdcardNum);
                            TextView edHealthCard = (TextView) cardActivity
                                    .findViewById(R.id.edHealthCard);
                            EditText edBankCardNum = (EditText) cardActivity
                                    .findViewById(R.id.edBankCradNum);
                            TextView edMail = (TextView) cardActivity
                                    .findViewById(R.id.edMail);
                            EditText edPhoneNum = (EditText) cardActivity
                                    .findViewById(R.id.edPhoneNum);
                            EditText edRealName = (EditText) cardActivity
                                    .findViewById(R.id.edRealName);
                            EditText edMenzhengHao = (EditText) cardActivity
                                    .findViewById(R.id.edMenzhenghao);
                            // With a null obj this object stays empty, and the first getString
                            // below throws, which ends handling right after the panel swap.
                            JSONObject jsonobject = new JSONObject();
                            if (message.obj != null) {
                                jsonobject = (JSONObject) message.obj;
                            }
                            // 用户名
                            MyCardHelper.accountName = jsonobject.getString("name");
                            String realName = "";
                            // An optional field is skipped when its text is "null", which
                            // getString returns for a JSON null on Android. A key that is missing
                            // throws instead, which leaves the remaining fields unset and the save
                            // button without its new listener.
                            if (!jsonobject.getString("realName").equals("null")) {
                                realName = jsonobject.getString("realName");
                                edname.setText(realName);
                                edRealName.setText(realName);
                            }
                            jsonobject.getString("createTime");
                            String sex = null;
                            if (!jsonobject.getString("sex").equals("null")) {
                                sex = jsonobject.getString("sex");

                            }
                            if (!jsonobject.getString("birthday").equals("null")) {
                                edBrith.setText(jsonobject.getString("birthday"));
                            }
                            String idcard = "";
                            if (!jsonobject.getString("idCardNum").equals("null")) {
                                // The ID-card number fills the form and is also kept in
                                // MyCardHelper.idCardNum.
                                idcard = jsonobject.getString("idCardNum");
                                // The ID-card number is also kept in MyCardHelper.idCardNum.
                                MyCardHelper.idCardNum = jsonobject
                                        .getString("idCardNum");
                                edIdcardNum.setText(idcard);
                            }

                            String patientNmber = "";
                            if (!jsonobject.getString("patientNmber").equals("null")) {
                                patientNmber = jsonobject.getString("patientNmber");
                                edMenzhengHao.setText(patientNmber);
                            }

                            if (!jsonobject.getString("healthCardNum").equals("null")) {
                                edHealthCard.setText(jsonobject
                                        .getString("healthCardNum"));
                            }
                            if (!jsonobject.getString("bankCardNum").equals("null")) {
                                edBankCardNum.setText(jsonobject
                                        .getString("bankCardNum"));
                            }
                            if (!jsonobject.getString("mail").equals("null")) {
                                edMail.setText(jsonobject.getString("mail"));
                            }
                            if (!jsonobject.getString("phoneNum").equals("null")) {
                                edPhoneNum.setText(jsonobject.getString("phoneNum"));
                            }

                            // Sex "男" checks the boy button; any other value checks the girl
                            // button, and a "null" value leaves both as they were.
                            if (sex != null) {
                                if (sex.equals("男")) {
                                    boy.setChecked(true);
                                } else {
                                    girl.setChecked(true);
                                }
                            }
                            // 更改用户信息
                            Button btnSaveUpdate = (Button) cardActivity
                                    .findViewById(R.id.btnSaveUpdate);
                            // Attached last, so the save action is set only when every key read
                            // above was present.
                            btnSaveUpdate.setOnClickListener(new KeyboardHideClickListener(this, btnSaveUpdate));
                            return;

                        // Status 616 goes to MyCardHelper.restartLogin, and no toast is
                        // shown.
                        case 616:

                            MyCardHelper.restartLogin(cardActivity);
                            return;
                        default:
                            // Same error toast as the other branches: the server message, or the
                            // network notice when obj is null.
                            if (message.obj != null) {
                                JSONObject json = (JSONObject) message.obj;
                                cardActivity.toast.setText(json.getString("message"));
                            }
                            else {
                                cardActivity.toast.setText("连接网络失败，请检查网络 ");
                            }
                            cardActivity.toast.show();
                            return;
                    }
                // Any arg1 other than 200, 1111 and 1800 is shown as an error, whatever arg2
                // holds.
                default:
                    if (message.obj != null) {
                        JSONObject json = (JSONObject) message.obj;
                        cardActivity.toast.setText(json.getString("message"));
                    }
                    else {
                        cardActivity.toast.setText("连接网络失败，请检查网络 ");
                    }
                    cardActivity.toast.show();
                    return;
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; an obj of another type gives a
            // ClassCastException, which is not caught.
            e.printStackTrace();
        }
    }
}
