/*
 * Debounced click action that puts a fixed text on the system clipboard as a plain-text clip and
 * then closes the activity's tip popup. A copy failure is not thrown further; it is shown in a
 * toast with the exception text.
 */
package com.yc.onbus.erp.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class CopyClickAction extends DebouncedClickListener {
    final BaseActivity activity;
    final String text;

    CopyClickAction(BaseActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected void onSingleClick(final View v) {
        try {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", text);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);

        } catch (Exception e) {
            ToastUtils.showToast("复制出错：" + e.toString());
        } finally {
            // The finally block closes the tip popup whether or not the copy worked, so a failed
            // copy still dismisses it.
            if (activity.tipPopup != null) {
                activity.tipPopup.dismiss();
            }
        }
    }

    @Override
    protected void onReset() {

    }
}
