/*
 * Forwards a chosen link and its JSON array to the activity's report opener, and ignores the call
 * when no link bean is given.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;

class LinksSelectedCallback implements BaseActivity.LinkArrayCallback {
    final FormType09Activity activity;
    LinksSelectedCallback(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLinkArray(FunLinksBean bean, JsonArray array) {
        if (bean == null) return;
        activity.openReport(bean, array);
    }
}
