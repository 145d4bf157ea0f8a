/*
 * Handles a click on a chart table cell by opening a linked form or running an action through the
 * owner's FormType18ChartActivity, passing the clicked row's dataJson converted to a string map.
 * The constructor captures everything the click needs, and onClick picks the route. When linkName
 * is a field key, the target form name is read from that field of dataJson. Otherwise linkName
 * itself is the target, and linkType "22" with linkFlag "1" runs it as an action instead of
 * opening a form.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class ChartLinkClickCallback implements com.bin.david.form.listener.OnColumnItemClickListener<Object> {
  final FormCellRenderer owner;
  
  final String linkName;
  
  final JsonObject dataJson;
  
  final String menuName;
  
  final String formId;
  
  final String primeKey;
  
  final Map extraParams;
  
  final String linkType;
  
  final String linkFlag;
  
  ChartLinkClickCallback(FormCellRenderer owner, String linkName, JsonObject dataJson, String menuName, String formId, String primeKey, Map extraParams, String linkType, String linkFlag) {
    this.owner = owner;
    this.linkName = linkName;
    this.dataJson = dataJson;
    this.menuName = menuName;
    this.formId = formId;
    this.primeKey = primeKey;
    this.extraParams = extraParams;
    this.linkType = linkType;
    this.linkFlag = linkFlag;
  }
  
  @Override
  public void onClick(com.bin.david.form.data.column.Column<Object> column, String value, Object item, int position) {
    // A field-key link is indirect: the real target is read from the row by a case-insensitive
    // lookup, and the key must exist in its given or lower-case spelling.
    if (StringUtils.isFieldKey(this.linkName)) {
      if (this.dataJson != null && (this.dataJson.has(this.linkName) || this.dataJson.has(this.linkName.toLowerCase()))) {
        String link = this.owner.activity.getStringIgnoreCase(this.linkName, this.dataJson);
        if (!TextUtils.isEmpty(link)) {
          FormType18ChartActivity activity = this.owner.activity;
          activity.openFormWithParams(link, "", this.menuName, this.formId, activity.jsonToStringMap(this.dataJson), this.primeKey, this.extraParams);
          return;
        } 
      } 
      // Reached when dataJson is null, lacks the key, or holds an empty value for it.
      ToastUtils.show("找不到连接");
    } else {
      // linkType is dereferenced here, so it must not be null whenever linkName is not a field
      // key.
      if (this.linkType.equals("22")) {
        if (!TextUtils.isEmpty(this.linkFlag)) {
          if (this.linkFlag.equals("1")) {
            FormType18ChartActivity activity = this.owner.activity;
            activity.runAction(this.linkName, activity.jsonToStringMap(this.dataJson), "");
          } else if (this.linkFlag.equals("3")) {
            FormType18ChartActivity activity = this.owner.activity;
            // Flag "3" and any other non-empty flag open the form without primeKey or extraParams,
            // sending an empty key and a fresh empty map instead.
            activity.openFormWithParams(this.linkName, "", this.menuName, this.formId, activity.jsonToStringMap(this.dataJson), "", new HashMap<String, String>());
          } else {
            FormType18ChartActivity activity = this.owner.activity;
            activity.openFormWithParams(this.linkName, "", this.menuName, this.formId, activity.jsonToStringMap(this.dataJson), "", new HashMap<String, String>());
          } 
        } else {
          // With no flag, the link opens the same way as a non-"22" link and forwards primeKey and
          // extraParams.
          FormType18ChartActivity activity = this.owner.activity;
          activity.openFormWithParams(this.linkName, "", this.menuName, this.formId, activity.jsonToStringMap(this.dataJson), this.primeKey, this.extraParams);
        } 
        return;
      } 
      FormType18ChartActivity activity = this.owner.activity;
      activity.openFormWithParams(this.linkName, "", this.menuName, this.formId, activity.jsonToStringMap(this.dataJson), this.primeKey, this.extraParams);
    } 
  }
}
