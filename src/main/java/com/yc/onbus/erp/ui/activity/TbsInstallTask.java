/*
 * Runnable for the async TBS install: it installs the static TBS through
 * QbSdk.preinstallStaticTbs, posting start and end runnables to the UI thread around it and
 * logging the result.
 */
package com.yc.onbus.erp.ui.activity;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

//异步任务（安装 tbs ）
class TbsInstallTask implements Runnable {
    final DocActivity activity ;
    TbsInstallTask(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TbsInstallStartRunnable(this));
        //安装静态的TBS
        Log.i("TBS_X5","安装成功：" + QbSdk.preinstallStaticTbs(activity));
        activity.runOnUiThread(new TbsInstallEndRunnable(this));
    }
}
