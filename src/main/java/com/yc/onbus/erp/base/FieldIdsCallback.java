/*
 * Turns a JSON array of selection rows into one label in the container. It collects each row's
 * fieldid, joins them with commas and appends a TextView reading "codes：label". Null data,
 * non-arrays, empty arrays and rows without a fieldid add nothing, and parsing or view errors are
 * printed and swallowed.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

class FieldIdsCallback extends BaseObserver<JsonElement> {
    LinearLayout container;
    BaseFragment formFragment;
    String label;

    FieldIdsCallback(BaseFragment formFragment, String label, LinearLayout container) {
        this.formFragment = formFragment;
        this.label = label;
        this.container = container;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data == null)
            return;
        try {
            if (data.isJsonArray()) {
                JsonArray array = data.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    List<SelectDataBean> items = new ArrayList<>();
                    Gson gson = new Gson();
                    // The TypeToken subclass captures List<SelectDataBean>, so Gson can build a
                    // typed list from the array.
                    java.lang.reflect.Type type = new SelectDataListTypeToken(this).getType();
                    items = gson.fromJson(array, type);
                    if (items.size() == 0)
                        return;
                    String codeText = "";
                    // A comma follows every index but the last, so fieldids "A", "B" and "C" give
                    // "A,B,C". Null or empty rows are skipped before the comma step, so they add
                    // neither a code nor a comma.
                    for (int i = 0; i < items.size(); i++) {
                        SelectDataBean item = items.get(i);
                        if (item == null)
                            continue;
                        String code = item.getFieldid();
                        if (TextUtils.isEmpty(code))
                            continue;
                        codeText += code;
                        if (i != items.size() - 1) {
                            codeText += ",";
                        }
                    }
                    if (!TextUtils.isEmpty(codeText)) {
                        TextView text = new TextView(formFragment.getContext());
                        // If the dimension resource cannot be read, textSize stays 0 and is passed
                        // to convertTextSize together with 14.
                        float textSize = 0f;
                        try {
                            float realWidth = formFragment.getResources().getDimension(2131165589);
                            textSize = realWidth;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        text.setTextSize(DensityUtils.convertTextSize(textSize, 14));
                        // Four trailing tabs pad the end of each label added to the container.
                        text.setText(codeText + "：" + label + "\t\t\t\t");
                        container.addView(text);
                    }
                }

            } else if (data.isJsonObject()) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
