package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Stores references to the link, label, position, request map and row data. On confirm they go
 * unchanged to openLinkedForm, so any later edits to the map or array are seen by that call.
 */
class FormType18DialogCallback implements CommonDialog.ConfirmListener {
    final FormType18Activity activity;
    final FunLinksBean bean;
    final String label;
    final int position;
    final Map map;
    final JsonArray jsonArray;
    final String dialogTitle;

    FormType18DialogCallback(FormType18Activity formType18, FunLinksBean funLinksBean, String linksLabel, int i, Map requestMap, JsonArray data, String title) {
        this.activity = formType18;
        this.bean = funLinksBean;
        this.label = linksLabel;
        this.position = i;
        this.map = requestMap;
        this.jsonArray = data;
        this.dialogTitle = title;
    }

    @Override
    public void onConfirm() {
        this.activity.openLinkedForm(this.bean, this.label, this.position, this.map, this.jsonArray, this.dialogTitle);
    }
}
