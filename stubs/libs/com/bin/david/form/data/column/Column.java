/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * One table column: its title, the field it shows (a key of a Map row, a dotted path for nested
 * Maps, or a field of a row object), how its cells are drawn and aligned, and who hears taps on
 * its cells.
 */
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.util.Map;

public class Column<T> {

    private String columnName;
    private final String fieldName;
    private IDrawFormat<T> drawFormat;
    private Paint.Align textAlign;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this(columnName, fieldName, null);
    }

    public Column(String columnName, String fieldName, IDrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.drawFormat = drawFormat != null ? drawFormat : new TextDrawFormat<T>();
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public void setDrawFormat(IDrawFormat<T> drawFormat) {
        this.drawFormat = drawFormat != null ? drawFormat : new TextDrawFormat<T>();
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> listener) {
        this.onColumnItemClickListener = listener;
    }

    /** A parent column groups child columns under one title; this stand-in has no groups. */
    public boolean isParent() {
        return false;
    }

    /** The text of this column's cell for a row object; "" when the field is missing or null. */
    public String format(T row) {
        Object value = valueOf(row);
        return value == null ? "" : String.valueOf(value);
    }

    protected Object valueOf(Object row) {
        if (row == null || fieldName == null) {
            return null;
        }
        Object direct = read(row, fieldName);
        if (direct != null || !fieldName.contains(".")) {
            return direct;
        }
        Object current = row;
        for (String part : fieldName.split("\\.")) {
            current = read(current, part);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    private static Object read(Object target, String name) {
        if (target instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) target;
            if (map.containsKey(name)) {
                return map.get(name);
            }
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getKey() != null && name.equalsIgnoreCase(String.valueOf(e.getKey()))) {
                    return e.getValue();
                }
            }
            return null;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
