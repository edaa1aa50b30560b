/*
 * Binds a JSON array of queue entries to list rows, one row per array element. Each row shows a
 * 1-based index, the name, the scope and number joined into one label, the room, and a
 * return-visit badge. Every value is read as a string field of the element. Row views are reused
 * through a ViewHolder stored as the view's tag.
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

public class QueueListAdapter extends BaseAdapter {
    /**
     * Must be non-null, because its length is the row count.
     */
    private JSONArray dataArray;
    /**
     * Points at the badge of the row bound most recently, and getView sets it again for each row.
     */
    TextView returnVisitView;
    private LayoutInflater inflater;

    public QueueListAdapter(Context context, JSONArray array,
            ListView listView) {
        this.dataArray = array;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.dataArray.length();
    }
    
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position){
        return 0L;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder(this);
            convertView = this.inflater.inflate(R.layout.listview_item_sheet_new, null);
            returnVisitView = (TextView) convertView.findViewById(R.id.returnVisit);
            holder.indexView = ((TextView)convertView.findViewById(R.id.tvText1));
            holder.nameView = ((TextView)convertView.findViewById(R.id.tvText2));
            holder.numberView = ((TextView)convertView.findViewById(R.id.tvText3));
            holder.roomView = ((TextView)convertView.findViewById(R.id.tvText4));
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();
        // the badge must belong to the row being bound, also for recycled views
        returnVisitView = (TextView) convertView.findViewById(R.id.returnVisit);
            
        try
        {
        	// This key is read first, so a missing "returnVisit" throws before any text is set,
        	// and a recycled row then keeps all of its previous contents.
        	String returnVisit = dataArray.getJSONObject(position).getString("returnVisit");
        	
            holder.indexView.setText(""+(position+1));
            holder.nameView.setText(this.dataArray.getJSONObject(position).getString("name"));
            // For example, scope "A" and number "12" give "A第12号".
            holder.numberView.setText(this.dataArray.getJSONObject(position).getString("scope")+"第"+this.dataArray.getJSONObject(position).getString("number")+"号");
            
            holder.roomView.setTextColor(convertView.getResources().getColor(R.color.bule));
            String room = this.dataArray.getJSONObject(position).getString("room");
            // Room text longer than 6 characters is drawn at 10sp, shorter text at the default 14sp.
            if( room.length()>6 ){
            	holder.roomView.setTextSize(10);
            }else{
            	holder.roomView.setTextSize(14);
            }
            holder.roomView.setText(room);
            
          // Only "true" or "false" changes the badge. Any other value leaves the visibility that a
          // recycled row already had.
          if(returnVisit.equals("false"))
            {
           	 this.returnVisitView.setVisibility(View.GONE);
            }else if( returnVisit.equals("true"))
            {
            	 this.returnVisitView.setVisibility(View.VISIBLE);
            }
            
        }
        catch (JSONException e)
        {
            // A missing key or a non-object element is only logged, and the row keeps the texts
            // set before the failing lookup.
            e.printStackTrace();
        }
        
        return convertView;
    }
}
