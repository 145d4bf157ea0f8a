/*
 * Pull-to-refresh handler for FormType497DetailActivityNew that reloads the form data from the
 * first page.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

    class DetailRefreshListener implements OnRefreshListener
    {
        final FormType497DetailActivityNew activity;

        DetailRefreshListener(FormType497DetailActivityNew activity)
        {
            this.activity = activity;
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout)
        {
            // Resetting pageNo to 0 makes the reload start again from the first page rather than
            // continuing paging.
            this.activity.pageNo = 0;
            boolean isEdit = false;
            // Edit mode is chosen only when headId and formId are both non-empty and equal. For
            // example, both "123" gives true; an empty formId gives false.
            if( !TextUtils.isEmpty(this.activity.headId) && !TextUtils.isEmpty(this.activity.formId) ){
                if( this.activity.headId.equals(this.activity.formId) ){
                    isEdit = true;
                }
            }
            this.activity.openFormData(this.activity.headId, this.activity.bizType, false, false, isEdit);
        }
    }
