package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class FormType15FunLinkClickListener extends EmptyItemClickListener {
    final FormType15DetailActivity activity;

    FormType15FunLinkClickListener(FormType15DetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemClick(Object data) {
        try {

            // Only FunLinksBean items open a link; anything else is ignored, and exceptions from
            // handleFunLink are printed and swallowed.
            if (data != null && data instanceof FunLinksBean) {
                FunLinksBean linksBean = (FunLinksBean) data;

                this.activity.handleFunLink(linksBean, true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
