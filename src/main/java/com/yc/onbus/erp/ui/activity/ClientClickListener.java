package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.ClientSearchBean;
import com.yc.onbus.erp.ui.adapter.ClientSearchAdapter;

/**
 * A client picked in the search opens its detail (request 31); when it comes back confirmed, the
 * search hands the client on to its caller.
 */
class ClientClickListener implements ClientSearchAdapter.OnClientClickListener {
    final ClientSearchActivity activity;

    ClientClickListener(ClientSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClientClick(int position) {
        if (activity.clientList == null || position < 0 || position >= activity.clientList.size()) {
            return;
        }
        ClientSearchBean client = activity.clientList.get(position);
        if (client == null || TextUtils.isEmpty(client.getCltcode())) {
            return;
        }
        Intent intent = new Intent(activity, ClientDetailActivity.class);
        intent.putExtra("clt_code", client.getCltcode());
        intent.putExtra("is_from_order", activity.isFromOrder);
        activity.startActivityForResult(intent, 31);
    }
}
