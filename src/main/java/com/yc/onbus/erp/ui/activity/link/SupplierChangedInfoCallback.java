/*
 * Fetches the icon address for the supplier change screen and loads it into the activity's icon
 * view with Glide. The reply is read as a JSON object with msg, state and data. Null or non-object
 * replies produce a toast, and a missing state shows the server message. State 0 with a non-empty
 * data string triggers the image load.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 获取图片地址并显示
 */
class SupplierChangedInfoCallback extends BaseObserver<JsonElement> {

    final EmpowerSupplierChangedActivity activity;

    SupplierChangedInfoCallback(EmpowerSupplierChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement){

        try {

            if (jsonElement==null||jsonElement.isJsonNull()){
                ToastUtils.show("接口返回空");
                return;
            }

            if (!jsonElement.isJsonObject()){
                //数据错误
                ToastUtils.show("解析错误："+jsonElement.toString());
                return;
            }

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

            // Stays -1 when state is absent, null or not an integer, which routes to the message
            // branch below.
            int state = -1;
            JsonElement stateElement = rootJson.get("state");
            if (stateElement!=null&&!stateElement.isJsonNull()){
                try{
                    state = stateElement.getAsInt();
                }catch (Exception ignore){
                    ignore.printStackTrace();
                }
            }

            if (state==-1){

                if (TextUtils.isEmpty(msg)){
                    msg = jsonElement.toString();
                }
                activity.showMessage(msg,true);
                return;
            }

            // States other than 0 and -1 fall through without any feedback.
            if (state==0){

                JsonElement dataElement = rootJson.get("data");
                if (dataElement!=null&&!dataElement.isJsonNull()){

                    // getAsString throws if data is an object or array; the outer catch swallows
                    // that, and no icon is loaded.
                    String icon = dataElement.getAsString();
                    if (!TextUtils.isEmpty(icon)){
                        Glide.with(activity).load(icon).into(activity.iconView);
                    }

                }

            }

        }catch (Exception ignore){
            ignore.printStackTrace();
        }

    }

    /**
     * Only delegates to the base observer; no progress or toast handling happens here.
     */
    @Override
    public void logError(String err) {
        super.logError(err);
    }

}
