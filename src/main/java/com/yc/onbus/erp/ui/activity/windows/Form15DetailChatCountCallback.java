/*
 * Shows the number of online chat entries on the detail activity's infoView. A positive count is
 * written as text and made visible, and a count of zero hides the view. A null list or a missing
 * infoView leaves everything unchanged.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ChatOnlineBean;

import java.util.List;

/**
 * 解析在线聊天数量，显示在 infoView 上
 */
class Form15DetailChatCountCallback extends BaseObserver<List<ChatOnlineBean>> {

    final FormType15DetailActivity activity;

    Form15DetailChatCountCallback(FormType15DetailActivity activity) { this.activity = activity; }

    @Override
    public void onSuccess(List<ChatOnlineBean> onlineList) {
        if (onlineList != null) {
            int count = onlineList.size();
            if (activity.infoView == null) return; // 如果为空的话直接退出
            if (count > 0) {
                // Three entries display "3".
                activity.infoView.setText("" + count);
                activity.infoView.setVisibility(View.VISIBLE);
            } else {
                activity.infoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
