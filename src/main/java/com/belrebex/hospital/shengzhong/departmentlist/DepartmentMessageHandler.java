/*
 * Turns replies from the network layer into changes on the department screen. msg.arg1 tells which
 * kind of reply came, msg.arg2 carries its status, and msg.obj carries the parsed JSON body: an
 * array for the lists and an object otherwise. Status 200 is success, 616 calls
 * MyCardHelper.restartLogin, and most other statuses show a toast. Success branches fill lists and
 * number buttons and attach the click listeners that start the next request, so browsing runs from
 * the department list to sub-departments, then the detail with its schedules, then the numbers.
 * State is shared through fields and statics of Department and through
 * DepartmentActions.requestCode, which several success branches set.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.appointment.AppointmentAdapter;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Department activity whose views and fields every branch updates; the listeners created
 * here reach the activity through this instance's department field.
 */
class DepartmentMessageHandler extends Handler
{

    final Department department;
    DepartmentMessageHandler(Department department)
    {
        this.department = department;
    }

    /**
     * Every branch returns or breaks after handling one reply. A 200 reply without a body is read as
     * an empty array or object: a list shows as empty, and an object, like a missing key or a wrong
     * JSON type in any branch, ends in the JSONException catch at the bottom.
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void handleMessage(Message msg)
    {
          // Locals are declared once and reused across branches, so a name such as s1 or jsonarray
          // holds a different key in each branch.
          Object obj;
          JSONObject jsonobject1;
          int i;
          String s;
          String s1;
          String s2;
          JSONArray jsonarray;
          int j;
          JSONObject jsonobject;
          ListView listview2;
          JSONArray jsonarray4;
          String s3;
          String s4;
          TextView idCardView;
          TextView healthCardView;
          TextView nameView;
          TextView hospitalView;
          TextView departmentView;
          JSONObject jsonobject3;
          TextView targetNameView;
        try
        {
        	
        	
            // arg1 picks the kind of reply. Most branches close the loading dialog before looking
            // at the status; case 1 does so only on 200, and 616, 1900 and the default branch not
            // at all.
            switch(msg.arg1)
            { 
            // An array of departments for the detail list, each read for name, prompt and id; a
            // click on a row goes to SubDepartmentClickListener.
            case 120:
            	
                // Runs before the status switch, so the dialog closes for every status of this
                // reply.
                department.loadingDialog.dismissLoading();
                // Only 200 and 616 return inside this switch; any other status falls out to the
                // toast below.
                switch(msg.arg2)
                {
                case 200:
                    // Starting from an empty array makes a 200 without a body take the empty
                    // branch, and department.departments then keeps its old value.
                    obj = new JSONArray();
                    if(msg.obj != null)
                    {
                        obj = (JSONArray)msg.obj;
                       // SubDepartmentClickListener reads ids from this array by row position, so
                       // it must be the same array the adapter below shows.
                       department.departments = ((JSONArray) (obj));

                    }
                	 // JSONArray prints an empty array as [], so this is a test for no elements.
                	 if(!obj.toString().equals("[]"))
                	 {
                         department.detailListTitle.setVisibility(View.GONE);
                         Department.detailListView.setVisibility(View.VISIBLE);
                 		 List<Map<String,Object>> data = new ArrayList();
                         Map<String,Object> map;
                         for(i = 0; i < ((JSONArray) (obj)).length(); i++)
                         {
                             // Each element needs "name" and "prompt" strings. A missing one
                             // throws after the list was made visible but before the new adapter
                             // is set, so the old rows stay.
                             jsonobject = ((JSONArray) (obj)).getJSONObject(i);
                             map = new HashMap();
                             map.put("name",jsonobject.getString("name"));
                             map.put("prompt",jsonobject.getString("prompt"));
                             data.add(map);
                         }
                         AppointmentAdapter listAdapter = new AppointmentAdapter(department,department.departments,false);
                         Department.detailListView.setAdapter(listAdapter);
                         Department.detailListView.setOnItemClickListener(new SubDepartmentClickListener(this));
                	 }
                	 else 
                	 {
                         // With nothing to show, the list gives way to detailListTitle.
                         Department.detailListView.setVisibility(View.GONE);
                         department.detailListTitle.setVisibility(View.VISIBLE);
                	 }
                    return;

                case 616:
                    // 616 hands the activity to MyCardHelper.restartLogin and shows no toast.
                    MyCardHelper.restartLogin(department);
                    return;

                }
                // A failing status with a body shows the server's "message"; without a body a
                // fixed text is shown instead.
                if(msg.obj != null)
                {
                    obj = (JSONObject)msg.obj;
                    department.toast.setText(((JSONObject) (obj)).getString("message"));
                } else
                {
                    department.toast.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
                department.toast.show();
                return;

            // A reply whose 200 body carries only a "message" for the toast; no view other than
            // the toast changes.
            case 140:
                department.loadingDialog.dismissLoading();
                switch(msg.arg2)
                {
                case 200:
                    obj = new JSONObject();
                    if(msg.obj != null)
                        obj = (JSONObject)msg.obj;
                    department.toast.setText(((JSONObject) (obj)).getString("message"));
                    department.toast.show();
                    return;

                case 616:
                    MyCardHelper.restartLogin(department);
                    return;
                }
                if(msg.obj != null)
                {
                    obj = (JSONObject)msg.obj;
                    department.toast.setText(((JSONObject) (obj)).getString("message"));
                } else
                {
                    department.toast.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
                department.toast.show();
                return;
                
            // Reply with a department's numbers (paibans) plus the name, hospital, department and
            // targetName labels; it rebuilds the number buttons in the rgPaiban group.
            case 170:
                department.loadingDialog.dismissLoading();

                // The body is logged in full under an empty tag.
                obj = new JSONObject();
                if(msg.obj != null)
                {
                    Log.i("", (new StringBuilder()).append("-----------shift data: ").append(msg.obj).toString());
                    obj = (JSONObject)msg.obj;
                }
                switch(msg.arg2)
                {
                case 200:
                    // Shows the number panel ltDeptPaiban in place of the schedule panel
                    // ltDeptConcents.
                    RelativeLayout rlayoutConcents = (RelativeLayout)department.findViewById(R.id.ltDeptConcents);
                    ((RelativeLayout)department.findViewById(R.id.ltDeptPaiban)).setVisibility(View.VISIBLE);
                    rlayoutConcents.setVisibility(View.GONE);
                    // Stores 103 in the shared DepartmentActions.requestCode; the other writers in
                    // these files store 1, 2, 3 and 101.
                    DepartmentActions.requestCode = 103;
                    // remove the number buttons of the previous schedule
                    while(department.radioButtons.size() > 0) 
                    {
                        department.radioButtons.removeAll(department.radioButtons);
                        department.radioGroup.removeView(department.radioGroup);
                        department.rootLayout.removeAllViews();
                        ((TextView)department.findViewById(R.id.tvDeptPaiban)).setText("");
                    }
                    
                    // Each of these keys, "cost" included, must be present. A missing one throws
                    // JSONException into the catch after the panels above have already switched.
                    s1 = ((JSONObject) (obj)).getString("targetName");
                    ((JSONObject) (obj)).getInt("cost");
                    s2 = ((JSONObject) (obj)).getString("department");
                    s3 = ((JSONObject) (obj)).getString("hospital");
                    s4 = ((JSONObject) (obj)).getString("name");
                    jsonarray = ((JSONObject) (obj)).getJSONArray("paibans");
                    // department.paibanList keeps the whole paibans array next to the buttons
                    // built from it.
                    department.paibanList = ((JSONArray) (jsonarray));
                    idCardView = (TextView)department.findViewById(R.id.tvDeptIDCard);
                    healthCardView = (TextView)department.findViewById(R.id.tvDeptHealthCard);
                    nameView = (TextView)department.findViewById(R.id.tvDeptName1);
                    hospitalView = (TextView)department.findViewById(R.id.tvDeptHospital);
                    departmentView = (TextView)department.findViewById(R.id.tvDeptDepartment);
                    targetNameView = (TextView)department.findViewById(R.id.tvDeptTargetName);
                    TextView tvcost = (TextView)department.findViewById(R.id.tvDeptCost);
                    // The ID card and health card numbers come from MyCardHelper's statics, not
                    // from this reply.
                    idCardView.setText(MyCardHelper.idCardNum);
                    healthCardView.setText(MyCardHelper.healthCardNum);
                    nameView.setText(s4);
                    hospitalView.setText(s3);
                    departmentView.setText(s2);
                    targetNameView.setText(s1);
                    // Department.bookingPrompt is a static text that joins fixed words with the
                    // hospital (s3) and department (s2) of this reply.
                    Department.bookingPrompt = (new StringBuilder("\u60a8\u597d\uff01\u4f60\u5f53\u524d\u5728")).append(s3).append("\u9884\u7ea6\u7684\u662f").append(s2).append(",").toString();
                	
                    int paibanCount = jsonarray.length();
                    // a new list of numbers: none is chosen yet
                    Department.scheduleId = null;
                    department.clearRadioGroup();
                    // With no paibans the panel shows with no buttons and scheduleId left null.
                    if(paibanCount == 0);
                    else
                        for(j = 0; j < jsonarray.length(); j++)
                        {
                            jsonobject = jsonarray.getJSONObject(j);
                            department.radioButton = new RadioButton(department);
                            // Numbers are padded to two digits: "5" becomes "05" and "12" stays
                            // "12", each followed by a fixed suffix.
                            if(jsonobject.getString("number").length() == 1)
                                department.radioButton.setText((new StringBuilder("0")).append(jsonobject.getString("number")).append("\u53f7").toString());
                            else
                                department.radioButton.setText((new StringBuilder(String.valueOf(jsonobject.getString("number")))).append("\u53f7").toString());
                            // The paibans object is stored as the button's tag, linking each
                            // button to its entry.
                            department.radioButton.setTag(jsonobject);
                            // two number buttons per row
                            if(j % 2 == 0)
                            {
                                // Even indexes open a new horizontal LinearLayout row in rgPaiban
                                // and odd ones join it. Five entries give rows at j = 0, 2 and 4,
                                // and the last row holds one button.
                                department.rootLayout = new LinearLayout(department.context);
                                department.rootLayout.setVerticalGravity(1);
                                RadioGroup.LayoutParams layoutparams2 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                                department.rootLayout.setLayoutParams(layoutparams2);
                                // radioGroup is looked up again for each row, and rootLayout keeps
                                // the row that the next odd index adds to.
                                department.radioGroup = (RadioGroup)department.findViewById(R.id.rgPaiban);
                                department.radioGroup.addView(department.rootLayout);
                            }
                            // Weight 1.0 makes the two buttons of a row share its width equally.
                            RadioGroup.LayoutParams layoutparams1 = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0F);
                            department.radioButton.setLayoutParams(layoutparams1);
                            department.rootLayout.addView(department.radioButton);
                            department.radioButtons.add(department.radioButton);
                            // All buttons share department.clickListener and are also collected in
                            // department.radioButtons.
                            department.radioButton.setOnClickListener(department.clickListener);
                        }
                    
                    break;
                case 616:
                	MyCardHelper.restartLogin(department);
                    break;
                  // Other statuses show the body's "message" or, without a body, a fixed text.
                  default:
                      if(msg.obj != null)
                      {
                          obj = (JSONObject)msg.obj;
                          department.toast.setText(((JSONObject) (obj)).getString("message"));

                      } else
                      {
                          department.toast.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                      }
                      department.toast.show();
                      break;
                }
                return;

            // Reply with a department's detail (id, description, name and its schedules), shown in
            // place of ltDeptDetail.
            case 130:
        		department.loadingDialog.dismissLoading();   
            	// obj stays null without a body, in which case the 200 branch only switches the
            	// panels.
            	obj = null;
            	if(msg.obj != null)
            	{
            		obj = (JSONObject)msg.obj;
            	}
            	switch(msg.arg2)
            	{
            	  case 200: 
            		  if(obj != null)
            		  {
            			  s = ((JSONObject) (obj)).getString("id");
            			  s1 = ((JSONObject) (obj)).getString("description");
            			  s2 = ((JSONObject) (obj)).getString("name");
            			  jsonarray4 = ((JSONObject) (obj)).getJSONArray("schedules");
                    	  listview2 = (ListView)department.findViewById(R.id.lvDeptConcentList);
                    	  // A transparent cache colour hint keeps the list background visible
                    	  // while it scrolls.
                    	  listview2.setCacheColorHint(Color.TRANSPARENT);
                          TextView tvIntroduction = (TextView)department.findViewById(R.id.tvDeptIntroduction);
                          TextView tvName = (TextView)department.findViewById(R.id.tvDeptName);
                          tvIntroduction.setText(s1);
                          // The name gets a trailing colon, so "Cardiology" shows as
                          // "Cardiology:".
                          tvName.setText((new StringBuilder(String.valueOf(s2))).append(":").toString());
                          // selectedDetailId is the id that ScheduleItemClickListener later puts
                          // in its request path.
                          Department.selectedDetailId = s;
                          if(jsonarray4 != null)
                          {
                        	  // scheduleList is set to the same array the adapter shows, since row
                        	  // listeners index it by position.
                        	  ScheduleAdapter scheduleAdapter=new ScheduleAdapter(department.context,jsonarray4,listview2);
                              listview2.setAdapter(scheduleAdapter);
                              department.scheduleList = jsonarray4;
                          }
                          // Rows here go to ScheduleItemClickListener2, while the case 2 branch
                          // uses ScheduleItemClickListener.
                          listview2.setOnItemClickListener(new ScheduleItemClickListener2(this));
                      }
                      RelativeLayout concentsLayout = (RelativeLayout)department.findViewById(R.id.ltDeptConcents);
                      RelativeLayout relativelayout = (RelativeLayout)department.findViewById(R.id.ltDeptDetail);
                      // The panels switch even when obj is null, leaving the previous texts and
                      // list in place.
                      concentsLayout.setVisibility(View.VISIBLE);
                      relativelayout.setVisibility(View.GONE);
            		break;
            		
            	case 616: 
                    MyCardHelper.restartLogin(department);
            		break;
            		
            	default:
                    if(msg.obj != null)
                    {
                        obj = (JSONObject)msg.obj;
                        department.toast.setText(((JSONObject) (obj)).getString("message"));
                    } else
                    {
                        department.toast.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                    }
                    department.toast.show();
            	}
                return;

            // A reply of kind 616 calls restartLogin whatever arg2 holds.
            case 616:
                MyCardHelper.restartLogin(department);
                return;
                
                
              // Reply tied to submitImage. The button is re-enabled first, so it works again after
              // any status; the status then picks a login restart, a booking dialog or a toast.
              case 1900:
                  department.submitImage.setEnabled(true);
                  obj = new JSONObject();
                  if(msg.obj != null)
                      obj = (JSONObject)msg.obj;
                  switch(msg.arg2)
                  {

                  case 616:
                      MyCardHelper.restartLogin(department);
                      return;

                  // A 200 reply must carry "code", which is passed on to showBookingDialog().
                  case 200:
                      String code = ((JSONObject) (obj)).getString("code");
                      department.loadingDialog.showBookingDialog(code, department);
                      return;
                  // 621 shows the body's "message" and then calls MyCardHelper.restartForUpdate.
                  case 621:
                      obj = (JSONObject)msg.obj;
                      department.toast.setText(((JSONObject) (obj)).getString("message"));
                      department.toast.show();
                      MyCardHelper.restartForUpdate(department);
                      return;
                  default:
                      if(msg.obj != null)
                      {
                          obj = (JSONObject)msg.obj;
                          department.toast.setText(((JSONObject) (obj)).getString("message"));
                      } else
                      {
                          department.toast.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                      }
                      department.toast.show();
                      break;
                  }
                  return;
                  
            
            // Reply with a department's detail opened from the search list, where
            // DepartmentDetailClickListener sends code 2. It swaps the main panel ltDeptMain for
            // the schedule panel.
            case 2: 
            	department.loadingDialog.dismissLoading();
            	switch(msg.arg2)
            	{
            	  case 200: 
            		  // Only the 200 branch sets requestCode.
            		  DepartmentActions.requestCode = 2;
                	  obj = null;
                	  if(msg.obj != null)
                	  {
                		  obj = (JSONObject) msg.obj;
            		  }
                	  RelativeLayout rlayoutConcents = (RelativeLayout)department.findViewById(R.id.ltDeptConcents);
                	  RelativeLayout rlayoutMain = (RelativeLayout)department.findViewById(R.id.ltDeptMain);
                	  rlayoutConcents.setVisibility(View.VISIBLE);
                	  rlayoutMain.setVisibility(View.GONE);
                	  // Without a body, the schedule panel is shown with its previous contents.
                	  if(obj != null)
            		  {
            			  s=((JSONObject)obj).getString("id");
            			  s1=((JSONObject)obj).getString("description");
            			  s2=((JSONObject)obj).getString("name");
            			  JSONArray jsonarrayConcentsList=((JSONObject)obj).getJSONArray("schedules");
            			  listview2 = (ListView)department.findViewById(R.id.lvDeptConcentList);
            			  TextView tvIntroduction = (TextView)department.findViewById(R.id.tvDeptIntroduction);
            			  TextView tvName = (TextView)department.findViewById(R.id.tvDeptName);
            			  
            			  tvIntroduction.setText(s1);
            			  tvName.setText((new StringBuilder(String.valueOf(s2))).append(":").toString());
            			  Department.selectedDetailId=s;
            			  if(jsonarrayConcentsList!=null)
            			  {
            				  listview2.setAdapter(new ScheduleAdapter(department.context,jsonarrayConcentsList,listview2));
            				  department.scheduleList=jsonarrayConcentsList;
            			  }
            			  // Rows here go to ScheduleItemClickListener, which requests the numbers
            			  // for the tapped schedule.
            			  listview2.setOnItemClickListener(new ScheduleItemClickListener(this));
            		  }
                	  break;  
                      
            	  case 616:
            		  MyCardHelper.restartLogin(department);
            		  break;
            	  // 650 shows a toast and then runs into default; every other status ends silently
            	  // with the dialog already closed.
            	  case 650: 
            		  department.toast.setText("\u641c\u7d22\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
            		  department.toast.show();
            	  default:
            		  break;  
            	} 
            	break;
                
            
            // Search results; the 200 branch replaces the departments list with any it finds.
            case 1: 
            	 
                // The loading dialog is closed only in the 200 branch below.
                switch(msg.arg2)
                {
                case 200: 
    				// requestCode becomes 1 on any 200, whether or not anything was found.
    				DepartmentActions.requestCode=1;
    				department.loadingDialog.dismissLoading();
    				obj=new JSONArray();
    				if(msg.obj!=null)
    				{
    					obj=(JSONArray)msg.obj;
    				}
    				// An empty result leaves both lists, and the departments they index, as they
    				// were.
    				if(!obj.toString().equals("[]"))
    				{
    					// The found array replaces department.departments, which the detail list
    					// of case 120 also uses. DepartmentDetailClickListener indexes it by the
    					// same positions the search list shows.
    					department.departments = ((JSONArray)obj);
    					department.searchListView.setVisibility(View.VISIBLE);
    					Department.mainListView.setVisibility(View.GONE);
    					// Search rows use AppointmentAdapter, like the detail list, built on the
    					// found array.
    					AppointmentAdapter c=new AppointmentAdapter(department,((JSONArray)obj),false);
    				    department.searchListView.setAdapter(c);
    				    department.searchListView.setOnItemClickListener(new DepartmentDetailClickListener(this));
    				}
    				break;
                case 616:
                    MyCardHelper.restartLogin(department);
                    break;
                case 650: 
                	department.toast.setText("\u641c\u7d22\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                	department.toast.show();
                	break;
                default:
                	// Any status other than 200 and 616 shows the same text as 650.
                	department.toast.setText("\u641c\u7d22\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                	department.toast.show();
                	break;
                }	
                break;
            
            // Reply with the top-level departments for the main list; each row shows its "name",
            // and a click goes to DepartmentSelectListener.
            case 800:
                department.loadingDialog.dismissLoading();
                obj = new JSONArray();
                switch(msg.arg2)
                {
                case 200: 
                       if(msg.obj != null)
                       {
                           obj = (JSONArray)msg.obj;
                       }
                	   // An empty or missing array hides the list, shows mainListTitle and leaves
                	   // subDepartments as it was.
                	   if(!((JSONArray) (obj)).toString().equals("[]"))
                       {
                           department.mainListTitle.setVisibility(View.GONE);
                           // subDepartments must be the array behind the list, since
                           // DepartmentSelectListener reads ids from it by position.
                           department.subDepartments = ((JSONArray) (obj));
                           Department.mainListView.setVisibility(View.VISIBLE);
                           List<Map<String,Object>> data = new ArrayList();
                           Map<String,Object> map;
                           for(i = 0; i < ((JSONArray) (obj)).length(); i++)
                           {
                               jsonobject1 = ((JSONArray) (obj)).getJSONObject(i);
                               map = new HashMap();
                               map.put("department",jsonobject1.getString("name"));
                               data.add(map);
                               // SimpleAdapter maps each row's "department" key to R.id.title in
                               // listview_items; after the last pass the list holds one row per
                               // entry.
                               SimpleAdapter simpleadapter = new SimpleAdapter(department, data, R.layout.listview_items, new String[] {
                                   "department"
                               }, new int[] {
                                   R.id.title
                               });
                               Department.mainListView.setAdapter(simpleadapter);
                               Department.mainListView.setOnItemClickListener(new DepartmentSelectListener(this));
                           }

                       }
                	   else
                       {
                           Department.mainListView.setVisibility(View.GONE);
                           department.mainListTitle.setVisibility(View.VISIBLE);
                       }
                    break;
                
                case 616:
                    MyCardHelper.restartLogin(department);
                    break;
                    // Failure bodies are cast to JSONObject here, unlike the array of a 200.
                    default:
                        if(msg.obj != null)
                        {
                            obj = (JSONObject)msg.obj;
                            department.toast.setText(((JSONObject) (obj)).getString("message"));
                        } else
                        {
                            department.toast.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }
                        department.toast.show();
                        break;
                }
                break;
            
            // Reply to ScheduleItemClickListener (code 3) with the numbers for one schedule. They
            // are laid out as in case 170, but the cost text is cleared, no health card is set and
            // "cost" is not read.
            case 3: 
            	department.loadingDialog.dismissLoading();
            	switch(msg.arg2)
            	{
            	  case 200: 
            		  // requestCode 3 is set before parsing, so it stays even if a key below is
            		  // missing.
            		  DepartmentActions.requestCode = 3;
            		  obj=new JSONObject();
            		  if(msg.obj!=null)
            		  {
            			  Log.i("","-----------shift data: "+msg.obj);
            			  obj=(JSONObject)msg.obj;
            		  }
            		  RelativeLayout rlayoutPaiban = (RelativeLayout)department.findViewById(R.id.ltDeptConcents);
            		  // The panels swap before the body is parsed.
            		  department.findViewById(R.id.ltDeptPaiban).setVisibility(View.VISIBLE);
            		  rlayoutPaiban.setVisibility(View.GONE);
            		  // remove the number buttons of the previous schedule
            		  while(department.radioButtons.size() > 0)
            		  {
            			  department.radioButtons.removeAll(department.radioButtons);
            			  department.radioGroup.removeView(department.radioGroup);
            			  department.rootLayout.removeAllViews();
            			  ((TextView)department.findViewById(R.id.tvDeptPaiban)).setText("");
            		  }
            		  s1=((JSONObject)obj).getString("targetName");
            		  s2=((JSONObject)obj).getString("department");
            		  s3=((JSONObject)obj).getString("hospital");
            		  s4=((JSONObject)obj).getString("name");
            		  // Built from the same keys and fixed words as in case 170.
            		  Department.bookingPrompt = "\u60a8\u597d\uff01\u4f60\u5f53\u524d\u5728"+ s3 +"\u9884\u7ea6\u7684\u662f"+ s2 +",";
            		  jsonarray=((JSONObject)obj).getJSONArray("paibans");
            		  department.paibanList=jsonarray;
            		  TextView tvIDCard = (TextView)department.findViewById(R.id.tvDeptIDCard);
            	      TextView tvName = (TextView)department.findViewById(R.id.tvDeptName1);
            	  	  TextView tvHospital = (TextView)department.findViewById(R.id.tvDeptHospital);
            		  TextView tvDepartment = (TextView)department.findViewById(R.id.tvDeptDepartment);
            		  TextView tvTargetName = (TextView)department.findViewById(R.id.tvDeptTargetName);
            		  TextView tvCost = (TextView)department.findViewById(R.id.tvDeptCost);
            		  tvCost.setText("");
            		  tvIDCard.setText(MyCardHelper.idCardNum);
            	      tvName.setText(s4);
            		  tvHospital.setText(s3);
            		  tvDepartment.setText(s2);
            		  tvTargetName.setText(s1);
            		  Department.scheduleId = null;
            		  department.clearRadioGroup();
            		  // An empty paibans array leaves the group without buttons and scheduleId
            		  // null.
            		  if(jsonarray.length()!=0)
            		  {
            			  for(j=0;j<jsonarray.length();j++)
	               		  {
            				  jsonobject3=jsonarray.getJSONObject(j);
            				  department.radioButton=new RadioButton(department);
            				  if(jsonobject3.getString("number").length()==1)
            					  department.radioButton.setText("0"+ jsonobject3.getString("number")+"\u53f7");
            				  else
            					  department.radioButton.setText(jsonobject3.getString("number")+"\u53f7");
            				  department.radioButton.setTag(jsonobject3);
            				  // two number buttons per row
            				  if(j%2==0)
            				  {
            					 department.rootLayout=new LinearLayout(department.context);
            					 department.rootLayout.setVerticalGravity(1);
            					 RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT); 
           						 department.rootLayout.setLayoutParams(params);
           						 department.radioGroup=(RadioGroup)department.findViewById(R.id.rgPaiban);
           						 department.radioGroup.addView(department.rootLayout); 
            				  }
            				  // FILL_PARENT is the older name for MATCH_PARENT, so rows here are
            				  // sized as in case 170.
            				  RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.FILL_PARENT,1.0F);
            				  department.radioButton.setLayoutParams(params);
           					  department.rootLayout.addView(department.radioButton); 
           					  department.radioButtons.add(department.radioButton); 
           					  department.radioButton.setOnClickListener(department.clickListener);
	               		  }
            		  }
            		  break; 
            		  
            	case 616:
            		MyCardHelper.restartLogin(department);
            		break;
            	// 650 shows a toast and then reaches default; other statuses are ignored.
            	case 650: 
                	department.toast.setText("\u641c\u7d22\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5");
                	department.toast.show();
                	
            	default: 
            		break;
            	}		  
            	break;
            	
            // Any other arg1 shows the body's "message", or a fixed text without a body.
            default: 
            	if(msg.obj != null)
                {
                    obj = (JSONObject)msg.obj;
                    department.toast.setText(((JSONObject) (obj)).getString("message"));
                } else
                {
                    department.toast.setText("\u8fde\u63a5\u7f51\u7edc\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
                department.toast.show();
                break;
            }
        } 
        catch(JSONException jsonexception)
        {
            // Views changed before the failing read stay changed; only the toast reports the
            // error.
            jsonexception.printStackTrace();
            department.toast.setText("\u53d1\u751f\u4e86\u672a\u77e5\u9519\u8bef\uff01");
            department.toast.show();
        }
    }
}
