/*
 * Stand-in for CalendarView of haibin's CalendarView (com.haibin:calendarview is not served by the
 * package registry this build uses). Written from the app's calls. It draws a month as a grid of
 * weeks under a row of weekday names (or, with the layout attribute
 * calendar_show_mode="only_week_view" (enum value 1), a single week), marks today, the selected
 * day and each day given a scheme (a dot in the scheme colour and the scheme text). Tapping a day
 * selects it; moving to another month or week tells the listeners.
 *
 * The "current" day (getCurYear/Month/Day) is today. Months are 1-12.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The library builds its calendar from paged month and week views that the user can swipe between
 * and that layout attributes can replace. This stub draws everything itself in one View. It reads
 * no layout attribute except calendar_show_mode. It changes the month or week only through
 * scrollToNext, scrollToPre, scrollToCalendar or a tap on a day from another month. Those changes
 * jump straight to the new view, with no scrolling animation.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange, because it has no minimum or maximum date.
         * The library calls it when a day outside its set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    private static final String[] WEEKDAYS_SUN = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] WEEKDAYS_MON = {"一", "二", "三", "四", "五", "六", "日"};

    private final boolean weekMode;
    private boolean weekStartsMonday;
    private final Calendar today;
    private Calendar selected;
    /** First day of the week shown (week mode) or first day of the month shown (month mode). */
    private java.util.Calendar shown;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private OnWeekChangeListener weekListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        weekMode = readWeekMode(attrs);
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        today = Calendar.of(java.util.Calendar.getInstance());
        selected = today;
        shown = startOfView(today);
    }

    private static boolean readWeekMode(AttributeSet attrs) {
        if (attrs == null) {
            return false;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("calendar_show_mode".equals(attrs.getAttributeName(i))) {
                String value = attrs.getAttributeValue(i);
                return "only_week_view".equals(value) || "1".equals(value) || "0x1".equals(value);
            }
        }
        return false;
    }

    // ---- what the app calls ----

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Weeks start on Monday from now on (the default is Sunday). */
    public void setWeekStarWithMon() {
        weekStartsMonday = true;
        shown = startOfView(selected);
        invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekListener = listener;
    }

    /** Marks, keyed by Calendar.toString() (yyyyMMdd); replaces the marks shown before. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar c : schemeDates.values()) {
                if (c != null) {
                    schemes.put(c.toString(), c);
                }
            }
        }
        invalidate();
    }

    /** Shows and selects the given day (month 1-12); the select listener hears isClick false. */
    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.set(java.util.Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH))));
        select(Calendar.of(c), false);
    }

    /** Next week in week mode, next month in month mode. */
    public void scrollToNext() {
        move(1);
    }

    /** Previous week in week mode, previous month in month mode. */
    public void scrollToPre() {
        move(-1);
    }

    /** The seven days of the week shown (week mode) or of the selected day's week. */
    public List<Calendar> getCurrentWeekCalendars() {
        java.util.Calendar start = weekMode ? (java.util.Calendar) shown.clone() : weekStart(selected);
        List<Calendar> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            days.add(withScheme(Calendar.of(start)));
            start.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    // ---- behaviour ----

    private Calendar withScheme(Calendar day) {
        Calendar mark = schemes.get(day.toString());
        if (mark != null) {
            day.setScheme(mark.getScheme());
            day.setSchemeColor(mark.getSchemeColor());
        }
        return day;
    }

    private java.util.Calendar weekStart(Calendar day) {
        java.util.Calendar c = day.toJava();
        int first = weekStartsMonday ? java.util.Calendar.MONDAY : java.util.Calendar.SUNDAY;
        while (c.get(java.util.Calendar.DAY_OF_WEEK) != first) {
            c.add(java.util.Calendar.DAY_OF_MONTH, -1);
        }
        return c;
    }

    private java.util.Calendar startOfView(Calendar day) {
        if (weekMode) {
            return weekStart(day);
        }
        java.util.Calendar c = day.toJava();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    private void select(Calendar day, boolean isClick) {
        int oldYear = selected.getYear();
        int oldMonth = selected.getMonth();
        java.util.Calendar oldShown = shown;
        selected = withScheme(day);
        shown = startOfView(selected);
        invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
        if (monthListener != null && (oldYear != selected.getYear() || oldMonth != selected.getMonth())) {
            monthListener.onMonthChange(selected.getYear(), selected.getMonth());
        }
        if (weekMode && weekListener != null && !oldShown.equals(shown)) {
            weekListener.onWeekChange(getCurrentWeekCalendars());
        }
    }

    private void move(int step) {
        java.util.Calendar target = (java.util.Calendar) shown.clone();
        if (weekMode) {
            target.add(java.util.Calendar.WEEK_OF_YEAR, step);
            shown = target;
            Calendar first = Calendar.of(target);
            invalidate();
            if (monthListener != null && (first.getYear() != selected.getYear() || first.getMonth() != selected.getMonth())) {
                monthListener.onMonthChange(first.getYear(), first.getMonth());
            }
            selected = withScheme(first);
            if (weekListener != null) {
                weekListener.onWeekChange(getCurrentWeekCalendars());
            }
        } else {
            target.add(java.util.Calendar.MONTH, step);
            select(Calendar.of(target), false);
        }
    }

    private int rows() {
        if (weekMode) {
            return 1;
        }
        java.util.Calendar first = (java.util.Calendar) shown.clone();
        int offset = offsetInWeek(first);
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        return (offset + days + 6) / 7;
    }

    private int offsetInWeek(java.util.Calendar c) {
        int dow = c.get(java.util.Calendar.DAY_OF_WEEK); // 1 = Sunday
        return weekStartsMonday ? (dow + 5) % 7 : dow - 1;
    }

    /** The day drawn in the given cell. */
    private java.util.Calendar dayAt(int row, int col) {
        java.util.Calendar c = (java.util.Calendar) shown.clone();
        if (!weekMode) {
            c.add(java.util.Calendar.DAY_OF_MONTH, -offsetInWeek(c));
        }
        c.add(java.util.Calendar.DAY_OF_MONTH, row * 7 + col);
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (rowHeight * (rows() + 1));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        String[] names = weekStartsMonday ? WEEKDAYS_MON : WEEKDAYS_SUN;
        textPaint.setColor(Color.GRAY);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(names[col], cellWidth * (col + 0.5f), rowHeight * 0.6f, textPaint);
        }
        int shownMonth = Calendar.of(shown).getMonth();
        for (int row = 0; row < rows(); row++) {
            for (int col = 0; col < 7; col++) {
                Calendar day = Calendar.of(dayAt(row, col));
                float cx = cellWidth * (col + 0.5f);
                float top = rowHeight * (row + 1);
                float cy = top + rowHeight * 0.45f;
                if (day.sameDay(selected)) {
                    markPaint.setColor(0x332196F3);
                    canvas.drawCircle(cx, cy - textPaint.getTextSize() / 3, rowHeight * 0.4f, markPaint);
                }
                Calendar mark = schemes.get(day.toString());
                if (mark != null) {
                    markPaint.setColor(mark.getSchemeColor());
                    canvas.drawCircle(cx, top + rowHeight * 0.78f, rowHeight * 0.06f, markPaint);
                    if (mark.getScheme() != null) {
                        float size = textPaint.getTextSize();
                        textPaint.setTextSize(size * 0.6f);
                        textPaint.setColor(mark.getSchemeColor());
                        canvas.drawText(mark.getScheme(), cx + rowHeight * 0.3f, top + rowHeight * 0.25f, textPaint);
                        textPaint.setTextSize(size);
                    }
                }
                boolean inMonth = weekMode || day.getMonth() == shownMonth;
                textPaint.setColor(day.sameDay(today) ? 0xFF2196F3 : inMonth ? Color.BLACK : Color.LTGRAY);
                canvas.drawText(String.valueOf(day.getDay()), cx, cy, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int row = (int) (event.getY() / rowHeight) - 1;
            int col = (int) (event.getX() / (getWidth() / 7f));
            if (row >= 0 && row < rows() && col >= 0 && col < 7) {
                select(Calendar.of(dayAt(row, col)), true);
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
