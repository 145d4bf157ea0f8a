/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this
 * build uses does not serve. Written from the app's calls (FormType18ChartActivity,
 * FormType38ChartActivity and their cell renderers and listeners). A View that draws the table
 * data it is given: the table title (when shown), a row of column titles, then one row per row
 * object, each cell drawn by its column's draw format on a grid. Each column is as wide as its
 * widest text. Dragging scrolls the table; tapping a column title tells the
 * OnColumnClickListener, tapping a cell tells the column's OnColumnItemClickListener and the
 * table data's OnItemClickListener.
 */
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.column.ColumnInfo;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnClickListener;
import com.bin.david.form.listener.OnColumnItemClickListener;
import com.bin.david.form.utils.DrawUtils;

import java.util.List;

public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private TableData<T> tableData;
    private OnColumnClickListener onColumnClickListener;
    private boolean zoomEnabled;
    private float maxZoom = 1f;
    private float minZoom = 1f;

    private int[] columnWidths = new int[0];
    private int titleHeight;
    private int columnTitleHeight;
    private int rowHeight;
    private int contentWidth;
    private int contentHeight;

    private final Paint gridPaint = new Paint();
    private final Rect rect = new Rect();
    private final CellInfo<T> cellInfo = new CellInfo<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gridPaint.setColor(0xFFDDDDDD);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public TableConfig getConfig() {
        return config;
    }

    /** Allows pinch zoom between minZoom and maxZoom (this stand-in keeps zoom 1). */
    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        this.zoomEnabled = zoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
    }

    public boolean isZoom() {
        return zoomEnabled;
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        scrollTo(0, 0);
        measureTable();
        requestLayout();
        invalidate();
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        this.onColumnClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private List<Column> columns() {
        return tableData == null ? java.util.Collections.<Column>emptyList() : tableData.getColumns();
    }

    private List<T> rows() {
        return tableData == null ? java.util.Collections.<T>emptyList() : tableData.getT();
    }

    @SuppressWarnings("unchecked")
    private String text(Column column, T row) {
        return ((Column<T>) column).format(row);
    }

    private void measureTable() {
        Paint paint = config.getPaint();
        List<Column> columns = columns();
        List<T> rows = rows();
        columnWidths = new int[columns.size()];
        int hPad = config.getHorizontalPadding();
        contentWidth = 0;
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            config.getColumnTitleStyle().fillPaint(paint);
            float width = paint.measureText(column.getColumnName() == null ? "" : column.getColumnName());
            config.getContentStyle().fillPaint(paint);
            for (T row : rows) {
                width = Math.max(width, paint.measureText(text(column, row)));
            }
            columnWidths[c] = (int) Math.ceil(width) + 2 * hPad;
            contentWidth += columnWidths[c];
        }
        config.getTableTitleStyle().fillPaint(paint);
        titleHeight = config.isShowTableTitle() && tableData != null && tableData.getTableName() != null
                && !tableData.getTableName().isEmpty() ? DrawUtils.getTextHeight(paint) + 2 * config.getVerticalPadding() : 0;
        config.getColumnTitleStyle().fillPaint(paint);
        columnTitleHeight = DrawUtils.getTextHeight(paint) + 2 * config.getColumnTitleVerticalPadding();
        config.getContentStyle().fillPaint(paint);
        rowHeight = DrawUtils.getTextHeight(paint) + 2 * config.getVerticalPadding();
        contentHeight = titleHeight + columnTitleHeight + rowHeight * rows.size();
        if (contentWidth == 0) {
            contentHeight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        Paint paint = config.getPaint();
        List<Column> columns = columns();
        List<T> rows = rows();
        int left0 = getPaddingLeft();
        int y = getPaddingTop();
        if (titleHeight > 0) {
            config.getTableTitleStyle().fillPaint(paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(tableData.getTableName(), left0 + contentWidth / 2f,
                    DrawUtils.getTextCenterY(y + titleHeight / 2, paint), paint);
            y += titleHeight;
        }
        int x = left0;
        for (int c = 0; c < columns.size(); c++) {
            rect.set(x, y, x + columnWidths[c], y + columnTitleHeight);
            canvas.drawRect(rect, gridPaint);
            config.getColumnTitleStyle().fillPaint(paint);
            paint.setTextAlign(Paint.Align.CENTER);
            String title = columns.get(c).getColumnName();
            canvas.drawText(title == null ? "" : title, rect.exactCenterX(), DrawUtils.getTextCenterY(rect.centerY(), paint), paint);
            x += columnWidths[c];
        }
        y += columnTitleHeight;
        int hPad = config.getHorizontalPadding();
        for (int r = 0; r < rows.size(); r++) {
            x = left0;
            T row = rows.get(r);
            for (int c = 0; c < columns.size(); c++) {
                Column<T> column = columns.get(c);
                rect.set(x, y, x + columnWidths[c], y + rowHeight);
                cellInfo.set(column, row, text(column, row), c, r);
                if (config.getContentCellBackgroundFormat() != null) {
                    config.getContentCellBackgroundFormat().drawBackground(canvas, rect, (CellInfo) cellInfo, paint);
                }
                canvas.drawRect(rect, gridPaint);
                config.getContentStyle().fillPaint(paint);
                paint.setTextAlign(column.getTextAlign() != null ? column.getTextAlign() : Paint.Align.CENTER);
                paint.setUnderlineText(false);
                rect.inset(hPad, 0);
                int save = canvas.save();
                canvas.clipRect(rect.left - hPad, rect.top, rect.right + hPad, rect.bottom);
                column.getDrawFormat().draw(canvas, rect, cellInfo, config);
                canvas.restoreToCount(save);
                x += columnWidths[c];
            }
            y += rowHeight;
        }
        paint.setColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int maxX = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
                    int maxY = Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
                    int nx = (int) Math.max(0, Math.min(maxX, getScrollX() + lastX - event.getX()));
                    int ny = (int) Math.max(0, Math.min(maxY, getScrollY() + lastY - event.getY()));
                    scrollTo(nx, ny);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    tap(event.getX() + getScrollX(), event.getY() + getScrollY());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @SuppressWarnings("unchecked")
    private void tap(float x, float y) {
        if (tableData == null) {
            return;
        }
        List<Column> columns = columns();
        int c = -1;
        float left = getPaddingLeft();
        for (int i = 0; i < columnWidths.length; i++) {
            if (x >= left && x < left + columnWidths[i]) {
                c = i;
                break;
            }
            left += columnWidths[i];
        }
        if (c < 0) {
            return;
        }
        Column<T> column = columns.get(c);
        float top = getPaddingTop() + titleHeight;
        if (y >= top && y < top + columnTitleHeight) {
            if (onColumnClickListener != null) {
                onColumnClickListener.onClick(new ColumnInfo(column, column.getColumnName(), c));
            }
            return;
        }
        top += columnTitleHeight;
        int r = (int) ((y - top) / rowHeight);
        List<T> rows = rows();
        if (y < top || r < 0 || r >= rows.size()) {
            return;
        }
        T row = rows.get(r);
        String value = text(column, row);
        OnColumnItemClickListener<T> itemListener = column.getOnColumnItemClickListener();
        if (itemListener != null) {
            itemListener.onClick(column, value, row, r);
        }
        if (tableData.getOnItemClickListener() != null) {
            tableData.getOnItemClickListener().onClick(column, value, row, c, r);
        }
    }
}
