/*
 * Binds the detail rows of an inspection report to listview_sheet row views. Each row is a map
 * holding id, itemName, itemValue, itemUnit, referenceValue and a status key, and the value text
 * is coloured by that status.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.List;
import java.util.Map;

public class SheetDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Rows are maps of strings, taken from the list passed in; count and positions follow that
	 * list directly.
	 */
	List items;
	Context context;
	TextView nameText;
	TextView unitText;
	TextView valueText;
	TextView referenceText;
	TextView indexText;

	public SheetDetailAdapter(Context context, List items) {

		this.items = items;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is reused, but its text views are looked up again on every call and
		// stored in the adapter's fields, which each call overwrites.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_sheet, null);
		}

		indexText = ((TextView) convertView.findViewById(R.id.tvsheet1));
		this.nameText = ((TextView) convertView.findViewById(R.id.tvsheet3));
		this.valueText = ((TextView) convertView.findViewById(R.id.tvsheet4));
		this.unitText = ((TextView) convertView.findViewById(R.id.tvsheet5));
		this.referenceText = ((TextView) convertView
				.findViewById(R.id.tvsheet6));

		indexText.setText((String) ((Map) this.items.get(position)).get("id"));
		this.nameText.setText((String) ((Map) this.items.get(position)).get("itemName"));
		this.valueText.setText((String) ((Map) this.items.get(position)).get("itemValue"));
		this.unitText.setText((String) ((Map) this.items.get(position)).get("itemUnit"));
		referenceText.setText((String) ((Map) this.items.get(position)).get("referenceValue"));
		// The key is status with a trailing space, matching how SheetMessageHandler fills the map.
		// A status of 1 colours the value red, -1 green and 0 black; any other value leaves the
		// colour the recycled view already had.
		if (((String)((Map) this.items.get(position)).get("status ")).equals("1")) {
			valueText.setTextColor(Color.RED);
		} else if (((String)((Map) this.items.get(position)).get("status ")).equals("-1")) {
			valueText.setTextColor(Color.GREEN);
		}else if (((String)((Map) this.items.get(position)).get("status ")).equals("0")) {
			valueText.setTextColor(Color.BLACK);
		}
		
		
		return convertView;
	}
}
