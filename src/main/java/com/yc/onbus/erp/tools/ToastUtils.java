package com.yc.onbus.erp.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Toasts from any thread, and a shared confirm dialog for delete prompts.
 */
public class ToastUtils {

    /**
     * The dialog last opened by showConfirmDialog. Its confirm listener may dismiss it through
     * this field; the dialog also closes itself when a button is pressed.
     */
    public static CommonDialog confirmDialog;

    private static Toast toast;

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the message with the given Toast duration. An empty message shows nothing. A toast
     * still on screen is replaced, so quick successive messages do not queue up. Calls from a
     * background thread are posted to the main thread.
     */
    public static void show(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final Context context = OnbusApplication.getContext();
        if (context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(message, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.show();
    }

    public static void show(Context context, String message, int duration) {
        show(message, duration);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(String message, int duration) {
        show(message, duration);
    }

    public static void showShort(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showWithDuration(String message, int duration) {
        show(message, duration);
    }

    /**
     * Confirm dialog with "确定" and "取消".
     */
    public static void showConfirmDialog(Context context, View.OnClickListener confirmListener,
                                         String title, String message) {
        showConfirmDialog(context, confirmListener, title, message, "确定", "取消");
    }

    /**
     * Opens a confirm dialog and keeps it in confirmDialog. The confirm button passes its own view
     * to confirmListener; cancel only closes the dialog.
     */
    public static void showConfirmDialog(Context context, final View.OnClickListener confirmListener,
                                         String title, String message, String confirmText, String cancelText) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitleText(title);
        dialog.setMessage(message);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setCancelVisible(true);
        dialog.setOnConfirmClickListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog.getConfirmButton());
                }
            }
        });
        confirmDialog = dialog;
        dialog.show();
    }
}
