/*
 * Handles the reply to a withdraw request in FormType497DetailActivityNew, dismissing progress
 * first. An "info" text containing "success" resets paging, clears the list adapter's integer
 * values, reloads form info and hides the revoke button. Any other info text, or a "msg" text, is
 * shown as a failure. A reply with neither ends in a plain failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;

class WithdrawCallback extends BaseObserver<JsonObject> {
  final FormType497DetailActivityNew activity;
  
  WithdrawCallback(FormType497DetailActivityNew activity) {
    this.activity = activity;
  }
  
  @Override
  public void onSuccess(JsonObject result) {
    this.activity.dismissProgress();
    if (result != null) {
      JsonElement infoElement = result.get("info");
      JsonElement msgElement = result.get("msg");
      // info takes precedence: msg is read only when info is absent.
      if (infoElement != null) {
        String str = infoElement.getAsString();
        if (!TextUtils.isEmpty(str)) {
          if (str.contains("success")) {
            ToastUtils.show("撤回成功！");
            // currentPage returns to 0 and needReload is set before loadFormInfo runs, so the
            // reload happens from a reset state.
            this.activity.currentPage = 0;
            this.activity.needReload = true;
            if (this.activity.listAdapter != null)
              this.activity.listAdapter.setIntegerValues(new HashMap<>()); 
            this.activity.loadFormInfo(this.activity.formId);
            this.activity.btnRevoke.setVisibility(View.GONE);
          } else {
            ToastUtils.show("撤回失败：" + str);
          } 
          // An empty info text skips this return and falls through to the plain failure toast.
          return;
        } 
      } else if (msgElement != null) {
        String str = msgElement.getAsString();
        if (!TextUtils.isEmpty(str)) {
          ToastUtils.show("撤回失败：" + str);
          return;
        } 
      } 
    } 
    ToastUtils.show("撤回失败");
  }
  
  @Override
  public void logError(String message) {
    super.logError(message);
    // A request error also dismisses progress and shows the error message in a toast.
    this.activity.dismissProgress();
    ToastUtils.show("撤回出错：" + message);
  }
}
