/*
 * Handles the server reply that supplies a default date for one date condition on
 * FormType18ChartActivityNew. It takes fieldid from the first returned row, reformats it, writes
 * it into the DatePickerItem whose tag matches, and records it in conditionMap. Several such
 * requests share activity.pageIndex as a counter against dateConditionCount: every success or
 * error adds one. When a reply that carried a date makes the two equal, the list is loaded; in the
 * other cases that make them equal, the progress dialog is dismissed.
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

class Form18ChartNewDateDefaultCallback extends BaseObserver<JsonElement> {
    final FormType18ChartActivityNew activity;
    final String tag;
    final String format;
    Form18ChartNewDateDefaultCallback(FormType18ChartActivityNew activity, String tag, String format) {
        this.activity = activity;
        this.tag = tag;
        this.format = format;
    }
    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            // The counter is bumped before any check, so even a null reply counts; that null reply
            // then returns at once and skips the dismissProgress check at the end.
            activity.pageIndex += 1;
            if (jsonElement == null) {
                return;
            }
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    List<String> timeList = new ArrayList<>();
                    Gson gson = new Gson();
                    // The Gson type comes from FormType18ChartNewSelectDataListToken and yields a
                    // list of SelectDataBean; only the first entry is used, and a null first entry
                    // returns without the dismiss check.
                    List<SelectDataBean> dataBeanList = gson.fromJson(jsonArray, new FormType18ChartNewSelectDataListToken(this).getType());
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        SelectDataBean dataBean = dataBeanList.get(0);
                        if (dataBean == null) {
                            return;
                        }
                        // fieldid holds the date text; an empty value skips both the picker update
                        // and the loadList check, falling through to the dismiss check.
                        String datetime = dataBean.getFieldid();
                        if (!TextUtils.isEmpty(datetime) && activity.conditionContainer != null) {
                            for (int i = 0; i < activity.conditionContainer.getChildCount(); i++) {
                                View view = activity.conditionContainer.getChildAt(i);
                                if (view != null && view instanceof DatePickerItem) {
                                    // Tags are compared ignoring case against this callback's tag,
                                    // and the loop stops at the first matching picker.
                                    String tag = (String) view.getTag();
                                    if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(this.tag)) {
                                        try {
                                            SimpleDateFormat formatter;
                                            Date time;
                                            // Length picks the input pattern: 19 or more
                                            // characters are cut to 19 and read as date and time,
                                            // 10 to 18 are cut to 10 and read as a date, and
                                            // shorter text is parsed as is; a 21-character value,
                                            // for example, keeps only its first 19 characters.
                                            int datetimeLen = datetime.length();
                                            if (datetimeLen >= 19) {
                                                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                datetime = datetime.substring(0, 19);
                                            } else if (datetimeLen >= 10) {
                                                formatter = new SimpleDateFormat("yyyy-MM-dd");
                                                datetime = datetime.substring(0, 10);
                                            } else {
                                                formatter = new SimpleDateFormat("yyyy-MM-dd");
                                            }
                                            time = formatter.parse(datetime);
                                            if (time != null) {
                                                // The parsed time is rewritten with the caller's
                                                // format, or with yyyy-MM-dd when format is empty.
                                                formatter = new SimpleDateFormat("yyyy-MM-dd");
                                                if (!TextUtils.isEmpty(format)) {
                                                    formatter = new SimpleDateFormat(format);
                                                }
                                                datetime = formatter.format(time);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        DatePickerItem dateView = (DatePickerItem) view;
                                        dateView.setFinalValue(datetime);
                                        // conditionMap gets the same string shown in the picker,
                                        // stored under this callback's tag.
                                        if (activity.conditionMap != null) {
                                            activity.putMapValue(activity.conditionMap, this.tag, datetime, false);
                                        }
                                        break;
                                    }
                                }
                            }
                            // Reached once per reply with a date, even when no picker matched; if
                            // this reply is the last one expected, the list is loaded and the
                            // method returns before dismissProgress.
                            if (activity.dateConditionCount == activity.pageIndex) {
                                activity.loadList("", false, false);
                                return;
                            }
                        }
                    }
                }
            } else if (jsonElement.isJsonObject()) {
                JsonObject contentObj = jsonElement.getAsJsonObject();
                if (contentObj != null) {
                    contentObj.has("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after object replies, empty arrays, an empty parsed list, an empty date, no
        // condition container, or a caught exception.
        if (activity.dateConditionCount == activity.pageIndex) {
            activity.dismissProgress();
        }
    }
    @Override
    public void logError(String error) {
        super.logError(error);
        // A failed request still counts, so the remaining replies can still bring pageIndex up to
        // dateConditionCount.
        activity.pageIndex += 1;
        if (activity.dateConditionCount == activity.pageIndex) {
            activity.dismissProgress();
        }
    }
}
