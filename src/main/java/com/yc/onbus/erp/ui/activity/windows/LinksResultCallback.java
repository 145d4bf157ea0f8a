/*
 * Item-click handler for the fragment's function-link dialog: a clicked FunLinksBean is passed to
 * handleLink, and then the dialog is dismissed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class LinksResultCallback extends EmptyItemClickListener {
    final FormDetailFragment owner;
    LinksResultCallback(FormDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(Object bean) {
        try {
            if (bean == null) {
                return;
            }
            // Items of any other type are ignored and leave the dialog open.
            if (bean instanceof FunLinksBean) {
                FunLinksBean fun = (FunLinksBean) bean;
                // If handleLink throws, the catch swallows the exception and the dialog stays
                // open.
                owner.handleLink(fun);

                if (owner.funLinksDialog != null) {
                    owner.funLinksDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
