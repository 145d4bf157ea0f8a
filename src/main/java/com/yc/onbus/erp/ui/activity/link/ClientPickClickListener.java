/*
 * Click handler that opens EmpowerClientListActivity in select mode to pick the client to relate.
 * The result comes back to EmpowerClientRelateActivity's onActivityResult under request code
 * 51103.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClientPickClickListener extends DebouncedClickListener {

    final EmpowerClientRelateActivity activity;

    ClientPickClickListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, EmpowerClientListActivity.class);
        intent.putExtra("is_select_mode", true);
        activity.startActivityForResult(intent, 51103);
    }

    @Override
    protected void onReset() {

    }
}
