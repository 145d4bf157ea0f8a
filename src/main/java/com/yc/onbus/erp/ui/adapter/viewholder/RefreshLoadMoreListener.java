/*
 * Loads the next page when the list is pulled up. pageNumber is raised first, then loadItems runs
 * in load-more mode with the trimmed search text, or with an empty query when there is no search
 * box or it is blank.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

//加载更多监听器
class RefreshLoadMoreListener implements OnLoadMoreListener {
    final MultiLineViewHolder holder;

    RefreshLoadMoreListener(MultiLineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        holder.pageNumber++;
        if (holder.searchEdit != null && !TextUtils.isEmpty(holder.searchEdit.getText().toString().trim())) {
            holder.loadItems(holder.searchEdit.getText().toString().trim(), true);
        }else{
            holder.loadItems("", true);
        }
    }
}
