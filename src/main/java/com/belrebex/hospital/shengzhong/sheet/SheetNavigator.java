/*
 * Handles back for the report screens from one static state shared by every activity that sets it.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.hospital.shengzhong.pockethospital.R;

public class SheetNavigator {
	
	// 100：列表界面，101：报告详情界面
	public static int state;
	
	public static void goBack(Activity activity) {
		// Any value other than 100 or 101 makes back do nothing.
		switch (state) {
		case 100:
			activity.finish();
			break;
			
		case 101:
			// The state is reset first, so a second back closes the activity. The activity must
			// contain ltSheetMain and ltSheetDetail, and Sheet.queryLayout is shown again only
			// when it has been set.
			state = 100;
			
			RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(R.id.ltSheetMain);
			RelativeLayout detailLayout = (RelativeLayout) activity.findViewById(R.id.ltSheetDetail);

			if(Sheet.queryLayout!=null){
				Sheet.queryLayout.setVisibility(View.VISIBLE);
			}
			
			mainLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
