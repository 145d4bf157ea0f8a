/*
 * Handles load-more on the detail screen by moving the activity to the next page and requesting
 * that page's form data.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormType497DetailNewLoadMoreListener implements OnLoadMoreListener {
    final FormType497DetailActivityNew activity;

    FormType497DetailNewLoadMoreListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // The counter lives on the activity and is raised before the request, so the call fetches
        // the following page.
        activity.pageNo++;
        // hasAttach is true only when headId and formId are both non-empty and equal. The two
        // boolean arguments before it mark this call as a load-more.
        boolean hasAttach = !TextUtils.isEmpty(activity.headId) && !TextUtils.isEmpty(activity.formId) && activity.headId.equals(activity.formId);
        activity.openFormData(activity.headId, activity.bizType, true, false, hasAttach);
    }
}
