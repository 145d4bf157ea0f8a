/*
 * Builds a month picker as a HorizontalScrollView holding a row of twelve DayView cells for
 * shownYear, starting with the current year. A cell tap or setSelectDate goes through
 * onMonthTapped, which clears every highlight. It then reports the cell to the
 * OnDateSelectedListener, or highlights it itself when no listener is set. Changing the year
 * rebuilds both the row and the months list, so DayView references from an earlier year no longer
 * belong to the strip.
 */
package com.yc.onbus.erp.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.onbus.erp.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A horizontal strip of the twelve months of one year, used by the monthly attendance statistic
 * to pick the month.
 */
public class HorizontalMonthView {

    /**
     * The private constructor leaves the class as a holder for its two nested view classes.
     */
    private HorizontalMonthView() {
    }

    /**
     * The month strip. A tap on a month (or setSelectDate) selects it and tells the
     * OnDateSelectedListener; a month in another year first shows that year's twelve months and
     * tells the OnYearPageSelectListener.
     */
    public static class CalendarViewGAC extends HorizontalScrollView {

        /** A month was selected. */
        public interface OnDateSelectedListener {
            void onDateSelected(DayView selectedDate);
        }

        /** The strip now shows another year. */
        public interface OnYearPageSelectListener {
            void onPageSelected(DayView dayView);
        }

        /**
         * row is the scroll view's single child and is as wide as its cells, so the twelve months
         * can run past the screen and scroll.
         */
        private final LinearLayout row;
        private final List<DayView> months = new ArrayList<>();
        private OnDateSelectedListener dateSelectedListener;
        private OnYearPageSelectListener yearPageSelectListener;
        /**
         * Starts at -1, which no calendar year matches. The constructor replaces it with the
         * current year.
         */
        private int shownYear = -1;

        public CalendarViewGAC(Context context) {
            this(context, null);
        }

        public CalendarViewGAC(Context context, AttributeSet attrs) {
            super(context, attrs);
            setHorizontalScrollBarEnabled(false);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            showYear(Calendar.getInstance().get(Calendar.YEAR));
        }

        public void setOnDateSelectedLintener(OnDateSelectedListener listener) {
            this.dateSelectedListener = listener;
        }

        public void setOnYearPageSelectListener(OnYearPageSelectListener listener) {
            this.yearPageSelectListener = listener;
        }

        /**
         * Selects the month of the given day (showing its year first) and reports it.
         */
        public void setSelectDate(DayView dayView) {
            if (dayView == null) {
                return;
            }
            // The index assumes getMonth() counts from 1, as the cell labels do, so March (3) is
            // months.get(2).
            CalendarDay date = dayView.getDate();
            if (date.getYear() != shownYear) {
                showYear(date.getYear());
                if (yearPageSelectListener != null) {
                    // The year listener gets the new year's cell before the date listener hears of
                    // the selection.
                    yearPageSelectListener.onPageSelected(months.get(date.getMonth() - 1));
                }
            }
            onMonthTapped(months.get(date.getMonth() - 1));
        }

        public List<DayView> getMonths() {
            return months;
        }

        /**
         * A cell is highlighted here only when no date listener is set. With a listener, every
         * cell is left cleared, and highlighting is up to that listener.
         */
        void onMonthTapped(DayView dayView) {
            for (DayView month : months) {
                month.setSelectedState(false);
            }
            if (dateSelectedListener != null) {
                dateSelectedListener.onDateSelected(dayView);
            } else {
                dayView.select();
            }
        }

        /**
         * Each Calendar is cleared before year, month and day 1 are set, so no time of day from
         * now carries into the CalendarDay.
         */
        private void showYear(int year) {
            shownYear = year;
            row.removeAllViews();
            months.clear();
            for (int m = 0; m < 12; m++) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, m, 1);
                DayView month = new DayView(getContext(), calendar, m, this);
                months.add(month);
                row.addView(month);
            }
        }
    }

    /**
     * One month cell of the strip ("3月").
     */
    public static class DayView extends TextView {
        private final CalendarDay date;
        private final CalendarViewGAC owner;

        public DayView(Context context, Calendar calendar, int index, CalendarViewGAC owner) {
            super(context);
            this.date = CalendarDay.from(calendar);
            this.owner = owner;
            setText(date.getMonth() + "月");
            setGravity(Gravity.CENTER);
            // The padding is 12dp horizontal and 6dp vertical, which at density 2.0 is 24 and 12
            // pixels.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding / 2, padding, padding / 2);
            setSelectedState(false);
            if (owner != null) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DayView.this.owner.onMonthTapped(DayView.this);
                    }
                });
            }
        }

        public CalendarDay getDate() {
            return date;
        }

        /**
         * Marks this month as the selected one of its strip.
         */
        public void select() {
            // Turning off every other cell of the strip keeps at most one month highlighted. A
            // cell without an owner just highlights itself.
            if (owner != null) {
                for (DayView month : owner.getMonths()) {
                    month.setSelectedState(month == this);
                }
            } else {
                setSelectedState(true);
            }
        }

        void setSelectedState(boolean selected) {
            setSelected(selected);
            setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            setBackgroundColor(selected ? 0xFF1E88E5 : Color.TRANSPARENT);
        }
    }
}
