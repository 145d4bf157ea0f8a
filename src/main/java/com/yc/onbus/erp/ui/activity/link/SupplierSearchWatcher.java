/*
 * Reacts to each finished edit of the supplier search box by toggling the clear button and
 * reloading suppliers from page 1 with the new keyword. The before and during callbacks are left
 * empty.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 供应商搜索输入监听器
 */
class SupplierSearchWatcher implements TextWatcher {

    final EmpowerSupplierListActivity activity;

    SupplierSearchWatcher(EmpowerSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        String keyword = "";
        try{
            if (editable!=null){
                keyword = editable.toString();
            }
        }catch (Exception ignore){
            ignore.printStackTrace();
        }

        // The clear button is shown only while there is text; for example, typing "a" shows it and
        // deleting it hides it again.
        if (!TextUtils.isEmpty(keyword)){
            activity.searchClearButton.setVisibility(View.VISIBLE);
        }else{
            activity.searchClearButton.setVisibility(View.GONE);
        }

        activity.pageNo = 1;
        activity.loadSuppliers(keyword,false);

    }
}
