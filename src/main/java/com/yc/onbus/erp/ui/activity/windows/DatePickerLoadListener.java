/*
 * Fills one DatePickerItem in FormType18Activity with a default date sent by the server, and
 * counts finished requests so the form data loads once all of them have come back. Each instance
 * is tied to one field name and an optional display format. On a non-empty array, the fieldid of
 * the first SelectDataBean is parsed as a date, reformatted, set on the matching picker and stored
 * in recordSearchMap. pageNumber is bumped on every reply or error and compared with pendingCount;
 * when they are equal, data is loaded on the array path or the progress indicator is dismissed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.item.DatePickerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DatePickerLoadListener extends BaseObserver<JsonElement> {
    final FormType18Activity activity;
    final String dateFormat;
    final String fieldName;

    DatePickerLoadListener(FormType18Activity activity, String fieldName, String dateFormat) {
        this.activity = activity;
        this.fieldName = fieldName;
        this.dateFormat = dateFormat;
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonElement jsonElement) {
        try {
            // one more pending request has returned
            this.activity.pageNumber++;
            if (jsonElement == null) {
                return;
            }
            if (jsonElement.isJsonArray()) {
                JsonArray asJsonArray = jsonElement.getAsJsonArray();
                if (asJsonArray != null && asJsonArray.size() > 0) {
                    List<SelectDataBean> list = new ArrayList<>();
                    // Gson maps the array to SelectDataBean objects through the type token; only
                    // the first element is used.
                    list = new Gson().fromJson(asJsonArray, new FormType18DateSelectDataListToken(this).getType());
                    if (list != null && list.size() > 0) {
                        SelectDataBean selectDataBean = list.get(0);
                        if (selectDataBean == null) {
                            return;
                        }
                        String fieldid = selectDataBean.getFieldid();
                        if (!TextUtils.isEmpty(fieldid) && this.activity.controlContainer != null) {
                            // Children are matched by their String tag against fieldName, ignoring
                            // case, and the first match ends the loop. A tag that is not a String
                            // throws ClassCastException, which the outer catch handles.
                            for (int i = 0; i < this.activity.controlContainer.getChildCount(); i++) {
                                View child = this.activity.controlContainer.getChildAt(i);
                                if (child != null && (child instanceof DatePickerItem)) {
                                    String tag = (String) child.getTag();
                                    if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(this.fieldName)) {
                                        try {
                                            // The input pattern depends on length. With 19 or more
                                            // characters the text is cut to 19 and read as date
                                            // and time, which drops any trailing fraction. With 10
                                            // to 18 characters it is cut to the date part. Shorter
                                            // text is parsed whole as yyyy-MM-dd.
                                            int length = fieldid.length();
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            if (length >= 19) {
                                                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                fieldid = fieldid.substring(0, 19);
                                            } else if (length >= 10) {
                                                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                fieldid = fieldid.substring(0, 10);
                                            }
                                            Date parse = simpleDateFormat.parse(fieldid);
                                            if (parse != null) {
                                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                                // The parsed date is written out in dateFormat when
                                                // one was given, and in yyyy-MM-dd otherwise.
                                                if (!TextUtils.isEmpty(this.dateFormat)) {
                                                    simpleDateFormat2 = new SimpleDateFormat(this.dateFormat);
                                                }
                                                fieldid = simpleDateFormat2.format(parse);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ((DatePickerItem) child).setFinalValue(fieldid);
                                        if (this.activity.recordSearchMap != null) {
                                            this.activity.putMapValue(this.activity.recordSearchMap, this.fieldName, fieldid, false);
                                        }
                                        break;
                                    }
                                }
                            }
                            // When this reply completes the last pending request, loadData runs
                            // and the method returns, so the dismissProgress check below is
                            // skipped on that path.
                            if (this.activity.pendingCount == this.activity.pageNumber) {
                                this.activity.loadData("", false, false);
                                return;
                            }
                        }
                    }
                }
            } else if (jsonElement.isJsonObject()) {
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                if (asJsonObject != null) {
                    asJsonObject.has("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check is reached on every other path, including null, empty or object replies, so
        // the last reply still closes the progress indicator.
        if (this.activity.pendingCount == this.activity.pageNumber) {
            this.activity.dismissProgress();
        }
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void logError(String message) {
        super.logError(message);
        // Errors count as finished requests too, so one failed request does not keep pageNumber
        // from reaching pendingCount.
        this.activity.pageNumber++;
        if (this.activity.pendingCount == this.activity.pageNumber) {
            this.activity.dismissProgress();
        }
    }
}
