/*
 * Handles the server reply to a confirm action on a FormType15DetailActivity document and updates
 * that screen. The non-empty "info" text decides the outcome first; when it is empty, a "state" of
 * 0 means success and "msg" supplies the toast text. On success it clears the activity's
 * confirmPending flag, hides the cancel button, starts a refresh and posts a REFRESH_FLAG event
 * over EventBus so other screens can reload. Data-check failures are parsed from the text after
 * "#|#" and shown either as an array dialog or as a plain message. Confirming stays enabled only
 * while no entry carries errorflag 1.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;

import org.greenrobot.eventbus.EventBus;

        class Form15DetailNewTranCallback extends BaseObserver<JsonObject>
        {
            
            /**
             * The detail screen whose flags, views and dialogs this callback reads and changes.
             */
            final FormType15DetailActivity activity;

            Form15DetailNewTranCallback(FormType15DetailActivity activity)
            {
                this.activity = activity;
            }

            @Override
            public void onSuccess(JsonObject response)
            {
                // All parsing sits in one try, so a malformed reply is only printed. For example,
                // a non-numeric "state" makes getAsInt throw. The finally block still dismisses
                // the progress indicator.
                try
                {
                    if (response == null)
                    {
                        ToastUtils.showToast("接口返回空");
                        return;
                    }
                    // The default of -1 means a reply without "state" counts as a failure in the
                    // empty-info branch.
                    int state = -1;
                    JsonElement stateElement = response.get("state");
                    if (stateElement == null || stateElement.isJsonNull()) {}
                    else {
                        state = stateElement.getAsInt();
                    }
                    String info = "";
                    JsonElement infoElement = response.get("info");
                    if (infoElement == null || infoElement.isJsonNull()) {}
                    else {
                        info = infoElement.getAsString();
                    }
                    // An empty "info" selects the state/msg path. A non-empty "info" is read as
                    // text that carries either "success" or an error description.
                    if (TextUtils.isEmpty(info))
                    {
                        String msg = "";
                        if (response.has("msg"))
                        {
                            JsonElement msgElement = response.get("msg");
                            if (msgElement != null && !msgElement.isJsonNull())
                            {
                                String temp = msgElement.getAsString();
                                if (!TextUtils.isEmpty(temp))
                                {
                                    msg = temp;
                                }
                            }
                        }
                        // Only state 0 is success; any other value, including the -1 default,
                        // shows msg or a generic failure text.
                        if (state == 0)
                        {
                            if (TextUtils.isEmpty(msg))
                            {
                                ToastUtils.showToast("操作成功");
                            }else {
                                ToastUtils.showToast(msg);
                            }
                            // These two steps show that the confirm went through, so the cancel
                            // button is no longer offered on this screen.
                            this.activity.confirmPending = false;
                            this.activity.cancelButton.setVisibility(View.GONE);
                            if (this.activity.refreshLayout != null)
                            {
                                this.activity.refreshLayout.autoRefresh();
                            }
                            // The EventBus post is wrapped so that an exception from it is only
                            // printed. The method returns either way, and the finally still
                            // dismisses progress.
                            try
                            {
                                EventMessageBean messageBean = new EventMessageBean();
                                messageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(messageBean);
                                return;
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                return;
                            }
                        }
                        else
                        {
                            if (TextUtils.isEmpty(msg))
                            {
                                msg = "操作失败";
                            }
                            activity.showMessage(msg);
                            return;
                        }
                    }
                    else
                    {
                        // This is a case-sensitive substring test, so texts such as "success" or
                        // "confirm success" both count as confirmed.
                        if (info.contains("success"))
                        {
                            ToastUtils.showToast("确认成功！");
                            activity.confirmPending = false;
                            activity.cancelButton.setVisibility(View.GONE);
                            if (activity.refreshLayout != null)
                            {
                                activity.refreshLayout.autoRefresh();
                            }
                            try
                            {
                                EventMessageBean messageBean = new EventMessageBean();
                                messageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                EventBus.getDefault().post(messageBean);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else if (!TextUtils.isEmpty(info))
                        {
                            boolean enabledConfirm = true;
                            // Lowercasing first lets any spelling match, such as "DataCheckError"
                            // or "DATACHECKERROR".
                            if(info.toLowerCase().contains("datacheckerro"))
                            {
                                String msg = "";
                                if( info.contains("#|#") ){
                                    // the part after "#|#" holds the check details, usually a JSON array
                                    JsonArray jsonArray = null;
                                    // Adding 3 skips the three characters of "#|#". For example,
                                    // "dataCheckError#|#[{...}]" yields "[{...}]".
                                    String substring = info.substring(info.indexOf("#|#") + 3);
                                    // Backslashes are stripped so that escaped JSON such as
                                    // [{\"infomessage\":\"x\"}] can be parsed.
                                    if( !TextUtils.isEmpty(substring) && substring.contains("\\") ){
                                        substring = substring.replace("\\", "");
                                    }
                                    String msgArray = "";
                                    if( !TextUtils.isEmpty(substring) ){
                                        // Only text wrapped in [ and ] is parsed as JSON.
                                        // Otherwise, a second "#|#" marks the end of a plain
                                        // message, and the text before it is used.
                                        if( substring.startsWith("[") && substring.endsWith("]") ){
                                            JsonElement jsonElement = JsonUtils.parse(substring);
                                            if( jsonElement != null && jsonElement.isJsonArray() ){
                                                jsonArray = jsonElement.getAsJsonArray();
                                                if( jsonArray != null && jsonArray.size() > 0 ){
                                                    for( JsonElement element : jsonArray ){
                                                        if( element != null && element.isJsonObject() ){
                                                            JsonObject jsonObject = element.getAsJsonObject();
                                                            if( jsonObject != null ){
                                                                // Each non-empty infomessage is appended with a
                                                                // trailing newline.
                                                                if( jsonObject.has("infomessage") ){
                                                                    JsonElement messageElement = jsonObject.get("infomessage");
                                                                    if( messageElement != null ){
                                                                        String string = messageElement.getAsString();
                                                                        if( !TextUtils.isEmpty(string) ){
                                                                            msgArray += string + "\n";
                                                                        }
                                                                    }
                                                                }
                                                                // Any entry with errorflag 1 turns confirming off
                                                                // for the whole dialog. A flag that is not a number
                                                                // is printed and ignored.
                                                                if( jsonObject.has("errorflag") ){
                                                                    JsonElement errorflagElement = jsonObject.get("errorflag");
                                                                    if( errorflagElement != null ){
                                                                        try{
                                                                            int errorFlag = errorflagElement.getAsInt();
                                                                            if( errorFlag == 1 ){
                                                                                enabledConfirm = false;
                                                                            }
                                                                        }catch (Exception e){
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if( jsonArray.size() > 0 ){
                                                        // enabledConfirm goes both to the dialog's confirm
                                                        // button and into RefreshOnConfirm, so the two
                                                        // agree.
                                                        activity.showMessageArray(jsonArray, false, new RefreshOnConfirm(this, enabledConfirm), enabledConfirm);
                                                        return;
                                                    }
                                                }
                                            }
                                        }else if( substring.contains("#|#") ){
                                            msgArray = substring.substring(0, substring.indexOf("#|#"));
                                        }
                                    }
                                    if( !TextUtils.isEmpty(msgArray) ){
                                        msg = msgArray;
                                    }
                                }
                                // If no message could be extracted, the whole info text is shown
                                // instead.
                                if( TextUtils.isEmpty(msg) ){
                                    msg = info;
                                }
                                activity.showMessage(msg, false, new ConditionalRefreshCallback(this, enabledConfirm), enabledConfirm);
                            }else{
                                String[] infoArray = null;
                                // For other error texts, the part after the first "#|#" is shown.
                                // For example, "error#|#Stock low" shows "Stock low". The pipe is
                                // escaped because split takes a regex, where a bare | would mean
                                // alternation.
                                if( info.contains("error") ){
                                    infoArray = info.split("#\\|#");
                                    if( infoArray != null && infoArray.length > 1 ){
                                        info = infoArray[1];
                                    }
                                }
                                // A null listener means the dialog triggers no follow-up action.
                                activity.showConfirmDialog("确认失败：" + info, false, null);
                            }
                        }
                        else
                        {
                            ToastUtils.showToast("确认失败：" + response.toString());
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    this.activity.dismissProgress();
                }
            }

            @Override
            public void logError(String message)
            {
                // A failed request also ends the progress display, and the error is shown with a
                // confirm-error prefix.
                super.logError(message);
                this.activity.dismissProgress();
                ToastUtils.showToast("确认出错：" + message);
            }
        }
