/*
 * Backs a list view with one row per list element, inflating a row only when the list has none to
 * recycle and filling three text views from the element at that position. The list size drives
 * getCount, and getView reads each row through getItem, so both depend on the same null or empty
 * check.
 */
package com.belrebex.hospital.shengzhong.quyaojiaohao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.model.CallNumInfo;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.util.List;

/**
 * List adapter with one row per called number, showing each CallNumInfo element's number, call time
 * and department.
 */
public class CallMedicineAdapter extends BaseAdapter {

    /**
     * May be null. The adapter then reports zero rows rather than failing, so the list view never
     * asks getView for a row.
     */
    private List items;

    private LayoutInflater inflater;
    private Activity activity;

    public CallMedicineAdapter(List items, Activity activity) {
        super();
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * True for a null or an empty list. A size is never negative, so the test acts as size == 0.
     */
    private boolean hasNoItems(List items) {
        return items == null || items.size() <= 0;
    }

    @Override
    public int getCount() {
        // A null list gives 0, so a list view over a null list shows no rows.
        return hasNoItems(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Every element must be a CallNumInfo; any other element type fails this cast.
        return hasNoItems(items) ? null : (CallNumInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot in the list, not a particular
        // element.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is refilled in place. Inflating with a null parent only happens when the
        // list view has no row to reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.call_medicine_item, null);
        }

        CallNumInfo message = (CallNumInfo) getItem(position);
        TextView windowText = (TextView) view.findViewById(R.id.widonwID);
        TextView callTimeText = (TextView) view.findViewById(R.id.callTime);
        TextView patientNumText = (TextView) view.findViewById(R.id.departmentID);
        windowText.setText(message.getCallNumWindow());
        callTimeText.setText(message.getCallTime());
        patientNumText.setText(message.getPatientNum());
        return view;
    }
}
