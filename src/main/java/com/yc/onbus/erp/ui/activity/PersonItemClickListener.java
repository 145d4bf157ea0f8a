package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

/**
 * Row tap on the person picker. The position is one of the rows the adapter shows (the search may
 * have narrowed them), so the person is taken from the adapter's list. Multi-select (limit mode)
 * toggles the person; single select keeps only the tapped one.
 */
class PersonItemClickListener extends EmptyItemClickListener {
    final ClockInPersonSelectActivity activity;

    PersonItemClickListener(ClockInPersonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.adapter == null || activity.adapter.persons == null
                || activity.adapter.persons.size() <= position || position < 0) {
            return;
        }
        ClockInSettingBean.CheckInPersonBean person = activity.adapter.persons.get(position);
        if (person == null) {
            return;
        }
        if (activity.selectedPersons == null) {
            activity.selectedPersons = new ArrayList<>();
        }
        if (activity.getIntent().getBooleanExtra("is_limit_mode", false)) {
            // Fixed persons are shown checked and cannot be changed.
            if (activity.preselectedPersons != null && activity.preselectedPersons.contains(person)) {
                return;
            }
            if (activity.selectedPersons.contains(person)) {
                activity.selectedPersons.remove(person);
            } else {
                activity.selectedPersons.add(person);
            }
        } else {
            boolean wasSelected = activity.selectedPersons.contains(person);
            activity.selectedPersons.clear();
            if (!wasSelected) {
                activity.selectedPersons.add(person);
            }
        }
        activity.adapter.setSelectedPersons(activity.selectedPersons);

        // Same labels as the select-all button sets: the count on the confirm button, and
        // "取消全选" once every selectable candidate is chosen.
        if (activity.selectedPersons.size() > 0) {
            activity.confirmButton.setText("确定(" + activity.selectedPersons.size() + ")");
        } else {
            activity.confirmButton.setText("确定");
        }
        if (activity.candidates != null && activity.selectAllButton != null) {
            int fixed = activity.preselectedPersons != null ? activity.preselectedPersons.size() : 0;
            if (activity.selectedPersons.size() + fixed >= activity.candidates.size()) {
                activity.selectAllButton.setText("取消全选");
            } else {
                activity.selectAllButton.setText("全选");
            }
        }
    }
}
