/*
 * Debounced click action that opens a form for one document code through FormNavigator. Any
 * exception is only printed.
 */
package com.yc.onbus.erp.base;

import android.view.View;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.Map;

class DocCodeClickAction extends DebouncedClickListener{
    final FunctionItemHolder holder;
    final Map params;
    final String docCode;
    DocCodeClickAction(FunctionItemHolder holder, Map params, String docCode) {
        this.holder = holder;
        this.params = params;
        this.docCode = docCode;
    }
    @Override
    protected void onSingleClick(View v) {
        // docCode is written into the passed map itself, so every user of that map sees it, and a
        // repeat click overwrites the same key.
        try {
            //详情页面传递单据编号
            params.put("docCode", docCode);
            FormNavigator. openForm(holder. context, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {

    }
}
