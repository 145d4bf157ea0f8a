/*
 * Confirm-button handler for deleting a tree node. It takes the row at the owner's position, asks
 * the activity to load node data with the delete flags set, and then closes the shared confirm
 * dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class Form02TreeNodeDeleteClickListener implements View.OnClickListener {
    final DeleteConfirmClickListener owner;

    Form02TreeNodeDeleteClickListener(DeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Map row = (Map) owner.activity.rows.get(owner.position);

        // nodeData and delete are passed as the string "1", and index is passed as the boxed int
        // position.
        Map<String, Object> paramValues = new HashMap<>();
        paramValues.put("row", row);
        paramValues.put("nodeData", "1");
        paramValues.put("index", owner.position);
        paramValues.put("delete", "1");
        owner.activity.loadNodeData(paramValues, owner.position);
        // This closes the static ToastUtils.confirmDialog, so that dialog must already have been
        // shown and assigned.
        ToastUtils.confirmDialog.dismiss();
    }
}
