/*
 * Handles the reply of the reference-rows request for GoodsDetailActivity and decides how the
 * quantity dialog opens. The reply must be {state:0, data:{...}}, and data must give non-empty
 * refRowid and refDigit; otherwise proceed() opens the quantity dialog with no reference. A valid
 * reply replaces activity.refData and refills activity.jsonElements with the object rows of
 * refProduct. Then zero rows lead to proceed, one row is picked at once through
 * RefProductItemClickListener, and more rows open the reference dialog. In both onError and
 * onSuccess, finally hides the progress.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.RefDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;

/**
 * Rows of the current scan document that the goods can be booked against. Without usable rows the
 * quantity dialog opens as it is; one row gives its row id and quantity at once; several rows are
 * offered in the reference dialog. page 1 is the add-to-cart mode of the dialog.
 */
class RefProductsObserver extends BaseObserver<JsonElement> {
    final GoodsDetailActivity activity;
    final int page;

    RefProductsObserver(GoodsDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    /**
     * The page number becomes the dialog's flag, which is true only for page 1.
     */
    private void proceed() {
        activity.createQuantityDialog(page == 1).show();
    }

    @Override
    public void onError(Throwable e) {
        try {
            // If super.onError or the dialog throws, the exception is only logged and the dialog
            // may not open, but finally still hides the progress.
            super.onError(e);
            proceed();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                proceed();
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement dataElement = object.get("data");
            // A state that is not numeric throws in getAsInt and ends in the catch, which logs it
            // without opening any dialog.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0
                    || dataElement == null || !dataElement.isJsonObject()) {
                proceed();
                return;
            }
            RefDataBean refData = new Gson().fromJson(dataElement, RefDataBean.class);
            if (refData == null || TextUtils.isEmpty(refData.getRefRowid()) || TextUtils.isEmpty(refData.getRefDigit())) {
                proceed();
                return;
            }
            // refData is stored before the rows are checked, so it is replaced even when no row
            // turns out usable.
            activity.refData = refData;
            if (activity.jsonElements == null) {
                activity.jsonElements = new ArrayList<>();
            }
            // The list is reused and cleared so rows from an earlier reply do not remain; entries
            // that are not objects are dropped, so dialog positions match this filtered list.
            activity.jsonElements.clear();
            JsonArray rows = refData.getRefProduct();
            if (rows != null) {
                for (JsonElement row : rows) {
                    if (row != null && row.isJsonObject()) {
                        activity.jsonElements.add(row);
                    }
                }
            }
            if (activity.jsonElements.isEmpty()) {
                proceed();
                return;
            }
            if (activity.jsonElements.size() == 1) {
                // With exactly one row the pick is made directly, and that also opens the quantity
                // dialog.
                new RefProductItemClickListener(activity, page).onItemClick(0);
                return;
            }
            activity.createRefDialog(page, true).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
