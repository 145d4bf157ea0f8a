/*
 * Shows a paged list of bindings filtered by keyword and lets each binding be changed or removed.
 * onCreateView wires the list and the refresh layout and issues the first load. Each load sets
 * pageNumber and hands the reply to AccessListCallback, which fills beans and the adapter and
 * steps the page back on failure. The subclass fixes the type and the table code, and the type
 * also picks which code and name fields of a bean are read. The change and unbind screens are
 * started with one request code, and an OK result reloads the first page.
 */
package com.yc.onbus.erp.view.fragment.link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.bean.link.EmpowerAccessedBean;
import com.yc.onbus.erp.ui.activity.link.EmpowerClientChangedActivity;
import com.yc.onbus.erp.ui.activity.link.EmpowerSupplierChangedActivity;
import com.yc.onbus.erp.ui.activity.link.EmpowerUnbindActivity;
import com.yc.onbus.erp.ui.adapter.link.EmpowerAccessAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of 已授权系统列表: the systems bound to this company as customers (type 5111, table
 * 110203) or as suppliers (type 5112, table 110302), from mutual/authList.do, paged and filtered
 * by name. The more button of a row offers 变更绑定 (the change screen of the type) and 解除绑定
 * (EmpowerUnbindActivity); a changed binding reloads the list.
 */
public abstract class EmpowerAccessListFragment extends Fragment {

    /** Request code of the change and unbind screens. */
    static final int REQUEST_EDIT_BINDING = 51120;

    SmartRefreshLayout refreshLayout;
    RecyclerView listView;
    TextView emptyView;
    EmpowerAccessAdapter adapter;
    final List<EmpowerAccessedBean> beans = new ArrayList<>();
    /**
     * Pages start at 1. load sets this before each request, and the callback decrements it when a
     * load-more fails or comes back empty, so it names the last page actually shown.
     */
    int pageNumber = 1;
    /**
     * Sent with every page request, so refreshes and load-mores keep the last search until search
     * changes it.
     */
    String keyword = "";

    /** 5111 customers, 5112 suppliers. */
    abstract int getType();

    /** The table of the binding: 110203 customers, 110302 suppliers. */
    abstract String getAction();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empower_access_list, container, false);
        refreshLayout = view.findViewById(R.id.empower_access_refresh);
        listView = view.findViewById(R.id.empower_access_list);
        emptyView = view.findViewById(R.id.empower_access_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EmpowerAccessAdapter(getContext(), getType());
        adapter.setOnMoreButtonClickListener(new AccessMoreClickListener(this));
        listView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(layout -> load(false));
        refreshLayout.setOnLoadMoreListener(layout -> load(true));
        load(false);
        return view;
    }

    /**
     * Filters the list by name: the first page again with the keyword.
     */
    public void search(String text) {
        keyword = text == null ? "" : text;
        // Before onCreateView has built the adapter and views, the keyword is only stored, and the
        // first load in onCreateView uses it.
        if (adapter != null) {
            load(false);
        }
    }

    final void load(boolean more) {
        // A refresh restarts at page 1, while a load-more asks for the next page, for example 2
        // after 1. Stepping back on failure is left to the callback.
        pageNumber = more ? pageNumber + 1 : 1;
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // because the callback touches the adapter and views.
        ApiClient.getApi().getAuthList(String.valueOf(pageNumber), getAction(), keyword)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccessListCallback(this, more));
    }

    final void showEmpty() {
        emptyView.setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The options of one binding.
     */
    final void showOptions(int position) {
        if (position < 0 || position >= beans.size() || getActivity() == null) {
            return;
        }
        final EmpowerAccessedBean bean = beans.get(position);
        if (bean == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setItems(new String[]{"变更绑定", "解除绑定"}, (dialog, which) -> {
                    if (which == 0) {
                        openChange(bean);
                    } else {
                        openUnbind(bean);
                    }
                })
                .show();
    }

    private String code(EmpowerAccessedBean bean) {
        // The type alone picks the side: 5112 reads the supplier fields and any other value reads
        // the customer fields.
        return getType() == 5112 ? bean.getVndCode() : bean.getCltCode();
    }

    private String name(EmpowerAccessedBean bean) {
        String name = getType() == 5112 ? bean.getVndName() : bean.getCltName();
        // A missing name becomes "" so the bind_name extra is never null.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    private void openChange(EmpowerAccessedBean bean) {
        Intent intent = new Intent();
        if (getType() == 5112) {
            intent.setClass(getActivity(), EmpowerSupplierChangedActivity.class);
            intent.putExtra("vnd_code", bean.getVndCode());
            intent.putExtra("vnd_name", bean.getVndName());
        } else {
            intent.setClass(getActivity(), EmpowerClientChangedActivity.class);
            intent.putExtra("clt_code", bean.getCltCode());
            intent.putExtra("clt_name", bean.getCltName());
        }
        intent.putExtra("db_id", bean.getDbId());
        intent.putExtra("code", code(bean));
        intent.putExtra("bind_name", name(bean));
        // This is started from the host activity rather than the fragment, so the result goes to
        // the activity's onActivityResult first; the fragment's onActivityResult sees it only if
        // the activity passes it on.
        getActivity().startActivityForResult(intent, REQUEST_EDIT_BINDING);
    }

    private void openUnbind(EmpowerAccessedBean bean) {
        Intent intent = new Intent(getActivity(), EmpowerUnbindActivity.class);
        intent.putExtra("type", getType());
        intent.putExtra("db_id", bean.getDbId());
        intent.putExtra("code", code(bean));
        intent.putExtra("bind_name", name(bean));
        getActivity().startActivityForResult(intent, REQUEST_EDIT_BINDING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or another request code leaves the list as it is. The adapter check
        // skips the reload when the view was never created.
        if (requestCode == REQUEST_EDIT_BINDING && resultCode == Activity.RESULT_OK && adapter != null) {
            load(false);
        }
    }
}
