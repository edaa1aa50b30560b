/*
 * Closes the subscription form without sending anything when its cancel button is clicked.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final BookQueueInfo activity;

	CancelClickListener(BookQueueInfo bookQueueInfo) {
        this.activity = bookQueueInfo;
    }

    public void onClick(View v){
        activity.finish();
    }

}
