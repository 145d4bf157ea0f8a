/*
 * Starts a client lookup when the phone field of ClientDetailActivity loses focus, using the
 * trimmed text as the query.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 焦点监听
 */
class ClientSearchFocusListener implements View.OnFocusChangeListener {
    final ClientDetailActivity activity;

    ClientSearchFocusListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            //获取搜索信息
            String searchStr = "";
            // A failure reading the field leaves the query empty, so no search runs.
            try {
                //获取输入的信息
                searchStr = activity.telEdit.getText().toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(searchStr)) {
                // A query equal to lastQueryCode is skipped, so leaving the field again without
                // changing it does not search twice.
                if (!TextUtils.isEmpty(activity.lastQueryCode)
                        && activity.lastQueryCode.equals(searchStr)) {
                    return;
                }
                //查询客户信息
                activity.searchClient(searchStr);
            }
        }
    }
}
