/*
 * Observer for the bind request made from the supplier list. It reads msg and state from the
 * response object: a state of -1, which also covers a missing or unreadable state, shows an error
 * dialog. A state of 0 toasts success, opens EmpowerSystemListActivity, sets RESULT_OK and
 * finishes. The progress dialog is dismissed in finally on every path of both callbacks.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class ListBindObserver extends BaseObserver<JsonElement> {

    final EmpowerSupplierListActivity activity;

    ListBindObserver(EmpowerSupplierListActivity a){

        activity = a;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {

        try {

            // An empty response only toasts, and the finally block still dismisses progress.
            if(jsonElement == null || jsonElement.isJsonNull()){

                ToastUtils.show("接口返回空");
                return;
            }

            if(!jsonElement.isJsonObject()){

                ToastUtils.show("解析错误：" + jsonElement.toString());
                return;
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            String errorMessage = "";
            if(jsonObject.has("msg")){

                JsonElement m = jsonObject.get("msg");
                if(m != null && !m.isJsonNull()){

                    // A msg that is not a primitive makes getAsString throw; the exception is
                    // caught and errorMessage stays empty.
                    try {

                        errorMessage = m.getAsString();
                    }catch (Exception e){e.printStackTrace();}
                }
            }

            // -1 stands for a state that is absent, null or not readable as an int.
            int state = -1;
            if(jsonObject.has("state")){

                JsonElement m = jsonObject.get("state");
                if(m != null && !m.isJsonNull()){

                    try {

                        state = m.getAsInt();
                    }catch (Exception e){e.printStackTrace();}
                }
            }

            if(state == -1){

                // Example: {"state":-1} has no msg, so the dialog shows "绑定失败：{"state":-1}".
                if(TextUtils.isEmpty(errorMessage)){

                    errorMessage = "绑定失败：" + jsonElement.toString();
                }

                activity.showMessage(errorMessage, true);
                return;
            }

            // Any state other than -1 and 0 does nothing beyond dismissing progress.
            if(state == 0){

                ToastUtils.show("绑定成功！");

                Intent intent = new Intent();
                intent.setClass(activity, EmpowerSystemListActivity.class);
                intent.putExtra("type", 5112);
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

        }catch (Exception e){e.printStackTrace();}
        finally {

            // Runs after the early returns as well, so the progress dialog never stays up after a
            // response.
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String e) {

        try {

            // The error text is shown as a toast as well as passed to the base logging.
            super.logError(e);
            ToastUtils.show(e);
        }catch (Exception er){er.printStackTrace();}
        finally {

            activity.dismissProgress();
        }
    }
}
