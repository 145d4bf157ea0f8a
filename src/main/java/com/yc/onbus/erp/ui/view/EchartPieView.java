package com.yc.onbus.erp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pie chart of a remind panel: an EchartView whose option (ChartOptionBuilder.pieOption)
 * draws a pie.
 */
public class EchartPieView extends EchartView {

    public EchartPieView(Context context) {
        super(context);
    }

    public EchartPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EchartPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
