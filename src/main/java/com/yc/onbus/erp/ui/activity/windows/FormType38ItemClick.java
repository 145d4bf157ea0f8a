/*
 * Passes clicked FunLinksBean items to the FormType38ChartActivity's handleLink with true as the
 * second argument. Null and other item types are ignored, and exceptions are printed instead of
 * propagated.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType38ItemClick extends EmptyItemClickListener {
    final FormType38ChartActivity activity;
    FormType38ItemClick(FormType38ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object o) {
        try {
            if(o != null) {
                if(o instanceof FunLinksBean) {
                    FunLinksBean link = (FunLinksBean)o;
                    activity.handleLink(link, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
