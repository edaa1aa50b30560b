/*
 * Opens an expert from the search results. It shows the loading dialog, hides the keyboard, and
 * takes the expert id and departmentId from row i of resultArray. It keeps the row in searchRow
 * and fetches that expert with code 2.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import app.net.ApiClient;

class ExpertDetailClickListener implements AdapterView.OnItemClickListener {
    final ExpertsMessageHandler owner;

    ExpertDetailClickListener(ExpertsMessageHandler mymessagehandler) {
    	owner = mymessagehandler;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try
        {
        	owner.experts.loadingDialog.show("正在加载……", owner.experts.context);
            InputMethodManager imm = (InputMethodManager)owner.experts.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(owner.experts.searchEditText.getWindowToken(), 0);
            String expertId = owner.experts.resultArray.getJSONObject(i).getString("id");
            owner.experts.searchRow = i;
            // departmentId is stored on Experts for later schedule and booking URLs, while this
            // fetch uses the literal path segment "unknown" in its place.
            Experts.departmentId = owner.experts.resultArray.getJSONObject(i).getString("departmentId");
            ApiClient.getJson("https://api.clinic.example:443/proxy/hospitals/shengzhong/departments/unknown/experts/" + expertId, null, 2, owner.experts.requestHandler);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
