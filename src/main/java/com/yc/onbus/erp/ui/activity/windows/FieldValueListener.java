package com.yc.onbus.erp.ui.activity.windows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bin.david.form.b.b.c.f_2;
import com.bin.david.form.b.c_2;
import com.bin.david.form.core.d_2;
import com.bin.david.form.e.b_2;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FieldValueListener extends f_2<Object> {
    final FunctionSettingBean.MasterSlaveBean bean;
    final FormType18ChartActivity activity;

    FieldValueListener(FormType18ChartActivity activity, FunctionSettingBean.MasterSlaveBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void a(Canvas canvas, Rect rect, c_2<Object> cellInfo, d_2 column) {
        column.r().setColor(activity.getResources().getColor(2131099692));
        column.r().setUnderlineText(false);
        column.j().a(column.r());
        column.r().setTextSize(column.r().getTextSize() * column.F());
        cellInfo.d.setOnColumnItemClickListener(new FormCellCallback(this));
        // Cellalign is compared in lower case, so "Left", "LEFT" and "left" all align the same
        // way.
        Object cellalign = bean.getCellalign();
        String gravityVal = "";
        if (cellalign != null) {
            gravityVal = String.valueOf(cellalign).toLowerCase();
        }
        // A null or empty cellalign means right alignment.
        if (TextUtils.isEmpty(gravityVal)) {//默认右对齐
            gravityVal = "right";
        }
        Paint.Align align = Paint.Align.CENTER;
        // Any value other than left, center or right falls back to CENTER.
        switch (gravityVal) {
            case "left":
                align = Paint.Align.LEFT;
                break;
            case "center":
                align = Paint.Align.CENTER;
                break;
            case "right":
                align = Paint.Align.RIGHT;
                break;
        }
        cellInfo.d.a(align);
        String value = cellInfo.e;
        // The vertical midpoint uses integer division, so top 10 and bottom 51 give 30.
        canvas.drawText(value, b_2.a(rect.left, rect.right, column.r()), b_2.a((rect.bottom + rect.top) / 2, column.r()), column.r());
    }

}
