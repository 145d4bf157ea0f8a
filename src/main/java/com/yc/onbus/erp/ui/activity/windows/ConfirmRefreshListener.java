/*
 * Runs when the user confirms the delete dialog: it marks the activity's selected row as deleted,
 * then saves that record with the activity's field names, primary key and selected index.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmRefreshListener implements CommonDialog.ConfirmListener {
  final Form18ChartNewDeleteClickListener owner;
  
  ConfirmRefreshListener(Form18ChartNewDeleteClickListener owner) {
    this.owner = owner;
  }
  
  @Override
  public void onConfirm() {
    FormType18ChartActivityNew activity = this.owner.activity;
    String fieldNames = activity.fieldNames;
    // markRowDeleted runs before saveRecord, because its result is saveRecord's last argument.
    activity.saveRecord(fieldNames, activity.primaryKey, activity.selectedIndex, activity.markRowDeleted(activity.selectedIndex));
  }
}
