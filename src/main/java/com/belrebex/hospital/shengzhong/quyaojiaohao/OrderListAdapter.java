/*
 * Backs the order list in the detail panel with one row per object of a JSONArray. A row is
 * inflated only when none is recycled, and its four text views are cached in a ViewHolder stored
 * as the row's tag, so getView refills recycled rows without looking them up again. Each row shows
 * a 1-based index, the name, scope and number together, the room with a size picked by its length,
 * and a marker driven by "returnVisit".
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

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

public class OrderListAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount calls length() on it directly.
     */
    private JSONArray orders;
    /**
     * Not kept in the holder, so it is looked up on every getView and afterwards refers to the
     * most recently bound row.
     */
    TextView returnVisitView;
    private LayoutInflater inflater;

    public OrderListAdapter(Context context, JSONArray orders, ListView listView) {
        super();
        this.orders = orders;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return orders.length();
    }

    /**
     * Rows are not exposed as items or ids; only getView reads orders.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The tag set here is what the else branch reads back when the row is recycled.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.listview_item_sheet_new, null);
            holder.indexText = (TextView) convertView.findViewById(R.id.tvText1);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvText2);
            holder.scopeText = (TextView) convertView.findViewById(R.id.tvText3);
            holder.roomText = (TextView) convertView.findViewById(R.id.tvText4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        returnVisitView = (TextView) convertView.findViewById(R.id.returnVisit);

        try {
            // Read first, so a row without "returnVisit" skips every text update and keeps a
            // recycled row's old values.
            String returnVisitFlag=orders.getJSONObject(position).getString("returnVisit");
            // The index is 1-based: position 0 shows "1".
            holder.indexText.setText(position + 1 + "");
            holder.nameText.setText(orders.getJSONObject(position).getString("name"));
            // Example: scope "A" and number "5" give "A第5号".
            holder.scopeText.setText(orders.getJSONObject(position).getString("scope") + "第"
                    + orders.getJSONObject(position).getString("number") + "号");
            // Colour and size are set on every bind because a recycled row may carry values from
            // another position.
            holder.roomText.setTextColor(convertView.getResources().getColor(R.color.bule));
            String room = orders.getJSONObject(position).getString("room");
            // Room text longer than 6 characters is shown at text size 10, shorter text at the
            // default 14.
            if (room.length() > 6) {
                holder.roomText.setTextSize(10);
            } else {
                holder.roomText.setTextSize(14);
            }
            holder.roomText.setText(room);
            // The flag is compared as text. A value other than "false" or "true" leaves the marker
            // as the recycled row had it.
            if (returnVisitFlag.equals("false")) {
                returnVisitView.setVisibility(View.GONE);

            } else if (returnVisitFlag.equals("true")) {
                returnVisitView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;

    }
}
