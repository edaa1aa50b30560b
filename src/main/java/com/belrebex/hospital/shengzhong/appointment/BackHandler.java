/*
 * Holds static back-navigation state shared by screens. With backState 100, back finishes the
 * activity. With 101, back hides the ltAppRegister layout and resets the state to 100, so the next
 * press finishes. Any other value makes back do nothing.
 */
package com.belrebex.hospital.shengzhong.appointment;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.hospital.shengzhong.pockethospital.R;

public class BackHandler {

    public static int backState = 100;

    public static void handleBack(Activity activity) {
        switch (backState) {
        case 100:
            activity.finish();
            break;
        case 101:
            backState = 100;
            ((RelativeLayout) activity.findViewById(R.id.ltAppRegister))
                    .setVisibility(View.GONE);
            break;
        }
    }

}
