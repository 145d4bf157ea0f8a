package com.yc.onbus.erp.base;

import android.view.View;

import java.util.List;
import java.util.Map;

class AddItemClickListener implements View.OnClickListener {
    final FormBase formBase;
    final int position;
    AddItemClickListener(FormBase fb, int p) { 
        formBase = fb;
        position = p;
    }

    @Override
    public void onClick(View view) {
        // Form types 5, 8 and 10 ignore the tap.
        if (formBase.formType2 == 5 || formBase.formType2 == 8 || formBase.formType2 == 10) {
            return;
        }
        List<Map<String, Object>> originalRows = formBase.selectedKeys;
        // position must index selectedKeys. rowData holds only the tapped row while it is marked
        // deleted, and it is cleared before the save marks changes pending.
        formBase.rowData.add(originalRows.get(position));
        formBase.markAllRowsDeleted();
        formBase.removeRecord(position);
        formBase.rowData.clear();
        formBase.submitPending = true;
        formBase.dataChanged = true;
        formBase.saveChanges(0, (Map) null);
    }
}
