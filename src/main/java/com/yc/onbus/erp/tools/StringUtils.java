package com.yc.onbus.erp.tools;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Text helpers shared by the form screens.
 *
 * The many names below come in three groups that callers use interchangeably:
 * - value to text (asString, toText, getString, ...): see {@link #toText(Object)};
 * - where clauses and query parameters for the server (encode, toWhere, encodeQuery, ...): see
 *   {@link #encode(String)};
 * - number text (isNumeric, removeTrailingZeros, ...).
 */
public class StringUtils {

    // ---------------------------------------------------------------------------------------
    // Value to text

    /**
     * The text of a JSON value: "" for null or JSON null, the plain text of a primitive (a string
     * without its quotes), and the JSON text of an object or array.
     */
    public static String toText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    /**
     * The text of a value from a bean or map: "" for null, JSON values as in
     * {@link #toText(JsonElement)}, and a whole number parsed into a Double (Gson's form for
     * numbers held in Object fields) without its ".0", so 5.0 gives "5".
     */
    public static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof JsonElement) {
            return toText((JsonElement) value);
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (!Double.isInfinite(d) && !Double.isNaN(d) && d == Math.rint(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }

    /**
     * The text itself, or "" for null.
     */
    public static String toText(String value) {
        return value == null ? "" : value;
    }

    public static String asString(JsonElement element) {
        return toText(element);
    }

    public static String asString(Object value) {
        return toText(value);
    }

    public static String asString(String value) {
        return toText(value);
    }

    public static String getString(JsonElement element) {
        return toText(element);
    }

    public static String getString(Object value) {
        return toText(value);
    }

    public static String jsonToString(JsonElement element) {
        return toText(element);
    }

    public static String toJsonString(JsonElement element) {
        return toText(element);
    }

    public static String toStringValue(JsonElement element) {
        return toText(element);
    }

    public static String elementToString(JsonElement element) {
        return toText(element);
    }

    public static String elementToString(Object value) {
        return toText(value);
    }

    public static String stringOf(JsonElement element) {
        return toText(element);
    }

    public static String stringOf(String value) {
        return toText(value);
    }

    public static String toStr(JsonElement element) {
        return toText(element);
    }

    public static String toStr(Object value) {
        return toText(value);
    }

    public static String toStr(String value) {
        return toText(value);
    }

    public static String toSafeString(Object value) {
        return toText(value);
    }

    public static String toSafeString(String value) {
        return toText(value);
    }

    public static String objectToString(Object value) {
        return toText(value);
    }

    public static String valueOf(Object value) {
        return toText(value);
    }

    public static String convertText(Object value) {
        return toText(value);
    }

    public static String convertText(String value) {
        return toText(value);
    }

    public static String convert(Object value) {
        return toText(value);
    }

    /**
     * Field captions. They are shown as they come; callers strip quotes or "|" parts themselves.
     */
    public static String toDisplayText(Object value) {
        return toText(value);
    }

    public static String normalize(Object value) {
        return toText(value);
    }

    public static String unescape(Object value) {
        return toText(value);
    }

    public static String cleanLabel(Object value) {
        return toText(value);
    }

    public static String clean(Object value) {
        return toText(value);
    }

    public static String format(Object value) {
        return toText(value);
    }

    public static String formatFieldName(Object value) {
        return toText(value);
    }

    public static String checkFieldName(Object value) {
        return toText(value);
    }

    /**
     * True for null, "" and the text "null" in any case, the forms an unset value takes after
     * passing through String.valueOf.
     */
    public static boolean isEmptyValue(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }

    // ---------------------------------------------------------------------------------------
    // Where clauses and query parameters

    /**
     * URL-encodes the text in UTF-8, as the server expects for where clauses, SQL fragments and
     * JSON parameters passed in a query (the server decodes them once more after the HTTP layer).
     * Null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            return text;
        }
    }

    public static String encode(Object value) {
        return encode(toText(value));
    }

    public static String toWhere(String where) {
        return encode(where);
    }

    public static String toWhere(Object where) {
        return encode(toText(where));
    }

    public static String convert(String text) {
        return encode(text);
    }

    public static String convertWhere(String where) {
        return encode(where);
    }

    public static String encodeCondition(String where) {
        return encode(where);
    }

    public static String formatCondition(String where) {
        return encode(where);
    }

    public static String formatQuery(String where) {
        return encode(where);
    }

    public static String encodeParam(String param) {
        return encode(param);
    }

    public static String encodeQuery(String query) {
        return encode(query);
    }

    public static String encodeData(String data) {
        return encode(data);
    }

    public static String encodeSql(String sql) {
        return encode(sql);
    }

    public static String urlEncode(String text) {
        return encode(text);
    }

    public static String escape(String text) {
        return encode(text);
    }

    public static String escapeSql(String sql) {
        return encode(sql);
    }

    public static String escapeJson(String json) {
        return encode(json);
    }

    // ---------------------------------------------------------------------------------------
    // Field ids

    /**
     * True when the text is a field id: a letter or "_" followed by letters, digits or "_", such as
     * "doccode" or "f_url". A link such as "http://a/b" or a text with spaces is not.
     */
    public static boolean isFieldName(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    public static boolean isFieldKey(String text) {
        return isFieldName(text);
    }

    public static boolean isFieldId(String text) {
        return isFieldName(text);
    }

    public static boolean isValidField(String text) {
        return isFieldName(text);
    }

    // ---------------------------------------------------------------------------------------
    // Numbers

    /**
     * True for a decimal number with an optional sign and fraction, such as "12", "-3.50" or
     * ".5". Empty text, spaces and exponents are not numbers here.
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    /**
     * Drops the zeros at the end of a fraction, and the point when nothing is left after it:
     * "10.00" gives "10" and "1.50" gives "1.5". Text that is not a number comes back unchanged.
     */
    public static String removeTrailingZeros(String text) {
        if (!isNumeric(text)) {
            return text;
        }
        try {
            BigDecimal value = new BigDecimal(text).stripTrailingZeros();
            if (value.signum() == 0) {
                return "0";
            }
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return text;
        }
    }

    public static String trimZeros(String text) {
        return removeTrailingZeros(text);
    }

    /**
     * Used where a decimal id such as "12.00" is compared with an integer id "12"; the zeros after
     * the point are dropped as in {@link #removeTrailingZeros(String)}.
     */
    public static String extractIntegerPart(String text) {
        return removeTrailingZeros(text);
    }

    // ---------------------------------------------------------------------------------------
    // Counting

    /**
     * How often part occurs in text, counting non-overlapping matches: ("a;b;c", ";") gives 2. A
     * null or empty text or part gives 0.
     */
    public static int countOccurrences(String text, String part) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part)) {
            return 0;
        }
        int count = 0;
        int index = text.indexOf(part);
        while (index >= 0) {
            count++;
            index = text.indexOf(part, index + part.length());
        }
        return count;
    }

    public static int countOf(String text, String part) {
        return countOccurrences(text, part);
    }

    public static int countMatches(String text, String part) {
        return countOccurrences(text, part);
    }
}
