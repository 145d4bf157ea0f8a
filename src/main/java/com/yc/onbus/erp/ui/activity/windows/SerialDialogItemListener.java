package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Item listener of the function-link dialog of FormListActivity: runs the tapped link (a form
 * or a report) and closes the dialog.
 */
class SerialDialogItemListener extends EmptyItemClickListener {
    final FormListActivity activity;

    SerialDialogItemListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        try {
            if (item instanceof FunLinksBean) {
                activity.handleLink((FunLinksBean) item);
                if (activity.funcDialog != null) {
                    activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
