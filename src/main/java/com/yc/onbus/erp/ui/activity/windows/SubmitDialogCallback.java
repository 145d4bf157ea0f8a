package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

/**
 * Holds the arguments of a pending link open and passes them unchanged to openFunLink once the
 * dialog is confirmed. params and array are kept as references, so later changes by the caller are
 * seen here.
 */
class SubmitDialogCallback  implements CommonDialog.ConfirmListener {
    final FormType10Activity activity;
    final FunLinksBean bean;
    final String title;
    final int index;
    final Map params;
    final JsonArray array;
    final String extra;
    SubmitDialogCallback(FormType10Activity activity,
                         FunLinksBean bean, String title, int index, Map params, JsonArray array, String extra) {
        this.activity = activity;
        this.bean = bean;
        this.title = title;
        this. index = index;
        this.params = params;
        this.array = array;
        this.extra = extra;
    }
    @Override
    public void onConfirm() {
        activity.openFunLink(bean,  title, index,  params, array,  extra);
    }
}
