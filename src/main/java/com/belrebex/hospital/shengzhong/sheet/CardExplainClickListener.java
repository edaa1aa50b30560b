/*
 * Opens CardExplainActivity when the bound view is clicked, using the held QuerySheet both as the
 * Intent's context and as the activity that starts it.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.Intent;
import android.view.View;

class CardExplainClickListener
implements View.OnClickListener {
	final QuerySheet sheet;

	CardExplainClickListener(QuerySheet sheet) {
		this.sheet = sheet;
	}

	public void onClick(View view) {
		/* 跳转到就诊卡说明这个activity里面 */
		Intent intent = new Intent(this.sheet, CardExplainActivity.class);
		this.sheet.startActivity(intent);
	}
}
