package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

/**
 * The dialog's button calls access$18700 with true on the owner's activity.
 */
class FormType497ConfirmClickListener implements DialogInterface.OnClickListener {
  final ConfirmResultCallback owner;

  FormType497ConfirmClickListener(ConfirmResultCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    FormType497DetailActivity.access$18700(owner.activity, true);
  }
}
