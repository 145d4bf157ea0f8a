/*
 * Filters the picker's visible rows after every edit by building a new list from
 * activity.candidates and handing it to the adapter. The candidate list itself is never changed,
 * so clearing the text brings the full set back. Matching is case-sensitive on the trimmed text.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;

/**
 * Narrows the person picker to the candidates whose name or user code contains the typed text;
 * empty text shows every candidate again and hides the clear button.
 */
class PersonSearchTextWatcher implements TextWatcher {
    final ClockInPersonSelectActivity activity;

    PersonSearchTextWatcher(ClockInPersonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Until the adapter and the candidates exist, edits are ignored, and the clear button's
        // visibility is not updated either.
        if (activity.adapter == null || activity.candidates == null) {
            return;
        }
        String text = s == null ? "" : s.toString().trim();
        activity.clearSearchButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        ArrayList<ClockInSettingBean.CheckInPersonBean> shown = new ArrayList<>();
        for (ClockInSettingBean.CheckInPersonBean person : activity.candidates) {
            if (person == null) {
                continue;
            }
            // A person with a null name can still match on the code. Text of only spaces trims to
            // empty and shows everyone.
            if (TextUtils.isEmpty(text)
                    || (person.getUsername() != null && person.getUsername().contains(text))
                    || (person.getUsercode() != null && person.getUsercode().contains(text))) {
                shown.add(person);
            }
        }
        activity.adapter.setPersons(shown);
    }
}
