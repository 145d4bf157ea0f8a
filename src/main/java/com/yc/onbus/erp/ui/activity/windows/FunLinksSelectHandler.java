/*
 * Item click handler for the FormType20Activity links dialog. A FunLinksBean item is opened and
 * the dialog is dismissed, while other items do nothing. An exception from openLink is printed and
 * leaves the dialog open.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FunLinksSelectHandler extends EmptyItemClickListener {
    final FormType20Activity activity;
    FunLinksSelectHandler(FormType20Activity activity) { this.activity = activity; }

    @Override
    public void onItemClick(Object t) {
        try {
            if (t != null) {
                if (t instanceof FunLinksBean) {
                    FunLinksBean funLinks = (FunLinksBean) t;
                    activity.openLink(funLinks);
                    if (activity.funcDialog != null) activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
