/*
 * A LinearLayout with no added behavior, offering only the two constructors used when it is
 * inflated from XML.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FastOpenListItem extends LinearLayout {

    public FastOpenListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastOpenListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
