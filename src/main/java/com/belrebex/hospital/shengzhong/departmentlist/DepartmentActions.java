/*
 * Static actions for the Department screen. It loads departments, one department's detail and its
 * schedule, through ApiClient.getJson with department.handler. It also opens the booking dialog
 * and expands or collapses the introduction text. The steps must run in order: loadSchedule reads
 * listScope and listDate, set by ScheduleItemClickListener2. onDeptSubmitClicked needs scheduleId,
 * set by ScheduleSlotClickListener. A failed request start is logged and shown as a toast; no
 * exception leaves these methods.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiClient;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentActions {

    static int requestCode;

    /**
     * Switches to the detail layout and hides the main one, then requests departments for
     * Department.departmentId.
     */
    public static void loadDepartments( Department department ) {
	// The layouts are switched before any request, so the detail view shows even if building the
	// parameters fails.
	RelativeLayout layoutL = (RelativeLayout) department.findViewById( R.id.ltDeptMain );
	RelativeLayout layoutR = (RelativeLayout) department.findViewById( R.id.ltDeptDetail );
	layoutR.setVisibility( View.VISIBLE );
	layoutL.setVisibility( View.GONE );
	// The parameters are category set to departmentId and getPrompt set to the text "true"; they
	// go with code 120.
	JSONObject category = new JSONObject();
	try {
	    category.put( "category", Department.departmentId );
	    category.put( "getPrompt", "true" );
	    try {
		ApiClient.getJson(
			"https://gateway.example:443/proxy/hospitals/sample/departments/", category,
			120,
			department.handler );
	    } catch (Exception e) {
		e.printStackTrace();
		department.toast.setText( "发生了未知错误！" );
		department.toast.show();
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}

    }

    /**
     * Requests one department by putting departmentId at the end of the path, with no parameters
     * and code 130.
     */
    public static void loadDepartmentDetail( Department department ) {
	requestCode = 102;
	Log.v( "q", "cate Department ID:" + Department.departmentId );
	try {

	    ApiClient
		    .getJson( "https://gateway.example:443/proxy/hospitals/sample/departments/"
			    + Department.departmentId,
			    null, 130,
			    department.handler );
	} catch (Exception e) {
	    e.printStackTrace();
	    department.toast.setText( "发生了未知错误！" );
	    department.toast.show();
	}

    }

    /**
     * scope and date come from the schedule row tapped last, and the path uses selectedDetailId;
     * the code passed is 170.
     */
    public static void loadSchedule( Department department ) {// загрузить расписание на выбранную дату
	JSONObject scheduleParams = new JSONObject();
	try {
	    scheduleParams.put( "scope", Department.listScope );
	    scheduleParams.put( "date", Department.listDate );
	} catch (JSONException e) {

	    e.printStackTrace();
	}
	String deppaibanUrl = "https://gateway.example:443/proxy/hospitals/sample/departments/"
		+ Department.selectedDetailId + "/paiban";
	try {
	    ApiClient.getJson(
		    deppaibanUrl, scheduleParams, 170, department.handler );
	} catch (Exception e1) {
	    e1.printStackTrace();
	    department.toast.setText( "发生了未知错误！" );
	    department.toast.show();
	}
    }

    /**
     * The dialog opens only after a slot has been picked; its confirm button starts
     * AppointConfirmListener and its other button just closes it.
     */
    public static void onDeptSubmitClicked( Department department ) {
	if (Department.scheduleId != null) {
	    AlertDialog.Builder builder = new AlertDialog.Builder( department );
	    // The message joins bookingPrompt and visitTime with no separator.
	    builder.setTitle( "提示" ).setMessage( Department.bookingPrompt + Department.visitTime )
		    .setPositiveButton( "确定预约", new AppointConfirmListener( department ) )
		    .setNegativeButton( "稍后预约", null );
	    builder.show();
	} else {
	    // scheduleId is still null, so the user is asked to pick a visit time first.
	    department.toast.setText( "请选择就诊时间" );
	    department.toast.show();
	}
    }

    /**
     * Collapses the introduction to 3 lines and swaps the two toggle buttons, so only the expand
     * button shows; INVISIBLE keeps its space in the layout.
     */
    public static void onbtnMsgInClicked( Department department ) {
	RelativeLayout layout = (RelativeLayout) department.findViewById( R.id.ltDeptConcents );
	TextView view = (TextView) department.findViewById( R.id.tvDeptIntroduction );// свернуть описание
	view.setMaxLines( 3 );
	Button button = (Button) department.findViewById( R.id.btnMsgPush );
	Button btnMsgIn = (Button) department.findViewById( R.id.btnMsgIn );
	button.setVisibility( View.VISIBLE );
	btnMsgIn.setVisibility( View.INVISIBLE );
	layout.requestLayout();// обновить макет
    }

    /**
     * Mirror of onbtnMsgInClicked: it allows 100 lines and shows only the collapse button, so
     * after either call exactly one of the pair is visible.
     */
    public static void onbtnMsgPushClicked( Department department ) {
	RelativeLayout layout = (RelativeLayout) department.findViewById( R.id.ltDeptConcents );
	TextView view = (TextView) department.findViewById( R.id.tvDeptIntroduction );// развернуть описание
	view.setMaxLines( 100 );
	Button button = (Button) department.findViewById( R.id.btnMsgPush );
	Button btnMsgIn = (Button) department.findViewById( R.id.btnMsgIn );
	button.setVisibility( View.INVISIBLE );
	btnMsgIn.setVisibility( View.VISIBLE );
	layout.requestLayout();// обновить макет
    }
}
