/*
 * Forwards a chosen link and its link array to the activity held by FormType07LoadCallback to open
 * the report. A null link bean is ignored, while the array is passed on as given.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;

/** 关联单据回调，打开对应的报表 */
class FormType07ReportLinksCallback implements BaseActivity.LinkArrayCallback {
    final FormType07LoadCallback holder;

    FormType07ReportLinksCallback(FormType07LoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onLinkArray(FunLinksBean linkBean, JsonArray linkArray) {
        if (null == linkBean) {
            return;
        }
        holder.activity.openReport(linkBean, linkArray);
    }
}
