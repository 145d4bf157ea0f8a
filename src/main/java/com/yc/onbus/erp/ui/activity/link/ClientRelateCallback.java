/*
 * Handles the client-relate response. It checks the JSON envelope, reports failures through the
 * activity's message dialog, and refills the activity's company and department lists from the data
 * object. Companies are also handed to the adapter through setCompanies. An exception thrown while
 * parsing is printed, not propagated.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ClientRelateCallback extends BaseObserver<JsonElement> {
    final EmpowerClientRelateActivity activity;
    ClientRelateCallback(EmpowerClientRelateActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement p_response) {
        try {
            // A null or JSON-null body only shows a toast. Nothing on the activity changes.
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
                    // If msg cannot be read as a string, the catch leaves msg empty. The
                    // raw-response fallback text below is then used.
                    msg = msgEle.getAsString();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            //state
            int state = -1;
            // state stays -1 when the key is missing, null or not an integer, so all three count
            // as failure below.
            JsonElement stateEle = json.get("state");
            if(stateEle != null && !stateEle.isJsonNull()) {
                try{
                    state = stateEle.getAsInt();
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Only -1 is treated as failure; any other state, such as 0 or 1, goes on to read
            // data. Example: {"state":-1} with no msg passes the failure text followed by the raw
            // response to showMessage.
            if(state == -1) {
                if(TextUtils.isEmpty(msg)) {
                    msg="获取信息失败："+p_response.toString();
                }
                activity.showMessage(msg,true);
                return;
            }
            //data
            JsonElement dataElement = json.get("data");
            // data must be a JSON object holding the company and department arrays. An array or
            // primitive here is reported as a parse failure.
            if(dataElement == null || dataElement.isJsonNull() || !dataElement.isJsonObject()) {
                if(TextUtils.isEmpty(msg)) {
                    msg="解析失败："+p_response.toString();
                }
                activity.showMessage(msg,true);
                return;
            }
            List<EmpowerCompanyBean> tmpCompanyList;
            List<EmpowerDepartmentBean> tmpDepartmentList;
            JsonObject dataJson = dataElement.getAsJsonObject();
            JsonElement companyEle = dataJson.get("company");
            if(companyEle != null && companyEle.isJsonArray()) {
                JsonArray companyArray = companyEle.getAsJsonArray();
                // A missing or empty company array leaves the existing companyList and adapter as
                // they were.
                if(companyArray.size() > 0) {
                    Gson gson = new Gson();
                    // The element is serialized with JsonUtils.gson and parsed back by a new Gson
                    // using CompanyListToken's type, which produces List<EmpowerCompanyBean>.
                    tmpCompanyList = gson.fromJson(JsonUtils.gson.toJson(companyEle),new CompanyListToken(this).getType());
                    // companyList is created once and then cleared and refilled in place, so the
                    // adapter keeps getting the same list object.
                    if(activity.companyList == null) {
                        activity.companyList = new ArrayList<>();
                    }
                    activity.companyList.clear();
                    activity.companyList.addAll(tmpCompanyList);
                    activity.companyAdapter.setCompanies(activity.companyList);
                }
            }

            JsonElement departmentEle = dataJson.get("department");
            if(departmentEle != null && departmentEle.isJsonArray()) {
                JsonArray departmentArray = departmentEle.getAsJsonArray();
                // As with companies, an empty department array keeps the previous departmentList,
                // and a non-empty one replaces its contents.
                if(departmentArray.size() > 0) {
                    Gson gson = new Gson();
                    tmpDepartmentList = gson.fromJson(JsonUtils.gson.toJson(departmentEle),new DepartmentListToken(this).getType());
                    if(activity.departmentList == null) {
                        activity.departmentList = new ArrayList<>();
                    }
                    activity.departmentList.clear();
                    activity.departmentList.addAll(tmpDepartmentList);
                }
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(final String p_error) {
        try {
            // Any exception from the base logError is printed and not rethrown.
            super.logError(p_error);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
