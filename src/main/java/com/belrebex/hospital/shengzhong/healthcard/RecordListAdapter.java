/*
 * List adapter that shows one row per past record, with its date and weekday, department type and
 * department, and wires each row's cancel button to request that date's sheets. Replies to those
 * requests go to a single static SheetLoadHandler, which opens Sheet from the static activity
 * field, so the most recently built adapter decides which activity starts it.
 */
package com.belrebex.hospital.shengzhong.healthcard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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

public class RecordListAdapter extends BaseAdapter {

    static Handler handler = new SheetLoadHandler();

    private JSONArray records2;
    /**
     * Filled by SheetLoadHandler with the clicked date's sheets before Sheet starts.
     */
    public static JSONArray records;
    private LayoutInflater inflater;

    /**
     * Overwritten by each new adapter.
     */
    public static Activity activity;

    public RecordListAdapter(Context context, JSONArray ja_itemdata, ListView lv_ListView, Activity parentActivity) {
        this.records2 = ja_itemdata;
        activity = parentActivity;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.records2.length();
    }

    /**
     * No item objects or ids are exposed; rows read records2 directly by position.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    @SuppressWarnings("static-access")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their child views are cached in a ViewHolder tag; recycled
        // rows only get new text and a new listener.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = this.inflater.inflate(R.layout.old_record_listitems, null);
            holder.dateView = ((TextView) convertView.findViewById(R.id.tvRecordDate));
            holder.departmentTypeView = ((TextView) convertView.findViewById(R.id.tvRecordDepartment));
            holder.departmentView = ((TextView) convertView.findViewById(R.id.tvDepartmentType));
            holder.cancelButton = (ImageView) convertView.findViewById(R.id.btncancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            String strDate = this.records2.getJSONObject(position).getString("date");

            // A 13-character value is taken as epoch milliseconds and formatted with formatMillis;
            // any other value is used as yyyy-MM-dd text.
            if (strDate.length() == 13) {
                DateUtils dateUtils = new DateUtils();
                String tempDate = dateUtils.formatMillis(strDate);

                String formatDate = dateUtils.getChineseWeekday(tempDate);
                holder.dateView.setText(tempDate + "    " + formatDate);
            } else {
                String date = records2.getJSONObject(position).getString("date");
                String formatDate = DateUtils.getChineseWeekday(date);

                holder.dateView.setText(records2.getJSONObject(position).getString("date") + "    " + formatDate);
            }

            holder.departmentTypeView.setText(records2.getJSONObject(position).getString("departmentType"));
            holder.departmentView.setText(records2.getJSONObject(position).getString("department"));
            // The listener gets the record's raw date string, not the formatted text shown in the
            // row.
            holder.cancelButton.setOnClickListener(new SheetByDateClickListener(RecordListAdapter.this, strDate));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
