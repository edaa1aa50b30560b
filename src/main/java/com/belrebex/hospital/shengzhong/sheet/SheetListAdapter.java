/*
 * Binds the report list to listview_item_sheet rows, each showing a one-based number, a type name,
 * a date and a viewed status. Row views are recycled, and their text views are cached in a
 * SheetListHolder kept as the view's tag.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.List;
import java.util.Map;

public class SheetListAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater mInflater;

	public SheetListAdapter(Context context, List items) {
		this.items = items;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		SheetListHolder holder = null;
		// A new row inflates the layout and looks up its four text views once; a recycled row
		// takes them back from its tag.
		if (convertView == null) {
			holder = new SheetListHolder(this);
			convertView = mInflater.inflate(R.layout.listview_item_sheet, null);

			holder.indexView = (TextView) convertView
					.findViewById(R.id.tvText1);
			holder.typeView = (TextView) convertView.findViewById(R.id.tvText2);
			holder.dateView = (TextView) convertView.findViewById(R.id.tvText3);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tvText4);

			convertView.setTag(holder);

		} else {
			holder = (SheetListHolder) convertView.getTag();
		}

		// Numbering starts at one, so position 0 shows 1.
		holder.indexView.setText((position + 1) + "");
		// Only the exact text false marks a report as unviewed, in blue; any other value shows it
		// as viewed, in green.
		if (((String) ((Map) this.items.get(position)).get("reviewed"))
				.equals("false")) {
			holder.statusView.setText("未查看");
			holder.statusView.setTextColor(convertView.getResources().getColor(
					R.color.bule));
		} else {
			holder.statusView.setText("已查看");
			holder.statusView.setTextColor(convertView.getResources().getColor(
					R.color.green));
		}
		holder.typeView.setText((String) ((Map) this.items.get(position))
				.get("typeName"));
		holder.dateView.setText((String) ((Map) this.items.get(position))
				.get("date"));
		return convertView;
	}
}
