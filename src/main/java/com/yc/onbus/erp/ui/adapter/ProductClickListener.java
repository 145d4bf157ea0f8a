/*
 * Turns a tap on a view into an item click on the adapter's listener, using the Integer position
 * stored in the view's tag. A null view, a missing or non-Integer tag, or an adapter with no
 * listener makes the tap do nothing.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ProductClickListener implements View.OnClickListener {
    final RefProductListAdapter adapter;

    ProductClickListener(RefProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view == null){
            return;
        }
        Object o = view.getTag();
        if (null!=o)
            if (o instanceof Integer){
                int position = (int) o;
                if (adapter.clickListener!=null){
                    adapter.clickListener.onItemClick(position);
                }
            }
    }
}
