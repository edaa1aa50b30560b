/*
 * Lists a hospital's departments and doctors, shows a chosen doctor's profile and schedules, and
 * walks back through those screens one level at a time. onCreate reads the "isAppiont" extra into
 * fromAppointment and sends one of two ApiClient requests, tagged 801 or 802, whose replies go to
 * requestHandler. The show methods read a doctor from expertArray or expertObject, fill the shared
 * detail views, and dismiss the loading dialog. navigateBack uses ExpertsViews.viewState as a
 * state machine: each back press hides and shows layouts, moves to the parent state, and finishes
 * the activity only from state 100.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;
import app.net.DialogHelper;

import com.belrebex.hospital.shengzhong.departmentlist.ScheduleAdapter;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.navmap.ImageLoader;
import com.belrebex.hospital.shengzhong.navmap.ListViewUtil;

@SuppressLint("HandlerLeak")
    public class Experts extends Activity
{
    public static String slotNumber;
    public static int slotScope;
    public static String bookingPrompt;

    public static String visitTime;

    /**
     * These selections are static, so they outlive this activity instance; navigateBack state 100
     * resets selectedCategoryId, scheduleDate, selectedExpertId and scheduleScope, but leaves the
     * others, such as departmentId and subDepartmentId, as they were.
     */
    public static String subDepartmentId = null;
    public static String selectedCategoryId = null;
    public static String scheduleDate = null;
    public static String slotDate = null;
    public static String scheduleScope = null;
    public static String selectedExpertId = null;
    public static String currentExpertId = null; // 当前医生
    public static String scheduleStatus = null;
    public static String scheduleId = null;
    public static String departmentId = null;
    public static String searchDepartmentId = null;
    /**
     * This class only reads viewMode. A value of 1 switches the titles to the list/detail texts
     * and the search hint to a doctor name; a value of 2 makes the search bar visible at creation.
     */
    public static int viewMode = 0;
    public static ListView mainExpertList, secondaryExpertList, detailList, scheduleList;
    public DialogHelper loadingDialog;
    RelativeLayout searchLayout;
    int searchRow, selectedRow;
    RadioGroup  radioGroup;
    RadioButton radioButton; // 单选按钮
    TextView    titleView;           //标题
    private ScrollView scrollView;
    LinearLayout contentLayout = null;
    Toast toast;
    ArrayList   radioButtons;
    /**
     * expertArray must be filled before showScheduleDetail or showExpertDetail is called, because
     * both index it with the row number they receive.
     */
    JSONArray   categoryArray, deptArray, scheduleArray, expertArray, resultArray;
    JSONObject  expertObject;
    @SuppressLint ("HandlerLeak")
    // 网络请求消息处理
    public Handler requestHandler = new ExpertsMessageHandler(this);
    /**
     * This is static and set from the intent extra in onCreate. It picks the first request (801
     * when true, 802 when false), whether showExpertDetail shows the department-only fields, and
     * where state 102 goes back to.
     */
    static boolean fromAppointment;
    EditText searchEditText;
    Button   searchCancelButton;
    TextView mainListTitle, secondaryListTitle, detailListTitle;
    ListView searchListView;
    Context context;

    /**
     * Treats the literal text "null" as empty as well, because org.json getString turns a JSON
     * null into the string "null". For example, "" and "null" give true, while " " gives false.
     */
    private boolean isNullOrEmpty(String string) {
        if (TextUtils.isEmpty(string) || string.equals("null"))
            return true;
        else
            return false;
    }

    public void MyCardClicked(View view)
    {
        MyCardHelper.openMyCard(this);
    }

    public void clearContent()
    {
        // Does nothing while contentLayout is still null, which is its initial value.
        if (contentLayout != null)
        {
            contentLayout.removeAllViews();
        }
    }

    /**
     * Reads doctor i from expertArray and fills the profile views. It binds that doctor's
     * schedules to scheduleList with a ScheduleItemClickListener, then shows the schedule layout
     * and hides the detail and search layouts. Unlike showSingleExpert, it leaves
     * ExpertsViews.viewState unchanged.
     */
    public void showScheduleDetail(int i) {
        // Clears any department category choice, so only this doctor's selection remains.
        selectedCategoryId = null;
        try  {
            ImageView ivExpImg = (ImageView) findViewById(R.id.ivExpIamge);
            currentExpertId = expertArray.getJSONObject(i).getString("id");
            // The local photo is looked up by doctor id. decodeFile returns null when the file is
            // missing or cannot be decoded, and the default doctor image is then used.
            Bitmap image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/expert/" + currentExpertId + ".png");
            if (image != null) {
                ivExpImg.setImageBitmap(image);
            } else {
                ivExpImg.setImageResource(R.drawable.doctor_big);
            }

            TextView tvExpName = (TextView) findViewById(R.id.tvExpName);
            TextView tvExpTitle = (TextView) findViewById(R.id.tvExpTitle);
            TextView tvExpIntroduction = (TextView) findViewById(R.id.tvExpIntroduction);
            tvExpName.setText(expertArray.getJSONObject(i).getString("name"));
            tvExpTitle.setText(expertArray.getJSONObject(i).getString("title"));
            selectedExpertId = expertArray.getJSONObject(i).getString("id");
            tvExpIntroduction.setText(expertArray.getJSONObject(i).getString("speciality"));
            // departmentId is set here only; showExpertDetail and showSingleExpert leave it
            // unchanged.
            departmentId = expertArray.getJSONObject(i).getString("departmentId");
            Log.v("tu", "departmentId:" + departmentId);
            scheduleList = (ListView) findViewById(R.id.lvExpConcentList);
            scheduleList.setCacheColorHint(Color.TRANSPARENT);
            scheduleList.setVisibility(View.VISIBLE);
            JSONArray schedules = expertArray.getJSONObject(i).getJSONArray("schedules");
            scheduleArray = schedules;
            if (schedules != null) {
                ScheduleAdapter scheduleAdapter = new ScheduleAdapter(context, schedules, scheduleList);
                scheduleList.setAdapter(scheduleAdapter);
            }
            // Runs after the adapter is attached, so the height is worked out with the new
            // schedule rows.
            ListViewUtil.setListViewHeight(scheduleList);
            // Scrolls the outer ScrollView back to the top, so a new doctor is not shown at the
            // scroll position of the previous one.
            scrollView.smoothScrollTo(0, 0);
            scheduleList.setOnItemClickListener(new ScheduleItemClickListener(this));
            RelativeLayout ltExpConcents = (RelativeLayout) findViewById(R.id.ltExpConcents);
            RelativeLayout ltExpDetail = (RelativeLayout) findViewById(R.id.ltExpDetail);
            ltExpConcents.setVisibility(View.VISIBLE);
            ltExpDetail.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the loading dialog closes even when the JSON read fails.
        loadingDialog.dismissLoading();
    }


    // 根据当前界面状态返回上一层
    public void navigateBack(Experts experts)
    {
        RelativeLayout ltExpMain = (RelativeLayout) experts.findViewById(R.id.ltExpMain);
        RelativeLayout ltExpMain1 = (RelativeLayout) experts.findViewById(R.id.ltExpMain1);
        RelativeLayout ltExpDetail = (RelativeLayout) experts.findViewById(R.id.ltExpDetail);
        RelativeLayout ltExpConcents = (RelativeLayout) experts.findViewById(R.id.ltExpConcents);
        RelativeLayout ltExpPaiban = (RelativeLayout) experts.findViewById(R.id.ltExpPaiban);
        // Each case undoes one screen level and stores the parent state. States 1 to 5 belong to
        // the search path, and 100 to 104 belong to the list, detail, schedule and slot levels.
        // Any other value only logs, so back does nothing visible.
        switch (ExpertsViews.viewState) {
            case 1: {
                Log.i("","------------------------1111111111111111");
                InputMethodManager imm = (InputMethodManager) experts.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from the search box before the search results are
                // dismissed.
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchListView.setVisibility(View.GONE);
                searchEditText.setText("");
                ltExpMain.setVisibility(View.VISIBLE);
                // Returns to the top level, so the next back press finishes the activity.
                ExpertsViews.viewState = 100;
                break;
            }
            case 2: {
                Log.i("","------------------------22222222222222222222");
                // Leaves the schedule of a searched doctor and shows the search results again.
                scheduleList.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.VISIBLE);
                RelativeLayout ltExpConcents2 = (RelativeLayout) findViewById(R.id.ltExpConcents);
                ltExpConcents2.setVisibility(View.GONE);
                ExpertsViews.viewState = 1;
                break;
            }
            case 3: {
                Log.i("","------------------------333333333333333333333");
                ltExpPaiban.setVisibility(View.GONE);
                ltExpConcents.setVisibility(View.VISIBLE);
                // Clearing scheduleId here means a later booking cannot reuse the slot that was
                // just backed out of.
                scheduleId = null;
                ExpertsViews.viewState = 2;
                break;
            }
            case 4: {
                Log.i("","------------------------4444444444444444444444");
                InputMethodManager imm = (InputMethodManager) experts.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Same as state 1, except that it restores mainExpertList itself rather than the
                // ltExpMain layout.
                mainExpertList.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                searchEditText.setText("");
                ExpertsViews.viewState = 100;
                break;
            }
            case 5: {
                Log.i("","------------------------5555555555555555555555");
                ExpertsViews.viewState = 4;
                searchLayout.setVisibility(View.VISIBLE);
                mainExpertList.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                ltExpConcents.setVisibility(View.GONE);
                break;
            }
            // State 100 is the only one that finishes the activity. It resets fromAppointment to
            // true and detaches the main list adapter, because the list is a static field that
            // outlives the activity.
            case 100: {
                Log.i("","------------------------666666666666666666");
                selectedCategoryId = null;
                scheduleDate = null;
                selectedExpertId = null;
                scheduleScope = null;
                fromAppointment = true;
                mainExpertList.setAdapter(null);
                experts.finish();
                break;
            }
            case 101: {
                Log.i("","------------------------7777777777777777777");
                ExpertsViews.viewState = 100;
                ltExpMain.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                ltExpMain1.setVisibility(View.GONE);
                secondaryExpertList.setAdapter(null);
                break;
            }
            case 102: {
                Log.i("","------------------------888888888888888888");
                // In the department flow, the detail list is opened from the main list and goes
                // back to it (state 100). In the booking flow, it goes back to the secondary list
                // (state 101).
                if (!fromAppointment)
                {
                    Log.i("","------------------------9999999999999999999999");
                    ExpertsViews.viewState = 100;
                    ltExpMain.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.VISIBLE);
                    ltExpDetail.setVisibility(View.GONE);
                    if (viewMode == 1) {
                        titleView.setText("科室列表");
                    }
                } else {
                    Log.i("","------------------------10-10-10-10");
                    ExpertsViews.viewState = 101;
                    ltExpDetail.setVisibility(View.GONE);
                    ltExpMain1.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
                // The adapter is dropped in both branches, so reopening the detail list always
                // binds fresh data.
                detailList.setAdapter(null);
                break;
            }
            case 103: {
                Log.i("","------------------------11-11-11-11-11-11");
                // Calls ExpertsViews.onbtnMsgInClicked with this activity before the detail list
                // is shown again.
                ExpertsViews.onbtnMsgInClicked(this);
                ExpertsViews.viewState = 102;
                ltExpDetail.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                ltExpConcents.setVisibility(View.GONE);
                scheduleList.setAdapter(null);
                if (viewMode == 1) {
                    titleView.setText("医师列表");
                }
                break;
            }
            case 104:{
                Log.i("","------------------------12-12-12-12-12-12-12");
                ExpertsViews.viewState = 103;
                ltExpConcents.setVisibility(View.VISIBLE);
                // As in state 3, the chosen slot is cleared when backing out of the slot screen.
                scheduleId = null;
                ltExpPaiban.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                break;
            }

            default: {
                Log.i("","------------------------13-13-13-13-13-13-13");
            }
        }
    }

    /**
     * Works like showScheduleDetail but reads the single expertObject, always uses the default
     * photo, and attaches a ScheduleBookClickListener. It also hides the search results and sets
     * viewState to 2 itself, so back returns to the search list.
     */
    public void showSingleExpert() {
        try {
            ImageView ivExpImg = (ImageView) findViewById(R.id.ivExpIamge);
            currentExpertId = expertObject.getString("id");
            ivExpImg.setImageResource(R.drawable.doctor_big);

            TextView tvExpName = (TextView) findViewById(R.id.tvExpName);
            TextView tvExpTitle = (TextView) findViewById(R.id.tvExpTitle);
            TextView tvExpIntroduction = (TextView) findViewById(R.id.tvExpIntroduction);
            tvExpName.setText(expertObject.getString("name"));
            tvExpTitle.setText(expertObject.getString("title"));
            selectedExpertId = expertObject.getString("id");
            tvExpIntroduction.setText(expertObject.getString("speciality"));
            scheduleList = (ListView) findViewById(R.id.lvExpConcentList);
            scheduleList.setCacheColorHint(Color.TRANSPARENT);
            scheduleList.setVisibility(View.VISIBLE);
            // getJSONArray throws JSONException when "schedules" is missing. The catch below then
            // skips the rest, including the viewState change.
            JSONArray schedules = expertObject.getJSONArray("schedules");
            scheduleArray = schedules;
            if (schedules != null) {
                ScheduleAdapter scheduleAdapter = new ScheduleAdapter(context, schedules, scheduleList);
                scheduleList.setAdapter(scheduleAdapter);
            }
            ListViewUtil.setListViewHeight(scheduleList);
            scrollView.smoothScrollTo(0, 0);
            scheduleList.setOnItemClickListener(new ScheduleBookClickListener(this));
            RelativeLayout ltExpConcents = (RelativeLayout) findViewById(R.id.ltExpConcents);
            RelativeLayout ltExpDetail = (RelativeLayout) findViewById(R.id.ltExpDetail);
            ltExpConcents.setVisibility(View.VISIBLE);
            ltExpDetail.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            ExpertsViews.viewState = 2;
        } catch (JSONException e)  {
            e.printStackTrace();
        }
        loadingDialog.dismissLoading();
    }

    // 显示医生详情
    public void showExpertDetail(int i)
    {
        // The title changes only in viewMode 1, and state 103 sets it back.
        if(viewMode ==1){
            titleView.setText("医师详情");
        }
        selectedCategoryId = null;
        try {
            Log.i("","当前医师的数据：" + expertArray.getJSONObject(i));
            ImageView ivExpImg = (ImageView) findViewById(R.id.ivExpIamge);
            String name = expertArray.getJSONObject(i).getString("name");
            Bitmap image = null;
            // The photo file here is named after the doctor's name, whereas showScheduleDetail
            // uses the doctor's id.
            image = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/expert/" + name + ".png");
            if (image != null) {
                ivExpImg.setImageBitmap(image);
            } else {
                String url = "https://gateway.example:443/proxy/additional/";
                ImageLoader asyncLoader = new ImageLoader(url);
                // loadImage gets a callback that holds the ImageView. If it returns null right
                // away, the default image is shown for now.
                image = asyncLoader.loadImage(name, new ImageLoadCallback(this, ivExpImg));
                if (image != null)
                    ivExpImg.setImageBitmap(image);
                else
                    ivExpImg.setImageResource(R.drawable.doctor_big);
            }
            TextView tvExpName = (TextView) findViewById(R.id.tvExpName);  //姓名
            TextView tvExpTitle = (TextView) findViewById(R.id.tvExpTitle); //职称
            TextView tvExpIntroduction = (TextView) findViewById(R.id.tvExpIntroduction); //医生简介
            TextView workTime = (TextView) findViewById(R.id.workTime); //工作时间
            tvExpName.setText(expertArray.getJSONObject(i).getString("name"));
            tvExpTitle.setText(expertArray.getJSONObject(i).getString("title"));
            // This reads the "introduce" key, while the other two show methods read "speciality".
            // Each key must be present, or the JSONException skips the rest of the method.
            tvExpIntroduction.setText(expertArray.getJSONObject(i).getString("introduce"));
            //如果从科室过来的话需要显示另外的几个控件
            boolean isFromDept = !fromAppointment;
            if(isFromDept){
                Log.i("","---------------我是从科室医生进入");
                LinearLayout dept_doctor_intro = (LinearLayout) findViewById(R.id.deptDoctorIntoLayout);
                dept_doctor_intro.setVisibility(View.VISIBLE);
                // Allows the full introduction to show, up to 100 lines.
                tvExpIntroduction.setMaxLines(100);

                //设置推送和预约按钮不可见
                findViewById(R.id.btnMsgPush).setVisibility(View.GONE);
                findViewById(R.id.btnMsgIn).setVisibility(View.GONE);

                String timeAndAddress = expertArray.getJSONObject(i).getString("timeAndAddress"); //从科室过来的 执业时间和地点
                // When a value is empty or "null", the TextView stays empty instead of showing the
                // literal text "null" or the previous doctor's value.
                workTime.setText("");
                if (!isNullOrEmpty(timeAndAddress)) {
                    workTime.setText(timeAndAddress);
                }

                TextView partTimeJob = (TextView) findViewById(R.id.partTimeJob); //兼职情况
                String tempoSocial = expertArray.getJSONObject(i).getString("tempoSocial"); // 兼职情况
                partTimeJob.setText("");
                if (!isNullOrEmpty(tempoSocial)) {
                    partTimeJob.setText(tempoSocial);
                }

                TextView teachResult = (TextView) findViewById(R.id.teachResult); //教学研究成果
                String resultados = expertArray.getJSONObject(i).getString("resultados"); // 教学研究成果
                teachResult.setText("");
                if (!isNullOrEmpty(resultados)) {
                    teachResult.setText(resultados);
                }
                dept_doctor_intro.invalidate();
            }else{
                Log.i("","---------------我不是从科室医生进入的》》》》");
            }

            RelativeLayout ltExpConcents = (RelativeLayout) findViewById(R.id.ltExpConcents);
            RelativeLayout ltExpDetail = (RelativeLayout) findViewById(R.id.ltExpDetail);
            ltExpConcents.setVisibility(View.VISIBLE);
            ltExpDetail.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.dismissLoading();
    }

    /**
     * Takes the same back path as the hardware back key, except that it does not dismiss the
     * loading dialog first.
     */
    public void onBackClicked(View view){
        navigateBack(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts);
        com.belrebex.hospital.shengzhong.navmap.AppManager.getInstance().addActivity(this);
        loadingDialog = new DialogHelper();
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Starts at the top level, so a back press before any navigation finishes the activity.
        ExpertsViews.viewState = 100;
        toast = Toast.makeText(this,"",Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        context = this;
        scheduleId = null;
        titleView = (TextView) findViewById(R.id.biaoti);
        radioButtons = new ArrayList();
        fromAppointment = true;

        // getBoolean returns false when the "isAppiont" key is absent, which selects the
        // department flow. The starting intent must still carry an extras Bundle.
        fromAppointment = getIntent().getExtras().getBoolean("isAppiont");
        // Stays open until one of the show methods, or the back key, dismisses it.
        loadingDialog.showLoading("正在加载……", context);
        searchListView = (ListView) findViewById(R.id.searchLietView);
        searchListView.setCacheColorHint(Color.TRANSPARENT);

        // The booking flow fetches department categories, tagged 801, and hides tvTextView3 and
        // tvTextView4.
        if (fromAppointment) {
            TextView tvTextView3 = (TextView) findViewById(R.id.tvTextView3);
            TextView tvTextView4 = (TextView) findViewById(R.id.tvTextView4);
            tvTextView3.setVisibility(View.GONE);
            tvTextView4.setVisibility(View.GONE);
            try
            {
                String hospitalCategory = "https://gateway.example:443/proxy/hospitals/samplehospital/departments/categories";
                ApiClient.getJson(hospitalCategory, null, 801, requestHandler);
            }
            catch (Exception e){
                e.printStackTrace();
                toast.setText("发生了未知错误！");
                toast.show();
            }
        }else{
            TextView tvTextView1 = (TextView) findViewById(R.id.tvTextView1);
            TextView tvTextView2 = (TextView) findViewById(R.id.tvTextView2);
            tvTextView1.setVisibility(View.GONE);
            tvTextView2.setVisibility(View.GONE);
            scheduleList = (ListView) findViewById(R.id.lvExpConcentList);
            scheduleList.setCacheColorHint(Color.TRANSPARENT);
            TextView tvExpIntroduction = (TextView) findViewById(R.id.tvExpIntroduction);
            scheduleList.setVisibility(View.GONE);
            tvExpIntroduction.setMaxLines(100);
            try
            {
                JSONObject params = new JSONObject();
                params.put("hospitalName", "samplehospital");
                ApiClient.getJson("https://gateway.example:443/proxy/depts/getDept", params, 802, requestHandler);
            }
            catch (Exception e){
                e.printStackTrace();
                toast.setText("发生了未知错误！");
                toast.show();
            }
        }
        // Keeps the soft keyboard hidden when the screen opens, even though the screen has a
        // search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchCancelButton = (Button) findViewById(R.id.searchEdiTextCancel);
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        mainListTitle = (TextView) findViewById(R.id.tvExpMainList);
        secondaryListTitle = (TextView) findViewById(R.id.tvExpMainList1);
        detailListTitle = (TextView) findViewById(R.id.tvExpDetailList);
        detailList = (ListView) findViewById(R.id.lvExpDetailList);
        detailList.setCacheColorHint(Color.TRANSPARENT);
        mainExpertList = (ListView) findViewById(R.id.lvExpMainList);
        mainExpertList.setCacheColorHint(Color.TRANSPARENT);
        secondaryExpertList = (ListView) findViewById(R.id.lvExpMainList1);
        secondaryExpertList.setCacheColorHint(Color.TRANSPARENT);
        searchLayout = (RelativeLayout) findViewById(R.id.searchRelativeLayout);
        if(viewMode == 1){
            searchEditText.setHint("输入医生姓名");
           titleView.setText("科室列表");
            }
        else if(viewMode == 2){
          searchLayout.setVisibility(View.VISIBLE);
            }
        // These listeners are attached only after searchEditText and searchCancelButton have been
        // looked up above.
        searchCancelButton.setOnClickListener(new ClearSearchClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    public void onHomeClicked(View view)
    {
        // Only scheduleId is cleared before going home; the other static selections keep their
        // values.
        scheduleId = null;
        com.belrebex.hospital.shengzhong.navmap.AppManager.getInstance().backToHome();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is always consumed (returns true), so the system never finishes the
        // activity itself; only navigateBack state 100 does that.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            loadingDialog.dismissLoading();
            navigateBack(this) ;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The card credentials are reloaded on every resume, so a login made in another screen
        // shows up here.
        SharedPreferences shared = this.getSharedPreferences("State", Context.MODE_PRIVATE);
        // Each value becomes null when its key has never been saved.
        MyCardHelper.token = shared.getString("token", null);
        MyCardHelper.accountName = shared.getString("user_name", null);
        MyCardHelper.password = shared.getString("user_password", null);
    }

    public void onbtnMsgInClicked(View view)
    {
        // Passes this activity to ExpertsViews, which is where the button handling lives; the next
        // two handlers do the same.
        ExpertsViews.onbtnMsgInClicked(this);
    }

    public void onbtnMsgPushClicked(View view)
    {
        ExpertsViews.onbtnMsgPushClicked(this);
    }

    public void onExpSubmitClicked(View view)
    {
        ExpertsViews.onExpSubmitClicked(this);
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.xml_null);
        super.onDestroy();

    }

    View.OnClickListener clickListener = new TimeSlotClickListener(this);
}
