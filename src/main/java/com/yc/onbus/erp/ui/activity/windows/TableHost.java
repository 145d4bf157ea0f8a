package com.yc.onbus.erp.ui.activity.windows;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;

/**
 * Content cell format of FormType38ChartActivity's table while it ends with a summary row: the
 * cells of the last row (row rowCount - 1) take CellColorProvider's text colour; every other cell
 * keeps the default look.
 */
class TableHost implements ICellBackgroundFormat<CellInfo> {
    final FormType38ChartActivity activity;
    private final CellColorProvider summaryFormat;

    TableHost(FormType38ChartActivity activity) {
        this.activity = activity;
        this.summaryFormat = new CellColorProvider(this);
    }

    private boolean isSummaryRow(CellInfo cell) {
        return cell != null && activity.rowCount > 0 && cell.row == activity.rowCount - 1;
    }

    @Override
    public void drawBackground(Canvas canvas, Rect rect, CellInfo cell, Paint paint) {
        if (isSummaryRow(cell)) {
            summaryFormat.drawBackground(canvas, rect, cell, paint);
        }
    }

    @Override
    public int getTextColor(CellInfo cell) {
        return isSummaryRow(cell) ? summaryFormat.getTextColor(cell) : TableConfig.INVALID_COLOR;
    }
}
