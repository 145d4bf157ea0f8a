package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;

class ChartItemSelectedListener implements BaseActivity.LinkArrayCallback {
    final FormType18ChartSettingCallback owner;
    ChartItemSelectedListener(FormType18ChartSettingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLinkArray(FunLinksBean fun, JsonArray array) {
        // A null link means nothing was chosen, so no report opens.
        if (fun == null) {
            return;
        }
        owner.activity.openReport(fun, array);
    }
}
