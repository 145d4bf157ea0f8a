package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Item click handler for the function-link list in the newer chart screen. A clicked FunLinksBean
 * is passed to handleFunLink, and then the function dialog is closed if one exists. Other objects,
 * including null, are ignored, and exceptions are only printed.
 */
class Form18ChartNewFunLinkItemCallback extends EmptyItemClickListener {//erp功能

    final FormType18ChartActivityNew activity;

    Form18ChartNewFunLinkItemCallback(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object object) {
        try {
            if (object != null && object instanceof FunLinksBean) {
                FunLinksBean bean = (FunLinksBean) object;
                // If handleFunLink throws, the dialog is left open and the exception is only
                // printed.
                activity.handleFunLink(bean);
                if (activity.funcDialog != null) {
                    activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
