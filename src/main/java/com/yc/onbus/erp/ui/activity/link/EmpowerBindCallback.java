/*
 * Handles the bind request's response. State -1 shows the failure message. State 0 opens
 * EmpowerSystemListActivity with type 5111, sets RESULT_OK and finishes the current activity. Both
 * onSuccess and logError dismiss the activity's progress in a finally block, so it closes on every
 * path, including early returns and caught exceptions.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class EmpowerBindCallback extends BaseObserver<JsonElement> {
    final EmpowerClientRelateActivity activity;
    EmpowerBindCallback(EmpowerClientRelateActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(JsonElement p_response) {
        try {
            if (p_response == null || p_response.isJsonNull()) {
                ToastUtils.showToast("接口返回空");
                return;
            }
            if(!p_response.isJsonObject()) {
                ToastUtils.showToast("解析错误：" + p_response.toString());
                return;
            }
            JsonObject json = p_response.getAsJsonObject();
            //msg
            String msg = "";
            JsonElement msgEle = json.get("msg");
            if(msgEle != null && !msgEle.isJsonNull()) {
                try{
                    msg = msgEle.getAsString();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            //state
            int state = -1;
            // state stays -1 when it is absent, null or not an integer, which counts as a failed
            // bind.
            JsonElement stateEle = json.get("state");
            if(stateEle != null && !stateEle.isJsonNull()) {
                try{
                    state = stateEle.getAsInt();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if(state == -1) {
                if(TextUtils.isEmpty(msg)) {
                    msg = "绑定失败："+p_response.toString();
                }
                activity.showMessage(msg,true);
                return;
            }
            // Only 0 counts as success. Any state besides -1 and 0 falls through with no message,
            // and only the progress is dismissed.
            if(state == 0) {
                ToastUtils.showToast("绑定成功！");
                Intent intent = new Intent();
                intent.setClass(activity,EmpowerSystemListActivity.class);
                intent.putExtra("type",5111);
                activity.startActivity(intent);
                // setResult must come before finish for the caller to receive RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(final String p_error) {
        try {
            super.logError(p_error);
            // After the base logging, the raw error text is shown to the user as a toast.
            ToastUtils.showToast(p_error);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
