/*
 * Forwards a link and its data array to openReport on the host's activity. Calls whose link is
 * null are dropped, while the array is passed along unchecked.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;

class FormType18ChartCallback implements BaseActivity.LinkArrayCallback {
    final FormType18SettingCallback host;

    FormType18ChartCallback(FormType18SettingCallback host) {
        this.host = host;

    }

    @Override
    public void onLinkArray(FunLinksBean funLinksBean, JsonArray dataArray1) {
        if (funLinksBean == null) return;
        host.activity.openReport(funLinksBean, dataArray1);
    }
}
