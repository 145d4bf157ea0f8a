/*
 * Handles one response in a batch of requests, each fetching the default value for one date field
 * of a form. Every response, success or error, increments the activity's shared loadCount, and the
 * batch counts as done when loadCount equals dateFieldCount. At that point the progress dialog
 * closes. A default value is parsed as a date or date-time, reformatted with the field's pattern,
 * shown in the DatePickerItem whose tag matches fieldTag, and stored in the static formValues map.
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

class Form10DateDefaultCallback extends BaseObserver<JsonElement> {
    final FormType10Activity activity;
    /**
     * Tag of the DatePickerItem that this request fills.
     */
    final String fieldTag;
    /**
     * Output format for the shown value; an empty pattern falls back to yyyy-MM-dd.
     */
    final String pattern;
    Form10DateDefaultCallback(FormType10Activity activity, String fieldTag, String pattern) {
        this.activity = activity;
        this.fieldTag = fieldTag;
        this.pattern = pattern;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // Counted once per response, before parsing, so a null body or a response that fails to
        // parse still counts.
        activity.loadCount++;
        if (jsonElement != null) {
            try {
                if (jsonElement.isJsonArray()) {
                    // Only the first bean of a non-empty array is used, and its fieldid holds the
                    // default value.
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    if (jsonArray != null && jsonArray.size() > 0) {
                        List<SelectDataBean> dataBeanList = new ArrayList<>();
                        Gson gson = new Gson();
                        dataBeanList = gson.fromJson(jsonArray, new FormType10DateSelectDataTypeToken(this).getType());
                        if (dataBeanList != null && dataBeanList.size() > 0) {
                            SelectDataBean bean = dataBeanList.get(0);
                            if (bean != null) {
                                String fieldValue = bean.getFieldid();
                                if (!TextUtils.isEmpty(fieldValue) && activity.itemContainer != null) {
                                    // Scans the container's children for the DatePickerItem whose
                                    // tag equals fieldTag and stops at the first match.
                                    for (int i = 0; i < activity.itemContainer.getChildCount(); i++) {
                                        View view = activity.itemContainer.getChildAt(i);
                                        if (view != null) {
                                            if (view instanceof DatePickerItem) {
                                                String tag = (String) view.getTag();
                                                if (!TextUtils.isEmpty(tag) && tag.equals(fieldTag)) {
                                                    try {
                                                        // The value's length picks the parse format: a
                                                        // 23-character value is cut to 19 and parsed as a
                                                        // date-time, a 12-character one is cut to 10 and
                                                        // parsed as a date, and anything shorter is parsed
                                                        // whole as a date.
                                                        int size = fieldValue.length();
                                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                        if (size >= 19) {
                                                            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                            fieldValue = fieldValue.substring(0, 19);
                                                        } else {
                                                            if (size >= 10) {
                                                                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                                fieldValue = fieldValue.substring(0, 10);
                                                            }
                                                        }
                                                        // When the value is reformatted with the default
                                                        // pattern, any time part is dropped.
                                                        Date date = dateFormat.parse(fieldValue);
                                                        if (date != null) {
                                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                            if (!TextUtils.isEmpty(pattern)) {
                                                                sdf = new SimpleDateFormat(pattern);
                                                            }
                                                            fieldValue = sdf.format(date);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    ((DatePickerItem) view).setFinalValue(fieldValue);

                                                    // The static map gets the same string the picker
                                                    // shows; when the map is null, nothing is stored.
                                                    if (FormType10Activity.formValues != null) {
                                                        activity.putMapValue(FormType10Activity.formValues, fieldTag, fieldValue, false);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // The counts are compared with ==, so with 3 date fields only
                                    // the third response to arrive triggers loadList, and only if
                                    // that response carried a value.
                                    if (activity.dateFieldCount == activity.loadCount) {
                                        activity.loadList("", false, false);
                                    }
                                }
                            }
                        }
                    }
                } else if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject != null) {
                        jsonObject.has("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Closes the progress dialog once every date field has answered, whatever this particular
        // response held.
        if (activity.dateFieldCount == activity.loadCount) {
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String errorMessage) {
        super.logError(errorMessage);

        // Errors count toward the batch too, so a failed request still lets the progress dialog
        // close once all requests have answered.
        activity.loadCount++;
        if (activity.dateFieldCount == activity.loadCount) {
            activity.dismissProgress();
        }
    }
}
