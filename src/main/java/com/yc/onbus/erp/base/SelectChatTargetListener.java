/*
 * Toggles a tapped chat target in the activity's chatTargets list and pushes the new selection to
 * targetAdapter, so one tap selects a target and a second tap clears it.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.bean.ChatTargetBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class SelectChatTargetListener extends EmptyItemClickListener {
    final BaseActivity activity;

    SelectChatTargetListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object obj) {
        ChatTargetBean chatTargetBean;
        // Ignores taps on anything but a ChatTargetBean and taps made while chatTargets is null.
        // contains and remove match by the bean's equals.
        if (obj != null && (obj instanceof ChatTargetBean) && activity.chatTargets != null) {
            chatTargetBean = (ChatTargetBean) obj;
            if (activity.chatTargets.contains(chatTargetBean)) {
                activity.chatTargets.remove(chatTargetBean);
            } else {
                activity.chatTargets.add(chatTargetBean);
            }
            if (activity.targetAdapter != null) {
                activity.targetAdapter.replaceSelectedTargets(activity.chatTargets);
                activity.targetAdapter.notifyDataSetChanged();
            }
        }
    }
}
