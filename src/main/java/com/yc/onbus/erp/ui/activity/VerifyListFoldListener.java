/*
 * Records fold state by group position in foldedGroups, which showGroups reads to draw each group
 * open or collapsed. Expanding removes the position and folding adds it; the set ignores
 * duplicates.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.item.VerifyItemParentFilterTime;

/**
 * Remembers which groups are folded, so a reload keeps them folded.
 */
class VerifyListFoldListener implements VerifyItemParentFilterTime.OnFoldListener {

    final VerifyListActivity activity;

    VerifyListFoldListener(VerifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFold(int position, boolean expanded) {
        if (expanded) {
            activity.foldedGroups.remove(position);
        } else {
            activity.foldedGroups.add(position);
        }
    }
}
