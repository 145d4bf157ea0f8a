package com.yc.onbus.erp.clockin;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;

import java.util.List;

/**
 * Today's clock-in records for ClockInFragment (get180251List). A non-empty list shows how many
 * clock-ins today has in the status hint; an error reply ({msg}) or an empty list hides it.
 */
class SubmitObserver extends BaseObserver<JsonElement> {
    final ClockInFragment fragment;

    SubmitObserver(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (fragment.hintText == null) {
                return;
            }
            if (element == null || !element.isJsonArray()) {
                fragment.hintText.setVisibility(View.GONE);
                return;
            }
            List<ClockInRecordBean> records = JsonUtils.fromJson(element.toString(),
                    new TypeToken<List<ClockInRecordBean>>() {
                    }.getType());
            if (records == null || records.size() == 0) {
                fragment.hintText.setVisibility(View.GONE);
                return;
            }
            fragment.hintText.setText("今日已打卡" + records.size() + "次");
            fragment.hintText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
