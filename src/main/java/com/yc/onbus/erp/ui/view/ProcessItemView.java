package com.yc.onbus.erp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.ProcessBean;
import com.yc.onbus.erp.tools.StringUtils;

import java.util.Map;

/**
 * One step of a document's approval track: a marker and the step's values on one line, in the
 * order ProcessBean declares them (empty values left out). The view is built in code, so it
 * needs no layout.
 */
public class ProcessItemView extends LinearLayout {

    private final TextView textView;

    public ProcessItemView(Context context, ProcessBean step) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding / 2, padding, padding / 2);

        TextView marker = new TextView(context);
        marker.setText("●");
        marker.setTextColor(Color.parseColor("#1E88E5"));
        marker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        addView(marker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        addView(textView, textParams);

        setStep(step);
    }

    /**
     * Shows the values of step, joined by two spaces; null shows nothing.
     */
    public void setStep(ProcessBean step) {
        StringBuilder text = new StringBuilder();
        if (step != null) {
            JsonElement tree = JsonUtils.gson.toJsonTree(step);
            if (tree != null && tree.isJsonObject()) {
                JsonObject values = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
                    String value = StringUtils.toText(entry.getValue());
                    if (value.isEmpty()) {
                        continue;
                    }
                    if (text.length() > 0) {
                        text.append("  ");
                    }
                    text.append(value);
                }
            }
        }
        textView.setText(text.toString());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
