/*
 * Fills one date filter field from a server response and counts finished requests, so the progress
 * indicator closes after every date field has answered. Each success or error increments the
 * activity's pageCount, and the progress is dismissed when pageCount equals dateFieldCount. On
 * success it takes the first item's date text and finds the DatePickerItem in the filter container
 * whose tag matches fieldTag. It then reformats the text, shows it in the field and writes it into
 * queryParams.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.item.DatePickerItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DateFieldCallback extends BaseObserver<JsonElement> {
    final FormType38Activity activity;
    final String fieldTag;
    final String dateFormat;
    DateFieldCallback(FormType38Activity activity, String fieldTag, String dateFormat) {
        this.activity = activity;
        this.fieldTag = fieldTag;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // The count goes up before any parsing, so empty or malformed responses still count
            // toward dateFieldCount.
            activity.pageCount ++;
            if (null != result) {
                if (result.isJsonArray()) {
                    JsonArray jsonArray = result.getAsJsonArray();
                    if (null != jsonArray && jsonArray.size() > 0) {
                        List<SelectDataBean> dataList = new ArrayList<>();
                        Gson gson = new Gson();
                        dataList = gson.fromJson(jsonArray, new TypeToken<List<SelectDataBean>>(){}.getType());
                        if (null != dataList && dataList.size() > 0) {
                            SelectDataBean bean = dataList.get(0);
                            if (null != bean) {
                                // Only the first row's fieldid value is used as the date text; any
                                // further rows are ignored.
                                String dateText = bean.getFieldid();
                                if (!TextUtils.isEmpty(dateText) && null != activity.filterContainer) {
                                    View child ;
                                    DatePickerItem dateItem;
                                    String tag;
                                    for (int i = 0; i < activity.filterContainer.getChildCount(); i++) {
                                        child = activity.filterContainer.getChildAt(i);
                                        if (null != child && (child instanceof DatePickerItem)) {
                                            dateItem = (DatePickerItem) child;
                                            tag = (String) dateItem.getTag();
                                            // The first child whose tag matches fieldTag, ignoring
                                            // case, is filled, and the break below ends the
                                            // search.
                                            if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(fieldTag)) {
                                                try {
                                                    int iLen = dateText.length();
                                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                                    // The input pattern is chosen by length. Text of 19
                                                    // or more characters is cut to its first 19 and read
                                                    // with time, for example a 23-character value loses
                                                    // its last 4. Text of 10 to 18 characters is cut to
                                                    // 10 and read as a date. Shorter text is parsed
                                                    // whole as yyyy-MM-dd.
                                                    if (iLen >= 19) {
                                                        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        dateText = dateText.substring(0, 19);
                                                    } else if (iLen >= 10) {
                                                        format = new SimpleDateFormat("yyyy-MM-dd");
                                                        dateText = dateText.substring(0, 10);
                                                    }
                                                    Date date = format.parse(dateText);
                                                    if (null != date) {
                                                        // The parsed date is written back in dateFormat, or
                                                        // in yyyy-MM-dd when dateFormat is empty, so by
                                                        // default any time part is dropped.
                                                        format = new SimpleDateFormat("yyyy-MM-dd");
                                                        if (!TextUtils.isEmpty(dateFormat)) {
                                                            format = new SimpleDateFormat(dateFormat);
                                                        }
                                                        dateText = format.format(date);
                                                    }
                                                } catch (Exception e) {
                                                    // On a parse failure dateText keeps its cut or
                                                    // received form and is still set on the field below.
                                                    e.printStackTrace();
                                                }
                                                dateItem.setFinalValue(dateText);
                                                // The field and the query parameter get the same
                                                // text, so the query uses what the field shows.
                                                if (null != activity.queryParams) {
                                                    activity.putMapValue(activity.queryParams, fieldTag, dateText, false);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // Returning here skips the same check at the end of the
                                    // method.
                                    if (activity.dateFieldCount == activity.pageCount) { activity.dismissProgress(); return; }
                                }
                            }
                        }
                    }
                } else if (result.isJsonObject()) {
                    JsonObject jsonObject = result.getAsJsonObject();
                    if (null != jsonObject) {
                        jsonObject.has("msg");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every other path, including null, empty or non-array responses and caught
        // exceptions, so the last answering request can still close the progress.
        if (activity.dateFieldCount == activity.pageCount) activity.dismissProgress();
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        // Failures count toward the total too; without this increment, one failed request would
        // keep pageCount below dateFieldCount and leave the progress open.
        activity.pageCount++;
        if (activity.dateFieldCount == activity.pageCount) activity.dismissProgress();
    }
}
