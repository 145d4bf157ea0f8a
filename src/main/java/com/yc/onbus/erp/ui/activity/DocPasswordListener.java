package com.yc.onbus.erp.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The buttons of the report password prompt: OK (with the input box) loads the report with the
 * password entered; cancel (no input box) closes the screen, as the report cannot be shown.
 */
class DocPasswordListener implements DialogInterface.OnClickListener {
    final DocActivity activity;
    final EditText input;

    DocPasswordListener(DocActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (input == null) {
            activity.finish();
            return;
        }
        activity.onPasswordEntered(input.getText().toString());
    }
}
