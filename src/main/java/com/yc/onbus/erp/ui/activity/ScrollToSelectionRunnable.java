/*
 * Smooth-scrolls the location search list to the selected entry. It skips the scroll when the list
 * is null, nothing is selected (index -1) or the index is past the list's end.
 */
package com.yc.onbus.erp.ui.activity;

 class ScrollToSelectionRunnable implements Runnable {

    ScrollToSelectionRunnable(LocationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.locationBeans != null && this.activity.selectedIndex > -1
                && this.activity.locationBeans.size() > this.activity.selectedIndex) {
            this.activity.locationRecycler.smoothScrollToPosition(this.activity.selectedIndex);
        }
    }

    final LocationSearchActivity activity;

}
