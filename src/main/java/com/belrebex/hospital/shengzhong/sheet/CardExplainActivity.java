/*
 * A screen that only sets the card explanation layout, on top of whatever LoadingActivity
 * provides.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.os.Bundle;

import com.belrebex.hospital.shengzhong.navmap.LoadingActivity;
import com.belrebex.hospital.shengzhong.pockethospital.R;

public class CardExplainActivity extends LoadingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_explain);
	}

}
