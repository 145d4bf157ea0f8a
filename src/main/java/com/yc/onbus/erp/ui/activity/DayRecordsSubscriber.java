/*
 * Receives one day's clock-in records and redistributes them across three lists held by
 * ClockInRecordActivity. A JSON object reply is treated as an error whatever it contains. A null
 * reply leads to three empty lists. The lists are cleared and refilled, sorted, and bound to their
 * adapters, and only then do the refresh and photo steps run.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The records of one day for ClockInRecordActivity (get180251List: an array of records, or
 * {msg}). They are split into outdoor clock-ins ("外出打卡"), overtime ("加班" in the type) and
 * on/off-duty clock-ins, each in time order; the outdoor and overtime sections show only when they
 * have records, and the pictures of each list are then looked up.
 */
class DayRecordsSubscriber extends BaseObserver<JsonElement> {
    final ClockInRecordActivity activity;

    DayRecordsSubscriber(ClockInRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        try {
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement msg = object.get("msg");
                // When msg is absent or JSON null, the suffix after the colon is left out.
                activity.showMessage("获取打卡记录失败" + (msg != null && !msg.isJsonNull() ? "：" + msg.getAsString() : ""));
                return;
            }
            List<ClockInRecordBean> records = new ArrayList<>();
            if (element != null && element.isJsonArray()) {
                List<ClockInRecordBean> parsed = JsonUtils.fromJson(element.toString(),
                        new TypeToken<List<ClockInRecordBean>>() {
                        }.getType());
                if (parsed != null) {
                    records = parsed;
                }
            }
            // The lists are cleared in place, so the activity's fields keep the same list objects.
            activity.clockInRecords.clear();
            activity.overtimeRecords.clear();
            activity.clockOutRecords.clear();
            for (ClockInRecordBean bean : records) {
                if (bean == null) {
                    continue;
                }
                String type = bean.getCheckinType();
                // The outdoor check is an exact match and comes first, so a type equal to "外出打卡"
                // never counts as overtime. Any other type containing "加班" is overtime, and empty
                // or remaining types go to the on/off-duty list.
                if (!TextUtils.isEmpty(type) && type.equals("外出打卡")) {
                    activity.clockOutRecords.add(bean);
                } else if (!TextUtils.isEmpty(type) && type.contains("加班")) {
                    activity.overtimeRecords.add(bean);
                } else {
                    activity.clockInRecords.add(bean);
                }
            }
            // Regular records use a different comparator from the other two lists.
            // Collections.sort is stable, so records that compare equal keep the server's order.
            Collections.sort(activity.clockInRecords, new ClockInRecordTimeComparator(this));
            Collections.sort(activity.overtimeRecords, new ClockInRecordTimeOrderComparator(this));
            Collections.sort(activity.clockOutRecords, new ClockInRecordTimeOrderComparator(this));

            // The regular list has no visibility toggle; only the outdoor and overtime sections
            // hide when they are empty.
            activity.overtimeLayout.setVisibility(activity.overtimeRecords.size() > 0 ? View.VISIBLE : View.GONE);
            activity.clockOutLayout.setVisibility(activity.clockOutRecords.size() > 0 ? View.VISIBLE : View.GONE);
            activity.overtimeAdapter.setRecords(activity.overtimeRecords);
            activity.clockOutAdapter.setRecords(activity.clockOutRecords);
            activity.clockInAdapter.setRecords(activity.clockInRecords);

            // These calls come after the adapters hold the new lists.
            activity.refreshClockInList();
            activity.uploadOvertimePhotos();
            activity.uploadClockOutPhotos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // On a transport error only the progress is dismissed, and the three lists keep whatever
        // they held before.
        super.onError(e);
        activity.dismissProgress();
    }
}
