package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<FunLinksBean> available to Gson at runtime.
 */
class FunLinksListTokenA extends TypeToken<List<FunLinksBean>> {
  final LinksCallback owner;

  FunLinksListTokenA(LinksCallback linksCallback) {
    super();
    this.owner = linksCallback;
  }
}
