package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.app.Activity;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The plain buttons of the serial-number home screen: back (closes), add (out-warehousing: scans
 * serials for the whole document), clear (empties the input) and confirm (the scans are stored
 * with the document already, so the screen closes with RESULT_OK for the document to reload).
 */
class SerialHomeActionListener extends DebouncedClickListener {
    static final int BACK = 0;
    static final int ADD = 1;
    static final int CLEAR = 2;
    static final int CONFIRM = 3;

    final ScanExWarehousingHomeActivity activity;
    final int action;

    SerialHomeActionListener(ScanExWarehousingHomeActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    protected void onSingleClick(View v) {
        switch (action) {
            case ADD:
                activity.adjustDialogWidth();
                break;
            case CLEAR:
                activity.inputEdit.setText("");
                break;
            case CONFIRM:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
