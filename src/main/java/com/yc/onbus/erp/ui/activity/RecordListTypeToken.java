package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;

import java.util.ArrayList;

/**
 * Gson type token for the record array read by OtherRecordListCallback. callback is only stored.
 */
class RecordListTypeToken extends TypeToken<ArrayList<ClockInRecordBean>> {
    final OtherRecordListCallback callback;

    RecordListTypeToken(OtherRecordListCallback callback) {
        this.callback = callback;
    }
}
