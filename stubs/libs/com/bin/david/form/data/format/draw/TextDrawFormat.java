/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * The default cell content: the cell's text in the content style (or the text colour the content
 * cell background format gives the cell), placed by the column's text alignment and centred
 * vertically.
 */
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.utils.DrawUtils;

public class TextDrawFormat<T> implements IDrawFormat<T> {

    @Override
    public void draw(Canvas canvas, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint);
        if (config.getContentCellBackgroundFormat() != null) {
            @SuppressWarnings("unchecked")
            int textColor = config.getContentCellBackgroundFormat().getTextColor((CellInfo) cellInfo);
            if (textColor != TableConfig.INVALID_COLOR) {
                paint.setColor(textColor);
            }
        }
        paint.setTextSize(paint.getTextSize() * config.getZoom());
        if (cellInfo.column != null && cellInfo.column.getTextAlign() != null) {
            paint.setTextAlign(cellInfo.column.getTextAlign());
        }
        String value = cellInfo.value == null ? "" : cellInfo.value;
        canvas.drawText(value, DrawUtils.getTextCenterX(rect.left, rect.right, paint),
                DrawUtils.getTextCenterY((rect.top + rect.bottom) / 2, paint), paint);
    }
}
