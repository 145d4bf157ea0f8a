/*
 * Interprets the server reply to a save in FormType15DetailActivity. On success, saveMode -1 only
 * refreshes the layout. Any other mode clears the row and master lists and reloads data for that
 * mode. Both success paths then set result code 62. A data-check failure is split at "#|#" and
 * shown as a message or message array, whose callbacks decide what follows. Other failures show a
 * dialog or toast. The progress indicator is hidden on every path, through the finally block or in
 * logError.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class SaveResultCallback extends BaseObserver<JsonObject> {

    /**
     * Of these values, onSuccess itself reads only saveMode. The others stay reachable through
     * this object for the dialog callbacks that receive it.
     */
    SaveResultCallback(FormType15DetailActivity activity, int saveMode, String saveUrl, String saveId, String saveTitle, String saveExtra, boolean isDraft, JsonArray array) {
        super();
            this.activity = activity;
            this.saveMode = saveMode;
            this.saveUrl = saveUrl;
            this.saveId = saveId;
            this.saveTitle = saveTitle;
            this.saveExtra = saveExtra;
            this.isDraft = isDraft;
            this.dataArray = array;
    }

    final FormType15DetailActivity activity;

    /**
     * -1 marks a save that only refreshes the layout. Any other value is passed to loadFormDataAt
     * after success.
     */
    final int saveMode;
    final String saveUrl;
    final String saveId;
    final String saveTitle;
    final String saveExtra;
    final boolean isDraft;
    final JsonArray dataArray;

        @Override
        public void onSuccess(JsonObject result) {
            String docLink = "";
            try {
                if (result != null) {
                    // The onlinePay value is captured only for saveMode 2016. It is passed on as
                    // docLink to loadFormDataAt or the data-check listeners, and stays empty otherwise.
                    if(saveMode != -1 && saveMode == 2016 && result.has("onlinePay")){
                        docLink = StringUtils.jsonToString(result.get("onlinePay"));
                    }
                    JsonElement infoElem = result.get("info");
                    if (infoElem != null) {
                        String info = infoElem.getAsString();
                        if(!TextUtils.isEmpty(info)){
                            // Any info containing the substring "success" counts as saved,
                            // whatever text surrounds it.
                            if(info.contains("success")) {
                                // With saveMode -1, only the toast and autoRefresh run; the lists
                                // are not cleared here.
                                if(saveMode == -1) {
                                    ToastUtils.show("保存成功！");
                                    if(activity.refreshLayout != null){
                                        activity.refreshLayout.autoRefresh();
                                    }
                                }else{
                                    // Paging restarts at 0 and both lists are emptied in place.
                                    // The adapter is notified before loadFormDataAt fills the
                                    // lists again for saveMode and docLink.
                                    activity.pageIndex=0;
                                    if(activity.rowData != null){
                                        while(activity.rowData.size() > 0){
                                            activity.rowData.remove(0);
                                        }
                                    }
                                    if(activity.masterData != null){
                                        while(activity.masterData.size() > 0){
                                            activity.masterData.remove(0);
                                        }
                                    }
                                    if(activity.rowAdapter != null){
                                        activity.rowAdapter.notifyDataSetChanged();
                                    }
                                    activity.loadFormDataAt(saveMode, docLink);
                                }
                                // 62 is set on both success paths, so the activity that started
                                // this one receives it whichever refresh path ran.
                                activity.setResult(62);
                                return;
                            }else{
                                if(!TextUtils.isEmpty(info)){
                                    // false once any check entry carries errorflag 1
                                    boolean noError = true;
                                    // The match ignores case, so both "DataCheckErro" and
                                    // "datacheckerror" take this path.
                                    if(info.toLowerCase().contains("datacheckerro")){
                                        String errInfo = "";
                                        if(info.contains("#|#")){
                                            // The payload is the text after the first "#|#"; +3
                                            // skips the separator. For "dataCheckErro#|#[...]" the
                                            // payload is "[...]".
                                            String checkResult = info.substring(info.indexOf("#|#")+3);
                                            if(!TextUtils.isEmpty(checkResult) && checkResult.contains("\\")){
                                                // Removing every backslash turns escaped quotes such
                                                // as \" into plain quotes, so an escaped array can
                                                // parse as JSON.
                                                checkResult = checkResult.replace("\\", "");
                                            }

                                            if(!TextUtils.isEmpty(checkResult)){
                                                // Only a payload wrapped in square brackets is
                                                // parsed. Any other payload goes to the else branch,
                                                // which keeps the text before a second "#|#" as the
                                                // message.
                                                if(checkResult.startsWith("[") && checkResult.endsWith("]")){
                                                    JsonElement checkElem = JsonUtils.parseElement(checkResult);
                                                    if(checkElem != null && checkElem.isJsonArray()){
                                                        JsonArray errArray = checkElem.getAsJsonArray();
                                                        if(errArray != null){
                                                            noError = true;
                                                            for(JsonElement errElem : errArray){
                                                                if(errElem != null && errElem.isJsonObject()){
                                                                    JsonObject errObj = errElem.getAsJsonObject();
                                                                    if(errObj != null && errObj.has("infomessage")){
                                                                        JsonElement msgElem = errObj.get("infomessage");
                                                                        if(msgElem != null){
                                                                            String errMsg = msgElem.getAsString();
                                                                            if(!TextUtils.isEmpty(errMsg)){
                                                                                errInfo += errMsg+"\n";
                                                                            }
                                                                        }
                                                                    }

                                                                    if(errObj != null && errObj.has("errorflag")){
                                                                        JsonElement flagElement = errObj.get("errorflag");
                                                                        if(flagElement != null){
                                                                            try {
                                                                                // A non-numeric errorflag makes getAsInt throw. The
                                                                                // inner catch keeps the loop going, and that entry
                                                                                // does not clear noError.
                                                                                int flagVal = flagElement.getAsInt();
                                                                                if (flagVal == 1) {
                                                                                    noError = false;
                                                                                }
                                                                            }catch (Exception e){
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // A non-empty array goes to showMessageArray.
                                                            // ClearAndReloadDialogCallback receives noError, the
                                                            // array and docLink to decide what happens after the
                                                            // dialog. An empty array falls through to the plain
                                                            // message path.
                                                            if(errArray.size() > 0) {
                                                                activity.showMessageArray(errArray, false, new ClearAndReloadDialogCallback(this, noError, errArray, docLink), noError);
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }else{
                                                    if(checkResult.contains("#|#")){
                                                        // For a payload "Stock too low#|#more", errInfo
                                                        // becomes "Stock too low".
                                                        errInfo = checkResult.substring(0, checkResult.indexOf("#|#"));
                                                    }
                                                }
                                            }
                                        }
                                        // When errInfo is empty, the whole original info is shown,
                                        // separators included. noError is always true here,
                                        // because any non-empty array already returned above.
                                        if(!TextUtils.isEmpty(errInfo)){
                                            info = errInfo;
                                        }
                                        activity.showMessage(info, false, new ResetListCallback(this, noError, docLink), noError);
                                        return;
                                    }else if(info.contains("error")){
                                        // The pipe is escaped because split takes a regex.
                                        // "error#|#Duplicate code" shows "Duplicate code"; an info
                                        // with no separator is shown whole.
                                        String[] strings = info.split("#\\|#");
                                        if(strings != null && strings.length > 1){
                                            info = strings[1];
                                        }
                                    }

                                    // The failure dialog gets no listener, so nothing is reloaded
                                    // from here.
                                    activity.showConfirmDialog("保存失败："+info, false, null);
                                    return;
                                }else {
                                    ToastUtils.show("保存失败："+info);
                                    return;
                                }
                            }
                        }
                    } else {
                        // Without info, a non-empty msg is shown instead. If neither yields text,
                        // the generic failure toast follows.
                        JsonElement msgElem = result.get("msg");
                        if (msgElem != null) {
                            String msg = msgElem.getAsString();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.show("保存失败："+msg);
                                return;
                            }
                        }
                    }
                    ToastUtils.show("保存失败");
                }else{
                    ToastUtils.show("接口返回空");
                }
            } catch (Exception e) {
                // An exception, such as getAsString on a non-primitive info, is only printed with
                // no toast; finally still hides the progress indicator.
                e.printStackTrace();
            } finally {
                activity.dismissProgress();
            }
        }

        @Override
        public void logError(String error) {
            super.logError(error);
            // logError is outside the try block of onSuccess, so it hides the progress indicator
            // itself.
            ToastUtils.show("保存出错："+error);
            activity.dismissProgress();
        }
    }
