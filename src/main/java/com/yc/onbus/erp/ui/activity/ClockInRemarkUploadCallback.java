/*
 * Receives the result of a clock-in remark upload. On success it stores the returned picture id
 * and sequence on the activity and can rebuild its tip popup; on failure it shows a toast. Both
 * paths dismiss the activity's progress dialog.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

//上传的回调对象
class ClockInRemarkUploadCallback extends BaseObserver<JsonObject> {
    final  ClockInRemarkActivity activity ;
    final  boolean refreshAfterUpload ;
    ClockInRemarkUploadCallback(ClockInRemarkActivity activity, boolean refreshAfterUpload) {
        this.activity = activity;
        this.refreshAfterUpload = refreshAfterUpload;
    }
    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.dismissProgress();
        // uuid 形如 "id;seq"
        String uuid = activity.getStringIgnoreCase("uuid", jsonObject);
        if(!TextUtils.isEmpty(uuid) && uuid.contains(";")){
            String picId = uuid.split(";")[0] ;
            // The -1 limit keeps trailing empty parts, so "abc;" gives an empty index 1 and no
            // sequence is added; plain split would drop it and index 1 would be out of range.
            String seq = uuid.split(";", -1)[1] ;
            if(!TextUtils.isEmpty(picId)){
                activity.unid = picId ;
            }
            if(!TextUtils.isEmpty(seq)){
                activity.seqList.add(seq);
            }
        }
        if(refreshAfterUpload){
            activity.initTipPopup();
        }
    }
    @Override
    public void logError(String msg) {
        super.logError(msg);
        ToastUtils.showToast("上传失败，请稍后重试");
        activity.dismissProgress();
    }
}
