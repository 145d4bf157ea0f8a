/*
 * Toggles an option in the owner's selection when its item is clicked. Clicking an option whose id
 * is already selected removes it, and clicking a new one adds it. The option adapter is then given
 * the updated list.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class SelectionToggleListener extends EmptyItemClickListener {
    final FieldViewHolder owner;

    SelectionToggleListener(FieldViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // An out-of-range position, a null option, an empty id or a null selection list each end
        // the click with no change and no adapter update.
        if (owner.options == null || owner.options.size() <= position) {
            return;
        }
        SelectDataBean bean = owner.options.get(position);
        if (bean == null) {
            return;
        }
        String fieldid = bean.getFieldid();
        if (!TextUtils.isEmpty(fieldid)) {
            if (owner.selectedOptions != null) {
                boolean hasMatch = false;
                // Whether the option counts as selected is decided by comparing ids, skipping null
                // or id-less entries. The removal and the add check below then use the list's
                // contains and remove, which go through SelectDataBean.equals.
                for (SelectDataBean item : owner.selectedOptions) {
                    if (item == null || TextUtils.isEmpty(item.getFieldid())) {
                        continue;
                    }
                    if (fieldid.equals(item.getFieldid())) {
                        hasMatch = true;
                        break;
                    }
                }
                if (hasMatch) {
                    //存在,就移除
                    if (owner.selectedOptions.contains(bean)) {
                        owner.selectedOptions.remove(bean);
                    }
                } else {
                    if (!owner.selectedOptions.contains(bean)) {
                        owner.selectedOptions.add(bean);
                    }
                }
                if (owner.optionAdapter != null) {
                    owner.optionAdapter.setSelectedList(owner.selectedOptions);
                }
            }
        }
    }
}
