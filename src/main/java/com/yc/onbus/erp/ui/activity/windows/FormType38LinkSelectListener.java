/*
 * Item click handler for the function-link list: a FunLinksBean is passed to the activity's
 * handleLink and the link dialog is then dismissed, while other or null entities are ignored and
 * exceptions are only printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType38LinkSelectListener extends EmptyItemClickListener {
    final FormType38Activity activity;

    FormType38LinkSelectListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.ui.adapter.EmptyItemClickListener
    public void onItemClick(Object entity) {
        try {
            if (entity != null && (entity instanceof FunLinksBean)) {
                activity.handleLink((FunLinksBean) entity);
                if (activity.funcDialog != null) {
                    activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
