/*
 * Item click handler that reads the item name of the tapped row from the JSON array given at
 * construction, stores it as the Sheet's pendingTitle and then requests that item's explanation by
 * position and name.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;

class ItemNameClickListener implements AdapterView.OnItemClickListener {

    private final JSONArray items;

    final SheetMessageHandler owner;

    ItemNameClickListener(SheetMessageHandler sheetMessageHandler, JSONArray items) {
        owner = sheetMessageHandler;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String itemName;

        try {
            // position must index the same array the list view displays, since the adapter's own
            // items are not consulted.
            itemName = items.getJSONObject(position).getString("itemName");
            owner.sheet.pendingTitle = itemName;
            owner.sheet.requestExplain(position, itemName);
        } catch (JSONException e) {
            // A row without an itemName throws, leaving pendingTitle unchanged and sending no
            // explanation request.
            e.printStackTrace();
        }
    }
}
