/*
 * Handles taps on the action view of a NameListAdapter row and forwards the tagged position to the
 * adapter's deleteClickCallback.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class NameListActionClickListener implements View.OnClickListener {
    final NameListAdapter adapter;

    NameListActionClickListener(NameListAdapter adapter) {
        this.adapter = adapter;
    }



    @Override
    public void onClick(View view) {
        if(view.getTag() == null){
            return;
        }
        int pos = (int)view.getTag();
        if (adapter.deleteClickCallback == null){
            return;
        }
        // Tags that fall outside the current persons list are ignored rather than forwarded.
        if(adapter.persons == null || adapter.persons.size() <= pos){
            return;
        }
        adapter.deleteClickCallback.onItemClick(pos);
    }
}
