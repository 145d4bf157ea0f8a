package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<FunLinksBean> available to Gson for ChartLinksCallback.
 */
class FunLinksListTokenB extends TypeToken<List<FunLinksBean>> {
  final ChartLinksCallback owner;

  FunLinksListTokenB(ChartLinksCallback chartLinksCallback) {
    super();
    this.owner = chartLinksCallback;
  }
}
