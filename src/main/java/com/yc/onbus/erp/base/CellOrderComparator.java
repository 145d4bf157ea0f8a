/*
 * Compares two field-setting beans for sorting: with ascending set it orders by statisid alone,
 * otherwise by row number and then column number, each smaller value first.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.Comparator;

class CellOrderComparator implements Comparator<FunctionSettingBean.MasterSlaveBean> {

    final boolean ascending;
    final BaseActivity activity;

    CellOrderComparator(BaseActivity activity, boolean ascending) {
        this.activity = activity;
        this.ascending = ascending;
    }

    @Override
    public int compare(FunctionSettingBean.MasterSlaveBean bean, FunctionSettingBean.MasterSlaveBean bean1) {
        if (this.ascending) {
            return bean.getStatisid() - bean1.getStatisid();
        } else {
            int bean_rowNo = bean.getRowno();
            int bean_colNo = bean.getColno();
            int bean1_rowNo = bean1.getRowno();
            int bean1_colNo = bean1.getColno();
            // Rows decide first and columns break ties, so row 2 col 5 against row 2 col 3 gives 2
            // and the second bean sorts first.
            int compF_result = bean_rowNo - bean1_rowNo;
            return compF_result == 0 ? bean_colNo - bean1_colNo : compF_result;
        }
    }

}
