/*
 * Checks the tapped position against statisticList, then packs the statistic and the query state
 * of FormType38Activity into an Intent for the chart screen before starting it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.Type38StatisticBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Tap on a statistic of the query window FormType38Activity: opens its table
 * (FormType38ChartActivity) with the statistic, the conditions entered and the rights of the
 * form.
 */
class FormType38ListClickListener extends EmptyItemClickListener {
    final FormType38Activity activity;

    FormType38ListClickListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A null list, an out-of-range position or a null entry ends the tap without action.
        if (activity.statisticList == null || position < 0 || position >= activity.statisticList.size()) {
            return;
        }
        Type38StatisticBean statistic = activity.statisticList.get(position);
        if (statistic == null) {
            return;
        }
        Intent intent = new Intent(activity, FormType38ChartActivity.class);
        intent.putExtra("formId", activity.formId);
        intent.putExtra("statistic_id", statistic.getStatisID());
        intent.putExtra("head_title", activity.menuName);
        intent.putExtra("filter_title", statistic.getStatisName());
        intent.putExtra("where", activity.buildQueryString());
        intent.putExtra("type_38_statistic_bean", statistic);
        if (activity.queryParams != null) {
            // The query map is copied into a new HashMap, so later edits to queryParams do not
            // change this extra.
            intent.putExtra("record_search_map", (Serializable) new HashMap<>(activity.queryParams));
        }
        intent.putIntegerArrayListExtra("authorityList", activity.selectedRows);
        // The function setting goes through a static field rather than the Intent, so it is set
        // before startActivity.
        PermissionUtil.functionSetting = activity.functionSetting;
        activity.startActivity(intent);
    }
}
