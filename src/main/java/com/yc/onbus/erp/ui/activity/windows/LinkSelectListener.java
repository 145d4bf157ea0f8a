package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.FunLinksBean;

class LinkSelectListener implements BaseActivity.LinkArrayCallback {

    LinkSelectListener(FormType497ListActivity activity) {
            this.activity = activity;
    }

    final FormType497ListActivity activity;

        @Override
        public void onLinkArray(FunLinksBean link, JsonArray array) {
            // A null link means nothing to open. The array is passed to openReport as received.
            if (link == null) {
                return;
            }
            activity.openReport(link, array);
        }
    }
