/*
 * Handles a pick in a SingleSelectPopListItem's dialog. It shows the chosen name, reports the
 * option's field id, marks the option selected in the dialog and dismisses it.
 */
package com.yc.onbus.erp.ui.item;

import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class SelectItemListener extends EmptyItemClickListener {
    final SingleSelectPopListItem item;

    SelectItemListener(SingleSelectPopListItem singleSelectPopListItem) {
        this.item = singleSelectPopListItem;
    }

    @Override
    public void onItemClick(int position) {
        String selectedKey = "";
        String fieldId;
        // Position 0 clears the value. Other positions are shifted down by one, so position 3
        // reads keys.get(2) and selectData.get(2), lists that SqlListCallback fills in the same
        // order.
        if (position == 0) {
            this.item.valueView.setText("");
            if (this.item.itemValueListener != null) {
                this.item.itemValueListener.onValueChanged(this.item.fieldId, "");
            }
            fieldId = "";
        } else {
            position--;
            selectedKey = this.item.keys.get(position);
            this.item.valueView.setText(selectedKey);
            fieldId = ((SelectDataBean) this.item.selectData.get(position)).getFieldid();
        }
        if (this.item.itemValueListener != null) {
            this.item.itemValueListener.onValueChanged(this.item.fieldId, fieldId);
        }
        this.item.selectDialog.setSelected(selectedKey);
        this.item.selectDialog.dismiss();
    }
}
