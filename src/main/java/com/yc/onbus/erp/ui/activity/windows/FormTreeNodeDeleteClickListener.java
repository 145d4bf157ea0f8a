/*
 * Runs the confirmed delete of a tree record. It sends loadChildNode a map holding the row, its
 * index, nodeData 1 and delete 1, then closes the shared confirm dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class FormTreeNodeDeleteClickListener implements View.OnClickListener {
    final DeleteRecordClickListener holder;

    FormTreeNodeDeleteClickListener(DeleteRecordClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position was fixed when DeleteRecordClickListener was created, so if dataList has
        // shrunk since then, get throws.
        Map<String, Object> row = holder.activity.dataList.get(holder.position);
        Map<String, Object> map = new HashMap<>();
        map.put("row", row);
        map.put("nodeData", "1");
        map.put("index", holder.position);
        map.put("delete", "1");
        holder.activity.loadChildNode(map, holder.position);
        ToastUtils.confirmDialog.dismiss();
    }
}
