package com.belrebex.hospital.shengzhong.healthpedia;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one booking-record row and is stored as that row view's tag.
 */
final class ViewHolder {
	TextView dateView;
	TextView departmentView;
	TextView departmentTypeView;
	TextView typeView;
	TextView statusView;
	TextView passwordView;
	TextView cancelButton;
	TextView deleteButton;
	ImageView positionImage;
	final RecordAdapter adapter;

	ViewHolder(RecordAdapter adapter) {
		this.adapter = adapter;
	}
}
