/*
 * Debounced search button handler on GoodsSearchActivity. It trims the search text and, if that is
 * non-empty, resets paging to the first page, empties goodsList and calls searchGoods with the
 * keyword. Blank input only shows a prompt, and a missing search field does nothing.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;

class SearchClickListener extends DebouncedClickListener {
    final GoodsSearchActivity activity;

    SearchClickListener(GoodsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        if (this.activity.searchEdit == null) {
        } else {
            String keyword = this.activity.searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                this.activity.showMessage("请输入搜索内容");
            } else {
                // Start a new search from the first page
                this.activity.pageIndex = 1;
                if (this.activity.goodsList == null) {
                    this.activity.goodsList = new ArrayList<>();
                }

                // Cleared before searchGoods runs, so the new keyword's results start from an
                // empty list.
                this.activity.goodsList.clear();
                this.activity.searchGoods(keyword);
            }
        }
    }

    @Override
    protected void onReset() {
    }
}
