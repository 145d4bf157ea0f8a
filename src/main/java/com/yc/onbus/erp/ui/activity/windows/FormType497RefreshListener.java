/*
 * Pull-to-refresh handler for the FormType497 detail screen. It restarts at page 0 and reloads
 * through loadFormSetting, passing false where the load-more handler passes true.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormType497RefreshListener implements OnRefreshListener {

    final FormType497DetailActivity activity;

    FormType497RefreshListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageNo = 0;
        boolean needClear = false;
        // Same rule as for loading more: clearing is requested only when sourceId and formId are
        // both non-empty and equal.
        if(!TextUtils.isEmpty(activity.sourceId) && !TextUtils.isEmpty(activity.formId) &&
                activity.sourceId.equals(activity.formId)){
            needClear = true;
        }
        activity.loadFormSetting(activity.sourceId,activity.subType,false,false,needClear);//获取单据的详细信息
    }
}
