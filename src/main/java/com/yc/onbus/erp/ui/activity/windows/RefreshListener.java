/*
 * On pull-to-refresh, sets listPosition back to 0, empties dataArray in place, redraws the list
 * and reloads the form list for the current formId.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class RefreshListener implements OnRefreshListener {

    RefreshListener(FormType01Activity activity) {
            this.activity = activity;
    }

    final FormType01Activity activity;

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            activity.listPosition=0;
            // Emptying in place keeps the same dataArray object. The adapter is told to redraw
            // before the reload starts, so the old rows are not shown meanwhile.
            while(activity.dataArray.size() > 0){
                activity.dataArray.remove(0);
            }
            if(activity.listAdapter != null){
                activity.listAdapter.notifyDataSetChanged();
            }
            activity.loadFormList(activity.formId, true, false);
        }
    }
