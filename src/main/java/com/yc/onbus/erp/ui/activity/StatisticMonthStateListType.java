/*
 * A Gson `TypeToken` subclass that keeps the full `List<StatisticMonthStateBean>` type for
 * deserialization and also holds a reference to its activity.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.StatisticMonthStateBean;

import java.util.List;

class StatisticMonthStateListType extends TypeToken<List<StatisticMonthStateBean>> {

    final MonthStateStatisticActivity parent;

    StatisticMonthStateListType(MonthStateStatisticActivity parent) {
        super();
        this.parent = parent;
    }
}
