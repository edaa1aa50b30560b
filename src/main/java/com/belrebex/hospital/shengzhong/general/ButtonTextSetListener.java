package com.belrebex.hospital.shengzhong.general;

import android.content.DialogInterface;
import android.widget.Button;

class ButtonTextSetListener implements DialogInterface.OnClickListener {

    final MyCard cardActivity;
    private final Button targetButton;

    ButtonTextSetListener(MyCard card, Button button) {
        this.cardActivity = card;
        this.targetButton = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When a dialog button is pressed, the button takes the date picked on the card screen's
        // wheels.
        this.targetButton.setText(cardActivity.dateTimePicker.getDateTimeString());
    }
}
