package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * "Import": pick a client to start a new scan document for (request code 31; the switch screen
 * closes when it comes back with RESULT_OK).
 */
class DocumentSearchClickListener extends DebouncedClickListener {
    final SwitchDocumentActivity activity;

    DocumentSearchClickListener(SwitchDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent(activity, ClientSearchActivity.class);
        activity.startActivityForResult(intent, 31);
    }
}
