package com.yc.onbus.erp.ui.activity.windows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.yc.onbus.erp.R;

/**
 * Gives table cells a fixed color and draws no background.
 */
class CellColorProvider implements com.bin.david.form.b.b.a.b_2<com.bin.david.form.b.c_2> {
    final TableHost owner;

    CellColorProvider(TableHost owner) {
        this.owner = owner;
    }

    @Override
    public int a(com.bin.david.form.b.c_2 cell) {
        // Every cell gets the same colorPrimary3, whatever cell is passed.
        return owner.activity.getResources().getColor(R.color.colorPrimary3);
    }

    /**
     * Leaves the canvas untouched, so no cell background is painted.
     */
    @Override
    public void a(Canvas canvas, Rect rect, com.bin.david.form.b.c_2 cell, Paint paint) {
    }
}
