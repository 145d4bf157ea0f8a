package com.yc.onbus.erp.ui.activity.windows;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the rows of the FormType38ChartActivity table (row maps of MapTableData) by the value in
 * the tapped column: numbers by value, other text by text; rows without the column come last.
 * isSort true sorts ascending, false descending.
 */
class ColumnComparator implements Comparator<Object> {
    final ColumnSortListener owner;
    final String column;
    final boolean ascending;

    ColumnComparator(ColumnSortListener owner, String column, boolean ascending) {
        this.owner = owner;
        this.column = column;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object left, Object right) {
        String a = valueOf(left);
        String b = valueOf(right);
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        int result;
        try {
            result = Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            result = a.compareTo(b);
        }
        return ascending ? result : -result;
    }

    private String valueOf(Object row) {
        if (!(row instanceof Map)) {
            return null;
        }
        Object value = ((Map) row).get(column);
        return value == null ? null : String.valueOf(value).trim();
    }
}
