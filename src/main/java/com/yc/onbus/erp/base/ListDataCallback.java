/*
 * Observer for one of two list-data requests: on success it stores the result map on the loader's
 * formBase, slot 1 in firstResult and any other slot in secondResult; errors only go through the
 * base logging.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.api.BaseObserver;

import java.util.Map;

class ListDataCallback extends BaseObserver<Map<String, Object>> {
    final FormDataLoader outer;
    final int slot;

    ListDataCallback(FormDataLoader outer, int slot) {
        this.outer = outer;
        this.slot = slot;
    }

    @Override
    public void onSuccess(Map<String, Object> result) {
        if (slot == 1) {
            outer.formBase.firstResult = result;
        } else {
            outer.formBase.secondResult = result;
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
