/*
 * The request parameters carry the row map, its index, and the nodeData and delete markers, both
 * set to "1". requestNodeRefresh also receives the position separately.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs when the user confirms a row delete on FormType20 and hands the row to requestNodeRefresh.
 */
class FormType20DeleteConfirmListener implements View.OnClickListener {
    final FormType20DeleteClickHolder holder;

    FormType20DeleteConfirmListener(FormType20DeleteClickHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Map map = (Map) this.holder.activity.rows.get(this.holder.position);

        Map<String, Object> params = new HashMap<>();
        params.put("row", map);
        params.put("nodeData", "1");
        params.put("index", this.holder.position);
        params.put("delete", "1");

        this.holder.activity.requestNodeRefresh(params, this.holder.position);

        // The dialog is closed through ToastUtils' static confirmDialog field, only after the
        // request has been handed off.
        ToastUtils.confirmDialog.dismiss();
    }
}
