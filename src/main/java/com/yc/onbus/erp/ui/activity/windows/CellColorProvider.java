/*
 * Supplies the cell style for a table view: each cell's text color is the colorPrimary3 resource,
 * looked up through owner.activity on every call, and drawBackground does nothing, so cells get no
 * fill.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.yc.onbus.erp.R;

/**
 * Gives table cells a fixed color and draws no background.
 */
class CellColorProvider implements com.bin.david.form.data.format.bg.ICellBackgroundFormat<com.bin.david.form.data.CellInfo> {
    final TableHost owner;

    CellColorProvider(TableHost owner) {
        this.owner = owner;
    }

    @Override
    public int getTextColor(com.bin.david.form.data.CellInfo cell) {
        return owner.activity.getResources().getColor(R.color.colorPrimary3);
    }

    @Override
    public void drawBackground(Canvas canvas, Rect rect, com.bin.david.form.data.CellInfo cell, Paint paint) {
    }
}
