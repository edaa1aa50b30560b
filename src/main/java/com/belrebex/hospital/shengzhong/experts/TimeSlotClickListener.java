/*
 * Makes the slot buttons in radioButtons act as one radio group and records the tapped slot for
 * booking. The slot's JSON comes from the view's tag. It fills tvExpPaiban and tvExpCost and sets
 * slotDate, visitTime, scheduleId, slotNumber and slotScope, which onExpSubmitClicked and
 * AppointConfirmListener read.
 */
package com.belrebex.hospital.shengzhong.experts;

import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrebex.hospital.shengzhong.pockethospital.R;

import org.json.JSONException;
import org.json.JSONObject;

class TimeSlotClickListener implements View.OnClickListener {
    final Experts expertsView;

    TimeSlotClickListener(Experts exp) {
        expertsView = exp;
    }

    @Override
    public void onClick(View view) {
    	
		// Every button in radioButtons is unchecked first, so only the tapped slot ends up checked.
		for (int i = 0; i < expertsView.radioButtons.size(); i++) {
			RadioButton button = (RadioButton) expertsView.radioButtons.get(i);
			button.setChecked(false);
		}
		TextView tvExpert = (TextView) expertsView.findViewById(R.id.tvExpPaiban);
		TextView tvPrice = (TextView) expertsView.findViewById(R.id.tvExpCost);

		Object obj = view.getTag();
		JSONObject jsonObj = (JSONObject) obj;
		// A view without a tag is still checked but records nothing, so the fields from an earlier
		// slot stay in place.
		if (null != jsonObj) {
			try {
				String price = jsonObj.getString("price");
				// The price label changes only for real text. An empty value or the literal "null"
				// keeps the previous price.
				if (!TextUtils.isEmpty(price) && !price.equals("null")) {
					tvPrice.setText(price);
				}
				String date = jsonObj.getString("date");
				Experts.slotDate = date;
				tvExpert.setText(date + "  " + jsonObj.getString("timeRange") + "       第" + jsonObj.getString("number") + "位");
	
				Experts.visitTime = "就诊时间："+date + "  " 
						+ jsonObj.getString("timeRange");
				// A missing key stops the copying partway, so slotDate may belong to this slot
				// while scheduleId still holds the earlier one.
				Experts.scheduleId = jsonObj.getString("id");
				Experts.slotNumber = jsonObj.getString("number");
				Experts.slotScope = jsonObj.getInt("scope");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		((Checkable) view).setChecked(true);
    }
}
