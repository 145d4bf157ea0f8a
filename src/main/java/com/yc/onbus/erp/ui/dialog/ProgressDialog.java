package com.yc.onbus.erp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yc.onbus.erp.R;

/**
 * A spinning wait indicator with an optional message, shown while a request runs. It cannot be
 * cancelled by the user unless setCanCancel(true) is called.
 */
public class ProgressDialog extends Dialog {

    private final TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        messageView = findViewById(R.id.progress_dialog_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the text under the indicator; empty text hides it.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setContent(String message) {
        setMessage(message);
    }

    /**
     * Whether the back key closes the indicator. A touch outside never does.
     */
    public void setCanCancel(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelEnabled(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void showDialog() {
        show();
    }

    public void showLoading() {
        show();
    }

    public void showProgress() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hideProgress() {
        dismiss();
    }

    public void hideDialog() {
        dismiss();
    }

    public boolean isShowingDialog() {
        return isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }
}
