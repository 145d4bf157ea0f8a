/*
 * Handles the bind button on the supplier list. It checks that the selected vendor code matches a
 * loaded supplier, then either returns that supplier's fields to the caller in select mode, or
 * asks for confirmation and binds through ConfirmBindDialogListener.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.link.EmpowerSupplierBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 绑定供应商点击监听
 */
class BindSupplierClickListener extends DebouncedClickListener {

    final EmpowerSupplierListActivity activity;

    BindSupplierClickListener(EmpowerSupplierListActivity a){

        activity = a;
    }

    @Override
    protected void onSingleClick(View view) {

        // No selection, or an empty or missing list, stops here with the same toast that is shown
        // when no supplier matches.
        if(TextUtils.isEmpty(activity.vendorCode) || activity.suppliers == null || activity.suppliers.size() <= 0){

            ToastUtils.show("请先选择目标供应商！");
            return;
        }

        boolean find = false;
        String vndName = "";
        String companyId = "";
        String companyName = "";
        String ccCode = "";
        String ccName = "";
        // 取最后一个匹配的供应商
        for(EmpowerSupplierBean bean : activity.suppliers){

            if(bean == null){

                continue;
            }

            String code = bean.getVndCode();
            if(TextUtils.isEmpty(code)){

                continue;
            }

            if(code.equals(activity.vendorCode)){

                find = true;
                vndName = bean.getVndName();
                companyId = bean.getCompanyId();
                companyName = bean.getCompanyName();
                ccCode = bean.getCcCode();
                ccName = bean.getCcName();
            }
        }

        // Reached when the selected code matches none of the loaded suppliers.
        if(!find){

            ToastUtils.show("请先选择目标供应商！");
            return;
        }

        // In select mode nothing is bound. The caller receives the six extras below and this
        // screen finishes with RESULT_OK.
        if(activity.selectMode){

            //列表供应商选择
            Intent intent = new Intent();
            intent.putExtra("vnd_code", activity.vendorCode);
            intent.putExtra("vnd_name", vndName);
            intent.putExtra("company_id", companyId);
            intent.putExtra("company_name", companyName);
            intent.putExtra("cc_code", ccCode);
            intent.putExtra("cc_name", ccName);
            activity.setResult(Activity.RESULT_OK,intent);
            activity.finish();
            return;
        }

        // The bind itself reads activity.vendorCode again when the user confirms, not the fields
        // collected above.
        activity.showMessage("确认绑定供应商吗？", true, new ConfirmBindDialogListener(this),true);
    }

    @Override
    protected void onReset() {

    }
}
