package com.yc.onbus.erp.ui.adapter.viewholder;

import android.widget.EditText;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Pulling up in the suggestion dialog loads the next page of the current search.
 */
class LoadMoreListener implements OnLoadMoreListener {
    final FunctionFieldViewHolder owner;
    final EditText searchText;

    LoadMoreListener(FunctionFieldViewHolder owner, EditText searchText) {
        this.owner = owner;
        this.searchText = searchText;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        String text = searchText == null ? "" : searchText.getText().toString();
        owner.refreshFilter(text, true);
    }
}
