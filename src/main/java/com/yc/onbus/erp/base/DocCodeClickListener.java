/*
 * Debounced click listener that writes docCode into params under "docCode" and opens that form.
 * The map is the caller's own, so the key stays set after the click, and failures are printed.
 */
package com.yc.onbus.erp.base;

import android.view.View;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.Map;

class DocCodeClickListener extends DebouncedClickListener {
    BaseActivity activity;
    Map params;
    String docCode;

    DocCodeClickListener(BaseActivity activity, Map params, String docCode) {
        this.activity = activity;
        this.params = params;
        this.docCode = docCode;
    }

    @Override
    protected void onSingleClick(View view) {
        try {
            params.put("docCode", docCode);
            FormNavigator.openForm(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is held between clicks, so there is nothing to reset.
     */
    @Override
    protected void onReset() {

    }
}
