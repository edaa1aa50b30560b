package com.belrebex.hospital.shengzhong.sheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One single-choice row per date-range option from the server (the number of days, e.g. "30").
 */
public class DateChoiceAdapter extends ArrayAdapter<String> {

	public DateChoiceAdapter(Context context, String[] options) {
		super(context, android.R.layout.simple_list_item_single_choice, options);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText("最近" + getItem(position) + "天");
		return row;
	}
}
