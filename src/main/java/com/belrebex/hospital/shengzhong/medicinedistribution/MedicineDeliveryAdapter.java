/*
 * Binds a list of DeliveryRecord objects to list rows, filling each row's text views with one
 * record's time, medicine number, recipient, address, phone, postcode, post number and delivery
 * state.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.model.DeliveryRecord;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicineDeliveryAdapter extends BaseAdapter {
	
	/**
	 * Replaced by the constructor's list, which is held by reference, so later changes to that
	 * list show after notifyDataSetChanged.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater;
	
	public MedicineDeliveryAdapter(List list, Activity activity) {
		this.items = list;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * A null or empty list makes getCount return 0 and getItem return null.
	 */
	private boolean hasItems() {
		return items != null && items.size() > 0;		
	}
	
	@Override
	public int getCount() {
		return hasItems() ?items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return hasItems() ?items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row passed back as convertView is reused; only a missing row is inflated, and it is
		// inflated without a parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.medicine_delivery_item, null);
		}
		
		DeliveryRecord record = (DeliveryRecord)getItem(position);
		TextView timeTView = (TextView) convertView
				.findViewById(R.id.time);
		TextView numberTView =(TextView) convertView.findViewById(R.id.medicineNumber);
		TextView userNameTView =(TextView) convertView.findViewById(R.id.userName);
		TextView userAddressTView =(TextView) convertView.findViewById(R.id.userAddress);
		TextView telphoneTView =(TextView) convertView.findViewById(R.id.telphone);
		TextView postcodeTView =(TextView) convertView.findViewById(R.id.postcode);
		TextView postNumberTView =(TextView) convertView.findViewById(R.id.postNumber);
		TextView postState =(TextView) convertView.findViewById(R.id.postState);		
		
		// Parsing and reformatting with the same pattern keeps minute precision: text after the
		// minutes, such as seconds, is ignored by parse and dropped from the shown time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		Date date;
		try {
		date = sdf.parse(record.getTime());
		timeTView.setText(sdf.format(date));
		}
		catch (ParseException e) {
		e.printStackTrace();
		// Times that fail to parse are shown as received.
		timeTView.setText(record.getTime());
		}
	
		numberTView.setText(record.getMedicineNumber());
		userNameTView.setText(record.getUserName());
		userAddressTView.setText(record.getUserAddress());
		telphoneTView.setText(record.getPhoneNum());
		postcodeTView.setText(record.getPostcode());
		postNumberTView.setText(record.getPostNumber());
		postState.setText(record.getPostState());
		
		return convertView;
	}

}
