/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0 API), which the package
 * registry this build uses does not serve. Written from the app's calls
 * (ClockInStatisticMonthActivity's pie chart). It draws the data it is given: one slice per entry,
 * each spanning its share of maxAngle degrees from rotationAngle, in the data set's colours, with
 * the gap sliceSpace between slices; the hole and the transparent circle over it; the slice values
 * (as percentages when usePercentValues is set) through the data's formatter, and the slice labels;
 * and the legend, one colour square and label per entry. animateY fades the drawing in over the
 * given time with the easing function.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws everything itself in onDraw from the fields the setters fill: slices, then hole, centre
 * text and legend, all with one shared Paint. Unlike MPAndroidChart, it reserves no room for the
 * legend and ignores the legend's drawInside flag, so the legend can overlap the pie.
 */
public class PieChart extends View {

    /**
     * This stub never draws the description. MPAndroidChart draws its text when it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    /**
     * Stored but never read. MPAndroidChart lets the user spin the pie by touch when this is true.
     */
    private boolean rotationEnabled = true;
    /**
     * Stored but never read, and there is no touch handling. MPAndroidChart highlights a tapped
     * slice when this is true.
     */
    private boolean highlightPerTap = true;
    private float maxAngle = 360f;
    private float rotationAngle = 270f;
    private float centerTextOffsetX;
    private float centerTextOffsetY;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float phase = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** Transparent circle radius in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Degrees the whole pie spans (180 gives a half pie). */
    public void setMaxAngle(float angle) {
        maxAngle = Math.max(90f, Math.min(360f, angle));
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Shift of the centre text, in dp. */
    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetX = x;
        centerTextOffsetY = y;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Slice label text size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /**
     * Like MPAndroidChart, the slices grow with the animated phase. Unlike it, the slices also
     * fade in, because the phase sets the paint alpha in onDraw.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (easing != null) {
            animator.setInterpolator(easing);
        }
        animator.addUpdateListener(a -> {
            phase = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data, this stub draws nothing. MPAndroidChart shows its no-data text instead.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = set.getYValueSum();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        boolean half = maxAngle <= 180f;
        float radius = Math.min(width / 2f, half ? height : height / 2f) * 0.9f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + (half ? height * 0.95f : height / 2f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setAlpha(Math.round(255 * phase));
        float angle = rotationAngle;
        float gap = set.getSliceSpace();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            if (entry == null || total <= 0f) {
                continue;
            }
            float sweep = entry.getValue() / total * maxAngle * phase;
            if (sweep > 0f) {
                paint.setColor(set.getColor(i));
                float space = sweep > gap ? gap : 0f;
                canvas.drawArc(oval, angle + space / 2f, sweep - space, true, paint);
                drawSliceText(canvas, entry, total, cx, cy, radius, angle + sweep / 2f);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(12f));
            canvas.drawText(centerText.toString(), cx + dp(centerTextOffsetX), cy + dp(centerTextOffsetY), paint);
        }
        if (legend.isEnabled()) {
            drawLegend(canvas, set);
        }
    }

    private void drawSliceText(Canvas canvas, PieEntry entry, float total, float cx, float cy, float radius, float midAngle) {
        float inner = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float r = (radius + inner) / 2f;
        double rad = Math.toRadians(midAngle);
        float x = cx + (float) (r * Math.cos(rad));
        float y = cy + (float) (r * Math.sin(rad));
        paint.setTextAlign(Paint.Align.CENTER);
        float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
        String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(dp(data.getValueTextSize()));
        canvas.drawText(text, x, y, paint);
        if (entry.getLabel() != null) {
            paint.setColor(entryLabelColor);
            paint.setTextSize(dp(entryLabelTextSize));
            canvas.drawText(entry.getLabel(), x, y + paint.getTextSize() * 1.2f, paint);
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set) {
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float box = paint.getTextSize();
        float lineHeight = box * 1.4f + dp(legend.getYEntrySpace());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float blockWidth = 0f;
        float rowWidth = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float w = box * 1.5f + paint.measureText(e == null || e.getLabel() == null ? "" : e.getLabel());
            blockWidth = Math.max(blockWidth, w);
            rowWidth += w + dp(legend.getXEntrySpace());
        }
        float blockW = vertical ? blockWidth : rowWidth;
        float blockH = vertical ? lineHeight * set.getEntryCount() : lineHeight;
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER: x = (getWidth() - blockW) / 2f; break;
            case RIGHT: x = getWidth() - getPaddingRight() - blockW; break;
            default: x = getPaddingLeft(); break;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case CENTER: y = (getHeight() - blockH) / 2f; break;
            case BOTTOM: y = getHeight() - getPaddingBottom() - blockH; break;
            default: y = getPaddingTop(); break;
        }
        y += dp(legend.getYOffset());
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            String label = e == null || e.getLabel() == null ? "" : e.getLabel();
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y + (lineHeight - box) / 2f, x + box, y + (lineHeight + box) / 2f, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(label, x + box * 1.5f, y + (lineHeight + box) / 2f - box * 0.15f, paint);
            if (vertical) {
                y += lineHeight;
            } else {
                x += box * 1.5f + paint.measureText(label) + dp(legend.getXEntrySpace());
            }
        }
    }
}
