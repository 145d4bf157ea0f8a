/*
 * Row click on the supplier list. It stores the clicked row's vendor code as the activity's
 * selection and tells the adapter to highlight it. Positions past the end of the list, null rows
 * and empty codes leave the selection unchanged.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.link.EmpowerSupplierBean;
import com.yc.onbus.erp.ui.adapter.link.SupplierListAdapter;

/**
 * 供应商列表项点击事件
 */
class SupplierItemClickListener implements SupplierListAdapter.SupplierItemClickListener {

    final EmpowerSupplierListActivity activity;

    SupplierItemClickListener(EmpowerSupplierListActivity a){

        activity = a;
    }

    @Override
    public void onItemClick(int position) {

        if(activity.suppliers != null && activity.suppliers.size() > position){

            EmpowerSupplierBean bean = activity.suppliers.get(position);
            if(bean == null){

                return;
            }

            String vendorCode = bean.getVndCode();
            if(TextUtils.isEmpty(vendorCode)){

                return;
            }

            // Stored on the activity because BindSupplierClickListener and
            // ConfirmBindDialogListener read it later.
            activity.vendorCode = vendorCode;
            activity.supplierAdapter.setSelectedSupplierCode(activity.vendorCode);
        }
    }
}
