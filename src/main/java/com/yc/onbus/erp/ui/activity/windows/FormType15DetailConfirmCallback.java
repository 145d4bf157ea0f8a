/*
 * Confirm listener for deleting detail rows. It holds the rows captured when it was built and
 * reaches the activity through owner.owner.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType15DetailConfirmCallback implements CommonDialog.ConfirmListener {
  final JsonArray array;
  final Form15DetailRowDeleteListener owner;

  FormType15DetailConfirmCallback(Form15DetailRowDeleteListener owner, JsonArray array) {
    this.owner = owner;
    this.array = array;
  }

  @Override
  public void onConfirm() {
    // deleteRows runs only for a non-empty array, but refreshButtonStates always runs after
    // confirmation.
    if (array != null && array.size() > 0) {
      // deleteRows receives the same JsonArray instance that was passed to the constructor.
      owner.owner.activity.deleteRows(array);
    }

    owner.owner.activity.refreshButtonStates();
  }
}
