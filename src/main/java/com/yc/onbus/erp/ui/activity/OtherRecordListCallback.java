/*
 * Loads clock-in records for ClockInOtherRecordActivity. A JSON object reply is treated as a
 * failure and its msg is shown in a confirm dialog. A JSON array is parsed into ClockInRecordBean
 * objects and split into outing records, records whose exception type mentions no rule, and the
 * rest. Each non-empty group of the first two is sorted, given to its adapter and layout, and
 * followed by a photo URL request. buildGroupedRecords runs between the two groups and works from
 * allRecords. An empty array hides the scroll view and shows the empty text.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class OtherRecordListCallback extends BaseObserver<JsonElement> {
    final ClockInOtherRecordActivity activity;

    OtherRecordListCallback(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // Only the base handling runs, so the lists and views keep their previous state.
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element == null) {
        } else if (element.isJsonObject()) {
            JsonObject jsonObject = element.getAsJsonObject();
            String message = "获取打卡记录失败";
            if (jsonObject != null) {
                JsonElement msgElement = jsonObject.get("msg");
                if (msgElement != null && !msgElement.isJsonNull()) {
                    // toString keeps JSON quoting, so a msg of abc is shown as "abc" with the
                    // quotes.
                    message = msgElement.toString();
                }
            } else {
                message = "获取打卡记录失败：" + element.toString();
            }

            this.activity.showConfirmDialog(message, true, null);
        } else {
            if (element.isJsonArray()) {
                try {
                    ArrayList records = (ArrayList) JsonUtils.fromJson(element.toString(), (new RecordListTypeToken(this)).getType());
                    if (this.activity.allRecords == null) {
                        this.activity.allRecords = new ArrayList();
                    }

                    // Each of the three lists is created if absent and cleared before filling, so
                    // a reply replaces the previous contents rather than adding to them.
                    this.activity.allRecords.clear();
                    if (this.activity.otherRecords == null) {
                        this.activity.otherRecords = new ArrayList();
                    }

                    this.activity.otherRecords.clear();
                    if (this.activity.clockOutRecords == null) {
                        this.activity.clockOutRecords = new ArrayList();
                    }

                    this.activity.clockOutRecords.clear();
                    // A null or empty parse result skips the grouping and falls through to the
                    // empty-state views below.
                    if (records != null && records.size() > 0) {
                        this.activity.scrollView.setVisibility(View.VISIBLE);
                        this.activity.tvEmptyText.setVisibility(View.GONE);
                        ArrayList outingRecords = new ArrayList();
                        ArrayList noRuleRecords = new ArrayList();
                        Iterator iterator = records.iterator();

                        // Split into outing clock-ins, clock-ins without a rule, and all others
                        while (iterator.hasNext()) {
                            ClockInRecordBean bean = (ClockInRecordBean) iterator.next();
                            if (bean != null) {
                                String checkinType = bean.getCheckinType();
                                // A null bean, or one with an empty checkin type, goes into no
                                // list and is dropped.
                                if (!TextUtils.isEmpty(checkinType)) {
                                    if (checkinType.equals("外出打卡")) {
                                        outingRecords.add(bean);
                                    } else {
                                        String exceptionType = bean.getExceptionType();
                                        // Checked only for non-outing records, so an outing record
                                        // with a no-rule exception still joins the outing group.
                                        if (!TextUtils.isEmpty(exceptionType) && exceptionType.contains("无规则")) {
                                            noRuleRecords.add(bean);
                                        } else {
                                            this.activity.allRecords.add(bean);
                                        }
                                    }
                                }
                            }
                        }

                        // layoutOther is shown when there are no-rule records and hidden otherwise.
                        if (noRuleRecords.size() > 0) {
                            // Sorted before copying, so otherRecords already holds the sorted
                            // order when the adapter receives it.
                            Collections.sort(noRuleRecords, new OtherRecordComparator(this));
                            this.activity.otherRecords.addAll(noRuleRecords);
                            if (this.activity.layoutOther != null) {
                                this.activity.layoutOther.setVisibility(View.VISIBLE);
                            }

                            if (this.activity.otherRecordAdapter != null) {
                                this.activity.otherRecordAdapter.setRecords(this.activity.otherRecords);
                            }

                            this.activity.requestOtherPhotoUrls();
                        } else if (this.activity.layoutOther != null) {
                            this.activity.layoutOther.setVisibility(View.GONE);
                        }

                        // Runs on every non-empty reply once allRecords is filled, even if no
                        // record went there.
                        this.activity.buildGroupedRecords();
                        if (outingRecords.size() > 0) {
                            Collections.sort(outingRecords, new ClockOutRecordComparator(this));
                            this.activity.clockOutRecords.addAll(outingRecords);
                            if (this.activity.layoutClockOut != null) {
                                this.activity.layoutClockOut.setVisibility(View.VISIBLE);
                            }

                            if (this.activity.clockOutAdapter != null) {
                                this.activity.clockOutAdapter.setRecords(this.activity.clockOutRecords);
                            }

                            this.activity.requestClockOutPhotoUrls();
                        } else if (this.activity.layoutClockOut != null) {
                            // Hidden when there are no outing records; clockOutRecords then stays
                            // empty and no photo request is made.
                            this.activity.layoutClockOut.setVisibility(View.GONE);
                        }

                        // Returning here skips the empty-state views, which are set only for a
                        // null or empty parse result.
                        return;
                    }

                    this.activity.scrollView.setVisibility(View.GONE);
                    this.activity.tvEmptyText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // A parse failure happens before the lists are cleared. A later failure can
                    // leave them partly filled while the views stay as they were.
                    e.printStackTrace();
                }
            }

        }
    }
}
