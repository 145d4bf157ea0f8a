package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

/**
 * The dialog's button calls confirmDocument with true on the owner's activity.
 */
class FormType497ConfirmClickListener implements DialogInterface.OnClickListener {
  final SubmitObserver owner;

  FormType497ConfirmClickListener(SubmitObserver owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    owner.activity.confirmDocument(true);
  }
}
