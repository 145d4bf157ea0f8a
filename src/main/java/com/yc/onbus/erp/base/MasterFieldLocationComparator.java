/*
 * Sorts field-setting beans by masterfieldshowlocation, smaller first: locations 3 and 1 compare
 * as 2, so the bean at 1 sorts ahead.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.Comparator;

class MasterFieldLocationComparator implements Comparator<FunctionSettingBean.MasterSlaveBean> {
    final BaseActivity activity;

    MasterFieldLocationComparator(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(FunctionSettingBean.MasterSlaveBean bean, FunctionSettingBean.MasterSlaveBean bean1) {
        return bean.getMasterfieldshowlocation() - bean1.getMasterfieldshowlocation();
    }
}
