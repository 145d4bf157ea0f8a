/*
 * Stores the fetched master record on FormBase before calling requestRecords, so later readers
 * such as the detail opener find its primeKey.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.api.BaseObserver;

import java.util.Map;

class FormExtraCallback extends BaseObserver<Map<String, Object>> {
    final FormBase formBase;
    final Map params;
    FormExtraCallback(FormBase fb, Map p) { formBase = fb; params = p; }

    @Override
    public void onSuccess(Map<String, Object> map) {
        formBase.masterRecord = map;
        formBase.requestRecords(params);
    }

    @Override
    public void logError(String s) {
        super.logError(s);
    }
}
