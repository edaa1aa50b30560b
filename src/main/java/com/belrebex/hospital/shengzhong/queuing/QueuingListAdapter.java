/*
 * Adapts a JSON array of queue entries to ListView rows. Each row shows a 1-based row number, the
 * entry's department and date, and its myOrder place, colored by whether that place is below 10. A
 * row view is inflated once and its four TextViews are cached in a QueuingViewHolder stored as the
 * view's tag, so recycled views skip the lookups. The adapter keeps the array it was given, so the
 * array's length and content at draw time decide what appears.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;

public class QueuingListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private JSONArray items; // 存放列表项

	public QueuingListAdapter(Context context, JSONArray items, ListView listview) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		// 将ctx转换成为一个LayoutInflate
	}

	// 得到项的总数
	@Override
	public int getCount() {
		// The count follows the array's current length; a null array from the constructor would
		// throw here.
		return items.length();
	}

	// 返回一个指定的项,不实现
	@Override
	public Object getItem(int position) {
		return null;
	}

	// 返回一个指定的项id,不实现
	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 或得指定位置的视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueuingViewHolder vh = null;
		// Only a new row is inflated and its views looked up; a recycled row reuses the holder
		// from its tag, which relies on every row coming from this same layout.
		if (convertView == null) {
			vh = new QueuingViewHolder(this);
			// With no parent given, the layout's root layout parameters are not applied.
			convertView = inflater.inflate(R.layout.queuing_listview_sheet,
					null);
			vh.queueNumber = (TextView) convertView.findViewById(R.id.QlText1);
			vh.department = (TextView) convertView.findViewById(R.id.QlText2);
			vh.date = (TextView) convertView.findViewById(R.id.QlText3);
			vh.myOrder = (TextView) convertView.findViewById(R.id.QlText4);

			convertView.setTag(vh);
		} else {
			vh = (QueuingViewHolder) convertView.getTag();
		}
		try {
			// Position is 0-based, so the first row shows 1; position 2 gives "3", because the sum
			// is taken before the empty string is appended.
			vh.queueNumber.setText(position + 1 + "");
			vh.department
					.setText(items.getJSONObject(position).getString("department"));
			vh.date.setText(items.getJSONObject(position).getString("date"));
			// Places 0 to 9 get the bule color and 10 and up get yellow; for example 4 is bule and
			// 12 is yellow. The two tests together cover every int.
			if (items.getJSONObject(position).getInt("myOrder") < 10) {
				
				vh.myOrder.setTextColor(convertView.getResources().getColor(R.color.bule));
			} else if (items.getJSONObject(position).getInt("myOrder") >= 10) {
				
				vh.myOrder.setTextColor(convertView.getResources().getColor(R.color.yellow));
			}
			// The place is wrapped in Chinese ordinal form, for example 第4位 for myOrder 4.
			vh.myOrder.setText("第"
					+ items.getJSONObject(position).getInt("myOrder") + "位");

		} catch (JSONException e) {
			// A missing key or a non-object entry stops filling at that field, so the row's later
			// fields keep the text of whatever row this recycled view showed last.
			e.printStackTrace();
		}
		return convertView;
	}
}
