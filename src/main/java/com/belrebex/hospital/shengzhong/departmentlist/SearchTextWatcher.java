/*
 * Starts a department keyword search each time the search box text changes, or goes back to the
 * full list when the box is blank. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.belrebex.hospital.shengzhong.departmentlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.net.ApiClient;
import com.belrebex.hospital.shengzhong.general.MyCardHelper;
import com.belrebex.hospital.shengzhong.navmap.UiUtils;
import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

import org.json.JSONObject;

class SearchTextWatcher implements TextWatcher {

    final Department department;

    SearchTextWatcher( Department department ) {
	this.department = department;
    }

    @Override
    public void beforeTextChanged( CharSequence stringA, int arg1,
	    int arg2, int arg3 ) {

    }

    @Override
    public void onTextChanged(
	    CharSequence stringA, int arg1, int arg2,
	    int arg3 ) {

    }

    @Override
    public void afterTextChanged( Editable arg0 ) {
	// Whitespace-only text counts as blank: "  " goes to the else branch, while " ent " is
	// searched as "ent".
	if (!department.searchEditText.getText().toString().trim().equals(""))// проверьте, является ли строка пустой
	{
	    try {
		// Cleared before the request is sent, so it is already false even if the request fails to
		// start.
		Department.isFirstLoad = false;
		String keyword = department.searchEditText.getText()
			.toString().trim();// получить строку поиска и передать ее на сервер
		JSONObject token = new JSONObject();
		// The request body carries MyCardHelper.token under the key "token".
		token.put( "token", MyCardHelper.token );
		// The keyword goes into the path through UserIdEncoder.encode. Code 1 and
		// department.handler go with the request, and any failure is only logged.
		ApiClient
			.getJson( "https://gateway.example:443/proxy/hospitals/sample/departments/searchdeptbykeyword/"
				+ UserIdEncoder.encode( keyword ),
				token, 1, department.handler );
	    } catch (Exception e) {

		e.printStackTrace();
	    }
	} else {
	    // The keyboard is hidden and the search results are swapped for mainListView.
	    UiUtils.hideKeyboard( department,
		    department.searchEditText );
	    department.searchListView.setVisibility( View.GONE );// показать полный список
	    Department.mainListView.setVisibility( View.VISIBLE );
	}
    }
}
