/*
 * Orders master-slave settings either by statisid, when ascending is true, or by row and then
 * column.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.Comparator;

class StatisSortComparator implements Comparator<FunctionSettingBean.MasterSlaveBean> {
    boolean ascending;
    BaseFragment owner;

    StatisSortComparator(BaseFragment base, boolean ascending) {
        owner = base;
        this.ascending = ascending;
    }

    @Override
    public int compare(FunctionSettingBean.MasterSlaveBean v1, FunctionSettingBean.MasterSlaveBean v2) {
        if(ascending) {
            return v1.getStatisid() - v2.getStatisid();
        }
        int row1 = v1.getRowno();
        int col1 = v1.getColno();
        int row2 = v2.getRowno();
        int col2 = v2.getColno();
        // Rows decide first and equal rows fall back to columns. So (2,3) against (2,1) gives 0,
        // then 3-1=2, and the column-1 entry sorts first.
        int result = row1 - row2;
        if (result == 0) {
            return col1 - col2;
        }
        return result;
    }
}
