/*
 * Handles the reply to a supplier change request by reading msg and state from a JSON object.
 * State 0 closes the screen with RESULT_OK, and a missing state shows the server message. Null or
 * non-object replies only produce a toast. The progress indicator is dismissed in every outcome,
 * whether the reply succeeds, is malformed or fails with an error.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 供应商变更回调
 */
class SupplierChangeCallback extends BaseObserver<JsonElement> {

    final EmpowerSupplierChangedActivity activity;

    SupplierChangeCallback(EmpowerSupplierChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {

        try {

            if (jsonElement!=null&&!jsonElement.isJsonNull()){

                if (jsonElement.isJsonObject()){

                    JsonObject rootJson = jsonElement.getAsJsonObject();

                    String msg = "";
                    JsonElement msgElement = rootJson.get("msg");
                    if (msgElement!=null&&!msgElement.isJsonNull()){

                        try{
                            msg = msgElement.getAsString();
                        }catch (Exception ignore){
                            ignore.printStackTrace();
                        }
                    }

                    // -1 marks a state that was absent, null or not numeric, so a reply such as
                    // {"msg":"x"} ends up in the message branch.
                    int state = -1;
                    JsonElement stateElement = rootJson.get("state");
                    if (stateElement!=null&&!stateElement.isJsonNull()){
                        try{
                            state = stateElement.getAsInt();
                        }catch (Exception ignore){
                            ignore.printStackTrace();
                        }
                    }

                    // A parsed state other than 0, e.g. 2, takes neither branch, so only the
                    // progress indicator is dismissed.
                    if (state!=-1){

                        if (state==0){
                            ToastUtils.show("变更成功！");
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }

                    }else{

                        // Without a msg, the raw reply text is shown after the failure prefix so
                        // the user still sees something.
                        if (TextUtils.isEmpty(msg)){
                            msg = "变更失败："+jsonElement.toString();
                        }
                        activity.showMessage(msg,true);

                    }

                }else{
                    //数据错误
                    ToastUtils.show("解析错误："+jsonElement.toString());
                }

            }else{
                ToastUtils.show("接口返回空");
            }

        }catch (Exception ignore){
            ignore.printStackTrace();
        }finally {
            // Runs after every branch and after any exception, so the progress indicator cannot
            // stay on screen.
            activity.dismissProgress();
        }

    }

    @Override
    public void logError(String err) {
        try {
            super.logError(err);
            ToastUtils.show(err);
        }catch (Exception ignore){
            ignore.printStackTrace();
        }finally {
            activity.dismissProgress();
        }
    }
}
