package com.yc.onbus.erp.view.fragment.link;

/**
 * 供应商 tab of 已授权系统列表: the systems bound as suppliers.
 */
public class SupplierListFragment extends EmpowerAccessListFragment {

    @Override
    int getType() {
        return 5112;
    }

    @Override
    String getAction() {
        return "110302";
    }
}
