/*
 * Reads the selection the item listener stored on the activity, finds the matching client in the
 * loaded list, and returns its code, name, company and department ids and names as the activity
 * result. It then closes the screen; a missing selection only shows a toast.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.link.EmpowerClientBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Confirm of the client list: hands the selected client back to the caller (clt_code, clt_name and
 * the company and department it is pushed to).
 */
class ClientConfirmClickListener extends DebouncedClickListener {

    final EmpowerClientListActivity activity;

    ClientConfirmClickListener(EmpowerClientListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // Nothing selected or nothing loaded both end with the same toast.
        if (TextUtils.isEmpty(activity.cltCode) || activity.clientList == null || activity.clientList.isEmpty()) {
            ToastUtils.show("请先选择客户！");
            return;
        }
        EmpowerClientBean selected = null;
        // The loop has no break, so with duplicate codes the last matching client is returned.
        for (EmpowerClientBean bean : activity.clientList) {
            if (bean != null && activity.cltCode.equals(bean.getCltCode())) {
                selected = bean;
            }
        }
        // Null when the stored code is not in the current list, e.g. after a reload without that
        // client.
        if (selected == null) {
            ToastUtils.show("请先选择客户！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("clt_code", selected.getCltCode());
        intent.putExtra("clt_name", selected.getCltName());
        intent.putExtra("company_id", selected.getCompanyId());
        intent.putExtra("company_name", selected.getCompanyName());
        intent.putExtra("cc_code", selected.getCcCode());
        intent.putExtra("cc_name", selected.getCcName());
        // RESULT_OK carries six extras; the back button finishes without a result.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void onReset() {
    }
}
