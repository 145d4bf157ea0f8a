package com.yc.onbus.erp.ui.item;

import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class SelectItemListener extends EmptyItemClickListener {
    final SingleSelectPopListItem item;

    SelectItemListener(SingleSelectPopListItem singleSelectPopListItem) {
        this.item = singleSelectPopListItem;
    }

    @Override
    public void onItemClick(int i) {
        String str = "";
        String fieldId;
        if (i == 0) {
            this.item.valueView.setText("");
            if (this.item.itemValueListener != null) {
                this.item.itemValueListener.onValueChanged(this.item.fieldId, "");
            }
            fieldId = "";
        } else {
            i--;
            str = this.item.keys.get(i);
            this.item.valueView.setText(str);
            fieldId = ((SelectDataBean) this.item.selectData.get(i)).getFieldid();
        }
        if (this.item.itemValueListener != null) {
            this.item.itemValueListener.onValueChanged(this.item.fieldId, fieldId);
        }
        this.item.selectDialog.setSelected(str);
        this.item.selectDialog.dismiss();
    }
}
