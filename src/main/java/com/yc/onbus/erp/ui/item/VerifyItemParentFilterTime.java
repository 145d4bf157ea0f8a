/*
 * A collapsible group of time-list rows: a header with a title and a fold button sits above a
 * container holding one VerifyItemFilterTime per message. The constructor fixes the initial
 * expanded state and the position reported on folding. bindData adds the rows, and toggle flips
 * visibility and tells the OnFoldListener, so the caller can keep track of each group's state.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;

public class VerifyItemParentFilterTime
        extends LinearLayout {

    private LinearLayout  headerLayout;
    private LinearLayout  contentLayout;
    private TextView      titleView;
    private TextView      foldButton;
    private Context       context;
    private boolean       expanded;
    private boolean       hideFormName;
    private int           contentHeight;
    private OnFoldListener foldListener;
    private int           displayMode;

    /**
     * The expanded argument overrides the default of true, so callers can restore a group's saved
     * state.
     */
    public VerifyItemParentFilterTime(Context context, boolean hideFormName, int displayMode, int position, boolean expanded) {
        super(context);
        this.context = context;
        this.expanded = true;
        this.expanded = expanded;
        this.hideFormName = hideFormName;
        this.displayMode = displayMode;
        initViews(context, position, expanded);
    }

    public interface OnFoldListener {
        void onFold(int position, boolean expanded);
    }

    public void setOnFoldClickListener(OnFoldListener listener) {
        foldListener = listener;
    }

    /**
     * The button text follows the state: "收起" when the content shows, "展开" when it is hidden.
     */
    private void initViews(Context context, int position, boolean expanded) {
        LayoutInflater.from(context)
                      .inflate(R.layout.verify_parent_item_filter_time, this, true);
        headerLayout = findViewById(R.id.item_title_container);
        contentLayout = findViewById(R.id.parent_time_content_container);
        titleView = findViewById(R.id.parent_time_title);
        foldButton = findViewById(R.id.parent_time_fold_btn);
        foldButton.setOnClickListener(new FoldClickListener(this, position));
        if (expanded) {
            contentLayout.setVisibility(View.VISIBLE);
            foldButton.setText("收起");
        } else {
            contentLayout.setVisibility(View.GONE);
            foldButton.setText("展开");
        }
    }

    public VerifyItemParentFilterTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyItemParentFilterTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Estimates the content height as the first row's measured height times the row count; 3 rows
     * with a first row of 120 px give 360. Mode 0 is MeasureSpec.UNSPECIFIED, so the row is
     * measured without size limits.
     */
    private void measureContentHeight() {
        int width = View.MeasureSpec.makeMeasureSpec(0, 0);
        int height = View.MeasureSpec.makeMeasureSpec(0, 0);
        if (contentLayout != null) {
            int childCount = contentLayout.getChildCount();
            if (childCount > 0) {
                View child = contentLayout.getChildAt(0);
                child.measure(width, height);
                contentHeight = child.getMeasuredHeight() * childCount;
            }
        }
    }

    /**
     * Rows are appended after any already present, and entries that are not JSON objects are
     * skipped. The foldListener argument replaces any listener set earlier, even when it is null.
     * An exception stops the loop, keeping the rows added so far.
     */
    public void bindData(String title, JsonArray items, VerifyItemFilterTime.OnDeleteListener deleteListener, OnFoldListener foldListener) {
        VerifyItemFilterTime item;
        try {
            titleView.setText(title);
            this.foldListener = foldListener;

            if (items != null) {
                for (JsonElement elem : items) {
                    if (elem != null && elem.isJsonObject()) {
                        JsonObject currentItem = elem.getAsJsonObject();
                        if (currentItem != null) {
                            item = new VerifyItemFilterTime(context, hideFormName, displayMode);
                            item.setOnDeleteListener(deleteListener);
                            item.setData(currentItem);
                            contentLayout.addView(item);
                        }
                    }
                }
                // Measured only after all rows are added, because the estimate multiplies by the
                // child count.
                measureContentHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is told the new state before the views change; without a listener the group
     * still folds.
     */
    final void toggle(int position) {
        expanded = !expanded;
        if (foldListener != null) {
            foldListener.onFold(position, expanded);
        }
        if (expanded) {
            contentLayout.setVisibility(VISIBLE);
            foldButton.setText("收起");
        } else {
            contentLayout.setVisibility(GONE);
            foldButton.setText("展开");
        }
    }
}
