/*
 * Gson type token for MsgBean, used by LinkInfoTask to parse a tips entry.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.MsgBean;

class MsgTypeToken extends TypeToken<MsgBean> {
    final LinkInfoTask task;
    MsgTypeToken(LinkInfoTask task){
        this.task = task;
    }
}
