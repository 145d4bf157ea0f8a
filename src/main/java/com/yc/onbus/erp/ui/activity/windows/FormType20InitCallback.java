package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Applies key and sort info from the init response, then loads through loadFormData or initTipPopup.
 */
class FormType20InitCallback extends BaseObserver<JsonObject> {
  final boolean flag;
  final List strings;
  final FormType20Activity activity;

  FormType20InitCallback(FormType20Activity activity, List strings, boolean flag) {
    super();
    this.activity = activity;
    this.strings = strings;
    this.flag = flag;
  }

  @Override
  public void onSuccess(JsonObject jsonObject) {
    try {
      activity.primaryKey = JsonUtils.getString(jsonObject.get("primeKey"), "");
      // accountId takes the sortCols value and sessionKey the sortTypes value.
      activity.accountId = JsonUtils.getString(jsonObject.get("sortCols"), "");
      activity.sessionKey = JsonUtils.getString(jsonObject.get("sortTypes"), "");
      // When sortCols is empty, entries of strings fill in. sessionKey is replaced only if a
      // second entry exists.
      if (TextUtils.isEmpty(activity.accountId) && strings != null) {
        if (strings.size() > 0) {
          activity.accountId = (String) strings.get(0);
        }

        if (strings.size() > 1) {
          activity.sessionKey = (String) strings.get(1);
        }
      }

      activity.tableName = JsonUtils.getString(jsonObject.get("tableName"), "");
      activity.whereSql = "";
      // With flag, a mode-2 where is passed on and whereSql stays empty. Otherwise whereSql
      // uses mode 0.
      if (flag) {
        String s3 = activity.buildFieldList(activity.functionSetting, 2);
        activity.loadFormData(activity.accountId, activity.accountId, s3, activity.sessionKey, "0", "");
      } else {
        activity.whereSql = activity.buildFieldList(activity.functionSetting, 0);
        activity.initTipPopup();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void logError(String str) {
    super.logError(str);
  }
}
