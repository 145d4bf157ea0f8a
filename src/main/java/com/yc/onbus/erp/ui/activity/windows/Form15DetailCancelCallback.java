/*
 * Reports the result of a cancel request for a FormType15DetailActivity. A reply whose info text
 * contains success shows a success toast and starts an auto refresh of the list. Otherwise the
 * server msg is shown as a message, falling back to the info text or to a generic cancel-failed
 * toast. The progress indicator is dismissed on every path, including errors, through the finally
 * block and logError.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class Form15DetailCancelCallback extends BaseObserver<JsonObject> {
    final FormType15DetailActivity activity;

    Form15DetailCancelCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            String msg = "";
            if (result == null) {
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage(msg);
                } else {
                    ToastUtils.show("取消失败");
                }
            } else {
                JsonElement element2 = result.get("msg");
                if (null != element2 && !element2.isJsonNull()) {
                    // msg is read first so that every failure branch below can prefer it over info
                    // or the generic toast.
                    msg = StringUtils.toStringValue(element2);
                }
                JsonElement infoEle = result.get("info");
                if (infoEle != null) {
                    String info = infoEle.getAsString();
                    if (!TextUtils.isEmpty(info)) {
                        // This is a substring match, so info such as "success:1" also counts as
                        // success.
                        if (info.contains("success")) {
                            ToastUtils.show("取消成功！");
                            //刷新列表
                            if (activity.refreshLayout != null) {
                                activity.refreshLayout.autoRefresh();
                            }
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                activity.showMessage(msg);
                            } else {
                                activity.showMessage(info);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            activity.showMessage(msg);
                        } else {
                            ToastUtils.show("取消失败");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        activity.showMessage(msg);
                    } else {
                        ToastUtils.show("取消失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String errorMsg) {
        super.logError(errorMsg);
        // On a request error the progress is dismissed and the error text is appended to a
        // cancel-error toast.
        activity.dismissProgress();
        ToastUtils.show("取消出错：" + errorMsg);
    }
}
