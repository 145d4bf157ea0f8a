package com.yc.onbus.erp.clockin;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;

/**
 * Gson type token for the info section parsed by ClockInFragment. fragment is only stored.
 */
class ItemWebViewClient extends TypeToken<InfoBean> {
    final ClockInFragment fragment;

    ItemWebViewClient(ClockInFragment fragment) {
        this.fragment = fragment;
    }
}
