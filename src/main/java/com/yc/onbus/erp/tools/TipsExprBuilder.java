package com.yc.onbus.erp.tools;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request pieces of FormBase, which keeps its fields and rows as plain maps (the form-setting
 * reply read without the bean): the tips expressions of a panel and the changed rows of a save.
 */
public class TipsExprBuilder {

    private TipsExprBuilder() {
    }

    /**
     * "fieldid|tipsexpression" of every field with both values, joined by ";" (the same text
     * BaseActivity.getTipsExpression builds from the bean), e.g. "qty|a>0;price|b>0".
     */
    public static String buildTipsExpr(List fields) {
        StringBuilder expr = new StringBuilder();
        if (fields == null) {
            return "";
        }
        for (Object item : fields) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map field = (Map) item;
            Object fieldId = field.get("fieldid");
            Object tips = field.get("tipsexpression");
            if (fieldId == null || tips == null
                    || TextUtils.isEmpty(String.valueOf(fieldId)) || TextUtils.isEmpty(String.valueOf(tips))) {
                continue;
            }
            if (expr.length() > 0) {
                expr.append(';');
            }
            expr.append(fieldId).append('|').append(tips);
        }
        return expr.toString();
    }

    /**
     * The changed rows as the "Changes" list of a panel: a copy of each row map in which a null
     * value is sent as "".
     */
    public static List<Map<String, Object>> buildChanges(List rows) {
        List<Map<String, Object>> changes = new ArrayList<>();
        if (rows == null) {
            return changes;
        }
        for (Object item : rows) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<String, Object> change = new HashMap<>();
            for (Object entry : ((Map) item).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                change.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue());
            }
            changes.add(change);
        }
        return changes;
    }
}
