/*
 * Backs the category list with a plain list of strings, which setItems replaces as a whole.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 周边分类列表：每个分类名一行。setItems shows another list, such as the filtered one.
 */
class NearByAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;

	NearByAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	void setItems(List items) {
		this.items = items;
		// Without this call the list view keeps showing the old rows and the old count.
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; the root of the built-in layout is itself a
			// TextView, which the cast below relies on.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText((String) items.get(position));
		return convertView;
	}
}
