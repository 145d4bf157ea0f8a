/*
 * Subclassing TypeToken lets Gson read the MsgBean type at runtime; it also keeps the updater that
 * created it.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.MsgBean;

class EmpowerAccessMsgTypeToken extends TypeToken<MsgBean> {

    final EmpowerStatusUpdater updater;

    EmpowerAccessMsgTypeToken(EmpowerStatusUpdater activity){
        this.updater = activity;
    }

}
