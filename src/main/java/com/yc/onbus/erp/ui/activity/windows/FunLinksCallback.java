/*
 * Item click handler for a function-link list: a clicked FunLinksBean goes to the activity's link
 * handler, and the function dialog is then closed if it exists. Any other click value is ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FunLinksCallback extends EmptyItemClickListener {
    final FormType18ChartActivity activity;
    FunLinksCallback(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object result) {
        try {
            if (result != null && result instanceof FunLinksBean) {
                FunLinksBean bean = (FunLinksBean) result;
                activity.handleLink(bean);
                if (activity.funcDialog != null) activity.funcDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
