/*
 * Binds a list of ListItem news entries to rows showing a title and a time, recycling row views.
 * Every row gets the same click listener, which reads the entry back from the row's tag.
 */
package com.belrebex.hospital.shengzhong.pockethospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.database.ListItem;

import java.util.List;

public class HospitalDynamicAdapter extends BaseAdapter{
	/**
	 * Untyped list; every element must be a ListItem or getView throws ClassCastException.
	 */
	private List items;
	private LayoutInflater inflater;
	
    Context context; 
	/**
	 * Created in the field initializer, so one listener instance is shared by all rows.
	 */
	private View.OnClickListener itemClickListener = new HospitalDynamicItemClickListener(this);
	
	public HospitalDynamicAdapter(Context context,List items){
		this.context   = context;
		this.items     = items;
		this.inflater  = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.hospital_dynamic_item, null);//返回View对象
		}
	
		TextView textTitle = (TextView) view.findViewById(R.id.newsTitle);
		TextView textTime = (TextView) view.findViewById(R.id.newsTime);
		
		ListItem listItem = (ListItem) getItem(position);
		// The title comes from ListItem.getId and the time from getLabel.
		String title=listItem.getId();
		String time=listItem.getLabel();
		textTitle.setText(title);
		textTime.setText(time);
		// The tag is reset on every bind, including recycled views, so a click opens the entry
		// shown now rather than an earlier one.
		view.setTag(listItem);
		view.setOnClickListener(itemClickListener);
		return view;
	}

}
