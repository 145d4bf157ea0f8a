/*
 * Link callback that opens a report through the activity held by its owning load callback. A call
 * with no link bean is ignored, and the array is passed on as it is, even when it is null.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;

class Form18ItemCallback implements BaseActivity.LinkArrayCallback {
    final FormType18LoadCallback owner;

    Form18ItemCallback(FormType18LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkArray(FunLinksBean bean, JsonArray array) {
        if (bean == null) {
            return;
        }
        owner.owner.openReport(bean, array);
    }
}
