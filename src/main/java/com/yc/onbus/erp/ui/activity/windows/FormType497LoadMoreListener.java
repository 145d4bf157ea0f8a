/*
 * Load-more handler for the FormType497 detail screen. It advances pageNo by one and asks
 * loadFormSetting for that page, passing true as the third argument.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormType497LoadMoreListener implements OnLoadMoreListener {

    final FormType497DetailActivity activity;

    FormType497LoadMoreListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageNo++;
        boolean needClear = false;
        // needClear is true only when sourceId and formId are both non-empty and equal; "A" and
        // "A" give true, while "" and "" give false.
        if(!TextUtils.isEmpty(activity.sourceId) && !TextUtils.isEmpty(activity.formId) &&
                activity.sourceId.equals(activity.formId)){
            needClear = true;
        }
        activity.loadFormSetting(activity.sourceId,activity.subType,true,false,needClear);
    }
}
