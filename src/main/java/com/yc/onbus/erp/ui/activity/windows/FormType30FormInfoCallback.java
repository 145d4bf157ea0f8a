/*
 * Handles the form-info response for FormType30Activity. It copies the server's primeKey,
 * sortCols, sortTypes and tableName into activity fields and rebuilds fieldsName from formSetting.
 * When the request came from a search on a tab of type "30", it also settles the parent and
 * pending keys and loads tree data. Otherwise it only sets up the tip popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

class FormType30FormInfoCallback extends BaseObserver<JsonObject> {
  final FormType30Activity activity;
  
  final boolean fromSearch;
  
  final String tabType;
  
  final List sortFields;
  
  FormType30FormInfoCallback(FormType30Activity activity, boolean fromSearch, String tabType, List sortFields) {
    this.activity = activity;
    this.fromSearch = fromSearch;
    this.tabType = tabType;
    this.sortFields = sortFields;
  }
  
  @Override
  public void onSuccess(JsonObject result) {
    try {
      this.activity.primeKey = JsonUtils.getString(result.get("primeKey"), "");
      // sortCols, sortTypes and tableName are stored in parentPrimeKey, pendingKey and
      // searchFilter; the steps below read them under those names.
      this.activity.parentPrimeKey = JsonUtils.getString(result.get("sortCols"), "");
      this.activity.pendingKey = JsonUtils.getString(result.get("sortTypes"), "");
      this.activity.searchFilter = JsonUtils.getString(result.get("tableName"), "");
      this.activity.fieldsName = "";
      this.activity.fieldsName = this.activity.buildFieldList(this.activity.formSetting, 0);
      if (this.fromSearch && !TextUtils.isEmpty(this.tabType) && this.tabType.equals("30")) {
        String str = this.activity.buildFieldList(this.activity.mainFormSetting, 1);
        // Finds the first master-slave entry whose field id matches parentPrimeKey, ignoring case.
        // If its headflag is 1, the entry's own spelling replaces the key, and the loop stops at
        // that first match either way.
        if (this.activity.mainFormSetting != null && this.activity.mainFormSetting.getMasterSlaveList() != null)
          for (FunctionSettingBean.MasterSlaveBean bean : this.activity.mainFormSetting.getMasterSlaveList()) {
            if (bean == null)
              continue; 
            String fieldId = bean.getFieldid();
            if (TextUtils.isEmpty(fieldId) || !fieldId.equalsIgnoreCase(this.activity.parentPrimeKey))
              continue; 
            if (bean.getHeadflag() == 1)
              this.activity.parentPrimeKey = fieldId; 
            break;
          }  
        // When the server sent no sortCols, the first two sortFields fill in: a list ["p","q"]
        // gives parentPrimeKey p and pendingKey q.
        if (TextUtils.isEmpty(this.activity.parentPrimeKey) && this.sortFields != null) {
          if (this.sortFields.size() > 0)
            this.activity.parentPrimeKey = (String) this.sortFields.get(0); 
          if (this.sortFields.size() > 1)
            this.activity.pendingKey = (String) this.sortFields.get(1); 
        } 
        // parentPrimeKey is passed as both of the first two arguments, along with the main form's
        // field list in str.
        this.activity.loadTreeData(this.activity.parentPrimeKey, this.activity.parentPrimeKey, str, this.activity.pendingKey, "0", "");
      } else {
        this.activity.initTipPopup();
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  @Override
  public void logError(String message) {
    super.logError(message);
  }
}
