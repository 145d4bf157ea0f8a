/*
 * Debounced print button handler on the doc screen. When the external print app, found by its
 * package name, is installed, it prints directly unless the app's version calls for an upgrade and
 * the user has not chosen to skip updates; in that case it asks whether to install or ignore.
 * Without the app, it offers to install it.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.AppVersionUtil;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 打印插件安装点击事件
 */
class PrintPluginClickAction extends DebouncedClickListener {
    final DocActivity activity;

    PrintPluginClickAction(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        boolean isPrintSoftInstalled = AppVersionUtil.isAppInstalled(activity, "com.dynamixsoftware.printershare");
        if (isPrintSoftInstalled) {
            // The skip flag is read from the "app_setting" preferences, and once it is set the
            // upgrade prompt is no longer shown.
            boolean ignoreUpdate = SpUtils.getBoolean("app_setting", "key_printer_update_skip", false);
            String currentPrintApkVersion = activity.getPrintApkVersion();
            // The app counts as current when its version string is empty or exactly "12.6.1"; any
            // other string, higher or lower, triggers the upgrade prompt.
            if (ignoreUpdate || TextUtils.isEmpty(currentPrintApkVersion) || currentPrintApkVersion.equals("12.6.1")) {
                //已经选择忽略更新、版本号为空或已经为最新软件版本，直接进行打印
                activity.startPrint();
            } else {
                //检测到有更新，需要先更新
                activity.showMessageWithButtons("当前打印软件(版本号：" + currentPrintApkVersion + ")需要升级！点击“确定”按钮开始安装（如选择忽略更新，则不再弹出更新提示，若后续需要更新，请先手动删除原有打印插件后重试）", false,
                        "确定", new DocConfirmListener(this), true, "忽略更新", new PrinterUpdateSkipListener(this));
            }
        } else {
            //点击使用打印功能，提示需要安装
            activity.showInstallDialog("使用打印功能需要安装相关插件，安装成功后请点击确认更新插件，期间过程可能需要几分钟的时间，请耐心等候！点击“确定”按钮开始安装", true);
        }
    }

    @Override
    protected void onReset() {

    }
}
