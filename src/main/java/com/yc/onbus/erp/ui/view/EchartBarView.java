package com.yc.onbus.erp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar chart of a remind panel: an EchartView whose option (ChartOptionBuilder.barOption)
 * draws bars.
 */
public class EchartBarView extends EchartView {

    public EchartBarView(Context context) {
        super(context);
    }

    public EchartBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EchartBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
