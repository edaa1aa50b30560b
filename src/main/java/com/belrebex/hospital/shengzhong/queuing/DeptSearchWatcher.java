/*
 * Reacts to each edit of the department search box. A keyword that is not blank goes to the
 * server's keyword search, and the reply reaches the Queuing activity's handler. Blank input
 * switches the screen from the search results back to the full department list.
 */
package com.belrebex.hospital.shengzhong.queuing;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.net.ApiClient;

import com.belrebex.hospital.shengzhong.navmap.UserIdEncoder;

class DeptSearchWatcher implements TextWatcher {
	final Queuing queuing;

	DeptSearchWatcher(Queuing queuing) {
		this.queuing = queuing;
	}

	@Override
	public void afterTextChanged(Editable s) {

		// The text is read from the activity's searchEditText rather than from the Editable
		// argument, and trimmed, so input of only spaces counts as blank.
		final String keyword = queuing.searchEditText.getText().toString().trim();

		if (!keyword.equals("")) {

			try {

				String url = "https://gateway.hospital.example:443/proxy/"
						+ "hospitals/shengzhong/departments/searchdeptbykeyword/"
						+ UserIdEncoder.encode(keyword);

				// The reply goes to queuing.handler, with 3 passed alongside it; nothing in this
				// method shows the results.
				ApiClient.getJson(url, null, 3, queuing.handler);

			} catch (Exception e) {

				// A failure while encoding or starting the request is only logged, so the lists
				// stay as they were.
				e.printStackTrace();

			}
		} else {
			// Blank input restores the screen as it was before the search: the results list is
			// hidden and the static department list is shown again.
			queuing.searchListView.setVisibility(View.GONE);
			Queuing.deptListView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
