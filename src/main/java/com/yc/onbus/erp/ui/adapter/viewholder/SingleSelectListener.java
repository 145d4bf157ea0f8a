/*
 * Handles clicks in the owner's single-choice dialog. Position 0 clears the field, and any other
 * position picks an option, shows its name and reports its id. The dialog then marks the chosen
 * name and closes.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class SingleSelectListener extends EmptyItemClickListener {
    final SelectFieldViewHolder2 owner;

    SingleSelectListener(SelectFieldViewHolder2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        String name = "";
        // Position 0 stands ahead of the options, so position 3 maps to index 2 of optionNames and
        // optionBeans. Clearing reports with mode, while picking reports with flags.
        if (position == 0) {
            owner.valueView.setText("");
            if (owner.dialogListener != null) {
                owner.dialogListener.onItemSelected(owner.fieldKey, name, owner.mode, true);
            }
        } else {
            name = owner.optionNames.get(position - 1);
            owner.valueView.setText(name);
            if (owner.dialogListener != null) {
                SelectDataBean selectDataBean = owner.optionBeans.get(position - 1);
                owner.dialogListener.onItemSelected(owner.fieldKey, selectDataBean.getFieldid(), owner.flags, true);
            }
        }

        owner.selectDialog.setSelected(name);
        owner.selectDialog.dismiss();
    }
}
