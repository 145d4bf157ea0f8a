/*
 * Removes a selected option when its item is clicked. The entry is dropped from the owner's
 * selection by position, the remaining ids are reported joined by semicolons under the field key,
 * and the grid and option adapters are refreshed.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class RemoveItemListener extends EmptyItemClickListener {
    final boolean editable;
    final FieldViewHolder owner;

    RemoveItemListener(FieldViewHolder owner, boolean editable) {
        this.owner = owner;
        this.editable = editable;
    }

    @Override
    public void onItemClick(int position) {
        if (!editable) {
            //不可编辑时不可删除
            return;
        }
        super.onItemClick(position);
        // A position at or past the list size is ignored, and then nothing is reported or
        // refreshed.
        if (owner.selectedOptions != null && owner.selectedOptions.size() > position) {
            owner.selectedOptions.remove(position);
            //将已选数据传给外部进行赋值
            String value = "";
            // Removing b from a, b, c reports "a;c". Removing the only remaining entry reports "".
            for (int a = 0; a < owner.selectedOptions.size(); a++) {
                String field = owner.selectedOptions.get(a).getFieldid();
                if (a < owner.selectedOptions.size() - 1) {
                    value = value + field + ";";
                } else {
                    value = value + field;
                }
            }

            if (owner.dialogListener != null) {
                owner.dialogListener.onItemSelected(owner.fieldKey, value, owner.mode, true);
            }
            if (owner.gridAdapter != null) {
                owner.gridAdapter.notifyDataSetChanged();
            }
            if (owner.optionAdapter != null) {
                owner.optionAdapter.setSelectedList(owner.selectedOptions);
            }
        }
    }
}
