/*
 * Gives Gson the List<FunLinksBean> type for turning a links array into beans. The callback passed
 * in is stored in owner but never read here.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<FunLinksBean> available to Gson for ChartLinksCallback.
 */
class Form18ChartNewFunLinksListToken extends TypeToken<List<FunLinksBean>> {
  final ChartLinksCallback owner;

  Form18ChartNewFunLinksListToken(ChartLinksCallback chartLinksCallback) {
    super();
    this.owner = chartLinksCallback;
  }
}
