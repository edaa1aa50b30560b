/*
 * Reuses the report layout and adds one image button to it at runtime; tapping the button opens
 * QuerySheet. The My Card, back and home handlers open the card, go back through SheetNavigator or
 * finish the screen.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.pockethospital.R;

/*获得用户未登陆的页面，要求用户登陆*/
public class SheetUnlogin extends Activity implements View.OnClickListener {

	private RelativeLayout buttonLayout;
	private ImageView queryImage;
	private Context context=this;
	public void MyCardClicked(View v) {
		MyCardHelper.openMyCard(this);
	}

	public void onBackClicked(View v) {
		SheetNavigator.goBack(this);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*绑定需要显示的界面*/
		setContentView(R.layout.activity_sheet2);
		// State 100 makes back through SheetNavigator finish this screen.
		SheetNavigator.state = 100;
		
		buttonLayout=(RelativeLayout) findViewById(R.id.sheet_layout_btn);
		queryImage=new ImageView(this);
		/*设置显示的图片的高度与宽度*/
		queryImage.setMaxHeight(50);
		// The width is capped at half the display width.
		queryImage.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth()/2);			
		queryImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_query_sheet));
		// The activity is its own click listener, so onClick below serves this image.
		queryImage.setClickable(true);
		queryImage.setOnClickListener(this);
		
		buttonLayout.addView(queryImage);
	}
	public void onHomeClicked(View v) {
		finish();
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, QuerySheet.class);
		startActivity(intent);
	}
}
