/*
 * Confirm action that hands the values captured when the dialog was built, unchanged, to
 * openLinkedForm on the activity it holds.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

import java.util.Map;

/**
 * Holds every argument for openLinkedForm so the link runs only after the user confirms. Cancelling opens
 * nothing.
 */
class Form15ListConfirm implements ConfirmListener {
    final int position;
    final String title;
    /**
     * params and array are stored without being copied here, so changes made to those objects
     * before the user confirms reach openLinkedForm.
     */
    final Map params;
    final FunLinksBean bean;
    final FormType15ListActivity activity;
    final JsonArray array;
    final String name;

    Form15ListConfirm(FormType15ListActivity activity, FunLinksBean bean, String name, int position,
                      Map params, JsonArray array, String title) {
        this.activity = activity;
        this.bean = bean;
        this.name = name;
        this.position = position;
        this.params = params;
        this.array = array;
        this.title = title;
    }

    @Override
    public void onConfirm() {
        activity.openLinkedForm(bean, name, position, params, array, title);
    }
}
