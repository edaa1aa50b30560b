/*
 * Feeds search matches to a list view, one FloorItem per row showing its floor and name; the list
 * is fixed at construction.
 */
package com.belrebex.hospital.shengzhong.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.database.FloorItem;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.List;

/**
 * 查询结果：每个匹配的科室一行，显示楼层和名称。A null list (the database is closed) shows no rows.
 */
class SearchResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List results;

	SearchResultAdapter(Context context, List results) {
		inflater = LayoutInflater.from(context);
		this.results = results;
	}

	public int getCount() {
		// Only the count checks for null; with zero rows the view never calls getItem or getView.
		return results == null ? 0 : results.size();
	}

	public Object getItem(int position) {
		return results.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none can be recycled; both texts are set on every
			// bind, so a recycled row shows no stale values.
			convertView = inflater.inflate(R.layout.floor_list_item, null);
		}
		// Every item must be a FloorItem, because the raw list is cast on each bind.
		FloorItem item = (FloorItem) results.get(position);
		((TextView) convertView.findViewById(R.id.floor_alpha)).setText(item.getFloor());
		((TextView) convertView.findViewById(R.id.floor_name)).setText(item.getName());
		return convertView;
	}
}
