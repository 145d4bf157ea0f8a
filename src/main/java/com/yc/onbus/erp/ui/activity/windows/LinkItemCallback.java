/*
 * Forwards a click on a link item to the BillFormFragment. Only FunLinksBean objects are passed
 * on, to onLinkClick with true, and any exception thrown there is caught and logged.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class LinkItemCallback extends EmptyItemClickListener {
    final BillFormFragment scanPanel;

    LinkItemCallback(BillFormFragment scanPanel) {
        this.scanPanel = scanPanel;
    }

    @Override
    public void onItemClick(Object object) {
        try {
            if (null != object && object instanceof FunLinksBean) {
                FunLinksBean bean = (FunLinksBean) object;
                scanPanel.onLinkClick(bean, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
