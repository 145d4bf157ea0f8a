/*
 * Passes clicked FunLinksBean items to the subsidiary activity's onLinkClick and ignores null or
 * other item types. Any exception thrown while handling the link is printed and not propagated.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType15SubsidiaryItemClick extends EmptyItemClickListener {
    final FormType15SubsidiaryActivity activity;
    FormType15SubsidiaryItemClick(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object o) {
        try {
            if(o != null) {
                if(o instanceof FunLinksBean) {
                    FunLinksBean link = (FunLinksBean)o;
                    activity.onLinkClick(link);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
