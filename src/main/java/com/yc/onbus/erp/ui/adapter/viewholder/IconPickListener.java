package com.yc.onbus.erp.ui.adapter.viewholder;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * A tap on an icon of the icon dialog chooses it.
 */
class IconPickListener extends EmptyItemClickListener {
    final MultiLineViewHolder holder;

    IconPickListener(MultiLineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(int position) {
        holder.pickIcon(position);
    }
}
