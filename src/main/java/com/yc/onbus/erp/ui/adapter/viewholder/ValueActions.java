package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yc.onbus.erp.tools.ToastUtils;

/**
 * What a tap on a field value does for the display modes of passwordchar: 2 opens the value as a
 * link, 3 copies it, 4 asks before opening it. Shared by the value click listeners of the field
 * rows.
 */
public final class ValueActions {

    private ValueActions() {
    }

    /** The value as a web address: one without a scheme gets "http://". */
    public static Uri toUri(String value) {
        String text = value == null ? "" : value.trim();
        if (!text.contains("://") && !text.startsWith("tel:") && !text.startsWith("mailto:")) {
            text = "http://" + text;
        }
        return Uri.parse(text);
    }

    public static void open(Context context, String value) {
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, toUri(value));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("无法打开：" + value);
        }
    }

    public static void copy(Context context, String value) {
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("value", value));
            ToastUtils.show("已复制：" + value);
        }
    }

    public static void confirmOpen(final Context context, final String value) {
        if (context == null || TextUtils.isEmpty(value)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否打开链接？\n" + value)
                .setPositiveButton("打开", new OpenValueClick(context, value))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }
}
