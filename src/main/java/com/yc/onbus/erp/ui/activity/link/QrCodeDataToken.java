/*
 * Gson type token for QrCodeBean.QrCodeDataBean, used by LinkInfoTask to parse the content entry.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.QrCodeBean;

class QrCodeDataToken extends TypeToken<QrCodeBean.QrCodeDataBean> {
    final LinkInfoTask task;
    QrCodeDataToken(LinkInfoTask task){
        this.task = task;
    }
}
