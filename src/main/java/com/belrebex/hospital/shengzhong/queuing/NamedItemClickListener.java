/*
 * Handles a tap in the detail list built for arg1 120: it sets Queuing.subscribedDept from the
 * tapped row map and Queuing.departmentId from detailArray at the same position, then shows
 * loading and calls QueuingHelper.loadCurrentOrder.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NamedItemClickListener implements AdapterView.OnItemClickListener {
	final QueuingHandler handler;
	private final List datalist;

	NamedItemClickListener(final QueuingHandler queuingHandler,
			List detaillist) {
		this.handler = queuingHandler;
		this.datalist = detaillist;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		try {
		    Map map = (Map) datalist.get(position);
	        
		    if(map!=null)
		        Queuing.subscribedDept = (String)map.get("name");
		    
		    // datalist and detailArray are filled by the same loop in QueuingHandler, so index i
		    // refers to the same entry in both.
		    JSONObject department = handler.queuing.detailArray.getJSONObject(position);
		    Queuing.departmentId = department.getString("id");
		    Queuing.loadingHelper.showLoading("正在加载……",
		    		handler.queuing.context);
		    QueuingHelper.loadCurrentOrder(handler.queuing);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
