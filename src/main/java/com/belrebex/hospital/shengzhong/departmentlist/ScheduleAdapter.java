/*
 * Turns a JSONArray of schedule rows into list rows showing date, half-day and status. The row
 * count is the array's length, and each row reads its own object by position. Views are recycled
 * through a ScheduleViewHolder kept in each row's tag, so the findViewById lookups happen only
 * when a row is first inflated.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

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

public class ScheduleAdapter extends BaseAdapter { // Адаптер представлений, расписание

    /**
     * Read directly by position; getItem and getItemId give no row data.
     */
    private JSONArray item;// адаптировать исходные данные
    private LayoutInflater lf;

    @SuppressWarnings( "unused" )
    public ScheduleAdapter( Context context, JSONArray item, ListView list )
    {

	this.item = item;
	this.lf = LayoutInflater.from( context );

    }

    @Override
    public int getCount()
    {
	// An empty array gives zero rows; a null array would fail here, so one must be supplied.
	return this.item.length();
    }

    @Override
    public Object getItem( int position )
    {
	return null;

    }

    @Override
    public long getItemId( int position )
    {

	return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
	ScheduleViewHolder item_view = null;

	// A new row is inflated and its holder is attached as the tag. A recycled row gets its holder
	// back from the tag, so its views are found only once.
	if (convertView == null) {
	    item_view = new ScheduleViewHolder( this );
	    convertView = this.lf.inflate( R.layout.listview_item, null );

	    item_view.dateView = (TextView) convertView.findViewById( R.id.tvText1 );
	    item_view.scopeView = (TextView) convertView.findViewById( R.id.tvText2 );
	    item_view.statusView = (TextView) convertView.findViewById( R.id.tvText3 );
	    item_view.detailView = (TextView) convertView.findViewById( R.id.tvText4 );
	    convertView.setTag( item_view );
	} else {
	    item_view = (ScheduleViewHolder) convertView.getTag();
	}

	try {
	    item_view.dateView.setText( this.item.getJSONObject( position ).getString( "date" ) );
	    // "scope" 0 gives the morning label; any other value, for example 1, gives the afternoon
	    // label.
	    if (this.item.getJSONObject( position ).getInt( "scope" ) == 0) {
		item_view.scopeView.setText( "上午" );
	    } else {
		item_view.scopeView.setText( "下午" );
	    }
	    // A status equal to the booking label is shown in green; any other status is shown as it
	    // is, in yellow.
	    if (this.item.getJSONObject( position ).getString( "status" ).equals( "预约" )) {
		item_view.statusView.setText( this.item.getJSONObject( position ).getString( "status" ) );
		item_view.statusView.setTextColor( convertView.getResources().getColor( R.color.green ) );

	    } else {
		item_view.statusView.setText( this.item.getJSONObject( position ).getString( "status" ) );
		item_view.statusView.setTextColor( convertView.getResources().getColor( R.color.yellow ) );
	    }

	} catch (JSONException e) {

	    e.printStackTrace();
	}

	return convertView;

    }

}
