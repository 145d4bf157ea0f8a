/*
 * Receives a function link with its row data and opens the matching report on the type-15 list
 * activity. A null link is ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;

/**
 * Class: FormType15LinkCallback
 */
class FormType15LinkCallback implements BaseActivity.LinkArrayCallback {

    final FormType15ListActivity activity;

    FormType15LinkCallback(FormType15ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkArray(FunLinksBean bean, JsonArray dataArray) {
        // Only the bean is checked; dataArray goes to openReport as received.
        if (bean == null) {
            return;
        }
        activity.openReport(bean, dataArray);
    }
}
