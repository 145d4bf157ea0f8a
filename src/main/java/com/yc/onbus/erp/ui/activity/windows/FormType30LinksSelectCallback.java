/*
 * Opens the function link chosen in the type-30 link dialog. Items that are not FunLinksBean are
 * ignored. The dialog is dismissed only after openLink returns normally, so an exception is
 * printed and leaves the dialog open.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType30LinksSelectCallback extends EmptyItemClickListener {
    final FormType30Activity activity;

    FormType30LinksSelectCallback(FormType30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        try {
            if (item != null && item instanceof FunLinksBean) {
                FunLinksBean bean = (FunLinksBean) item;
                this.activity.openLink(bean);
                if (this.activity.funcDialog != null) {
                    this.activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
