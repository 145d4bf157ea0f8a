/*
 * Debounced search button handler that trims the activity's search text and passes it to
 * searchGoods, or shows a toast when it is empty.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SearchClickListener extends DebouncedClickListener {
    final PlaceOrderSearchActivity activity;

    SearchClickListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // Any exception thrown here, including one from a null searchInput, is printed and
        // swallowed, so a click cannot crash the screen.
        try {
            String keywords = activity.searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keywords)) {
                ToastUtils.showToast("请输入搜索内容！");
                return;
            }
            activity.searchGoods(keywords);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {
    }
}
