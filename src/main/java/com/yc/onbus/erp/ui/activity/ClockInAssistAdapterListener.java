/*
 * Reacts to actions from the assist-manager list in ClockInAssistManageActivity: it opens the
 * person picker, switches limit mode, or removes a manager. Removing a manager keeps three pieces
 * of activity state in step: selectedAdmins, the adapter's rows, and ruleBean's administrators
 * string. That string is rebuilt from the usercodes of the managers left in the list.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ClockInAssistAdapterListener extends EmptyItemClickListener {
    private final ClockInAssistManageActivity activity;

    ClockInAssistAdapterListener(ClockInAssistManageActivity activity) {
        super();

        this.activity = activity;
    }

    // action：1 添加人员，2 切换模式，0 移除人员
    @Override
    public void onItemActionClick(int action, int position) {
        if(action == 1) {
            // Opens ClockInPersonSelectActivity in limit mode with request code 4 and type 4. The
            // rule and setting beans are attached only when they are set. Any failure while
            // building or starting the intent is only printed.
            try {
                Intent intent = new Intent();
                intent.setClass(activity, ClockInPersonSelectActivity.class);
                if(activity.ruleBean != null) {
                    intent.putExtra("clock_in_rule_bean", activity.ruleBean);
                }
                if(activity.settingBean != null) {
                    intent.putExtra("clock_in_setting_bean", activity.settingBean);
                }
                intent.putExtra("is_limit_mode", true);
                intent.putExtra("type", 4);
                intent.putExtra("title", "协助管理人员");
                activity.startActivityForResult(intent, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(action == 2) {
            // The adapter's editable flag always mirrors isLimitMode after a toggle.
            activity.isLimitMode = !activity.isLimitMode;
            activity.adapter.setEditable(activity.isLimitMode);
        } else if(action == 0) {
            // A position outside selectedAdmins is ignored, and nothing else changes.
            if(activity.selectedAdmins != null && activity.selectedAdmins.size() > position) {
                activity.selectedAdmins.remove(position);
                if(activity.adapter != null) {
                    activity.adapter.setCheckInPersons(activity.selectedAdmins);
                }

                // Removing the last manager also leaves limit mode and clears administrators to an
                // empty string, rather than leaving the old value.
                if(activity.selectedAdmins.size() <= 0) {
                    activity.isLimitMode = false;
                    if(activity.adapter != null) {
                        activity.adapter.setEditable(activity.isLimitMode);
                    }

                    if(activity.ruleBean != null) {
                        activity.ruleBean.setAdministrators("");
                    }
                    return;
                }

                // Null beans and empty usercodes are skipped, and the rest are joined with ';'.
                // For example, codes A, empty and B give "A;B".
                String administrators = "";
                for(ClockInSettingBean.CheckInPersonBean bean : activity.selectedAdmins) {
                    if(bean == null) {
                        continue;
                    }

                    String usercode = bean.getUsercode();
                    if(TextUtils.isEmpty(usercode)) {
                        continue;
                    }

                    if(!TextUtils.isEmpty(administrators)) {
                        administrators += ";";
                    }

                    administrators += usercode;
                }

                if(activity.ruleBean != null) {
                    activity.ruleBean.setAdministrators(administrators);
                }
            }
        }
    }
}
