/*
 * Subclassing TypeToken lets Gson read the QrCodeDataBean type at runtime; it also keeps the
 * updater that created it.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.QrCodeBean;

//二维码信息
class QrCodeDataTypeToken extends TypeToken<QrCodeBean.QrCodeDataBean> {

    final EmpowerStatusUpdater updater;

    QrCodeDataTypeToken(EmpowerStatusUpdater activity) {
        this.updater = activity;
    }

}
