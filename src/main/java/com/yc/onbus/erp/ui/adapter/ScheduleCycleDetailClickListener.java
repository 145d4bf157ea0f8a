/*
 * Handles taps in a ScheduleCycleDetailAdapter row. It reads the row position from the view's tag
 * and, if that position still indexes into dataList, passes it to the adapter's onChooseCrewClick
 * callback.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ScheduleCycleDetailClickListener implements View.OnClickListener {
    final ScheduleCycleDetailAdapter adapter;

    ScheduleCycleDetailClickListener(ScheduleCycleDetailAdapter adapter) {
        this.adapter = adapter;
    }



    @Override
    public void onClick(View view) {
        // Views with no tag are ignored, as are taps that arrive before a callback is registered.
        if(view.getTag() == null){
            return;
        }
        int pos = (int)view.getTag();
        if (adapter.listClickListener == null){
            return;
        }
        // Tags outside dataList are dropped. For example, tag 2 is ignored once only 2 rows remain.
        if(adapter.dataList == null || adapter.dataList.size() <= pos){
            return;
        }
        adapter.listClickListener.onChooseCrewClick(pos);
    }
}
