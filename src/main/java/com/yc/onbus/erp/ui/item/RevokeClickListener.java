/*
 * Toggles the tapped option of sourceList in selectedList, matching options by fieldid, and then
 * pushes the selection to the dialog adapter.
 */
package com.yc.onbus.erp.ui.item;

import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.Iterator;

/**
 * A tap on an option in the multiple-choice dialog: chooses it, or un-chooses it when chosen
 * (options compared by fieldid).
 */
class RevokeClickListener extends EmptyItemClickListener {
    final MultiSelectListItem item;

    RevokeClickListener(MultiSelectListItem item) {
        this.item = item;
    }

    @Override
    public void onItemClick(int position) {
        // An out-of-range position or a null option is ignored, so the selection stays as it was.
        if (item.sourceList == null || position < 0 || position >= item.sourceList.size()) {
            return;
        }
        SelectDataBean option = item.sourceList.get(position);
        if (option == null) {
            return;
        }
        // Every chosen entry with the same fieldid is removed. The option is added only when none
        // was removed. Example: with [A, B] chosen, tapping B leaves [A], and tapping B again
        // gives [A, B].
        boolean removed = false;
        Iterator<SelectDataBean> iterator = item.selectedList.iterator();
        while (iterator.hasNext()) {
            SelectDataBean chosen = iterator.next();
            if (chosen != null && chosen.getFieldid() != null && chosen.getFieldid().equals(option.getFieldid())) {
                iterator.remove();
                removed = true;
            }
        }
        if (!removed) {
            item.selectedList.add(option);
        }
        item.dialogAdapter.setSelectedList(item.selectedList);
    }
}
