package com.yc.onbus.erp.ui.item;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * The remove icon of a chosen value in the row of chosen values: when values may be removed there,
 * the value is un-chosen and the field's value reported again.
 */
class SelectedListClickListener extends EmptyItemClickListener {
    final MultiSelectListItem item;
    final boolean canDelete;

    SelectedListClickListener(MultiSelectListItem item, boolean canDelete) {
        this.item = item;
        this.canDelete = canDelete;
    }

    @Override
    public void onItemClick(int position) {
        if (!canDelete || item.selectedList == null || position < 0 || position >= item.selectedList.size()) {
            return;
        }
        item.selectedList.remove(position);
        if (item.dialogAdapter != null) {
            item.dialogAdapter.setSelectedList(item.selectedList);
        }
        item.reportSelection();
    }
}
