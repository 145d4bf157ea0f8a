/*
 * Gson type token for List<ReportInfoBean>, the same type as ReportInfoListToken. It holds a
 * LinksSelectCallback that is only stored here.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class ReportInfoListTokenAlt extends TypeToken<List<ReportInfoBean>> {
   final LinksSelectCallback owner;
    ReportInfoListTokenAlt(LinksSelectCallback owner) {
        super();
        this.owner = owner;
    }


}
