/*
 * Renders the booking array as list rows and decides which actions each row offers. getView reuses
 * row views through a ViewHolder kept in the view tag. It fills date, department, type, status and
 * password from the JSON object at that position, then shows either a delete button or the cancel
 * and navigate controls. Each row's buttons get new listeners that hold this adapter and the
 * position, so they read orders and the screen's handler only when clicked.
 */
package com.belrebex.hospital.shengzhong.healthpedia;

import app.net.DialogHelper;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.general.DateUtils;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	HealthPedia activity;
	/**
	 * Shared with the row listeners, which read booking ids from it by position; getCount follows
	 * its length.
	 */
	JSONArray orders;
	private String timestamp;
	DialogHelper dialog;

	public RecordAdapter(Context context, JSONArray orders, ListView listView,
			HealthPedia activity, String timestamp) {
		this.orders = orders;
		this.timestamp = timestamp;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orders.length();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout and caches its views in the holder; a recycled row reuses
		// them, so every field below is set again on each call.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.record_listitems, null);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.tvRecordDate);
			viewHolder.departmentView = (TextView) convertView
					.findViewById(R.id.tvRecordDepartment);
			viewHolder.departmentTypeView = (TextView) convertView
					.findViewById(R.id.tvDepartmentType);
			viewHolder.typeView = (TextView) convertView
					.findViewById(R.id.tvRecordType);
			viewHolder.statusView = (TextView) convertView
					.findViewById(R.id.tvStatus);
			viewHolder.passwordView = (TextView) convertView
					.findViewById(R.id.tvRecordPassWord);
			viewHolder.cancelButton = (TextView) convertView
					.findViewById(R.id.btncancel);
			viewHolder.deleteButton = (TextView) convertView
					.findViewById(R.id.btndelete);
			viewHolder.positionImage = (ImageView) convertView
					.findViewById(R.id.get_position_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {

			Log.i("", "--------------该挂号的记录：" + orders.getJSONObject(position));
			String date = orders.getJSONObject(position).getString("date");

			// A 13-character date is passed to DateUtils.formatMillis before the weekday is added;
			// any other value is shown as sent, followed by its weekday and the scopePrompt text.
			if (date.length() == 13) {
				DateUtils df = new DateUtils();
				date = df.formatMillis(date);
				String week = DateUtils.getChineseWeekday(date);
				viewHolder.dateView.setText(date + "    " + week);
			} else {
				String s = DateUtils.getChineseWeekday(orders.getJSONObject(
						position).getString("date"));
				viewHolder.dateView.setText(orders.getJSONObject(position)
						.getString("date")
						+ "    "
						+ s
						+ "     "
						+ orders.getJSONObject(position).getString(
								"scopePrompt"));
			}
			viewHolder.departmentView.setText(orders.getJSONObject(position)
					.getString("departmentType"));
			String departmentType = "科室：" + orders.getJSONObject(position)
					.getString("department");
			viewHolder.departmentTypeView.setText(departmentType);
			viewHolder.typeView.setText(orders.getJSONObject(position)
					.getString("type"));
			String status = orders.getJSONObject(position).getString(
					"statusPrompt");
			viewHolder.statusView.setText(status);
			setStatusColor(status, viewHolder.statusView);
			viewHolder.passwordView.setText(orders.getJSONObject(position)
					.getString("password"));

			// Status 2 or 8, or the overdue flag, leaves only the delete button; for example,
			// status 3 with overdue false shows cancel and navigate instead.
			int code = orders.getJSONObject(position).getInt("status");
			boolean expire = orders.getJSONObject(position).getBoolean(
					"overdue");
			boolean state = false;
			if (code == 2 || code == 8) {
				state = true;
			}
			if (expire || state) {
				// 显示删除
				showDeleteButton(viewHolder);
			} else {
				// 可以取消和开始导航
				showCancelButton(viewHolder);
			}

			// 点击开始导航
			viewHolder.positionImage
					.setOnClickListener(new NavigateClickListener(this, position));

			// 点击取消
			viewHolder.cancelButton
					.setOnClickListener(new CancelClickListener(this, position));

			// 点击删除
			viewHolder.deleteButton
					.setOnClickListener(new DeleteClickListener(this, position));

		} catch (JSONException e) {
			// A missing or mistyped key stops filling at that point and is only logged; the row is
			// still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	private void showDeleteButton(ViewHolder viewHolder) {
		viewHolder.positionImage.setVisibility(View.GONE);
		viewHolder.cancelButton.setVisibility(View.GONE);
		viewHolder.deleteButton.setVisibility(View.VISIBLE);
	}

	private void setStatusColor(String status, TextView statusTextView) {
		// Status text that contains the checked success word turns green; any other text,
		// including empty text, turns red.
		if (status.contains("成功")) {
			statusTextView.setTextColor(Color.GREEN);
		} else {
			statusTextView.setTextColor(Color.RED);
		}
	}

	private void showCancelButton(ViewHolder viewHolder) {
		viewHolder.positionImage.setVisibility(View.VISIBLE);
		viewHolder.cancelButton.setVisibility(View.VISIBLE);
		viewHolder.deleteButton.setVisibility(View.GONE);
	}

}
