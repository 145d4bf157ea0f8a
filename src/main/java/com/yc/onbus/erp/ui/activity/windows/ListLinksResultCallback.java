/*
 * Item-click handler for the list screen's function dialog: a clicked FunLinksBean goes to the
 * activity's handleLink, and then the dialog closes.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ListLinksResultCallback extends EmptyItemClickListener {
    final FormType497ListActivity activity;
    ListLinksResultCallback(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object bean) {
        try {
            if (bean == null) {
                return;
            }
            if (bean instanceof FunLinksBean) {
                FunLinksBean fun = (FunLinksBean) bean;

                // If handleLink throws, the catch below swallows the exception and the dialog
                // stays open; items of other types are ignored.
                activity.handleLink(fun);

                if (activity.funcDialog != null) {
                    activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
