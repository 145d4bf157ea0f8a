package com.yc.onbus.erp.ui.item;

import android.view.View;
import android.widget.EditText;

/**
 * The clear icon of a choose-box field's search box empties it.
 */
class ClearSearchListener implements View.OnClickListener {
    final PopChooseBoxItem item;
    final EditText input;

    ClearSearchListener(PopChooseBoxItem item, EditText input) {
        this.item = item;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        input.setText("");
    }
}
