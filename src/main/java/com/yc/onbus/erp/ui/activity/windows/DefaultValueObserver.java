package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Default value of a date condition of FormType07Activity (gtGrid.do m=dy, "select <expr>"): the
 * first row's value, shown in the field's display format, goes into the search map and the
 * condition items are refreshed.
 */
class DefaultValueObserver extends BaseObserver<JsonElement> {
    final FormType07Activity activity;
    final String fieldId;
    final String displayFormat;

    DefaultValueObserver(FormType07Activity activity, String fieldId, String displayFormat) {
        this.activity = activity;
        this.fieldId = fieldId;
        this.displayFormat = displayFormat;
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null || !result.isJsonArray()) {
            return;
        }
        try {
            JsonArray array = result.getAsJsonArray();
            if (array.size() == 0) {
                return;
            }
            List<SelectDataBean> list = new Gson().fromJson(array, new TypeToken<List<SelectDataBean>>() {
            }.getType());
            if (list == null || list.isEmpty() || list.get(0) == null) {
                return;
            }
            String value = list.get(0).getFieldid();
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(fieldId)) {
                return;
            }
            // "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text is shown in the display format (default
            // yyyy-MM-dd); text that does not parse is kept as it came.
            try {
                String pattern = value.length() >= 19 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
                Date date = new SimpleDateFormat(pattern).parse(value.substring(0, Math.min(value.length(), pattern.length())));
                if (date != null) {
                    value = new SimpleDateFormat(TextUtils.isEmpty(displayFormat) ? "yyyy-MM-dd" : displayFormat).format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.putMapValue(FormType07Activity.searchParams, fieldId, value, false);
            activity.refreshFormItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
