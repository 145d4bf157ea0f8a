package com.yc.onbus.erp.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Helpers around fingerprint login and the clock-in records kept on the device.
 */
public class FingerPrintUtils {

    /**
     * The tip dialog of the fingerprint screens: the app's message dialog (提示, 确定 and 取消)
     * whose buttons report to one OnTipClickListener with the button pressed.
     */
    public static class CommonTipDialog extends CommonDialog {

        public interface OnTipClickListener {
            void onConfirm(View v);

            void onCancel(View v);
        }

        public CommonTipDialog(Context context, String message, OnTipClickListener listener) {
            super(context);
            setTitleText("提示");
            setMessage(message);
            setConfirmText("确定");
            setCancelText("取消");
            setOnConfirmClickListener(() -> listener.onConfirm(getConfirmButton()));
            setOnCancelClickListener(() -> listener.onCancel(findViewById(R.id.common_dialog_cancel)));
        }
    }

    /**
     * Objects kept in a SharedPreferences file as Base64 text of their Java serialization.
     */
    public static class FingerprintStore {

        /**
         * Opens (and so creates) the named preferences file.
         */
        public static SharedPreferences open(Context context, String fileName, int mode) {
            return context.getSharedPreferences(fileName, mode);
        }

        /**
         * Stores the object under key. The object must be Serializable; otherwise, and on any
         * failure, nothing is stored and the error is logged. Null removes the key.
         */
        public static void saveObject(Context context, String fileName, String key, Object value) {
            if (context == null) {
                return;
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
            if (value == null) {
                editor.remove(key).apply();
                return;
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The object stored under key, or null when there is none or it cannot be read back (for
         * example after its class changed).
         */
        public static Object readObject(Context context, String fileName, String key) {
            if (context == null) {
                return null;
            }
            String text = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
            if (text == null || text.isEmpty()) {
                return null;
            }
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
                try {
                    return in.readObject();
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
