/*
 * Table-column cell listener that decides by its captured kind and label whether a click runs an
 * action or opens a form; the clicked cell's value and position play no part.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import java.util.Map;

class FormCellClickListener implements com.bin.david.form.listener.OnColumnItemClickListener<Object> {
    final BaseActivity activity;
    final String kind;
    final String label;
    final String formId;
    final Map<String, String> params;
    final String name;

    FormCellClickListener(BaseActivity activity, String kind, String label, String formId, Map<String, String> params, String name) {
        this.activity = activity;
        this.kind = kind;
        this.label = label;
        this.formId = formId;
        this.params = params;
        this.name = name;
    }

    @Override
    public void onClick(com.bin.david.form.data.column.Column<Object> column, String value, Object o, int position) {
        try {
            // kind must be non-null; any exception is caught below and only printed. Kind "22"
            // with an empty label does nothing at all.
            if (kind.equals("22")) {
                if (!TextUtils.isEmpty(label)) {
                    // Label "1" runs the action for formId with an empty last argument; label "3"
                    // and every other label open formId in the same way.
                    if (label.equals("1")) {
                        activity.runAction(formId, params, "");
                    } else if (label.equals("3")) {
                        activity.openForm(formId, -1, name, params, false, false);
                    } else {
                        activity.openForm(formId, -1, name, params, false, false);
                    }
                }
            } else {
                // Every kind other than "22" opens formId directly, whatever the label.
                activity.openForm(formId, -1, name, params, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
