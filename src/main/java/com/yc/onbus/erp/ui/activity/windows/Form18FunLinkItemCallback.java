/*
 * Handles a tap in the function-link list. A FunLinksBean item is passed to handleLink, and then
 * the function dialog, if one exists, is dismissed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class Form18FunLinkItemCallback extends EmptyItemClickListener {

    Form18FunLinkItemCallback(FormType18Activity activity) {
        super();
            this.activity = activity;
    }

    final FormType18Activity activity;

        @Override
        public void onItemClick(Object obj) {
            try {
                // Null and items of any other type are ignored. An exception from handleLink is
                // printed and skips the dismiss.
                if (obj != null && obj instanceof FunLinksBean) {
                    FunLinksBean link = (FunLinksBean) obj;
                    activity.handleLink(link);
                    if(activity.funcDialog != null){
                        activity.funcDialog.dismiss();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
