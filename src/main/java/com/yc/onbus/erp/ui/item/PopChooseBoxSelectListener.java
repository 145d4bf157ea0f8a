/*
 * Handles a pick in a choose-box search dialog. It finds the field setting whose fieldid matches
 * the box's own field. It then turns the picked row of extraArray into a key/value object, posts
 * it on the EventBus and closes the dialog. The setting's fk and seekgroupid are ';'-separated
 * lists read in parallel: the n-th fk entry names a value in the picked row, and the n-th
 * seekgroupid entry names the key it is stored under.
 */
package com.yc.onbus.erp.ui.item;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

class PopChooseBoxSelectListener extends EmptyItemClickListener {
    final PopChooseBoxItem chooseBox;

    PopChooseBoxSelectListener(PopChooseBoxItem chooseBox) {
        this.chooseBox = chooseBox;
    }

    @Override
    public void onItemClick(int position) {
        String fieldid;
        String fk;
        // strArrId and strArrGroup stay null unless the matching setting has both a non-empty fk
        // and a non-empty seekgroupid, so a non-null strArrId implies a non-null strArrGroup.
        String[] strArrId = null;
        String seekgroupid = "";
        String[] strArrGroup = null;

        // Only the first setting whose fieldid equals the box's fieldid is used. Null entries and
        // settings with an empty fieldid are skipped, and with no match no keys are written.
        for (FunctionSettingBean.MasterSlaveBean bean : chooseBox.fieldList) {
            if (bean == null) {
                continue;
            }
            fieldid = bean.getFieldid();
            if (!TextUtils.isEmpty(fieldid) && fieldid.equals(chooseBox.fieldBean.getFieldid())) {
                fk = bean.getFk();
                // seekgroupid is kept even when fk is empty, so the posted seekGroupId can be set
                // while the posted object has no keys.
                seekgroupid = bean.getSeekgroupid();
                if ((!TextUtils.isEmpty(fk)) && (!TextUtils.isEmpty(seekgroupid))) {
                    // Example: fk "code;name" with seekgroupid "cust_code;cust_name" gives
                    // strArrId [code, name] and strArrGroup [cust_code, cust_name].
                    strArrId = fk.split(";");
                    strArrGroup = seekgroupid.split(";");
                }
                break;
            }
        }
        
        // 子表填写格式
        chooseBox.detailArray = new JsonArray();
        if (chooseBox.detailArray.size() == 0) {
            // position indexes the picked row in extraArray. An index past its end posts nothing, but the
            // dialog is still closed.
            if (chooseBox.extraArray != null && chooseBox.extraArray.size() > position) {
                JsonElement element = chooseBox.extraArray.get(position);
                if (element != null) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject != null) {
                        JsonArray jsonArray = new JsonArray();
                        JsonObject dataObj = new JsonObject();
                        // Ids and groups are paired by index: with the example above, the picked
                        // row's code and name values end up under cust_code and cust_name, and an
                        // id paired with an empty group name adds nothing.
                        for (int seekgroupCount = 0; strArrId != null && seekgroupCount < strArrId.length; seekgroupCount++) {
                            String currentStrId = strArrId[seekgroupCount];
                            if (TextUtils.isEmpty(currentStrId)) {
                                currentStrId = "";
                            }

                            // A missing or empty value is written as an empty string, so every
                            // non-empty group key appears in the result.
                            String fkValue = chooseBox.getJsonValue(currentStrId, jsonObject);
                            if (TextUtils.isEmpty(fkValue)) {
                                fkValue = "";
                            }
                            String seekgroupidValue = "";
                            // seekgroupid may list fewer entries than fk: with fk "a;b" and
                            // seekgroupid "x", the value for b has no key and is dropped.
                            if (strArrGroup.length > seekgroupCount) {
                                seekgroupidValue = strArrGroup[seekgroupCount];
                            }
                            if (!TextUtils.isEmpty(seekgroupidValue)) {
                                dataObj.addProperty(seekgroupidValue, fkValue);
                            }
                        }
                        // The object sits in a one-element array, so it is posted both as the
                        // object itself under info and as JSON text under resultArray, e.g.
                        // [{"cust_code":"C01","cust_name":"Acme"}].
                        jsonArray.add(dataObj);

                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", chooseBox.fieldBean.getFieldid());
                        hashMap.put("info", jsonArray.get(0));
                        hashMap.put("seekGroupId", seekgroupid);
                        hashMap.put("resultArray", jsonArray.toString());
                        // Subscribers receive a plain Map with keys id, info, seekGroupId and
                        // resultArray. Here id is the box's own fieldid.
                        EventBus.getDefault().post(hashMap);
                    }
                }
            }
            //关闭弹窗
            chooseBox.getSearchDialog().dismiss();
            return;
        }
        // 子表填写格式

        JsonElement jsonElement = chooseBox.detailArray.get(chooseBox.position);
        if (jsonElement == null) {
            return;
        }
        JsonObject oldObj = jsonElement.getAsJsonObject();
        JsonObject oldDest = new JsonObject();
        for (Map.Entry<String, JsonElement> stringJsonElementEntry : oldObj.entrySet()) {
            if (stringJsonElementEntry != null) {
                String key = stringJsonElementEntry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    oldDest.add(key, stringJsonElementEntry.getValue());
                }
            }
        }
        if (oldObj == null) {
            return;
        }

        if (chooseBox.extraArray != null && chooseBox.extraArray.size() > position) {
            jsonElement = chooseBox.extraArray.get(position);
            if (jsonElement == null) {
                return;
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            for (Map.Entry<String, JsonElement> stringJsonElementEntry : oldDest.entrySet()) {
                if (stringJsonElementEntry == null) {
                    continue;
                }
                String key = stringJsonElementEntry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (strArrId != null && strArrGroup != null && (strArrId.length == strArrGroup.length)) {
                    for (int seekgroupCount = 0; seekgroupCount < strArrGroup.length; seekgroupCount++) {
                        String seekgroupidCurrent = strArrGroup[seekgroupCount];
                        if (TextUtils.isEmpty(seekgroupidCurrent)) {
                            continue;
                        }
                        if (key.equals(seekgroupidCurrent)) {
                            String strId = strArrId[seekgroupCount];
                            if (TextUtils.isEmpty(strId)) {
                                continue;
                            }

                            String fkValue = chooseBox.getJsonValue(strId, jsonObject);
                            if (TextUtils.isEmpty(fkValue)) {
                                fkValue = "";
                            }
                            oldObj.remove(key);
                            oldObj.addProperty(key, fkValue);
                        }
                    }
                }
            }
            chooseBox.detailArray.set(chooseBox.position, oldObj);

            if (chooseBox.detailAdapter != null) {
                chooseBox.detailAdapter.refresh();
            }
            //关闭弹窗
            chooseBox.getSearchDialog().dismiss();
        }
    }
}
