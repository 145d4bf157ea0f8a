/*
 * Dialog button handler that empties the detail activity's fieldValues map and then closes the
 * activity, whichever button was pressed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

class ClearAndFinishListener implements DialogInterface.OnClickListener {
    final FormType497DetailActivity activity;

    ClearAndFinishListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.fieldValues.clear();
        activity.finish();
    }
}
