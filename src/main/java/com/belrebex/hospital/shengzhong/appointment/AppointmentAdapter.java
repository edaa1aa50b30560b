/*
 * Adapts a JSONArray of objects with "name" and "prompt" keys to ListView rows built from
 * listview_items. Each row puts the name in the title view and a formatted prompt in the
 * textnumber view. showPosition picks the format: true appends "位" to the prompt; false shows the
 * remaining count in green or a gray "无号" label, and only while Department.isFirstLoad is set.
 * getItem and getItemId return placeholders, so callers must read the array by position
 * themselves.
 */
package com.belrebex.hospital.shengzhong.appointment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.departmentlist.Department;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class AppointmentAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private JSONArray data;
    boolean showPosition;

    @SuppressWarnings("deprecation")
    public AppointmentAdapter(Context context, JSONArray data,
            boolean showPosition) {
        // The array is kept by reference and getCount reads its length on each call, so a null
        // array makes getCount throw.
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.showPosition = showPosition;
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused as is; only a missing one is inflated, and it is inflated
        // without a parent.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.listview_items, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.title);
        TextView tvPrompt = (TextView) convertView.findViewById(R.id.textnumber);
        String name = null;
        String prompt = null;
        // The name is read first, so a missing "name" leaves both values null, while a missing
        // "prompt" keeps the name; either case only prints the JSONException.
        try {
            name = data.getJSONObject(position).getString("name");
            prompt = data.getJSONObject(position).getString("prompt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvName.setText(name);
        // With showPosition false and isFirstLoad false, the prompt view is not touched and keeps
        // whatever text and color it already had.
        if (!showPosition) {
            if (Department.isFirstLoad) {
                if ("无号".equals(prompt)) {
                    tvPrompt.setText(prompt);
                    tvPrompt.setTextColor(Color.GRAY);
                } else if (prompt == null || prompt.equals("null") || prompt.equals("")) {
                    tvPrompt.setText("无号");
                    tvPrompt.setTextColor(Color.GRAY);
                } else {
                    tvPrompt.setText("剩" + prompt);
                    tvPrompt.setTextColor(context
                            .getResources()
                            .getColorStateList(
                                    R.color.greenlight));
                }

            }
        } else if (showPosition) {

            // For example, a prompt of "5" shows "5位" in greenlight.
            tvPrompt.setText(prompt + "位");
            tvPrompt.setTextColor(context
                    .getResources()
                    .getColorStateList(
                            R.color.greenlight));
        }
        return convertView;
    }

}
