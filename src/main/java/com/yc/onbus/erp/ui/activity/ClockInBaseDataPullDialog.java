/*
 * Builds its whole layout in code inside the constructor, then shows itself, so listeners are
 * attached after it is visible. This still works because the buttons read the listener fields only
 * when tapped. Each button first dismisses the dialog and then calls back. The period object
 * passed in is the one mutated and returned, not a copy.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;

/**
 * Bottom sheet of a working period in ClockInTimeDetailActivity, for the early/late limits of the
 * period ("上班早于" set_time_interval, "上班早于和下班晚于" temp_set_time_interval, "下班晚于"
 * leave_late_time_interval). It shows the period; "确定" hands the period back tagged with the
 * limit kind (a saved period becomes "update"), "删除" asks for the period to be removed, and
 * "取消" only closes. It opens as soon as it is built.
 */
class ClockInBaseDataPullDialog extends Dialog {

    /** The period was confirmed. */
    interface OnResultListener {
        void onResult(ClockInTimeIntervalBean data);
    }

    /** The period is to be deleted. */
    interface OnButtonClickListener {
        void onDelete(ClockInTimeIntervalBean data);
    }

    /**
     * Limit kind; it sets the title and is written into the period as its tag type on confirm.
     */
    private final String type;
    /**
     * Only "add" is kept on confirm; any other value, including null, becomes "update".
     */
    private final String action;
    /**
     * May be null: the period line is then empty and neither callback fires.
     */
    private final ClockInTimeIntervalBean interval;
    private OnResultListener resultListener;
    private OnButtonClickListener buttonClickListener;

    ClockInBaseDataPullDialog(Context context, String type, String action, ClockInTimeIntervalBean interval) {
        super(context);
        this.type = type;
        this.action = action;
        this.interval = interval;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, e.g. 32 px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(titleOf(type));
        content.addView(title);
        TextView period = new TextView(context);
        // Shows start-end, e.g. 09:00-18:00.
        period.setText(interval == null ? "" : interval.getStartWorkingTime() + "-" + interval.getEndWorkingTime());
        content.addView(period);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(button(context, "取消", v -> dismiss()));
        buttons.addView(button(context, "删除", v -> {
            dismiss();
            if (buttonClickListener != null && this.interval != null) {
                buttonClickListener.onDelete(this.interval);
            }
        }));
        buttons.addView(button(context, "确定", v -> {
            dismiss();
            if (resultListener != null && this.interval != null) {
                this.interval.setTagType(this.type);
                // A new period keeps "add" so it stays an insert; every other period is marked
                // "update".
                if (TextUtils.isEmpty(this.action) || !"add".equals(this.action)) {
                    this.interval.setAction("update");
                }
                resultListener.onResult(this.interval);
            }
        }));
        content.addView(buttons);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The dialog opens here; callers need not call show.
        show();
    }

    /**
     * Plain text button with 12dp padding on each side.
     */
    private static TextView button(Context context, String text, android.view.View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Any type other than the two named ones, including null, gets the 上班早于 title.
     */
    private static String titleOf(String type) {
        if ("temp_set_time_interval".equals(type)) {
            return "上班早于和下班晚于";
        } else if ("leave_late_time_interval".equals(type)) {
            return "下班晚于";
        }
        return "上班早于";
    }

    void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    void setButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }
}
