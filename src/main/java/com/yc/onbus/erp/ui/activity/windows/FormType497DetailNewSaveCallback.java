/*
 * Interprets the server's reply to a save from the newer detail activity and decides what the
 * screen does next. The info string decides the path. A "success" marker updates activity state
 * and usually reloads through loadFromCache. A "datacheckerro" marker opens a confirmation built
 * from the server's check messages, handled by Form497SaveResultConfirmListener with this
 * callback, the cancel flag and any onlinePay JSON. Any other info is shown as a failure. Progress
 * is hidden in a finally block unless a reload was started, and a success can also post a refresh
 * event for the verify list on the default EventBus.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.VerifyListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;

class FormType497DetailNewSaveCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivityNew activity;
    /**
     * requestType -1 gets the success toast and is the one value that does not reload in the last
     * success branch; 2016 is the only value that picks up onlinePay.
     */
    final int requestType;
    /**
     * finishAfter and reloadAfter are read only when isChange is already true, and finishAfter
     * takes precedence.
     */
    final boolean finishAfter;
    final boolean reloadAfter;
    final boolean notifyVerify;
    // The where clause and the JSON of the save, kept for a resubmit after a confirmation.
    final String saveWhere;
    final String saveJson;
    FormType497DetailNewSaveCallback(FormType497DetailActivityNew activity, int requestType, boolean finishAfter, boolean reloadAfter, boolean notifyVerify, String saveWhere, String saveJson) {
        this.activity = activity;
        this.requestType = requestType;
        this.finishAfter = finishAfter;
        this.reloadAfter = reloadAfter;
        this.notifyVerify = notifyVerify;
        this.saveWhere = saveWhere;
        this.saveJson = saveJson;
    }

    @Override
    public void onSuccess(JsonObject object) {
        // Set when a follow-up loadFromCache is started, so the finally block leaves the progress
        // shown for that request.
        boolean keepLoading = false;
        try {
            if (object != null) {
                JsonElement infoElement = object.get("info");
                // A reply without info is a failure, and the whole reply JSON is shown.
                if (infoElement == null) {
                    activity.showMessage("保存失败：" + object.toString());
                } else {
                    String info = infoElement.getAsString();
                    if (TextUtils.isEmpty(info)) {
                        activity.showMessage("保存失败，信息为空：" + object.toString());
                    } else {
                        String linkName = "";
                        String json = "";
                        // When onlinePay is present, it is passed as json to loadFromCache or to
                        // the confirm listener; otherwise json stays empty.
                        if ((this.requestType != -1) &&
                                (this.requestType == 2016) &&
                                (object.has("onlinePay"))) {
                            json = StringUtils.toText(object.get("onlinePay"));
                        }
                        // Success is a substring test, so "success" anywhere in info counts.
                        if (info.contains("success")) {
                            if (this.requestType == -1) {
                                ToastUtils.show("保存成功！");
                            }
                            // While isChange is false, a success sets result 62, may replace
                            // docCode, returns to page 0, sets initialLoad, isChange and
                            // needReload, clears the adapter's integer values and reloads.
                            if (!activity.isChange) {
                                activity.setResult(62);
                                String newDocCode = "";
                                // the part before "#|#" is the new doc code in Base64
                                if (info.contains("#|#")) {
                                    // In "<base64>#|#...", the part before the first "#|#" is
                                    // decoded with Base64.DEFAULT into the platform
                                    // default charset.
                                    String encodedDocCode = info.substring(0, info.indexOf("#|#"));
                                    // An info that starts with "#|#" gives an empty prefix, so
                                    // docCode keeps its old value.
                                    if (!TextUtils.isEmpty(encodedDocCode)) {
                                        byte[] base64bytes = Base64.decode(encodedDocCode.getBytes(), Base64.DEFAULT);
                                        if ((base64bytes != null) && (base64bytes.length > 0)) {
                                            newDocCode = new String(base64bytes);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(newDocCode)) {
                                    activity.docCode = newDocCode;
                                }
                                activity.currentPage = 0;
                                activity.initialLoad = true;
                                activity.isChange = true;
                                activity.needReload = true;
                                // The adapter gets a new empty map, so integer values from before
                                // the save do not carry over into the reloaded list.
                                if (activity.listAdapter != null) {
                                    activity.listAdapter.setIntegerValues(new HashMap<>());
                                }
                                activity.loadFromCache(activity.formId, this.requestType, json);
                                keepLoading = true;
                            } else {
                                activity.setResult(62);
                                // Once isChange is true, finishAfter clears fieldValues and closes
                                // the screen and reloadAfter reloads from page 0. Otherwise only a
                                // requestType other than -1 reloads, and -1 leaves the screen as
                                // it is.
                                if (this.finishAfter) {
                                    activity.fieldValues.clear();
                                    activity.finish();
                                } else if (this.reloadAfter) {
                                    activity.currentPage = 0;
                                    activity.needReload = true;
                                    if (activity.listAdapter != null) {
                                        activity.listAdapter.setIntegerValues(new HashMap<>());
                                    }
                                    activity.loadFromCache(activity.formId, this.requestType, json);
                                    keepLoading = true;
                                } else if (this.requestType != -1) {
                                    activity.currentPage = 0;
                                    activity.needReload = true;
                                    if (activity.listAdapter != null) {
                                        activity.listAdapter.setIntegerValues(new HashMap<>());
                                    }
                                    activity.loadFromCache(activity.formId, this.requestType, json);
                                    keepLoading = true;
                                }
                            }
                            // The event is posted after either branch, even after finish; a
                            // failure to post is printed and does not stop the callback.
                            if (this.notifyVerify) {
                                try {
                                    EventMessageBean eventMessageBean = new EventMessageBean();
                                    eventMessageBean.setFlag(VerifyListActivity.REFRESH_FLAG);
                                    EventBus.getDefault().post(eventMessageBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (!TextUtils.isEmpty(info)) {
                            // isCanceled starts true and becomes false only when some check entry
                            // has errorflag 1; it is passed to both the dialog and the listener.
                            boolean isCanceled = true;
                            // The marker is matched after lower-casing, so "DataCheckErro" counts
                            // as well.
                            if (info.toLowerCase().contains("datacheckerro")) {
                                if (info.contains("#|#")) {
                                    // The detail is everything after the first "#|#": info
                                    // "x#|#[{...}]" gives "[{...}]". Every backslash is then
                                    // removed before parsing, so \" becomes ".
                                    String detail = info.substring(info.indexOf("#|#") + 3);
                                    if ((!TextUtils.isEmpty(detail)) && (detail.contains("\\"))) {
                                        detail = detail.replace("\\", "");
                                    }
                                    if (!TextUtils.isEmpty(detail)) {
                                        // A detail wrapped in [ and ] is parsed as an array of
                                        // check results, and each non-empty infomessage is added
                                        // to linkName followed by a newline.
                                        if ((detail.startsWith("[")) && (detail.endsWith("]"))) {
                                            JsonElement jsonElement = JsonUtils.parse(detail);
                                            if ((jsonElement != null) && (jsonElement.isJsonArray())) {
                                                JsonArray jsonArray = jsonElement.getAsJsonArray();
                                                if (jsonArray != null) {
                                                    Iterator<JsonElement> iterator = jsonArray.iterator();
                                                    while (iterator.hasNext()) {
                                                        JsonElement element = iterator.next();
                                                        if ((element != null) && (element.isJsonObject())) {
                                                            JsonObject jsonObject = element.getAsJsonObject();
                                                            if ((jsonObject != null) && (jsonObject.has("infomessage"))) {
                                                                JsonElement infoMsgElement = jsonObject.get("infomessage");
                                                                if (infoMsgElement != null) {
                                                                    String infoMsg = infoMsgElement.getAsString();
                                                                    if (!TextUtils.isEmpty(infoMsg)) {
                                                                        linkName = linkName + infoMsg + "\n";
                                                                    }
                                                                }
                                                            }
                                                            if ((jsonObject != null) && (jsonObject.has("errorflag"))) {
                                                                JsonElement errorFlagElement = jsonObject.get("errorflag");
                                                                if (errorFlagElement != null) {
                                                                    try {
                                                                        // An errorflag that cannot be read as an int is
                                                                        // printed and ignored, so isCanceled keeps its
                                                                        // value.
                                                                        if (errorFlagElement.getAsInt() == 1) {
                                                                            isCanceled = false;
                                                                        }
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A non-empty array is shown as a list and the
                                                    // method returns here without the link dialog; the
                                                    // finally block still hides the progress. An empty
                                                    // array falls through, and the raw info becomes the
                                                    // dialog text.
                                                    if (jsonArray.size() > 0) {
                                                        activity.showMessageArray(jsonArray, false, new Form497SaveResultConfirmListener(this, isCanceled, json), isCanceled);
                                                        return;
                                                    }
                                                }
                                            }
                                        } else {
                                            // For a detail that is not an array, the text before a
                                            // further "#|#" becomes the dialog text: info
                                            // "datacheckerro#|#Stock low#|#x" gives "Stock low".
                                            if (detail.contains("#|#")) {
                                                linkName = detail.substring(0, detail.indexOf("#|#"));
                                            }
                                            isCanceled = true;
                                        }
                                    } else {
                                        isCanceled = true;
                                    }
                                } else {
                                    isCanceled = true;
                                }
                                // Falling back to the raw info makes sure the dialog always has
                                // some text.
                                if (TextUtils.isEmpty(linkName)) {
                                    linkName = info;
                                }
                                activity.showConfirmDialogWithLink(linkName, false, new Form497SaveResultConfirmListener(this, isCanceled, json), "确定", isCanceled, "取消");
                            } else {
                                if (info.contains("error")) {
                                    // split takes a regex, so the pipe is escaped; "error#|#Bad
                                    // value" shows only "Bad value".
                                    String[] split = info.split("#\\|#");
                                    if ((split != null) && (split.length > 1)) {
                                        info = split[1];
                                    }
                                }
                                activity.showConfirmDialog("保存失败：" + info, false, null);
                            }
                        } else {
                            ToastUtils.show("保存失败：" + info);
                        }
                    }
                }
            } else {
                activity.showMessage("保存失败，接口返回空！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This also runs after the early return for the array dialog and after any exception,
            // so progress is hidden on those paths too.
            if (!keepLoading) {
                activity.dismissProgress();
            }
        }
    }

    @Override
    public void logError(String message) {
        // Progress is hidden in the finally block, so it goes away even if the logging or the
        // toast throws.
        try {
            super.logError(message);
            ToastUtils.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
