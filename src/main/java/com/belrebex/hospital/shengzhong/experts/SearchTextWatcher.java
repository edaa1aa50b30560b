/*
 * Starts a search each time the search box text changes. When there is text, it shows the loading
 * dialog. If viewMode is 1, it sends the trimmed, encoded name with hospitalName under code 4.
 * Otherwise it removes every space, URL-encodes the text as UTF-8 and sends it as a path segment
 * under code 1. Empty text brings back ltExpMain and mainExpertList and hides the search list.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;
import com.belrebex.hospital.shengzhong.pockethospital.R;

import app.net.ApiClient;

import java.net.URLEncoder;

import org.json.JSONObject;

class SearchTextWatcher implements TextWatcher {
    final Experts experts;

    SearchTextWatcher(Experts experts) {
    	this.experts = experts;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    	if(!experts.searchEditText.getText().toString().equals("")) {
    		if (Experts.viewMode == 1) {
    			try {
    				experts.loadingDialog.show("正在加载。。。", experts.context);
    				
    				// trim removes only leading and trailing spaces, while the other branch
    				// removes every space. For example, " a b " becomes "a b" here but "ab" there.
    				String qryDoc = UserIdEncoder.encode(experts.searchEditText.getText().toString().trim());
    				JSONObject params = new JSONObject();
    				params.put("name",qryDoc);
    				params.put("hospitalName","shengzhong");
    				ApiClient.getJson("https://api.clinic.example:443/proxy/depts/getDctorByName", params, 4, experts.requestHandler);
    			} catch (Exception e) {
    				 e.printStackTrace();
    			}
    		} else {
	    		experts.loadingDialog.show("正在加载……", experts.context);

	    		String searchStr = "";
	    		try {
	    			searchStr = experts.searchEditText.getText().toString().replaceAll(" ", "");
	    			ApiClient.getJson("https://api.clinic.example:443/proxy/hospitals/shengzhong/searchExpertBy/"
	    		            + URLEncoder.encode(searchStr, "UTF-8"), null, 1, experts.requestHandler);
	    		} catch (Exception e) {
	    			 e.printStackTrace();
	    		}
    		}
    	} else {
    		if(experts.searchEditText.getText().toString().equals("")) {
    			experts.findViewById(R.id.ltExpMain).setVisibility(View.VISIBLE);
    			Experts.mainExpertList.setVisibility(View.VISIBLE);
    			experts.searchListView.setVisibility(View.GONE);
    		}
    	}
    }

    /**
     * Only afterTextChanged acts, and the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
