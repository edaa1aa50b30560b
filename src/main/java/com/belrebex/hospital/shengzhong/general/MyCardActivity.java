/*
 * Runs the my-card screen: public methods that take a View act as click handlers, and most of them
 * forward to MyCardHelper or switch panel visibility. Requests made here pass this.handler as
 * their reply target, and handleNewsMessage and handleTokenMessage turn reply messages into view
 * and login-state changes. Login state is kept in the "State" preferences file under token,
 * user_name, LoginState and login, and is mirrored in static MyCardHelper fields that onResume
 * refreshes. News results change views on MainActivity.rootView, so they take effect only while
 * that static view is set. handleNewsMessage reads preferences through appContext, so it needs
 * onCreate to have run first.
 */
package com.belrebex.hospital.shengzhong.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.net.ApiClient;
import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.navmap.PrefsStore;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.MainActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShowToast is silenced because the toast is created in onCreate and shown only later, after
 * setText.
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class MyCardActivity extends Activity {
    public static boolean loginEnabled = true;
    // Set to the most recently created instance in onCreate and null before that;
    // handleNewsMessage reads preferences through it.
    static Context appContext;
    // Replaced with a new DialogHelper on every onCreate; the logout path shows its loading
    // message.
    public static DialogHelper loadingDialog;
    public static int counter = 0;
    // Starts true; when it is false at onCreate, the screen logs out right away.
    public static boolean isLoggedIn = true;
    // Both device values are filled from TelephonyManager in onCreate; in this class they are only
    // logged.
    static String deviceId = null;
    static String deviceSoftwareVersion = null;
    public TextView idLabelView;
    public TextView patientNameView;
    public TextView accountNameView;
    public TextView idNumberView;
    public TextView realNameView;
    public TextView createTimeView;
    public TextView sexView;
    public TextView birthdayView;
    public TextView ageView;
    public TextView idCardView;
    public TextView healthCardView;
    public TextView bankCardView;
    public TextView mailView;
    public TextView phoneView;
    public ImageView idCardVerifiedImage;
    public ImageView healthCardVerifiedImage;
    public ImageView phoneVerifiedImage;
    TextView homeTitleView;
    TextView homeSubtitleView;
    TextView homeNoteView;
    TextView homeValueView;
    TextView homeStatusView;
    TextView homeCountView;
    TextView homeHintView;
    TextView homeLabelView;
    // Recycled in releaseViews when it is set.
    Bitmap cardBitmap;
    TelephonyManager telephonyManager;
    String pendingToken;
    TextView patientNumberView;
    // A single toast created in onCreate; callers change its text and call show again instead of
    // making a new toast.
    Toast toast;
    private final String lastTimeKey;
    // Passed as the request code of the news request in loadNews.
    private final int defaultCode;
    // Made in the constructor, so it exists before onCreate; each request in this class names it
    // as the reply target.
    public Handler handler;
    // True means news has not been requested yet; updateLoginVisibility clears it after the first
    // loadNews call, so each instance loads news at most once through that path.
    private boolean newsLoaded;

    public MyCardActivity() {
        this.lastTimeKey = "lastTime";
        this.defaultCode = -1;
        this.handler = new ServerResponseHandler(this);
        this.newsLoaded = true;
    }

    // Shows the hospital section without a count by hiding the count view and the login text; it
    // does nothing when MainActivity.rootView is null.
    private void showHospitalLayout() {
        View root = MainActivity.rootView;
        if (root != null) {
            TextView loginText = (TextView) root.findViewById(R.id.tvLogin);
            View hospitalLayout = root.findViewById(R.id.hospitalDynamicLayout);
            root.findViewById(R.id.dynamicCountView).setVisibility(View.GONE);
            hospitalLayout.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            hospitalLayout.invalidate();
        }
    }

    // Handles the news-count reply, where arg2 200 means success. A count can be shown only on
    // success with a JSON obj holding seeTime and newsNum and a seeTime that differs from the
    // stored one; other statuses, a null obj, a JSON error or an unchanged time fall back to
    // showHospitalLayout.
    void handleNewsMessage(Message message) {
        boolean isSuccess = false;
        if (message.arg2 == 200) {
            isSuccess = true;
        }
        if (isSuccess) {
            if (message.obj == null) {
                showHospitalLayout();
                return;
            }
            JSONObject jsonObject = (JSONObject) message.obj;
            // The stored time defaults to "0" when none has been saved, so on the first reply any
            // other seeTime counts as new.
            String lastTime = PrefsStore.read(appContext, "lastTime", "lastTime", "0");
            try {
                String newsTime = jsonObject.getString("seeTime");
                String newsCount = jsonObject.getString("newsNum");
                if (newsTime == null) {
                    showHospitalLayout();
                } else {
                    Log.i("", "----------->>>>currentNewsTime: " + newsTime + ", lastTime:" + lastTime);
                    // Example: stored "0", reply seeTime "T1" and newsNum "3" saves "T1" and shows
                    // 3; a later reply with seeTime "T1" again shows the section without a count.
                    boolean isNewTimestamp = !newsTime.equals(lastTime);
                    if (isNewTimestamp) {
                        // The new time is saved before the count is shown, so a given seeTime
                        // shows its count only once.
                        PrefsStore.write(appContext, "lastTime", "lastTime", newsTime);
                        showNewsCount(newsCount);
                    } else {
                        showHospitalLayout();
                    }
                }
            } catch (JSONException e) {
                showHospitalLayout();
                e.printStackTrace();
            }

        }
        else {
            showHospitalLayout();
        }
    }

    // A null or "0" count falls back to the plain section; any other text is put into the count
    // view as it is, with no numeric check.
    private void showNewsCount(String newsCount) {
        boolean isEmpty = true;
        if (newsCount != null && !newsCount.equals("0")) {
            isEmpty = false;
        }
        if (isEmpty) {
            showHospitalLayout();
        } else {
            View root = MainActivity.rootView;
            if (root != null) {
                TextView loginText = (TextView) root
                        .findViewById(R.id.tvLogin);
                LinearLayout hospitalLayout = (LinearLayout) root
                        .findViewById(R.id.hospitalDynamicLayout);
                TextView countView = (TextView) root.findViewById(R.id.dynamicCountView);
                hospitalLayout.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.GONE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(newsCount);
                hospitalLayout.invalidate();
            }
        }
    }

    // Writes the keys that onResume and onCreate read back: token and user_name, plus LoginState 1
    // and login true; the logout path in onCreate sets LoginState back to 0.
    private void saveLoginState(String userName, String token) {
        // commit writes synchronously, so the login
        // state is on disk before the barcode request goes out.
        SharedPreferences prefs = getSharedPreferences("State", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token);
        editor.putString("user_name", userName);
        editor.putInt("LoginState", 1);
        editor.putBoolean("login", true);
        editor.commit();
    }

    // Builds a full-screen translucent dialog from r_okcanceldialogview with the given title and
    // message; the cancel button gets a CardLoginClickListener and the ok button a
    // CardRefreshClickListener, each holding userName and the dialog.
    final void showOkCancelDialog(String title, String message, String userName, Activity activity) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.r_okcanceldialogview);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        titleView.setText(title);
        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
        messageView.setText(message);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CardLoginClickListener(this, userName, dialog));
        Button okButton = (Button) dialog.findViewById(R.id.ok);
        okButton.setOnClickListener(new CardRefreshClickListener(this, userName, dialog));
        dialog.show();
    }

    // When login is enabled, the login text is shown and the hospital section hidden; otherwise
    // the login text is hidden and news is requested once. Nothing happens when rootView or
    // tvLogin is missing, and newsLoaded stays set in that case.
    void updateLoginVisibility(boolean isLoginEnabled) {
        View root = MainActivity.rootView;
        if (root != null) {
            TextView loginText = (TextView) root
                    .findViewById(R.id.tvLogin);
            if (loginText != null) {
                if (isLoginEnabled) {
                    loginText.setVisibility(View.VISIBLE);
                    hideHospitalLayout();
                } else {
                    // Cleared only after loadNews has been called, so a later call with false
                    // skips the request.
                    if (this.newsLoaded) {
                        loadNews();
                        this.newsLoaded = false;
                    }
                    loginText.setVisibility(View.GONE);
                }
            }
        }
    }

    // Unlike showHospitalLayout, it leaves the login text and the count view as they are.
    private void hideHospitalLayout() {
        View root = MainActivity.rootView;
        if (root != null) {
            View hospitalLayout = root
                    .findViewById(R.id.hospitalDynamicLayout);
            hospitalLayout.setVisibility(View.GONE);
            hospitalLayout.invalidate();
        }
    }

    // Returns false only for a null message or when phoneRegistered is off. Parse or decode
    // failures are logged and still return true.
    final boolean handleTokenMessage(Message message) {
        if (message == null || !MyCardHelper.phoneRegistered) {
            return false;
        }
        try {
            Log.i("", "--------------->>>>222222222222");
            // obj must be a JSONObject with a "token" string; a missing key leaves every field
            // unchanged and ends in the catch.
            JSONObject jsonObject = (JSONObject) message.obj;
            String token = jsonObject.getString("token");
            // The raw token is kept in both MyCardHelper.token and loginToken.
            MyCardHelper.token = token;
            MyCardHelper.loginToken = token;
            // The token is Base64-decoded, then turned into a String with the platform default
            // charset.
            byte[] decodedBytes = MyCardHelper.decodeBase64(token);
            String decodedToken = new String(decodedBytes);
            Log.i("", "--------------->>>>decodeToken");
            // The user name is the text before the first colon: decoded "name:rest" gives "name",
            // and text with no colon is used whole.
            String[] parts = decodedToken.split(":");
            if (parts != null) {
                String userName = parts[0];
                MyCardHelper.setUserName(userName);
                // Login state is committed to preferences before the barcode request goes out.
                saveLoginState(userName, token);
                // Requests the barcodes of that user, with the name encoded by UserIdEncoder and
                // 2300 passed as the request code; the reply goes to handler.
                ApiClient.get("https://gateway.hospital.example:443/proxy/users/"
                        + UserIdEncoder.encode(userName)
                        + "/barcodes", 2300, this.handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // Asks the server for the news count since the last seen time: recentlySeeTime is the stored
    // lastTime, "0" if none, and hospitalName is a fixed value. It runs only when
    // MainActivity.rootView is set, and reads preferences through that view's context.
    private void loadNews() {
        View root = MainActivity.rootView;
        if (root != null) {
            Log.i("", "------------------load news加载新闻");
            Context context = root.getContext();
            String lastTime = PrefsStore.read(context, "lastTime", "lastTime", "0");
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("recentlySeeTime", lastTime);
                jsonRequest.put("hospitalName", "samplehospital");
                ApiClient.getJson("https://gateway.hospital.example:443/proxy/health/getHospitalNewsNum",
                        jsonRequest, this.defaultCode, this.handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Recycles the card bitmap and drops the references to the home and profile views, so these
    // views can be collected once the screen is destroyed.
    final void releaseViews() {
        if (this.cardBitmap != null) {
            this.cardBitmap.recycle();
        }
        this.homeTitleView = null;
        this.homeSubtitleView = null;
        this.homeNoteView = null;
        this.homeValueView = null;
        this.homeStatusView = null;
        this.homeCountView = null;
        this.homeHintView = null;
        this.homeLabelView = null;
        this.patientNameView = null;
        this.accountNameView = null;
        this.idNumberView = null;
        this.realNameView = null;
        this.createTimeView = null;
        this.sexView = null;
        this.birthdayView = null;
        this.ageView = null;
        this.idCardView = null;
        this.healthCardView = null;
        this.bankCardView = null;
        this.mailView = null;
        this.phoneView = null;
        this.idCardVerifiedImage = null;
        this.healthCardVerifiedImage = null;
        this.phoneVerifiedImage = null;
    }

    // Hides the recharge panel; btnRecharge shows it again.
    public void btnIconRecharge(View view) {
        RelativeLayout rechargeLayout = (RelativeLayout) findViewById(R.id.ltMyIconRecharge);
        rechargeLayout.setVisibility(View.GONE);
    }

    // Only makes the recharge-success panel visible; other panels keep their state.
    public void btnIconRechargeTpye(View view) {
        RelativeLayout successLayout = (RelativeLayout) findViewById(R.id.ltMyIconRechargeSuccess);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void btnRecharge(View view) {
        RelativeLayout rechargeLayout = (RelativeLayout) findViewById(R.id.ltMyIconRecharge);
        rechargeLayout.setVisibility(View.VISIBLE);
    }

    // Goes from the recharge-success panel back to the home panel.
    public void btnReturnicon(View view) {
        RelativeLayout homeLayout = (RelativeLayout) findViewById(R.id.ltMyCardHome);
        RelativeLayout successLayout = (RelativeLayout) findViewById(R.id.ltMyIconRechargeSuccess);
        successLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.VISIBLE);
    }

    // Swaps the home panel for the password-change panel.
    public void btnchangepwdclicked(View view) {
        RelativeLayout homeLayout = (RelativeLayout) findViewById(R.id.ltMyCardHome);
        LinearLayout passwordLayout = (LinearLayout) findViewById(R.id.ltMyPasswordChanged);
        homeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.VISIBLE);
    }

    // Only hides the home panel; no other panel is made visible here.
    public void btniconclicked(View view) {
        RelativeLayout homeLayout = (RelativeLayout) findViewById(R.id.ltMyCardHome);
        homeLayout.setVisibility(View.GONE);
    }

    public void findMyKey(View view) {
        MyCardHelper.openFindMyKey(this);
    }

    public void onChargePwdClicked(View view) {
        MyCardHelper.onChargePwdClicked(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once with empty text and centered; later code sets the text before each show.
        this.toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        // Set before anything that may reach handleNewsMessage, which reads preferences through
        // it.
        appContext = this;
        MyCardHelper.requestState = 100;
        this.telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        deviceId = this.telephonyManager.getDeviceId();
        deviceSoftwareVersion = this.telephonyManager.getDeviceSoftwareVersion();
        Log.v("q", "deviceType:" + deviceId + "\ndevicNum:" + deviceSoftwareVersion);
        // A fresh loading dialog for each creation of the screen.
        loadingDialog = new DialogHelper();
        // Logout path: LoginState 0 is committed to disk, then the logout for
        // MyCardHelper.accountName is posted with request code 1024 while the loading message
        // shows. Because onCreate runs before onResume, accountName here is whatever value earlier
        // code left.
        if (!isLoggedIn) {
            loadingDialog.showLoading("正在退出中……", appContext);
            SharedPreferences prefs = getSharedPreferences("State", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("LoginState", 0);
            editor.commit();
            ApiClient.post("https://gateway.hospital.example:443/proxy/users/" + UserIdEncoder.encode(MyCardHelper.accountName) + "/logout", null, null, 1024, this.handler);
        }
    }

    @Override
    protected void onDestroy() {
        // Views are released before super.onDestroy runs.
        releaseViews();
        super.onDestroy();
    }

    public void onMyCardBackClicked(View view) {
        MyCardHelper.moveToBackground(this);
    }

    public void onMyCardClicked(View view) {
        MyCardHelper.resizeMyCardLayout(this);
    }

    public void onMyCardLoginClicked(View view) {
        MyCardHelper.login(this, null, null);
    }

    public void onMyCardRegisterClicked(View view) {
        MyCardHelper.showLoginCard(this);
    }

    public void onMydataClicked(View view) {
        MyCardHelper.onMydataClicked(this);
    }

    public void onRegCancelClicked(View view) {
        MyCardHelper.showLoginLayout(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("State", Context.MODE_PRIVATE);
        // token is filled from preferences only when unset. accountName and password are
        // overwritten on every resume, with null if they were never stored.
        if (MyCardHelper.token == null) {
            MyCardHelper.token = prefs.getString("token", null);
        }
        MyCardHelper.accountName = prefs.getString("user_name", null);
        MyCardHelper.password = prefs.getString("user_password", null);
    }

    public void onSubmitClicked(View view) {
        MyCardHelper.onSubmitClicked(this);
    }

    public void onUpdateClicked(View view) {
        MyCardHelper.onUpdateClicked(this);
    }

    public void onbtnBack_eightClicked(View view) {
        MyCardHelper.onbtnBack_eightClicked(this);
    }

    public void onbtnBack_fiveClicked(View view) {
        MyCardHelper.onbtnBack_fiveClicked(this);
    }

    public void onbtnBack_fourClicked(View view) {
        MyCardHelper.showMyCardHome(this);
    }

    public void onbtnBack_nineClicked(View view) {
        MyCardHelper.onbtnBack_nineClicked(this);
    }

    public void onbtnBack_oneClicked(View view) {
        MyCardHelper.showLoginFromHome(this);
    }

    public void onbtnBack_sevenClicked(View view) {
        MyCardHelper.hideRechargeSuccess(this);
    }

    public void onbtnBack_sixClicked(View view) {
        MyCardHelper.showRechargePanel(this);
    }

    public void onbtnBack_threeClicked(View view) {
        // Hides the keyboard using the clicked view's window token before switching to the
        // information panel.
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        MyCardHelper.showMyInformation(this);
    }

    public void onbtnBack_twoClicked(View view) {
        // Hides the keyboard the same way before MyCardHelper handles the step.
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        MyCardHelper.onbtnBack_twoClicked(this);
    }

    public void onbtnRegisterClicked(View view) {
        MyCardHelper.onbtnRegisterClicked(this);
    }

    public void onusercancelClicked(View view) {
        MyCardHelper.onusercancelClicked(this);
    }

    public void onuserpnClicked(View view) {
        MyCardHelper.onuserpnClicked(this);
    }
}
