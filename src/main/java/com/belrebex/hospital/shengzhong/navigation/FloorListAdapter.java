/*
 * Feeds a list of FloorItem entries to a list view, with each row showing the item name under an
 * optional floor header. A header appears only on the first row of each run of equal floor values,
 * so the rows read as grouped when the items arrive ordered by floor. Recycled row views carry a
 * FloorViewHolder in their tag, so their TextViews are looked up once per inflated view.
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

import java.util.ArrayList;
import java.util.HashMap;

class FloorListAdapter extends BaseAdapter{
	final FloorList floorList;
	/**
     * The inflater used to turn XML layouts into UI objects
     */
    private LayoutInflater inflater;
	private Context context;
	private ArrayList floors;

	
	
    public FloorListAdapter(FloorList floorList, Context context,
			ArrayList floors) {
		this.floorList=floorList;
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.floors=floors;
		// Resets FloorList's cache map and sizes its floorNames array to the item count. The
		// adapter itself never fills either of them.
		floorList.cache=new HashMap<>();
		floorList.floorNames=new String[floors.size()];
	}

	public int getCount() {
		return this.floors.size();
	}

	public Object getItem(int position) {
		return this.floors.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FloorViewHolder holder;
		if (convertView == null) {
            // Inflate a new list item view
            convertView = inflater.inflate(R.layout.floor_list_item, null);
            holder = new FloorViewHolder(floorList);
            holder.alphaView = (TextView) convertView.findViewById(R.id.floor_alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.floor_name);
            convertView.setTag(holder);
        }else{
        	holder = (FloorViewHolder) convertView.getTag();  
        }
		holder.nameView.setText(((FloorItem) floors.get(position)).getName());
		String currentFloor= ((FloorItem)floors.get(position)).getFloor();
		// Row 0 is compared against a single space, so it always gets a header unless its floor
		// string is exactly one space.
		String previousFloor= (position-1>=0)?((FloorItem)floors.get(position-1)).getFloor():" ";//取列表的上一个记录
		
		// Example: floors A, A, B give headers on rows 0 and 2 only. The GONE branch matters
		// because a recycled view keeps the visibility set for its last row.
		if(!previousFloor.equals(currentFloor)){
			holder.alphaView.setVisibility(View.VISIBLE);
			holder.alphaView.setText(currentFloor);
		}else{
			holder.alphaView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
