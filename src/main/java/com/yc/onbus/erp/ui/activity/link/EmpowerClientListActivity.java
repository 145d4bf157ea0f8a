/*
 * Lists clients page by page, with search, pull-to-refresh and load-more, and can run in a select
 * mode that marks an incoming client code. loadData builds the views, the adapter and every
 * listener. initView then resets the paging state, reads is_select_mode, clt_code, clt_name and
 * db_id, and fetches the first page. loadClients sends the name filter and the current pageNum to
 * get110203List and hands the reply, together with the isLoadMore flag, to ClientListCallback. The
 * listeners and callbacks receive this activity and work through its package-visible fields.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.EmpowerClientBean;
import com.yc.onbus.erp.ui.adapter.link.ClientListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户列表 Activity
 */
public class EmpowerClientListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView confirmButton;
    TextView emptyView;
    EditText searchEditText;
    ImageView searchButton;
    ClientListAdapter clientAdapter;
    SmartRefreshLayout refreshLayout;

    /**
     * Rows shown by the list; initView replaces it with an empty list before the first fetch.
     */
    List<EmpowerClientBean> clientList;
    private String keyword;
    /**
     * Page number sent as a string; initView sets it to 1, and loadClients reads it but never
     * changes it, so any paging caller must update it before calling.
     */
    int pageNum;
    private int dbId;
    boolean isSelectMode;
    String cltCode;

    @Override
    public int getLayoutId() {
        return R.layout.config_empower_client_list;
    }

    @Override
    public void initView() {
        pageNum = 1;
        clientList = new ArrayList<EmpowerClientBean>();
        keyword = "";
        dbId = 0;
        cltCode = "";
        isSelectMode = false;
        // 是否选择模式
        isSelectMode = getIntent().getBooleanExtra("is_select_mode", false);
        // In select mode a non-empty clt_code becomes the current choice; the adapter is told only
        // if it already exists, which holds when loadData has run first.
        if (isSelectMode) {
            String cCode = getIntent().getStringExtra("clt_code");
            if (!TextUtils.isEmpty(cCode)) {
                cltCode = cCode;
                if (clientAdapter != null) clientAdapter.setSelectedClientCode(cltCode);
            }
        }
        // keyword comes from clt_name and may be null; the first fetch below does not use it.
        keyword = getIntent().getStringExtra("clt_name");
        TextUtils.isEmpty(keyword);
        dbId = getIntent().getIntExtra("db_id", 0);
        // The first page is always fetched with an empty name filter and as a fresh load rather
        // than an append.
        loadClients("", false);
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> m, boolean isInitModifyData) {

    }

    @Override
    public void loadData() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("客户列表");

        ImageView backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new ClientListBackClickListener(EmpowerClientListActivity.this));

        // 搜索栏
        searchEditText = findViewById(R.id.et_client_name);
        searchEditText.addTextChangedListener(new ClientSearchWatcher(EmpowerClientListActivity.this));
        searchButton = findViewById(R.id.iv_search);
        searchButton.setOnClickListener(new ClientSearchClickListener(EmpowerClientListActivity.this));
        // 刷新与加载更多
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(EmpowerClientListActivity.this));
        // Load-more fires automatically when the list is scrolled to its end, through
        // ClientLoadMoreListener.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new ClientRefreshListener(EmpowerClientListActivity.this));
        refreshLayout.setOnLoadMoreListener(new ClientLoadMoreListener(EmpowerClientListActivity.this));

        // 客户列表
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(EmpowerClientListActivity.this));
        clientAdapter = new ClientListAdapter(EmpowerClientListActivity.this, false);
        recyclerView.setAdapter(clientAdapter);
        clientAdapter.setOnItemClickListener(new ClientItemClickListener(EmpowerClientListActivity.this));
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new ClientConfirmClickListener(EmpowerClientListActivity.this));
        emptyView = findViewById(R.id.tv_empty);
    }

    /**
     * 加载客户列表
     */
    void loadClients(String cltName, boolean isLoadMore) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callback may update the adapter and empty view.
        ApiClient.getApi().get110203List(cltName, pageNum + "")
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientListCallback(EmpowerClientListActivity.this, isLoadMore));
    }

    final void searchClients(String clientName) {
    }
}
