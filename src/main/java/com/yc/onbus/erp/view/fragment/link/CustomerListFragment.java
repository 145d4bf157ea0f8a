package com.yc.onbus.erp.view.fragment.link;

/**
 * 客户 tab of 已授权系统列表: the systems bound as customers.
 */
public class CustomerListFragment extends EmpowerAccessListFragment {

    @Override
    int getType() {
        return 5111;
    }

    @Override
    String getAction() {
        return "110203";
    }
}
