/*
 * Handles the server reply to a form save: it reads info, rowid and detailRowid, and when info
 * contains "success" it branches on the formType intent extra to set the activity result, finish
 * the screen, or merge the returned document code and row id into the form and carry on. On a
 * first save (allowExtra false) most branches take a document code from the part of info before
 * "#|#" and then set allowExtra true, so later saves follow the other path. Replies marked
 * "datacheckerro" open message dialogs whose callbacks get this object, the error flag and the
 * online-pay text; other failures show a dialog or toast. Both onSuccess and logError end by
 * dismissing progress and hiding the keyboard.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.DecodeUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class SaveResultCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;
    /**
     * Constructor argument i: -1 shows the success toast and, for the 16/17/7/10/18 group,
     * refreshes fields in place; any other value makes that group call reloadForm, and 2016 also
     * reads onlinePay.
     */
    final int mode;
    /**
     * When true, several formType branches finish the activity right after setting the result.
     */
    final boolean closeOnSave;
    /**
     * Only tested for null here: in some branches a non-null value means finishing or calling
     * executeOperation instead of an in-place refresh.
     */
    final JsonObject headerData;
    /**
     * Receives rowid, detailrowid and doccode from the reply before going to updateFormFields; the
     * 9/5, 1/3/30 and default branches write to it directly, so it must be non-null when they
     * handle a first save.
     */
    final JsonObject formData;
    final String sourceTag;
    final String sourceName;
    final String sourceId;
    final String sourceType;

    SaveResultCallback(FormTypeDetailActivity activity, int i, boolean close,
                       JsonObject headerData, JsonObject formData, String originalFormType,
                       String docCode, String rowId, String docTitle) {
        this.activity = activity;
        this.mode = i;
        this.closeOnSave = close;
        this.headerData = headerData;
        this.formData = formData;
        this.sourceTag = originalFormType;
        this.sourceName = docCode;
        this.sourceId = rowId;
        this.sourceType = docTitle;
    }

    /**
     * info is the main field; msg is read only when info is absent, and only to build a failure
     * toast.
     */
    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            JsonElement msgElem;
            JsonElement dataElem;
            // Stays empty unless mode is 2016 and the reply has onlinePay; it is passed on to
            // reloadForm and to both check-error dialog callbacks.
            String payTypeStr = "";
            String info = null;
            try {
                if (jsonObject != null) {
                    msgElem = jsonObject.get("info");
                    dataElem = jsonObject.get("rowid");
                    JsonElement itemIdElem = jsonObject.get("detailRowid");
                    if (!(mode == -1)) {
                        // The onlinePay member is turned into text with StringUtils.toJsonString
                        // before being stored.
                        if (mode == 2016 && jsonObject.has("onlinePay")) {
                            payTypeStr = StringUtils.toJsonString(jsonObject.get("onlinePay"));
                        }
                    }
                    // Without info the save counts as failed: a non-empty msg is appended to the
                    // failure toast, for example {"msg":"x"} shows the failure prefix followed by
                    // x; otherwise the bare failure toast appears.
                    if (msgElem == null) {
                        msgElem = jsonObject.get("msg");
                        if (msgElem != null) {
                            info = msgElem.getAsString();
                            if (!TextUtils.isEmpty(info)) {
                                ToastUtils.show("保存失败：" + info);
                                return;
                            }
                        }
                        ToastUtils.show("保存失败");
                        return;
                    }
                    info = msgElem.getAsString();
                    // Absent rowid or detailRowid leave these ids as empty strings, which the
                    // branches below treat as nothing to copy.
                    String headerId = "";
                    if (dataElem != null) {
                        headerId = dataElem.getAsString();
                    }
                    String itemId = "";
                    if (itemIdElem != null) {
                        itemId = itemIdElem.getAsString();
                    }
                    if (!TextUtils.isEmpty(info)) {
                        // The substring test is case-sensitive; every formType branch below
                        // returns, so the error handling after this block only runs when "success"
                        // is absent.
                        if (info.contains("success")) {
                            // Cleared on every successful save, before the formType dispatch.
                            activity.isSummaryShown = false;
                            if (mode == -1) {
                                ToastUtils.show("保存成功！");
                            }
                            // formType comes from the launching intent and defaults to 0, which
                            // matches none of the listed values and falls to the final else
                            // branch.
                            int formType = activity.getIntent().getIntExtra("formType", 0);
                            // Types 2 and 20 always close with result 20, regardless of
                            // closeOnSave, headerData or mode.
                            if (formType == 2 || formType == 20) {
                                activity.setResult(20);
                                activity.finish();
                                return;
                            }
                            if (formType == 16 || formType == 17 || formType == 7
                                    || formType == 10 || formType == 18) {
                                // Result 62 is set before any branching, so it is reported even
                                // when the screen stays open.
                                activity.setResult(62);
                                if (closeOnSave) {
                                    activity.finish();
                                    return;
                                } else if (headerData != null && closeOnSave) {
                                    activity.finish();
                                    return;
                                } else if (!activity.allowExtra) {
                                    try {
                                        if (info.contains("#|#")) {
                                            String[] parts = info.split("#|#");
                                            if (parts != null && parts.length > 0) {
                                                activity.docCode = parts[0];
                                                if (TextUtils.isEmpty(activity.docCode)) {
                                                    activity.finish();
                                                    return;
                                                }
                                                activity.docCode = new String(DecodeUtils.decode(activity.docCode));
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A decode failure is only printed; docCode keeps the
                                        // undecoded first piece and the first-save setup below
                                        // still runs.
                                        e.printStackTrace();
                                    }
                                    activity.docCodeEnabled = true;
                                    activity.allowExtra = true;
                                    // Status comes from the function setting's predocstatus, or 0
                                    // when the settings or form info are missing, and gets the
                                    // draft label before executeOperation runs.
                                    int predocstatus = 0;
                                    if (activity.functionSetting != null) {
                                        FunctionSettingBean.FormInfoBean setting9801 = activity.functionSetting.getFormInfo();
                                        if (setting9801 != null) {
                                            predocstatus = setting9801.getPredocstatus();
                                        }
                                    }
                                    activity.docStatus = predocstatus;
                                    activity.docStatusName = "起草";
                                    activity.executeOperation();
                                } else if (headerData != null) {
                                    activity.executeOperation();
                                } else if (mode == -1) {
                                    activity.updateFormFields(formData);
                                    activity.refreshStatus();
                                    if (activity.adapter != null) {
                                        activity.adapter.notifyDataSetChanged();
                                    }
                                }
                                // Any mode other than -1 then reloads the form with the online-pay
                                // text, unless a branch above already finished.
                                if (mode != -1) {
                                    activity.reloadForm(mode, payTypeStr);
                                    return;
                                }
                                return;
                            } else if (formType == 8 || formType == 15) {
                                // On first save the doc code is the Base64 text before "#|#",
                                // decoded with Base64.DEFAULT and the platform charset. For example,
                                // "QUIxMjM=#|#ok" gives "AB123".
                                if (!activity.allowExtra) {
                                    String docCode = "";
                                    if (info.contains("#|#")) {
                                        String codeBase64 = info.substring(0, info.indexOf("#|#"));
                                        if (!TextUtils.isEmpty(codeBase64)) {
                                            // Invalid Base64 makes Base64.decode throw
                                            // IllegalArgumentException, which the outer catch
                                            // absorbs, so neither the code nor the event below is
                                            // applied.
                                            byte[] bytes = Base64.decode(codeBase64.getBytes(), Base64.DEFAULT);
                                            if (bytes != null && bytes.length > 0) {
                                                docCode = new String(bytes);
                                            }
                                        }
                                    }
                                    // A decoded code is stored and enabled and hasDocInfo is
                                    // cleared; with no code an EventBus message with flag 62 is
                                    // posted instead. allowExtra is not changed here, so the next
                                    // save takes this path again.
                                    if (!TextUtils.isEmpty(docCode)) {
                                        activity.docCode = docCode;
                                        activity.docCodeEnabled = true;
                                        if (activity.hasDocInfo) {
                                            activity.hasDocInfo = false;
                                        }
                                    } else {
                                        EventMessageBean eventBean = new EventMessageBean();
                                        eventBean.setFlag(62);
                                        EventBus.getDefault().post(eventBean);
                                    }
                                } else {
                                    // Later saves copy the returned ids into formData, detailRowid
                                    // under the lower-case key detailrowid, before refreshing
                                    // fields; an empty id leaves the existing value alone.
                                    if (formData != null) {
                                        if (!TextUtils.isEmpty(headerId)) {
                                            formData.addProperty("rowid", headerId);
                                        }
                                        if (!TextUtils.isEmpty(itemId)) {
                                            formData.addProperty("detailrowid", itemId);
                                        }
                                        activity.updateFormFields(formData);
                                        if (activity.adapter != null) {
                                            activity.adapter.notifyDataSetChanged();
                                        }
                                        if (activity.hasDocInfo) {
                                            activity.hasDocInfo = false;
                                        }
                                    }
                                    activity.setResult(62);
                                    // For subMode 2 with a non-empty dataArray, the result is set
                                    // again with the array as JSON text under jsonArrayChange,
                                    // replacing the plain result 62.
                                    if (activity.subMode == 2) {
                                        if (activity.dataArray != null && activity.dataArray.size() > 0) {
                                            Intent intent = new Intent();
                                            intent.putExtra("jsonArrayChange", activity.dataArray.toString());
                                            activity.setResult(62, intent);
                                        }
                                    }
                                    if (closeOnSave) {
                                        activity.finish();
                                    }
                                }
                                return;
                            } else if (formType == 9 || formType == 5) {
                                activity.setResult(62);
                                // First save: the decoded code goes into docCode and, on read-only
                                // screens, into formData; the returned rowid becomes rowId;
                                // editable screens then take rowIndex from the docItemCount extra
                                // (default 0) as the adapter's data mode before executeOperation.
                                if (!activity.allowExtra) {
                                    activity.docCodeEnabled = true;
                                    String docCode = "";
                                    if (info.contains("#|#")) {
                                        String codeBase64 = info.substring(0, info.indexOf("#|#"));
                                        if (!TextUtils.isEmpty(codeBase64)) {
                                            byte[] bytes = Base64.decode(codeBase64.getBytes(), Base64.DEFAULT);
                                            if (bytes != null && bytes.length > 0) {
                                                docCode = new String(bytes);
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(docCode)) {
                                        if (activity.isReadOnly) {
                                            formData.addProperty("doccode", docCode);
                                        }
                                        activity.docCode = docCode;
                                    }
                                    if (!TextUtils.isEmpty(headerId)) {
                                        formData.addProperty("rowid", headerId);
                                        activity.rowId = headerId;
                                    }
                                    activity.allowExtra = true;
                                    if (!activity.isReadOnly) {
                                        activity.rowIndex = activity.getIntent().getIntExtra("docItemCount", 0);
                                        activity.adapter.setDataMode(activity.rowIndex);
                                    }
                                    activity.executeOperation();
                                } else if (closeOnSave) {
                                    activity.finish();
                                    return;
                                } else if (activity.allowExtra && activity.isReadOnly && headerData != null) {
                                    activity.finish();
                                    return;
                                } else {
                                    activity.executeOperation();
                                }
                                // After executeOperation the screen also closes when there is more
                                // than one detail row and detailRowIndex is a valid index above 0;
                                // for example 3 rows with index 2 finish, index 0 does not.
                                if (activity.detailRows != null && activity.detailRows.size() > 1
                                        && activity.detailRowIndex > 0 && activity.detailRows.size() > activity.detailRowIndex) {
                                    activity.finish();
                                }
                                return;
                            } else if (formType == 1 || formType == 3 || formType == 30) {
                                activity.setResult(62);
                                if (closeOnSave) {
                                    activity.finish();
                                    return;
                                } else if (!activity.allowExtra) {
                                    activity.docCodeEnabled = true;
                                    String docCode = "";
                                    if (info.contains("#|#")) {
                                        String codeBase64 = info.substring(0, info.indexOf("#|#"));
                                        if (!TextUtils.isEmpty(codeBase64)) {
                                            byte[] bytes = Base64.decode(codeBase64.getBytes(), Base64.DEFAULT);
                                            if (bytes != null && bytes.length > 0) {
                                                docCode = new String(bytes);
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(docCode)) {
                                        if (TextUtils.isEmpty(activity.docCode)) {
                                            activity.docCode = docCode;
                                            formData.addProperty("doccode", docCode);
                                        } else {
                                            formData.addProperty("doccode", activity.docCode);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(headerId)) {
                                        if (TextUtils.isEmpty(activity.rowId)) {
                                            activity.rowId = headerId;
                                            formData.addProperty("rowid", headerId);
                                        } else {
                                            formData.addProperty("rowid", activity.rowId);
                                        }
                                    }
                                    activity.updateFormFields(formData);
                                    activity.allowExtra = true;
                                }
                                return;
                            } else {
                                // Every other formType, including the default 0, finishes only
                                // when headerData is set and closeOnSave is true; a first save
                                // merges codes and ids as in the previous branch.
                                activity.setResult(62);
                                if (headerData != null && closeOnSave) {
                                    activity.finish();
                                    return;
                                } else if (!activity.allowExtra) {
                                    activity.docCodeEnabled = true;
                                    String docCode = "";
                                    if (info.contains("#|#")) {
                                        String codeBase64 = info.substring(0, info.indexOf("#|#"));
                                        if (!TextUtils.isEmpty(codeBase64)) {
                                            byte[] bytes = Base64.decode(codeBase64.getBytes(), Base64.DEFAULT);
                                            if (bytes != null && bytes.length > 0) {
                                                docCode = new String(bytes);
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(docCode)) {
                                        if (TextUtils.isEmpty(activity.docCode)) {
                                            activity.docCode = docCode;
                                            formData.addProperty("doccode", docCode);
                                        } else {
                                            formData.addProperty("doccode", activity.docCode);
                                        }
                                    }
                                    if (!TextUtils.isEmpty(headerId)) {
                                        if (TextUtils.isEmpty(activity.rowId)) {
                                            activity.rowId = headerId;
                                            formData.addProperty("rowid", headerId);
                                        } else {
                                            formData.addProperty("rowid", activity.rowId);
                                        }
                                    }
                                    activity.updateFormFields(formData);
                                    activity.allowExtra = true;
                                }
                                return;
                            }
                        }
                        // Reached only when info lacks "success"; a case-insensitive
                        // "datacheckerro" marks a data-check reply, anything else is a plain
                        // error.
                        if (!TextUtils.isEmpty(info)) {
                            if (info.toLowerCase().contains("datacheckerro")) {
                                String checkMessage = "", infomessage = "";
                                boolean errorflag = true;
                                if (info.contains("#|#")) {
                                    // The payload is everything after the first "#|#", with all
                                    // backslashes removed; for example
                                    // datacheckerro#|#[{\"infomessage\":\"a\"}] gives the JSON
                                    // array [{"infomessage":"a"}].
                                    infomessage = info.substring(info.indexOf("#|#") + 3);
                                    if (!TextUtils.isEmpty(infomessage) && infomessage.contains("\\")) {
                                        infomessage = infomessage.replace("\\", "");
                                    }
                                    if (!TextUtils.isEmpty(infomessage)) {
                                        String json;
                                        // A bracketed payload is parsed as an array: each object's
                                        // infomessage is gathered, and any errorflag equal to 1
                                        // clears errorflag for the whole reply.
                                        if (infomessage.startsWith("[") && infomessage.endsWith("]")) {
                                            json = infomessage;
                                            JsonElement el = JsonUtils.parse(json);
                                            if (el != null && el.isJsonArray()) {
                                                JsonArray jsonArray = el.getAsJsonArray();
                                                if (jsonArray != null) {
                                                    errorflag = true;
                                                    for (JsonElement elem : jsonArray) {
                                                        if (elem != null && elem.isJsonObject()) {
                                                            JsonObject jObj = elem.getAsJsonObject();
                                                            if (jObj != null && jObj.has("infomessage")) {
                                                                JsonElement eInfomessage = jObj.get("infomessage");
                                                                if (eInfomessage != null) {
                                                                    json = eInfomessage.getAsString();
                                                                    if (!TextUtils.isEmpty(json)) {
                                                                        checkMessage += json + "\n";
                                                                    }
                                                                }
                                                            }
                                                            if (jObj != null && jObj.has("errorflag")) {
                                                                JsonElement eErrorflag = jObj.get("errorflag");
                                                                if (eErrorflag != null) {
                                                                    try {
                                                                        // A non-numeric errorflag throws here and is
                                                                        // skipped, leaving the flag unchanged.
                                                                        int errorVal = eErrorflag.getAsInt();
                                                                        if (errorVal == 1) {
                                                                            errorflag = false;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A non-empty array goes to showMessageArray with a
                                                    // FormSubmitCallback carrying errorflag and
                                                    // payTypeStr; an empty array falls through to the
                                                    // plain message dialog.
                                                    if (jsonArray.size() > 0) {
                                                        activity.showMessageArray(jsonArray, false,
                                                                new FormSubmitCallback(this, errorflag, payTypeStr),
                                                                errorflag);
                                                        return;
                                                    }
                                                }
                                            }
                                        } else if (infomessage.contains("#|#")) {
                                            // A non-array payload that still holds "#|#" is cut to
                                            // its first segment; for example "bad qty#|#x" shows
                                            // "bad qty".
                                            checkMessage = infomessage.substring(0, infomessage.indexOf("#|#"));
                                        }
                                        // Without a usable message, the whole info string is
                                        // shown.
                                        if (TextUtils.isEmpty(checkMessage)) {
                                            checkMessage = info;
                                        }
                                        // Only the confirm button has a listener, a
                                        // FormSubmitRetryCallback given this object, errorflag and
                                        // payTypeStr; cancel just closes.
                                        activity.showMessageWithButtons(checkMessage, false, "确定",
                                                new FormSubmitRetryCallback(this, errorflag, payTypeStr),
                                                errorflag, "取消", null);
                                        return;
                                    }
                                }
                                // Reached when info has no "#|#" or the payload is empty;
                                // errorflag is still true here.
                                if (TextUtils.isEmpty(checkMessage)) {
                                    checkMessage = info;
                                }
                                activity.showMessageWithButtons(checkMessage, false, "确定",
                                        new FormSubmitRetryCallback(this, errorflag, payTypeStr),
                                        errorflag, "取消", null);
                                return;
                            }
                            // For other failures containing "error", the second "#|#" segment
                            // replaces info; for example "error#|#stock too low#|#x" shows "stock
                            // too low". Without a separator the full info is shown.
                            if (info.contains("error")) {
                                String[] infoStr = info.split("#\\|#");
                                if (infoStr != null && infoStr.length > 1) {
                                    info = infoStr[1];
                                }
                            }
                            activity.showConfirmDialog("保存失败：" + info, false, null);
                            return;
                        } else {
                            ToastUtils.show("保存失败：" + info);
                            return;
                        }
                    }
                    // An empty info counts as failure with the bare toast; a null reply shows
                    // nothing but still reaches the finally block.
                    ToastUtils.show("保存失败");
                    return;
                }
            } catch (Exception e) {
                // Parse or type failures, such as a JSON object where a string is expected, are
                // only printed.
                e.printStackTrace();
            }
        } finally {
            // In finally so that every early return above, dialogs included, still releases the
            // progress indicator and keyboard.
            activity.dismissProgress();
            activity.hideKeyboard();
        }
    }

    @Override
    public void logError(String error) {
        // The parent's handling runs first, then the error text is shown after the failure prefix;
        // no dialog opens and the screen is not finished.
        super.logError(error);
        ToastUtils.show("保存出错：" + error);
        activity.dismissProgress();
        activity.hideKeyboard();
    }
}
