/*
 * Static helpers that switch the panels of the Navigation screen, driven by one shared state
 * field. The floor button enters search mode and shows the floor panel. handleBack steps back from
 * animation to search, from search to navigation, and from navigation closes the activity. Each
 * helper looks its views up again on the Navigation passed in, so none of them holds view
 * references.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrebex.hospital.shengzhong.pockethospital.R;
import com.belrebex.hospital.shengzhong.navmap.AppManager;

public class NavigationPanels extends Activity {
	//state  0:空模式，101:导航模式，102:搜索模式
	public static final int STATE_EMPTY=0;
	public static final int STATE_NAVIGATION=101;
	public static final int STATE_SEARCH=102;
	public static final int STATE_ANIMATION=103;

	/**
	 * Static, so every Navigation instance shares it. It starts at STATE_EMPTY, where handleBack
	 * does nothing, and SearchTextWatcher sets it to STATE_NAVIGATION on every edit.
	 */
	public static int state=0;
	
	public static void initNavigation(Navigation navigation){
		
		AppManager.getInstance().addActivity(navigation);
    	AppManager.getInstance().finishAll();
    	
	    	
		
	}
	
	
	
	public static void handleBack(Navigation navigation){
		RelativeLayout ltinformation = (RelativeLayout)navigation.findViewById(R.id.ltinformation);
		RelativeLayout ltFloorNavigation = (RelativeLayout)navigation.findViewById(R.id.ltFloorNavigation);
		ImageView informationButton=(ImageView)navigation.findViewById(R.id.InformationButton);
		ImageView floorButton=(ImageView)navigation.findViewById(R.id.FloorButton);
		switch(state){
			// From navigation mode, back clears the static floorSelected flag before closing the
			// activity.
			case(NavigationPanels.STATE_NAVIGATION):Navigation.floorSelected=false;navigation.finish();break;    	
			// From search mode, back returns to navigation mode. It swaps the floor panel for the
			// information panel and hides the keyboard opened for the search box.
			case(NavigationPanels.STATE_SEARCH):state=STATE_NAVIGATION;ltinformation.setVisibility(View.VISIBLE);ltFloorNavigation.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) navigation.getSystemService(
						  Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						Navigation.searchEditText.getWindowToken(), 0);break;
		
			// From animation mode, only the floor panel is shown again. The information panel
			// keeps whatever visibility it had.
			case(NavigationPanels.STATE_ANIMATION):state=STATE_SEARCH;ltFloorNavigation.setVisibility(View.VISIBLE);
			break;
		
			case(NavigationPanels.STATE_EMPTY):break;		
		
		}
	}

	public static void onFloorButtonClicked(Navigation navigation){
		state=NavigationPanels.STATE_SEARCH;
		RelativeLayout ltinformation = (RelativeLayout)navigation.findViewById(R.id.ltinformation);
		RelativeLayout ltFloorNavigation = (RelativeLayout)navigation.findViewById(R.id.ltFloorNavigation);
		ltinformation.setVisibility(View.GONE);
		ltFloorNavigation.setVisibility(View.VISIBLE);
	}

	public static void onInformationButtonClicked(Navigation navigation){
		// Starts PathSearch on top of this activity and leaves state unchanged.
		Intent intent = new Intent(navigation,PathSearch.class);
		navigation.startActivity(intent);
	}	
	

	public static void onbtnMsgInClicked(Navigation navigation){
		
		RelativeLayout ltinformation = (RelativeLayout)navigation.findViewById(R.id.ltinformation);
		Button btnMsgPush=(Button)navigation.findViewById(R.id.btnMsgPush);
		Button btnMsgIn=(Button)navigation.findViewById(R.id.btnMsgIn);
		
		// The two buttons toggle each other, so only one of btnMsgPush and btnMsgIn is visible.
		// INVISIBLE keeps the space of the hidden button in the layout, and requestLayout asks the
		// information panel to lay out again after the swap.
		btnMsgPush.setVisibility(View.VISIBLE);
		btnMsgIn.setVisibility(View.INVISIBLE);
		ltinformation.requestLayout();
	}
	
	public static void onbtnMsgPushClicked(Navigation navigation){
		RelativeLayout ltinformation = (RelativeLayout)navigation.findViewById(R.id.ltinformation);
		Button btnMsgPush=(Button)navigation.findViewById(R.id.btnMsgPush);
		Button btnMsgIn=(Button)navigation.findViewById(R.id.btnMsgIn);
		
		// The reverse of onbtnMsgInClicked: btnMsgIn is shown again and btnMsgPush is hidden.
		btnMsgPush.setVisibility(View.INVISIBLE);
		btnMsgIn.setVisibility(View.VISIBLE);
		ltinformation.requestLayout();
	}
}
