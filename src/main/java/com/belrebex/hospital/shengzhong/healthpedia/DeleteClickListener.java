/*
 * Opens a confirm dialog for a row's delete button and passes the row position on, so the
 * confirmed delete targets that same booking.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final RecordAdapter adapter;
	private final int position;

	DeleteClickListener(RecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(adapter.activity)
				.setTitle("是否删除")
				.setMessage("是否确定删除？")
				.setPositiveButton("删除", new ConfirmDeleteListener(this, position))
				.setNegativeButton("不删除",
						new CancelDeleteListener(this))
				.create().show();
	}

}
