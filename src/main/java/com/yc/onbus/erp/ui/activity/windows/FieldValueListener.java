package com.yc.onbus.erp.ui.activity.windows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.utils.DrawUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Cell draw format for the chart table. Each draw prepares the shared table paint: color, no
 * underline, content style, and text size scaled by zoom. It then sets a click listener and a text
 * alignment on the cell's column, taking the alignment from the bean's cellalign setting. Finally
 * it draws the cell value centered in the cell rectangle.
 */
class FieldValueListener extends TextDrawFormat<Object> {
    final FunctionSettingBean.MasterSlaveBean bean;
    final FormType18ChartActivity activity;

    FieldValueListener(FormType18ChartActivity activity, FunctionSettingBean.MasterSlaveBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void draw(Canvas canvas, Rect rect, CellInfo<Object> cellInfo, TableConfig column) {
        column.getPaint().setColor(activity.getResources().getColor(2131099692));
        column.getPaint().setUnderlineText(false);
        column.getContentStyle().fillPaint(column.getPaint());
        // The font follows the table zoom; for example, size 30 at zoom 1.5 is drawn at 45.
        column.getPaint().setTextSize(column.getPaint().getTextSize() * column.getZoom());
        // A new FormCellCallback wrapping this format is created and set on the column for every
        // cell drawn.
        cellInfo.column.setOnColumnItemClickListener(new FormCellCallback(this));
        Object cellalign = bean.getCellalign();
        String gravityVal = "";
        if (cellalign != null) {
            gravityVal = String.valueOf(cellalign).toLowerCase();
        }
        // A missing or empty cellalign defaults to right alignment.
        if (TextUtils.isEmpty(gravityVal)) {//默认右对齐
            gravityVal = "right";
        }
        Paint.Align align = Paint.Align.CENTER;
        // The value is lowercased, so "Left" matches left; any other text keeps CENTER.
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
        cellInfo.column.setTextAlign(align);
        String value = cellInfo.value;
        // x is centered between the cell's left and right edges, and y is centered on the vertical
        // middle of the rect; for example, top 40 and bottom 100 give a middle of 70.
        canvas.drawText(value, DrawUtils.getTextCenterX(rect.left, rect.right, column.getPaint()), DrawUtils.getTextCenterY((rect.bottom + rect.top) / 2, column.getPaint()), column.getPaint());
    }

}
