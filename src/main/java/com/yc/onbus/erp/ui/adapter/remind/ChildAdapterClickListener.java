/*
 * Bridges a nested item list to the outer form adapter: the inner adapter's item click is passed
 * on, with its four ids in the same order, to the outer listener's detail callback.
 */
package com.yc.onbus.erp.ui.adapter.remind;

/**
 * Forwards item clicks from a RemindItemAdapter to the outer adapter's listener.
 */
class ChildAdapterClickListener implements RemindItemAdapter.OnRemindItemClickListener {
    final RemindAdapter.FormViewHolder holder;

    ChildAdapterClickListener(RemindAdapter.FormViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(String mainId, String childId, String fId, String itemId) {
        if (holder.adapter.clickListener == null) {
            return;
        }
        holder.adapter.clickListener.onItemDetailSelected(mainId, childId, fId, itemId);
    }
}
