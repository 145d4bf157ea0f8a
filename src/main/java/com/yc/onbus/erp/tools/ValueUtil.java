package com.yc.onbus.erp.tools;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Works out captions such as "@qty*@price|Total" after the "@" names have been replaced by
 * values: the part before "|" is calculated when it is arithmetic.
 */
public class ValueUtil {

    /**
     * The value of an arithmetic expression with numbers, + - * /, unary signs and parentheses,
     * for example "2*(3+1.5)" gives "9". The result is a plain decimal without trailing zeros.
     * Text that is not such an expression, or a division by zero, comes back unchanged; null gives
     * "".
     */
    public static String calculate(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return expression == null ? "" : expression;
        }
        try {
            Parser parser = new Parser(expression);
            BigDecimal value = parser.parseExpression();
            parser.skipSpaces();
            if (parser.pos != expression.length()) {
                return expression;
            }
            value = value.stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (RuntimeException e) {
            return expression;
        }
    }

    public static String formatValue(String expression) {
        return calculate(expression);
    }

    public static String resolveValue(String expression) {
        return calculate(expression);
    }

    public static String getValue(String expression) {
        return calculate(expression);
    }

    public static String format(String expression) {
        return calculate(expression);
    }

    /**
     * Recursive descent over expression := term (('+'|'-') term)*, term := factor (('*'|'/')
     * factor)*, factor := ('+'|'-') factor | number | '(' expression ')'.
     */
    private static class Parser {
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        boolean take(char c) {
            skipSpaces();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        BigDecimal parseExpression() {
            BigDecimal value = parseTerm();
            while (true) {
                if (take('+')) {
                    value = value.add(parseTerm());
                } else if (take('-')) {
                    value = value.subtract(parseTerm());
                } else {
                    return value;
                }
            }
        }

        BigDecimal parseTerm() {
            BigDecimal value = parseFactor();
            while (true) {
                if (take('*')) {
                    value = value.multiply(parseFactor());
                } else if (take('/')) {
                    value = value.divide(parseFactor(), MathContext.DECIMAL64);
                } else {
                    return value;
                }
            }
        }

        BigDecimal parseFactor() {
            if (take('+')) {
                return parseFactor();
            }
            if (take('-')) {
                return parseFactor().negate();
            }
            if (take('(')) {
                BigDecimal value = parseExpression();
                if (!take(')')) {
                    throw new IllegalArgumentException("missing )");
                }
                return value;
            }
            skipSpaces();
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("number expected");
            }
            return new BigDecimal(text.substring(start, pos));
        }
    }
}
