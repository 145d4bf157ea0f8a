package com.yc.onbus.erp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.onbus.erp.R;

/**
 * The app's message dialog: a title, a message or a custom content view, and a cancel and a
 * confirm button. Either button closes the dialog and then calls its listener, if any. One dialog
 * is often kept by a screen and set up again for each message, before or after show(), so every
 * setter applies at once to the views.
 */
public class CommonDialog extends Dialog {

    /**
     * Called when the confirm button is pressed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Called when the cancel button is pressed.
     */
    public interface CancelListener {
        void onCancel();
    }

    private final TextView titleView;
    private final TextView closeView;
    private final View messageScroll;
    private final TextView messageView;
    private final FrameLayout contentLayout;
    private final View buttonLine;
    private final View buttonBar;
    private final TextView cancelButton;
    private final View buttonDivider;
    private final TextView confirmButton;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private boolean cancelVisible = true;
    private boolean confirmVisible = true;
    private boolean buttonsVisible = true;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.common_dialog_title);
        closeView = findViewById(R.id.common_dialog_close);
        messageScroll = findViewById(R.id.common_dialog_message_scroll);
        messageView = findViewById(R.id.common_dialog_message);
        contentLayout = findViewById(R.id.common_dialog_content);
        buttonLine = findViewById(R.id.common_dialog_line);
        buttonBar = findViewById(R.id.common_dialog_buttons);
        cancelButton = findViewById(R.id.common_dialog_cancel);
        buttonDivider = findViewById(R.id.common_dialog_button_divider);
        confirmButton = findViewById(R.id.common_dialog_confirm);
        titleView.setVisibility(View.GONE);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Title and content

    /**
     * Sets the title; an empty title hides the title line.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the title and shows or hides the close mark beside it, for dialogs whose content is a
     * list of choices without buttons.
     */
    public void setHeader(String title, boolean showClose) {
        setTitleText(title);
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title, boolean showClose) {
        setHeader(title, showClose);
    }

    /**
     * Shows the message text in place of any content view.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageScroll.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.GONE);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    /**
     * Shows the view in place of the message text.
     */
    public void setContentLayout(View view) {
        contentLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        contentLayout.setVisibility(view == null ? View.GONE : View.VISIBLE);
        messageScroll.setVisibility(view == null ? View.VISIBLE : View.GONE);
    }

    public void setCustomView(View view) {
        setContentLayout(view);
    }

    public void setBodyView(View view) {
        setContentLayout(view);
    }

    // ---------------------------------------------------------------------------------------
    // Buttons

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setOnConfirmClickListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelClickListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * The confirm button, for callers that hand it on as the clicked view.
     */
    public View getConfirmButton() {
        return confirmButton;
    }

    /**
     * Shows or hides the cancel button; the confirm button then fills the bar alone.
     */
    public void setCancelVisible(boolean visible) {
        cancelVisible = visible;
        updateButtons();
    }

    public void setShowCancel(boolean visible) {
        setCancelVisible(visible);
    }

    public void setCancelButtonVisible(boolean visible) {
        setCancelVisible(visible);
    }

    /**
     * Whether the cancel button shows beside confirm (the callers' "alert" flag pairs with the
     * cancel text they pass).
     */
    public void setAlertMode(boolean withCancel) {
        setCancelVisible(withCancel);
    }

    /**
     * True shows the confirm button alone.
     */
    public void setSingleButton(boolean single) {
        setCancelVisible(!single);
    }

    /**
     * True hides the confirm button, for a list of choices that closes on a tap.
     */
    public void setConfirmHidden(boolean hidden) {
        confirmVisible = !hidden;
        updateButtons();
    }

    public void setChoiceMode(boolean choiceMode) {
        setConfirmHidden(choiceMode);
    }

    /**
     * True hides both buttons.
     */
    public void setButtonsHidden(boolean hidden) {
        buttonsVisible = !hidden;
        updateButtons();
    }

    private void updateButtons() {
        boolean cancelShown = buttonsVisible && cancelVisible;
        boolean confirmShown = buttonsVisible && confirmVisible;
        cancelButton.setVisibility(cancelShown ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(confirmShown ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(cancelShown && confirmShown ? View.VISIBLE : View.GONE);
        boolean barShown = cancelShown || confirmShown;
        buttonBar.setVisibility(barShown ? View.VISIBLE : View.GONE);
        buttonLine.setVisibility(barShown ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------------------------------
    // Closing

    /**
     * Whether the back key and a touch outside close the dialog.
     */
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setCanCancel(boolean cancelable) {
        setDialogCancelable(cancelable);
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setCancelOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
