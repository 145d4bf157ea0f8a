/*
 * Relays dialog events from form field items to the bill form fragment. A text change tagged
 * clearType3ControlData clears empty reference fields. Selecting or confirming an item updates a
 * field value. Check and toggle events set the fragment's pending field flag and id.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

class ControlDataListener implements FunctionItemHolder.DialogActionListener {
    final BillFormFragment owner;

    ControlDataListener(BillFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String value, String tag, boolean isMultiple, boolean isType) {
        // Both value and tag must be non-empty, and any other tag is ignored.
        if (!TextUtils.isEmpty(value)
                && !TextUtils.isEmpty(tag)) {
            if (tag.equalsIgnoreCase("clearType3ControlData")) {
                owner.clearEmptyRefFields(value);
            }
        }
    }

    @Override
    public void onItemSelected(String value, String tag, int position, boolean isMultiple) {
        // A plain selection passes isType false and an empty tag, unlike onItemConfirmed, which
        // forwards both.
        owner.updateFieldValue(value, tag, position, isMultiple,
                false, "");
    }
    @Override
    public void onItemConfirmed(String dataId, String value, int position, boolean isMultiple,
                                boolean isType, String tag) {
        owner.updateFieldValue(dataId, value, position, isMultiple, isType, tag);
    }

    @Override
    public void onChecked(boolean isChecked) {
        if (isChecked) {
            owner.pendingFieldFlag = true;
        } else {
            owner.pendingFieldFlag = false;
        }
    }

    @Override
    public void onToggle(String itemCode, boolean isToggled) {
        if (isToggled) {
            // An existing pending id is kept and only an empty one takes itemCode. Untoggling does
            // nothing at all.
            if (TextUtils.isEmpty(owner.pendingFieldId)) {
                owner.pendingFieldId = itemCode;
            }
            owner.pendingFieldFlag = true;
            owner.clearPendingField((SelectDialog) null);
        }
    }
}
