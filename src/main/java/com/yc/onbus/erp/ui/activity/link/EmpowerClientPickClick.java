/*
 * Debounced click handler that opens EmpowerClientListActivity in select mode so the user can pick
 * a business partner for EmpowerClientChangedActivity, passing the current code along when one
 * exists.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 @describe 客户选择
 */
class EmpowerClientPickClick extends DebouncedClickListener {
    final EmpowerClientChangedActivity activity;

    EmpowerClientPickClick(EmpowerClientChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, EmpowerClientListActivity.class);
        intent.putExtra("is_select_mode", true);
        if (!TextUtils.isEmpty(activity.cltCode)) {
            intent.putExtra("clt_code", activity.cltCode);
        }
        // Request code 51103 identifies this pick when the result comes back to the activity.
        activity.startActivityForResult(intent, 51103);
    }

    @Override
    protected void onReset() {}
}
