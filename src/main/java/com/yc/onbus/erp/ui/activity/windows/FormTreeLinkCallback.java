/*
 * Handles a tap on a function link in the tree form's more menu. For a FunLinksBean that has a
 * description and a target form id, it builds the link's field map from the first row of the
 * activity's data and opens the linked form. The row is taken by serialising dataList with Gson
 * and parsing the result back as a JSON array. The more popup is dismissed for any item, unless an
 * exception is thrown first; exceptions are only printed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Class: FormTreeLinkCallback
 */
class FormTreeLinkCallback extends EmptyItemClickListener {

    final FormTreeActivity activity;

    FormTreeLinkCallback(FormTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        try {
            // Null items or items of any other type skip straight to dismissing the popup.
            if (item != null && item instanceof FunLinksBean) {
                FunLinksBean linkBean = (FunLinksBean) item;
                String linkDesc = linkBean.getLinkdescribe();
                if (!TextUtils.isEmpty(linkDesc)) {
                    String formId = linkBean.getLinkformid();
                    int formType = linkBean.getLinkformtype();
                    String tag = "";
                    if (!TextUtils.isEmpty(formId)) {
                        Map fieldMap = new HashMap<>();
                        JsonArray dataArray = new JsonArray();
                        // With no data, only an empty array is passed, so buildLinkFieldMap sees
                        // zero rows.
                        if (activity.dataList != null && activity.dataList.size() > 0) {
                            String jsonString = JsonUtils.gson.toJson(activity.dataList);
                            JsonArray linkDataArray = JsonUtils.parse(jsonString).getAsJsonArray();
                            if (linkDataArray != null && linkDataArray.size() > 0) {
                                JsonElement rowElement = linkDataArray.get(0);
                                if (rowElement != null) {
                                    dataArray.add(rowElement);
                                }
                            }
                        }
                        fieldMap = activity.buildLinkFieldMap(dataArray, linkBean);
                        // If buildLinkFieldMap returns null and the description contains 新建, the
                        // form opens with an action=add map. Any other null map is passed on as
                        // null.
                        if (linkDesc.contains("新建") && fieldMap == null) {
                            fieldMap = new HashMap<>();
                            fieldMap.put("action", "add");
                        }
                        activity.openForm(formId, formType, tag, fieldMap, false, false);
                    }
                }
            }
            activity.getMorePopup(false).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
