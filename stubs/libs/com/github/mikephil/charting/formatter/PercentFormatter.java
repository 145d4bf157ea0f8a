/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0 API), which the package registry
 * this build uses does not serve. Written from the app's calls (ClockInStatisticMonthActivity's pie chart).
 * Formats a percentage with one decimal and a percent sign, e.g. "90.0 %".
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
