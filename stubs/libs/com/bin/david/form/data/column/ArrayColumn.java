/*
 * Stand-in for SmartTable (com.github.huangyanbin:SmartTable), which the package registry this build
 * uses does not serve. Written from the app's calls (FormType18ChartActivity, FormType38ChartActivity
 * and their cell renderers and listeners).
 * A column whose field may be a dotted path through nested rows ("a.b"); with isThoroughArray
 * each list met on the way is read at its first element.
 */
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.draw.IDrawFormat;

import java.util.List;

public class ArrayColumn<T> extends Column<T> {

    private final boolean thoroughArray;

    public ArrayColumn(String columnName, String fieldName, boolean isThoroughArray, IDrawFormat<T> drawFormat) {
        super(columnName, fieldName, drawFormat);
        this.thoroughArray = isThoroughArray;
    }

    @Override
    protected Object valueOf(Object row) {
        if (thoroughArray && row instanceof List) {
            List<?> list = (List<?>) row;
            row = list.isEmpty() ? null : list.get(0);
        }
        return super.valueOf(row);
    }
}
