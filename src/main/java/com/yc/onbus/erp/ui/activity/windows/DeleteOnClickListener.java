/*
 * Dialog button handler that deletes the current FormType497 document, sending the activity's
 * docStatus as text together with its docCode and formId.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

class DeleteOnClickListener implements DialogInterface.OnClickListener {
  final DeleteItemHandler owner;
  
  DeleteOnClickListener(DeleteItemHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    FormType497DetailActivity activity = this.owner.activity;
    // Appending docStatus to an empty builder turns it into text whatever its type, so a value of
    // 2 is sent as "2".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("");
    stringBuilder.append(activity.docStatus);
    activity.deleteDocument(stringBuilder.toString(), this.owner.activity.docCode, this.owner.activity.formId);
  }
}
