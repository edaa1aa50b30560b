/*
 * List adapter that renders a JSON array of sheets, one row per array element, each showing a
 * 1-based index, the type name, the date and a viewed or not-viewed label. Rows are inflated from
 * listview_item_sheet once and then reused through a holder kept in the view's tag. getItem and
 * getItemId return fixed values, so click handlers read the array by position themselves.
 */
package com.belrebex.hospital.shengzhong.sheet;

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

public class SheetJsonListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONArray items;

    public SheetJsonListAdapter(Context context, JSONArray items, ListView listview) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is read from the array on every call, so rows follow the array's current
        // length after notifyDataSetChanged.
        return items.length();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        SheetJsonListHolder holder = null;

        // A null view means no row to recycle: inflate one and cache its four text views in a
        // holder stored as the tag; otherwise the holder comes back from the tag.
        if (view == null)
        {
            holder = new SheetJsonListHolder(this);
            view = inflater.inflate(R.layout.listview_item_sheet, null);

            holder.indexText = (TextView) view.findViewById(R.id.tvText1);
            holder.typeText = (TextView) view.findViewById(R.id.tvText2);
            holder.dateText = (TextView) view.findViewById(R.id.tvText3);
            holder.statusText = (TextView) view.findViewById(R.id.tvText4);
            view.setTag(holder);
        }
        else
            holder = (SheetJsonListHolder) view.getTag();

        try {

            // The shown index is position plus one, so position 0 shows 1 and position 4 shows 5.
            int i = position + 1;
            holder.indexText.setText(i + "");
            // reviewed false gives the not-viewed label in blue, true the viewed label in green; a
            // missing key throws before any text is set.
            if (!items.getJSONObject(position).getBoolean("reviewed"))
            {
                holder.statusText.setText("未查看");
                holder.statusText.setTextColor(view.getResources().getColor(R.color.bule));
            }
            else
            {
                holder.statusText.setText("已查看");
                holder.statusText.setTextColor(view.getResources().getColor(R.color.green));
            }

            holder.typeText.setText(items.getJSONObject(position).getString("typeName"));
            holder.dateText.setText(items.getJSONObject(position).getString("date"));

        } catch (JSONException e) {
            // JSON errors are only logged, and the row is still returned with whatever fields were
            // set before the error.
            e.printStackTrace();
        }

        return view;
    }
}
