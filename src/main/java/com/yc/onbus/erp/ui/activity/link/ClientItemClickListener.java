/*
 * Turns a tapped row into the current selection. The code is stored on the activity, where confirm
 * reads it, and passed to the adapter for highlighting.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.link.EmpowerClientBean;
import com.yc.onbus.erp.ui.adapter.link.ClientListAdapter;

/**
 * A tapped client becomes the selection, kept by client code.
 */
class ClientItemClickListener implements ClientListAdapter.ClientItemClickListener {

    final EmpowerClientListActivity activity;

    ClientItemClickListener(EmpowerClientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Positions at or past the list's end are ignored, as is a client without a code.
        if (activity.clientList == null || activity.clientList.size() <= position) {
            return;
        }
        EmpowerClientBean bean = activity.clientList.get(position);
        if (bean == null || TextUtils.isEmpty(bean.getCltCode())) {
            return;
        }
        activity.cltCode = bean.getCltCode();
        activity.clientAdapter.setSelectedClientCode(activity.cltCode);
    }
}
