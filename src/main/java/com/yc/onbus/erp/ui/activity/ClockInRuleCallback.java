/*
 * Handles the server reply that loads the clock-in rule and today's clock-in info into
 * UpdateClockInActivity. The rule object under t180210 is parsed first, because the info step uses
 * ruleBean to choose the duty type, the button label and whether shift selection applies. Between
 * the two steps the activity reads its intent data. A pending location check runs once the rule
 * step is reached, and the progress dialog closes on every success or error path.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 打卡规则回调
 */
class ClockInRuleCallback extends BaseObserver<JsonElement> {
    final UpdateClockInActivity activity;

    ClockInRuleCallback(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            if (data == null) {
                return;
            }

            // 解析返回结果
            if (data.isJsonObject()) {
                //获取JsonObject
                JsonObject jsonObject = data.getAsJsonObject();
                // Any non-null JSON object, even one without t180210 or info, marks the rules as
                // fetched on the next line.
                if (jsonObject == null || jsonObject.isJsonNull()) {
                    return;
                }

                //标记已获取规则
                activity.locked = true;

                //t180210表示打卡规则
                if (jsonObject.has("t180210")) {
                    JsonElement docElement = jsonObject.get("t180210");
                    if (docElement != null && docElement.isJsonObject()) {
                        // The nested object is turned back into text because JsonUtils.fromJson
                        // parses a string; ClockInRuleBeanTypeToken supplies the target type.
                        String jsonStr = docElement.toString();
                        //解析数据
                        activity.ruleBean = (ClockInRuleBean) JsonUtils.fromJson(jsonStr, new ClockInRuleBeanTypeToken(this).getType());
                        if (activity.ruleBean != null) {
                            //记录打卡规则编码
                            activity.rulesDocCode = activity.ruleBean.getDocCode();
                            // A rule that lists WiFi networks has the update checked and sent with the WiFi.
                            activity.wifiInfoEnabled = activity.ruleBean.getT180214List() != null && activity.ruleBean.getT180214List().size() > 0;
                            // checkPending holds the location range check until the rule step; it
                            // runs here after the rule parses, or in the branch below when t180210
                            // is not an object.
                            if (activity.checkPending) {
                                //校验位置范围
                                activity.checkLocationRange();
                            }
                            if (activity.wifiInfoEnabled) {
                                activity.initTipPopup();
                            }
                        }
                    } else {
                        // ruleBean is not updated in this branch, so the check runs with whatever
                        // rule the activity already holds.
                        if (activity.checkPending) {
                            //校验位置范围
                            activity.checkLocationRange();
                        }
                    }
                }

                //获取intent数据
                activity.readInfoFromIntent();

                //获取打卡信息
                if (jsonObject.has("info")) {
                    JsonElement infoElement = jsonObject.get("info");
                    if (infoElement != null && infoElement.isJsonObject()) {
                        String jsonStr = infoElement.toString();
                        //解析数据
                        activity.infoBean = (InfoBean) JsonUtils.fromJson(jsonStr, new ClockInInfoTypeToken(this).getType());
                        if (activity.infoBean != null) {
                            //获取上下班类型
                            String onDutyStr = activity.infoBean.getOnDuty();
                            // With a rule but no duty type from the server, the type is taken from
                            // the tips: tips containing the marker text tested here get the label
                            // on the next line, while empty or other tips get the label in the
                            // else branch.
                            if (TextUtils.isEmpty(onDutyStr) && activity.ruleBean != null) {
                                //提示信息
                                String tipStr = activity.infoBean.getTips();
                                if (!TextUtils.isEmpty(tipStr) && tipStr.contains("\u4f11\u606f")) {
                                    onDutyStr = "\u4e0b\u73ed\u6253\u5361";
                                } else {
                                    onDutyStr = "\u4e0a\u73ed\u6253\u5361";
                                }
                            }
                            // With a rule, the chosen duty type is written back into infoBean and
                            // shown on the update button after a fixed prefix, and the status line
                            // gets a fixed notice; without one, the server tips are shown, and
                            // empty tips leave the status text unchanged.
                            if (activity.ruleBean != null) {
                                //重新设置上下班类型
                                activity.infoBean.setOnDuty(onDutyStr);

                                //设置按钮上下班状态
                                if (activity.onDutyView != null) {
                                    activity.onDutyView.setText("\u66f4\u65b0" + onDutyStr);
                                }
                                //设置提示信息
                                activity.statusView.setText("\u6253\u5361\u4ec5\u8bb0\u5f55\u65f6\u95f4\u548c\u4f4d\u7f6e");
                            } else {
                                //提示信息
                                String tipStr = "";
                                if (activity.infoBean != null) {
                                    //提示信息
                                    tipStr = activity.infoBean.getTips();
                                }
                                //显示提示信息
                                if (!TextUtils.isEmpty(tipStr)) {
                                    activity.statusView.setText(tipStr);
                                }
                            }

                            // Shift selection applies when status is 3, or when status is 1 under
                            // a rule whose rulesType is 1; for example, status 1 with rulesType 2
                            // hides the shift label and button.
                            int status = activity.infoBean.getStatus();
                            if ((status == 3) || (status == 1
                                    && activity.ruleBean != null
                                    && activity.ruleBean.getRulesType() == 1)) {
                                //自动筛选班次
                                activity.autoSelectShift();
                            } else {
                                //隐藏附加项
                                activity.shiftLabel.setVisibility(View.GONE);
                                activity.shiftButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭对话框
            activity.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            // The base observer handles the error first; the toast then adds the throwable's text
            // after a fixed failure prefix.
            super.onError(error);
            //显示提示
            ToastUtils.show("\u83b7\u53d6\u6253\u5361\u89c4\u5219\u5931\u8d25\uff1a" + error.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //关闭对话框
            activity.dismissProgress();
        }
    }
}
