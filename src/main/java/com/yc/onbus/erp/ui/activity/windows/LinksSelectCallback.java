package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Selection handler for the function-link dialog of FormType09Activity.
 */
class LinksSelectCallback extends EmptyItemClickListener {
    final FormType09Activity activity;

    LinksSelectCallback(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object tag) {
        try {
            // Only a FunLinksBean runs a link. Other tags are ignored and the dialog stays
            // open. If handleFunLink throws, the dismiss is skipped.
            if (tag != null
                    && tag instanceof FunLinksBean) {
                FunLinksBean linksBean = (FunLinksBean) tag;
                activity.handleFunLink(linksBean);
                if (activity.funcDialog != null) {
                    activity.funcDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
