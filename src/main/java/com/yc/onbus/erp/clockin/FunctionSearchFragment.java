/*
 * Shows the search screen's searchable fields in a list, above a free-text box. SearchTextWatcher
 * copies the box's contents into SearchActivity.searchText as the user types. The fields come from
 * setItems, which is expected before onCreateView because initView passes the current list to
 * SearchFieldAdapter.
 */
package com.yc.onbus.erp.clockin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.ui.adapter.SearchFieldAdapter;

import java.util.List;

public class FunctionSearchFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private SearchFieldAdapter adapter;

    private List<FunctionSettingBean.MasterSlaveBean> items;

    private EditText searchInput;

    private View mView;

    private void initView(View view) {
        this.adapter = new SearchFieldAdapter(getActivity(), this.items);
        this.searchInput = (EditText) view.findViewById(2131298272);
        this.recyclerView = (RecyclerView) view.findViewById(2131298273);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setFocusable(false);
        // The watcher casts the host activity to SearchActivity, so this fragment is meant to sit
        // inside one.
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    public static FunctionSearchFragment newInstance() {
        return new FunctionSearchFragment();
    }

    public void setItems(List<FunctionSettingBean.MasterSlaveBean> list) {
        this.items = list;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each view creation runs initView again, so a recreated view gets a fresh adapter and
        // watcher.
        this.mView = layoutInflater.inflate(2131493132, viewGroup, false);
        initView(this.mView);
        return this.mView;
    }
}
