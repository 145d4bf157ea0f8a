/*
 * Pull-to-refresh listener that reloads the form according to formType2. Type 496 ignores refresh
 * entirely.
 */
package com.yc.onbus.erp.base;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

class FormRefreshListener implements OnRefreshListener {
    FormBase form;

    FormRefreshListener(FormBase form) {
        this.form = form;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (this.form.formType2 == 496) {
            return;
        }
        // Types 10 and 7 restart paging, clear both field lists and request records, then also go
        // on to the queryFormData call below.
        if (this.form.formType2 == 10 || this.form.formType2 == 7) {
            this.form.pageIndex = 0;
            this.form.visibleFields.clear();
            this.form.initialFields.clear();
            Map params = new HashMap();
            if (this.form.whereClause.length() > 0) {
                params.put("where", this.form.whereClause);
            }
            this.form.requestRecords(params);
        }
        // Type 18 clears the field lists without requesting records. Every type except 496 ends
        // with pageIndex 0 and a queryFormData call.
        if (this.form.formType2 == 18) {
            this.form.visibleFields.clear();
            this.form.initialFields.clear();
        }
        this.form.pageIndex = 0;
        this.form.queryFormData();
    }
}
