/*
 * Shows the guide layout and hands its enter button to GuideSkipClickListener; nothing else
 * happens on this screen.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.Activity;
import android.os.Bundle;

/**
 * 第一次进入程序时的引导页，按钮进入主界面。
 */
public class GuidePage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guideEnter).setOnClickListener(new GuideSkipClickListener(this));
	}
}
