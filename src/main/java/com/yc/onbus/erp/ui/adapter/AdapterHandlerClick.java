package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * An action (such as delete) on the row at position, with the view that was tapped.
 */
public interface AdapterHandlerClick {
    void onItemClick(View v, int position);
}
