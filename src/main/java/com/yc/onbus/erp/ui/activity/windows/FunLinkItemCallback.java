/*
 * Item click handler for function links on FormType02Activity: a FunLinksBean item is passed to
 * handleLink and funcDialog is then dismissed if present; a null or other item is ignored, and
 * exceptions are printed rather than thrown.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FunLinkItemCallback extends EmptyItemClickListener {
    final FormType02Activity activity;
    FunLinkItemCallback(FormType02Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(Object obj) {
        try {
            // instanceof already rejects null, so either test alone excludes a null item.
            if (obj == null || !(obj instanceof FunLinksBean)) {
                return;
            }
            FunLinksBean linksBean = (FunLinksBean) obj;
            activity.handleLink(linksBean);
            if (activity.funcDialog != null) {
                activity.funcDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
