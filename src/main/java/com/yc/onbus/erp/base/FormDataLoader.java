/*
 * Applies a form's settings map to FormBase and then starts its data load. The whole map is also
 * kept as a FunctionSettingBean. When openForm is set, the first "9824" entry becomes read-only
 * audit data and a second form-info request is sent for its treeformid. Non-empty sections are
 * copied into FormBase caches, and the "9802" field list is split into master and detail fields.
 * After that, resolveInitValues, filterVisibleFields and queryFormData run in this order, so each
 * works on the fields stored above.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FormDataLoader extends BaseObserver<Map<String, Object>> {
    final FormBase formBase;
    final Boolean openForm;

    FormDataLoader(FormBase fb, Boolean of) {
        formBase = fb;
        openForm = of;
    }

    @Override
    public void onSuccess(Map<String, Object> map) {
        // Round-trips the map through Gson text to fill the typed bean from the same data.
        String setting6Json = JsonUtils.gson.toJson(map);
        formBase.functionSetting2 = JsonUtils.gson.fromJson(setting6Json, FunctionSettingBean.class);

        if (openForm) {
            // An empty "9824" list shows a toast and ends the method, so no cache, field split or
            // data query happens.
            if (((ArrayList) map.get("9824")).size() <= 0) {
                ToastUtils.show("功能号" + formBase.formId + "对应FormSetting接⼝口返回的9824数据中 " + "treeFormID为stringObj(self.data9824[@\"treeformid\"])@，这个ID⽆无法通过" + "FormSetting接⼝口读取其⾃自身的9824数据，请联系后台检查接⼝口");
                return;
            }
            formBase.auditParams = (Map) ((ArrayList) map.get("9824")).get(0);
            formBase.readOnly = true;
            int formType = Integer.parseInt(String.valueOf(map.get("formType")));
            boolean isMobile = formType == 20 ? true : false;
            Map<String, Object> params9824 = new HashMap<String, Object>();
            // wintype joins the form type with a 0/1 flag, e.g. type 20 gives "20@p@1" and type 5
            // gives "5@p@0".
            params9824.put("wintype", formType + "@p@" + (isMobile ? 1 : 0));
            params9824.put("formid", String.valueOf(formBase.auditParams.get("treeformid")));
            // The request runs on an io thread, and its result reaches ListDataCallback on the
            // main thread together with this loader and the same 0/1 flag.
            ApiClient.getApi().getFormInfoMap(JsonUtils.parse(JsonUtils.gson.toJson(params9824)).getAsJsonObject())
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ListDataCallback(this, isMobile ? 1 : 0));
        }
        // Each section is stored only when present and non-empty, so otherwise the value FormBase
        // already held is kept.
        if (map.get("9801") != null && ((Map) map.get("9801")).size() > 0) {
            formBase.saveOptions = (Map<String, Object>) map.get("9801");
        }
        if (map.get("9815") != null && ((List) map.get("9815")).size() > 0) {
            formBase.tableFields = (List<Object>) map.get("9815");
        }
        if (map.get("9816") != null && ((List) map.get("9816")).size() > 0) {
            Map<String, Object> map9816 = (Map) ((List) map.get("9816")).get(0);
            formBase.formCache = map9816;
        }
        if (map.get("9824") != null && ((List) map.get("9824")).size() > 0) {
            formBase.rowCache = (Map<String, Object>) ((List) map.get("9824")).get(0);
        }
        if (map.get("9825") != null && ((List) map.get("9825")).size() > 0) {
            formBase.headerCache = (Map<String, Object>) ((List) map.get("9825")).get(0);
        }
        if (map.get("9842") != null && ((List) map.get("9842")).size() > 0) {
            formBase.originalRows = (List<Map<String, Object>>) map.get("9842");
        }
        if (map.get("9802") != null && ((List) map.get("9802")).size() > 0) {
            formBase.appFields = (List<Map<String, Object>>) map.get("9802");
        }
        // The table name in saveOptions' "hdtable" selects which list in the map becomes
        // selectedRows.
        formBase.selectedRows = (List<Object>) map.get(String.valueOf(formBase.saveOptions.get("hdtable")));
        List<Map<String, Object>> masterFields = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> detailFields = new ArrayList<Map<String, Object>>();
        // Split the field list by its head flag
        for (int i = 0; i < ((List) map.get("9802")).size(); i++) {
            // Each field is copied before fieldid is lower-cased, so the maps kept in appFields
            // keep their original case.
            Map<String, Object> item = new HashMap<String, Object>((Map<String, Object>) ((List) map.get("9802")).get(i));
            item.put("fieldid", String.valueOf(item.get("fieldid")).toLowerCase());
            String headFlag = String.valueOf(item.get("headflag"));
            // The flag is compared as text, so a numeric 0 held as a double reads "0.0". Any other
            // text, such as "0", puts the field in neither list.
            if (headFlag.equals("0.0")) {
                masterFields.add(item);
            } else if (headFlag.equals("1.0")) {
                detailFields.add(item);
            }
        }
        formBase.detailFields = detailFields;
        formBase.masterFields = masterFields;
        if (formBase.masterFields.size() > 0 && !formBase.hasFunctionSetting()) {
            int formType = formBase.formType2;
        }
        // All three steps run only after masterFields and detailFields are assigned.
        formBase.resolveInitValues();
        formBase.filterVisibleFields();
        formBase.queryFormData();

    }

    @Override
    public void logError(String s) {
        super.logError(s);
    }
}
