package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * The function-link menu of FormType05Activity: a chosen link is handled and the menu closes.
 * Entries that are not links are ignored.
 */
class FormType05ItemClickHandler extends EmptyItemClickListener {
    final FormType05Activity activity;

    FormType05ItemClickHandler(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object data) {
        try {
            if (data instanceof FunLinksBean) {
                activity.handleFunLink((FunLinksBean) data, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
