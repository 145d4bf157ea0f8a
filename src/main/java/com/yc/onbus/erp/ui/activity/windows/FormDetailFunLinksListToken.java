/*
 * Gson type token for a List of FunLinksBean that also keeps the LinksCallback that created it as
 * owner.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FormDetailFunLinksListToken extends TypeToken<List<FunLinksBean>> {
  final LinksCallback owner;

  FormDetailFunLinksListToken(LinksCallback linksCallback) {
    super();
    this.owner = linksCallback;
  }
}
