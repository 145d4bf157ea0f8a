/*
 * Confirm handler for a FormType05 save prompt that does nothing unless replace was set; otherwise
 * the owner's saveType chooses between loading a cached form and submitting the save.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmSaveListener implements CommonDialog.ConfirmListener {
  final FormType05SaveCallback owner;
  
  final boolean replace;
  
  final String value;
  
  ConfirmSaveListener(FormType05SaveCallback owner, boolean replace, String value) {
    this.owner = owner;
    this.replace = replace;
    this.value = value;
  }
  
  @Override
  public void onConfirm() {
    if (!this.replace)
      return; 
    int i = this.owner.saveType;
    FormType05Activity formType05Activity = this.owner.activity;
    // A saveType of -1 submits with the owner's row ids and extras, passing -1 through. Any other
    // value reloads the cached form for that type using this listener's value.
    if (i != -1) {
      formType05Activity.loadCachedForm(formType05Activity.formId, this.owner.saveType, this.value);
    } else {
      formType05Activity.submitSave(this.owner.rowId, this.owner.detailRowId, this.owner.extraOne, this.owner.extraTwo, i);
    } 
  }
}
