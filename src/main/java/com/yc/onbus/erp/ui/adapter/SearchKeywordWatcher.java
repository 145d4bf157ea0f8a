/*
 * Reports the edited search text to the adapter's paramListener under the key keyword and keeps a
 * copy in the adapter's keyword field. Only afterTextChanged acts, and the text is trimmed, so
 * whitespace-only input is sent as an empty string.
 */
package com.yc.onbus.erp.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchKeywordWatcher implements TextWatcher {
    final SearchDetailAdapter.SearchDetailViewHolder holder;

    SearchKeywordWatcher(SearchDetailAdapter.SearchDetailViewHolder searchDetailViewHolder) {
        holder = searchDetailViewHolder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (holder.adapter.paramListener != null){
                // For example, "  abc " is sent and stored as "abc". The listener is told before
                // keyword changes, and with no listener nothing is stored.
                if (!TextUtils.isEmpty(editable.toString().trim())){
                    holder.adapter.paramListener.onParamChanged("keyword",editable.toString().trim());
                    holder.adapter.keyword = editable.toString().trim();
                } else {
                    holder.adapter.paramListener.onParamChanged("keyword","");
                    holder.adapter.keyword = "";
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
