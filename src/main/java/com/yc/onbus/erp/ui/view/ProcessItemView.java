package com.yc.onbus.erp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.onbus.erp.bean.ProcessBean;

/**
 * One step of a document's approval track: a marker and the step's values on one line. The view
 * is built in code, so it needs no layout.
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
     * Shows the step, who took it, when and its result, joined by two spaces (empty values left
     * out); null shows nothing.
     */
    public void setStep(ProcessBean step) {
        StringBuilder text = new StringBuilder();
        if (step != null) {
            for (String value : new String[]{step.getStep(), step.getUsername(), step.getTime(), step.getResult()}) {
                if (value == null || value.isEmpty()) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(value);
            }
        }
        textView.setText(text.toString());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
