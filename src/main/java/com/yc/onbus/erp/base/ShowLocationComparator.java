/*
 * Orders master-slave settings by ascending show location. Locations 3 and 5 compare as 3-5=-2, so
 * the entry at location 3 sorts first.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.Comparator;

class ShowLocationComparator implements Comparator<FunctionSettingBean.MasterSlaveBean> {
    BaseFragment owner;

    ShowLocationComparator(BaseFragment base) {
        owner = base;
    }

    @Override
    public int compare(FunctionSettingBean.MasterSlaveBean v1, FunctionSettingBean.MasterSlaveBean v2) {
        int loc1 = v1.getMasterfieldshowlocation();
        int loc2 = v2.getMasterfieldshowlocation();
        return loc1 - loc2;
    }
}
