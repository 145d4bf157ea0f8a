package com.yc.onbus.erp.base;

import android.view.View;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.Map;

/**
 * Debounced click on one row of the "点击编辑单据" choice list of a FunctionBaseHolder: opens the
 * form with the shared args plus that row's document code, through the holder's context2.
 */
class ChoiceItemClick extends DebouncedClickListener {
    final FunctionBaseHolder host;
    final Map<String, Object> args;
    final String docCode;

    ChoiceItemClick(FunctionBaseHolder host, Map<String, Object> args, String docCode) {
        this.host = host;
        this.args = args;
        this.docCode = docCode;
    }

    @Override
    protected void onSingleClick(View v) {
        // The shared args map is changed in place, so it keeps the last clicked code. Any failure
        // is only logged.
        try {
            args.put("docCode", docCode);
            FormNavigator.openForm(host.context2, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {

    }
}
