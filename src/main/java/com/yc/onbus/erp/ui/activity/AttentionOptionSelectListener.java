/*
 * Handles a choice from the reminder picker: the chosen row's text goes into the check-in or
 * check-out memo label, and the attention id at the same index goes into the activity's rule.
 * options supplies only the display strings. The ids come from the activity's checkInAttentions or
 * checkOutAttentions list, so the two lists must be built in the same order.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;

/**
 * Applies a picked reminder option to the visible label and to the rule. type chooses between
 * check-in and check-out.
 */
class AttentionOptionSelectListener implements OnOptionsSelectListener {
    private final ClockInRemindActivity activity;
    private final ArrayList options;
    private final int type;

    AttentionOptionSelectListener(ClockInRemindActivity activity, ArrayList options, int type){
        this.activity = activity;
        this.options = options;
        this.type = type;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // Only the first picker column (options1) is used; a null list or an index past its end
        // leaves both the label and the rule unchanged.
        if(options == null || options.size() <= options1) {
            return;
        }

        String option = (String)options.get(options1);
        // An empty entry is ignored too, so the label never goes blank from a pick.
        if(TextUtils.isEmpty(option)) {
            return;
        }

        // 231 为上班打卡提醒，其余为下班打卡提醒
        if(type == 231) {
            // The label is set before the id lookup, so if checkInAttentions is shorter than
            // options, the label changes while the rule keeps its previous id.
            activity.checkInMemoText.setText(option);

            // checkInAttentions is read at the same index as options, so the picked text and
            // its id stay paired.
            if(activity.checkInAttentions == null || activity.checkInAttentions.size() <= options1) {
                return;
            }

            ClockInSettingBean.AttentionForCheckInBean bean = (ClockInSettingBean.AttentionForCheckInBean) activity.checkInAttentions.get(options1);
            if(bean != null) {
                int id = bean.getAttentionForCheckInId();
                activity.rule.setAttentionForCheckInId(id);
            }
        } else {
            // Every type other than 231 takes this check-out branch.
            activity.checkOutMemoText.setText(option);

            if(activity.checkOutAttentions == null || activity.checkOutAttentions.size() <= options1) {
                return;
            }

            ClockInSettingBean.AttentionForCheckOutBean bean = (ClockInSettingBean.AttentionForCheckOutBean) activity.checkOutAttentions.get(options1);
            if(bean != null) {
                int id = bean.getAttentionForCheckOutId();
                activity.rule.setAttentionForCheckOutId(id);
            }
        }
    }
}
