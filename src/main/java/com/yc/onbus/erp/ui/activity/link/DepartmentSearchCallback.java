/*
 * Handles a department search response. After the same envelope checks as ClientRelateCallback, it
 * replaces the activity's filteredDepartmentList with the returned array and pushes it to the
 * department adapter. It then re-selects the department given at construction. The selection is
 * shared state on the activity: ccCode, ccName, the ccNameView text and the adapter's selected
 * code are updated together here. Exceptions during parsing are printed, not propagated.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class DepartmentSearchCallback extends BaseObserver<JsonElement> {
    final EmpowerClientRelateActivity activity;
    /**
     * The code to re-select once results arrive. An empty value skips the re-selection step
     * entirely.
     */
    final String departmentCode;
    DepartmentSearchCallback(EmpowerClientRelateActivity activity,String departmentCode){
        this.activity = activity;
        this.departmentCode = departmentCode;
    }

    @Override
    public void onSuccess(JsonElement p_response) {
        try {
            if (p_response == null || p_response.isJsonNull()) {
                ToastUtils.showToast("接口返回空");
                return;
            }
            if(!p_response.isJsonObject()) {
                ToastUtils.showToast("解析错误："+p_response.toString());
                return;
            }
            JsonObject json = p_response.getAsJsonObject();
            //msg
            String msg = "";
            JsonElement msgEle = json.get("msg");
            if(msgEle != null && !msgEle.isJsonNull()) {
                try{
                    msg = msgEle.getAsString();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            //state
            int state = -1;
            // A missing, null or non-integer state leaves -1, which is treated as failure.
            JsonElement stateEle = json.get("state");
            if(stateEle != null && !stateEle.isJsonNull()) {
                try{
                    state = stateEle.getAsInt();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Failure is only state -1; other values continue to the data check. If msg is empty,
            // the dialog text falls back to the raw response.
            if(state == -1) {
                if(TextUtils.isEmpty(msg)) {
                    msg="获取信息失败："+p_response.toString();
                }
                activity.showMessage(msg,true);
                return;
            }
            //data
            JsonElement dataElement = json.get("data");
            // Unlike ClientRelateCallback, data here must be a JSON array of departments.
            if(dataElement == null || dataElement.isJsonNull() || !dataElement.isJsonArray()) {
                if(TextUtils.isEmpty(msg)) {
                    msg="解析失败："+p_response.toString();
                }
                activity.showMessage(msg,true);
                return;
            }
            List<EmpowerDepartmentBean> tmpList;
            JsonArray dataJson = dataElement.getAsJsonArray();
            // An empty result array leaves the previous filtered list, the adapter contents and
            // the selection untouched.
            if(dataJson != null && dataJson.size() > 0) {
                Gson gson = new Gson();
                // The array is serialized with JsonUtils.gson and parsed back by a new Gson with
                // DepartmentSearchListToken to get List<EmpowerDepartmentBean>.
                tmpList = gson.fromJson(JsonUtils.gson.toJson(dataElement),new DepartmentSearchListToken(this).getType());
                if(activity.filteredDepartmentList == null) {
                    activity.filteredDepartmentList = new ArrayList<>();
                }
                activity.filteredDepartmentList.clear();
                activity.filteredDepartmentList.addAll(tmpList);
                activity.departmentAdapter.setDepartments(activity.filteredDepartmentList);

                if(!TextUtils.isEmpty(departmentCode)) {
                    boolean found = false;
                    String itemCcCode;
                    String itemCcName;
                    for(EmpowerDepartmentBean item : activity.filteredDepartmentList) {
                        if(item == null) continue;
                        itemCcCode = item.getCccode();
                        itemCcName = item.getCcname();
                        // Codes match case-insensitively and the first hit wins. Example:
                        // departmentCode "d01" matches an item whose cccode is "D01", so ccName
                        // and the adapter selection become that item's, while ccCode is left as it
                        // was.
                        if(!TextUtils.isEmpty(itemCcCode) && itemCcCode.equalsIgnoreCase(departmentCode)) {
                            activity.ccName = itemCcName;
                            // A null item name is stored as an empty string, so ccName is never
                            // null after a match.
                            if(TextUtils.isEmpty(activity.ccName)) {
                                activity.ccName = "";
                            }
                            activity.ccNameView.setText(activity.ccName);
                            activity.departmentAdapter.setSelectedDepartmentCode(itemCcCode);
                            found = true;
                            break;
                        }
                    }
                    // When no returned item matches, the whole selection is reset to empty,
                    // including ccCode.
                    if(!found) {
                        activity.ccCode="";
                        activity.ccName="";
                        activity.ccNameView.setText("");
                        activity.departmentAdapter.setSelectedDepartmentCode("");
                    }
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(final String p_error) {
        try {
            // Exceptions from the base logError are printed and swallowed.
            super.logError(p_error);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
