/*
 * Handles a detail-row response for a 497 detail screen. The progress dialog and refresh
 * animations are stopped first. An array is appended to rows, and an object is treated as a
 * message, with the @error-1003 marker setting showPrompt's last flag. New rows also fill
 * summaryRows: for form 497 or a reset they replace it with a null-free copy; for other forms they
 * fill it only while it is empty, and detailMode is switched on or off. An empty answer can show a
 * toast and step pageNo back.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Loads detail rows for FormType497DetailActivity. On success it always ends with showFormContent,
 * with the same key, formId and flags, whether rows came back or not.
 */
class FormType497DetailDataCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;
    final int formId;
    /**
     * Replaces the summary rows with the new page instead of keeping the existing ones.
     */
    final boolean reset;
    /**
     * When set, an empty answer shows a toast saying there is no more content and steps pageNo
     * back, stopping at zero.
     */
    final boolean showEmptyTip;
    final String requestKey;

    FormType497DetailDataCallback(final FormType497DetailActivity activity, final int formID,
                                  final boolean reset,
                                  final boolean showEmptyTip, final String requestKey) {
        super();
        this.activity = activity;
        this.formId = formID;
        this.reset = reset;
        this.showEmptyTip = showEmptyTip;
        this.requestKey = requestKey;
    }

    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        if (null != activity.refreshLayout) {

            activity.refreshLayout.finishRefresh();
            activity.refreshLayout.finishLoadMore();
        }

        // Starts empty, so a message object or a null element falls through to the empty-answer
        // branch.
        JsonArray resultData = new JsonArray();
        if (element instanceof JsonArray) {
            resultData = element.getAsJsonArray();

        } else if (element instanceof JsonObject) {
            final JsonObject jsonObject = element.getAsJsonObject();

                /* 获取返回信息 */
            final JsonElement msgElement = jsonObject.get("msg");
            if (null != msgElement) {
                String errorMsg = msgElement.getAsString();

                if (!TextUtils.isEmpty(errorMsg)) {

                    boolean needLogin = false;
                    // Example: a@error-1003;b shows b. Without a ';' the text after the
                    // 11-character marker is shown, and an errorMsg that is exactly the marker is
                    // shown unchanged.
                    if (errorMsg.contains("@error-1003")) {
                        needLogin = true;
                        if (errorMsg.contains(";")) {
                            errorMsg = errorMsg.substring(errorMsg.indexOf(";") + 1);
                        } else {
                            if (errorMsg.length() > 11) {
                                errorMsg = errorMsg.substring(errorMsg.indexOf("@error-1003") + 11);
                            }
                        }

                    }

                    activity.showPrompt(errorMsg, false,
                            needLogin);
                }
            }
        }
        if (resultData.size() > 0) {

            // New rows are always appended; this callback never clears rows.
            activity.rows.addAll(resultData);
            if (formId == 497 || reset) {

                if (activity.rows.size() > 0) {

                    final JsonArray summaryArray = activity.copyWithoutNulls(resultData);
                    activity.clearSummaryRows();
                    activity.summaryRows.addAll(summaryArray);
                }
            } else {
                // Other forms switch to detail mode and fill summaryRows only while it is empty.
                activity.detailMode = true;
                if (null == activity.summaryRows || activity.summaryRows.size() == 0) {
                    final JsonArray summaryArray = activity.copyWithoutNulls(resultData);
                    activity.clearSummaryRows();
                    activity.summaryRows.addAll(summaryArray);
                }
            }
        } else {

            if (showEmptyTip) {
                ToastUtils.show("没有更多内容了~");

                if (activity.pageNo > 0) {
                    activity.pageNo--;
                }
            }
            // An empty answer turns detail mode off for every form except 497.
            if (formId != 497) {
                activity.detailMode = false;
            }
        }
        activity.showFormContent(requestKey, formId, showEmptyTip, reset);
    }

    @Override
    public void logError(String error) {
        try {
            super.logError(error);
            // Failures toast the raw error text. showFormContent is not called on this path.
            ToastUtils.show(error);

            // The progress dialog and refresh animations are still stopped, so the screen does not
            // stay busy after a failure.
            activity.dismissProgress();
            if (null != activity.refreshLayout) {
                activity.refreshLayout.finishRefresh();
                activity.refreshLayout.finishLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
