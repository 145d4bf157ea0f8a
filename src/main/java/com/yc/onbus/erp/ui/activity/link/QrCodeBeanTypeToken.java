/*
 * Gson TypeToken subclass that captures QrCodeBean as a generic type for parsing and holds an
 * EmpowerAccessActivity reference.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.QrCodeBean;

class QrCodeBeanTypeToken extends TypeToken<QrCodeBean> {

    final EmpowerAccessActivity activity;

    QrCodeBeanTypeToken(EmpowerAccessActivity activity) {
        this.activity = activity;
    }
}
