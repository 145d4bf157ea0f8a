/*
 * Implements ItemLongClickListener with empty bodies, for callers that need a listener where
 * selections and long presses do nothing.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * 空实现
 */

public class NoOpItemClickListener implements ItemLongClickListener {
    public void onItemSelected(int pos) {

    }

    @Override
    public void onItemLongClick(int i, View view, int x, int y) {

    }

    @Override
    public void onItemLongClick(Object object, View view, int x, int y) {

    }
}
