/*
 * Click listener that starts the QuerySheet activity through an explicit intent built from the
 * owning Sheet's context.
 */
package com.belrebex.hospital.shengzhong.sheet;

import android.content.Intent;
import android.view.View;

class OpenQuerySheetListener implements View.OnClickListener {

    final Sheet owner;

    OpenQuerySheetListener(Sheet sheet) {
        owner = sheet;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(owner.context, QuerySheet.class);
        owner.startActivity(intent);
    }
}
