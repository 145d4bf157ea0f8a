/*
 * Handles taps on a NameListAdapter row and forwards the tagged position to the adapter's
 * listClickCallback.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class NameListClickListener implements View.OnClickListener {
    final NameListAdapter adapter;

    NameListClickListener(NameListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        if(view.getTag() == null){
            return;
        }
        int pos = (int)view.getTag();
        // Without a registered callback, or with a position outside persons, the tap does nothing.
        if (adapter.listClickCallback == null){
            return;
        }
        if(adapter.persons == null || adapter.persons.size() <= pos){
            return;
        }
        adapter.listClickCallback.onItemClick(pos);
    }
}
