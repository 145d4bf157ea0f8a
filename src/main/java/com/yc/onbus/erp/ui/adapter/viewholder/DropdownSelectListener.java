/*
 * Handles a pick from a field's dropdown dialog. It writes the chosen text into the holder's
 * input, reports the choice through the holder's dialogListener with the lowercased field id and
 * mode, and then dismisses the dialog.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

//下拉选项的选择监听
class DropdownSelectListener extends EmptyItemClickListener {

    final FieldViewHolder2 viewHolder;

    DropdownSelectListener(FieldViewHolder2 holder) {
        viewHolder = holder;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            viewHolder.valueEdit.setText("");
            if (viewHolder.dialogListener != null) {
                viewHolder.dialogListener.onItemSelected(viewHolder.fieldIdLower, "", viewHolder.mode, true);
            }
        } else {
            // Position 0 is the clearing entry, so list positions run one ahead of dropdownTexts
            // and dropdownBeans; picking position 3 reads element 2 of both.
            int realIndex = index - 1;
            String selText = viewHolder.dropdownTexts.get(realIndex);
            viewHolder.valueEdit.setText(selText);
            if (viewHolder.dialogListener != null) {
                viewHolder.dialogListener.onItemSelected(viewHolder.fieldIdLower, viewHolder.dropdownBeans.get(realIndex).getFieldid(), viewHolder.mode, true);
            }
        }
        viewHolder.listDialog.dismiss();
    }
}
;
