/*
 * Confirm listener that defers opening a linked form of FormType497ListActivity until the user
 * accepts the dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Holds these arguments until confirmation. onConfirm then hands all of them unchanged to
 * openLinkForm.
 */
class FormType497QueryCallback implements CommonDialog.ConfirmListener {
  final FormType497ListActivity activity;
  final FunLinksBean link;
  final int position;
  /**
   * params is a raw Map, and neither it nor array is checked or read before openLinkForm.
   */
  final Map params;
  final JsonArray array;
  final String extra;
  final String title;

  FormType497QueryCallback(FormType497ListActivity activity, FunLinksBean link, String title, int position, Map params, JsonArray array, String extra) {
    this.activity = activity;
    this.link = link;
    this.title = title;
    this.position = position;
    this.params = params;
    this.array = array;
    this.extra = extra;
  }

  @Override
  public void onConfirm() {
    activity.openLinkForm(link, title, position, params, array, extra);
  }
}
