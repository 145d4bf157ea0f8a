/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * The table's look: text styles of the column titles, the cells and the table title, paddings,
 * which extra rows/columns show, the shared Paint cells are drawn with, the zoom, and an optional
 * background/text colour of the content cells.
 */
package com.bin.david.form.core;

import android.graphics.Paint;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;

public class TableConfig {

    /** A text colour of 0 from a cell background format keeps the content style's colour. */
    public static final int INVALID_COLOR = 0;

    private FontStyle columnTitleStyle = new FontStyle(36, 0xFF333333);
    private FontStyle contentStyle = new FontStyle(36, 0xFF333333);
    private FontStyle tableTitleStyle = new FontStyle(42, 0xFF333333);
    private int columnTitleVerticalPadding = 10;
    private int verticalPadding = 10;
    private int horizontalPadding = 20;
    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom = 1f;
    private ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public TableConfig setColumnTitleStyle(FontStyle style) {
        columnTitleStyle = style;
        return this;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public TableConfig setContentStyle(FontStyle style) {
        contentStyle = style;
        return this;
    }

    public FontStyle getTableTitleStyle() {
        return tableTitleStyle;
    }

    public TableConfig setTableTitleStyle(FontStyle style) {
        tableTitleStyle = style;
        return this;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public TableConfig setColumnTitleVerticalPadding(int padding) {
        columnTitleVerticalPadding = padding;
        return this;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public TableConfig setVerticalPadding(int padding) {
        verticalPadding = padding;
        return this;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public TableConfig setHorizontalPadding(int padding) {
        horizontalPadding = padding;
        return this;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public TableConfig setShowTableTitle(boolean show) {
        showTableTitle = show;
        return this;
    }

    /** The row of column letters above the column titles. */
    public boolean isShowXSequence() {
        return showXSequence;
    }

    public TableConfig setShowXSequence(boolean show) {
        showXSequence = show;
        return this;
    }

    /** The column of row numbers left of the cells. */
    public boolean isShowYSequence() {
        return showYSequence;
    }

    public TableConfig setShowYSequence(boolean show) {
        showYSequence = show;
        return this;
    }

    /** The Paint cells are drawn with. */
    public Paint getPaint() {
        return paint;
    }

    public float getZoom() {
        return zoom;
    }

    void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public ICellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }

    /** Paints each content cell's background and may give its text another colour; null for none. */
    public TableConfig setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }
}
