/*
 * Shows one news item passed as the serializable extra "news"; its id, label and detail fields
 * carry the title, time and content.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.database.ListItem;

/**
 * 医院动态详情：一条新闻的标题、时间和内容。
 */
public class HospitalDynamicDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_dynamic_detail);
		// The extra must be present, because its fields are read below without a null check.
		ListItem news = (ListItem) getIntent().getSerializableExtra("news");
		((TextView) findViewById(R.id.newsTitle)).setText(news.getId());
		((TextView) findViewById(R.id.newsTime)).setText(news.getLabel());
		((TextView) findViewById(R.id.newsContent)).setText(news.getDetail());
	}
}
