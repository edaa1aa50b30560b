/*
 * Opens the card explanation screen when the attached view is clicked, using the held
 * MedicineInput as the Context that builds and starts the Intent.
 */
package com.belrebex.hospital.shengzhong.medicinedistribution;

import android.content.Intent;
import android.view.View;

import com.belrebex.hospital.shengzhong.sheet.CardExplainActivity;

class CardExplainClickListener implements View.OnClickListener
{
	final MedicineInput input;
	CardExplainClickListener(MedicineInput input)
	{
		this.input = input;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(input, CardExplainActivity.class);
		input.startActivity(intent);
	}
	
}
