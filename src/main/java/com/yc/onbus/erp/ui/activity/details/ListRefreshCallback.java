/*
 * Handles the response of a form data refresh. An array of rows is merged into dataArray and
 * originalArray, and one row then drives the document status, button configuration, permissions
 * and, in append mode, the online-message and process-tracking panels. An object is read for a
 * "msg" error and shown as a prompt. isAppend selects how rows are merged and whether the panels
 * and grid-field filtering run.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ListRefreshCallback extends BaseObserver<JsonElement> {
    final FormTypeDetailActivity activity;
    /**
     * True: the first returned row replaces the row at rowIndex when that index exists; false: all
     * rows are appended.
     */
    final boolean isAppend;
    final String formId;

    ListRefreshCallback(FormTypeDetailActivity a, boolean append, String fid) {
        this.activity = a;
        this.isAppend = append;
        this.formId = fid;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            JsonArray autoRules = new JsonArray();
            if (jsonElement instanceof JsonArray) {
                JsonArray array = (JsonArray) jsonElement;
                if (activity.detailRows2 != null && activity.adapter != null) {
                    // detailRows2 is removed from the adapter before anything else, even when the
                    // array turns out to be empty.
                    activity.adapter.removeData(activity.detailRows2);
                }
                if (array.size() > 0) {
                    if (isAppend == true) {
                        if (activity.dataArray != null) {
                            // Example: with 3 rows and rowIndex 1, element 0 of the response
                            // replaces row 1 in both arrays; with rowIndex 3 all returned rows are
                            // appended instead.
                            if (activity.dataArray.size() > activity.rowIndex) {
                                JsonElement tempJson = array.get(0);
                                if (tempJson != null && tempJson.isJsonObject()) {
                                    JsonObject jsonObject = tempJson.getAsJsonObject();
                                    if (jsonObject != null) {
                                        if (activity.dataArray != null && activity.dataArray.size() > activity.rowIndex) {
                                            activity.dataArray.set(activity.rowIndex, jsonObject);
                                        }
                                        if (activity.originalArray != null && activity.originalArray.size() > activity.rowIndex) {
                                            activity.originalArray.set(activity.rowIndex, jsonObject);
                                        }
                                    }
                                }
                            } else {
                                activity.dataArray.addAll(array);
                                activity.originalArray.addAll(array);
                            }
                        } else {
                            // Both arrays are created together when dataArray is null, keeping
                            // dataArray and originalArray the same size.
                            activity.dataArray = new JsonArray();
                            activity.originalArray = new JsonArray();
                            activity.dataArray.addAll(array);
                            activity.originalArray.addAll(array);
                        }
                    } else {
                        activity.dataArray.addAll(array);
                        activity.originalArray.addAll(array);
                    }
                    JsonElement statusRow = null;
                    // Status comes from the row at rowIndex in append mode when it exists;
                    // otherwise it comes from the first row.
                    if (isAppend == true && activity.dataArray.size() > activity.rowIndex) {
                        statusRow = activity.dataArray.get(activity.rowIndex);
                    } else if (activity.dataArray.size() > 0) {
                        statusRow = activity.dataArray.get(0);
                    }
                    if (statusRow != null && statusRow.isJsonObject()) {
                        JsonObject jsonObject = statusRow.getAsJsonObject();
                        String tempDoc = activity.getStringIgnoreCase("docstatus", jsonObject);
                        // An empty docstatus keeps the previous docStatus; a non-numeric one
                        // resets it to 0.
                        if (!TextUtils.isEmpty(tempDoc)) {
                            try {
                                activity.docStatus = Integer.valueOf(tempDoc);
                            } catch (Exception e) {
                                e.printStackTrace();
                                activity.docStatus = 0;
                            }
                        }
                        if (activity.adapter != null) {
                            activity.adapter.setDocStatus(activity.docStatus, false);
                        }
                        activity.docStatusName = activity.getStringIgnoreCase("DocStatusName", jsonObject);
                        activity.refreshStatus();
                        activity.requestPrintLink();

                        if (activity.allowExtra) {
                            // Button config and verify listeners are reloaded only when the status
                            // differs from the form's pre-document status.
                            if (activity.functionSetting != null && activity.functionSetting.getFormInfo() != null && activity.docStatus != activity.functionSetting.getFormInfo().getPredocstatus()) {
                                activity.loadButtonConfig();
                                activity.bindVerifyClickListener();
                            }
                            List list;
                            int formType;
                            // Types 16 and 17 share the authority lookup for 16; other types use
                            // the setting's own form type.
                            if (activity.formType == 16 || activity.formType == 17) {
                                formType = 16;
                            } else {
                                formType = activity.functionSetting.getFormType();
                            }
                            list = activity.loadAuthorityTypes(formId, activity.docStatus + "", formType);
                            // An empty or null list keeps the old auditIndexes, so earlier
                            // permissions stay in force.
                            if (list != null && list.size() > 0) {
                                if (activity.auditIndexes != null) {
                                    activity.auditIndexes.clear();
                                } else {
                                    activity.auditIndexes = new ArrayList<>();
                                }
                                activity.auditIndexes.addAll(list);
                            }
                        }
                        // These run after docStatus and auditIndexes are updated, so they see the
                        // new status and permissions.
                        activity.applyRowChanges(jsonObject);
                        activity.updateActionButtons();
                        if (isAppend == true) {
                            // A value of 1 shows the panel and loads sub data for docCode; any
                            // other value hides it.
                            if (activity.functionSetting.getFormInfo().getIsshowonlinemsg() == 1) {
                                activity.onlineMsgLayout.setVisibility(View.VISIBLE);
                                activity.loadSubData(activity.docCode, formId);
                            } else {
                                activity.onlineMsgLayout.setVisibility(View.GONE);
                            }
                            // A value of 1 loads process tracking; any other value hides both the
                            // content and body layouts.
                            if (activity.functionSetting.getFormInfo().getIsshowprocesstracking() == 1) {
                                activity.processForm(formId);
                            } else {
                                activity.contentLayout.setVisibility(View.GONE);
                                activity.bodyLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                // Runs whenever isAppend is true and the response is an array, even an empty one.
                if (isAppend == true) {
                    activity.filterGridFields(activity.functionSetting.getMasterSlaveList());
                }
            } else if (jsonElement instanceof JsonObject) {
                JsonObject response = (JsonObject) jsonElement;
                JsonElement jTemp = response.get("msg");
                if (jTemp != null) {
                    String tempMsg = jTemp.getAsString();
                    if (!TextUtils.isEmpty(tempMsg)) {
                        boolean keyShow = true;
                        // Example: "@error-1003;Locked" becomes "Locked"; "@error-1003Locked" has
                        // no ';' and is cut after the 11-character marker, leaving "Locked".
                        if (tempMsg.contains("@error-1003")) {
                            keyShow = true;
                            if (tempMsg.contains(";")) {
                                tempMsg = tempMsg.substring(tempMsg.indexOf(";") + 1);
                            } else if (tempMsg.length() > 11) {
                                tempMsg = tempMsg.substring(tempMsg.indexOf("@error-1003") + 11);
                            }
                            // Only these marked errors hide contentFrame and show the prompt with
                            // keyShow true; any other message uses false.
                            activity.contentFrame.setVisibility(View.GONE);
                        } else {
                            keyShow= false;
                        }
                        activity.showPrompt(tempMsg, false, keyShow);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        // The raw error text is shown to the user as is.
        ToastUtils.show(msg);
    }
}
