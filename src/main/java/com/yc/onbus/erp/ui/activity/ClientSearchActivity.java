/*
 * Lets the user search customers by keyword and pick one from a paged list, optionally on behalf
 * of an order screen. loadData wires the views, reads the launch extras and installs the adapter;
 * initView then either replays a passed-in search text through the search button or loads the
 * unfiltered list. loadClients posts the keyword, the page number and a page size of 20 to the
 * customer-list API, and the page and clientList fields are shared with the load-more and response
 * callbacks. A RESULT_OK for request code 31 or 32 closes this screen, forwarding the chosen
 * clt_code when it was opened from an order.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.ClientSearchBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.ClientSearchAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户搜索页面
 **/
public class ClientSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private TextView searchButton;
    private TextView cancelButton;
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ClientSearchAdapter adapter;
    private String initialSearchText;
    /**
     * Starts at 1 and must be reset to 1 before a fresh search, since loadClients only clears
     * clientList when page equals 1.
     */
    int page; //分页
    List<ClientSearchBean> clientList;
    String keyword;  //搜索内容
    /**
     * Read from the is_from_order extra, defaulting to false; it decides whether search_text is
     * read at startup and whether a returned clt_code is forwarded in onActivityResult.
     */
    boolean isFromOrder;  //是否从订单页面跳转过来

    /**
     * Created at field initialization, so the listener instance already exists when loadData
     * registers it with the refresh layout.
     */
    private OnLoadMoreListener loadMoreListener = new ClientSearchLoadMoreListener(this);  //上拉加载更多

    @Override
    public void loadData() {
        page = 1;
        clientList = new ArrayList<>();
        TextView textView_title = (TextView) findViewById(R.id.text_title);
        textView_title.setText("客户搜索");
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        isFromOrder = getIntent().getBooleanExtra("is_from_order", false);
        if (isFromOrder) {
            initialSearchText = getIntent().getStringExtra("search_text");  //获取传入的搜索文本
        }
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.text_search);
        searchButton.setOnClickListener(this);
        //刷新设置
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh is switched off, leaving load-more as the only gesture the layout reacts
        // to.
        refreshLayout.setEnableRefresh(false);  //禁用下拉刷新
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        adapter = new ClientSearchAdapter(this);
        ClientClickListener listener = new ClientClickListener(this);
        adapter.setOnClientClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * @功能描述 将客户列表数据刷新到适配器
     */
    final void initTipPopup() {
        // Hands the whole clientList to the adapter through replaceClients; if either has not been
        // created yet the call does nothing.
        if (clientList != null && adapter != null) {
            adapter.replaceClients(clientList);
        }
    }

    /**
     * @功能描述 按关键字分页加载客户列表
     */
    final void loadClients(String keyword) {
        // A null keyword is normalized to an empty string, so the value property sent in the
        // request is never null.
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        this.keyword = keyword;
        JsonObject json = new JsonObject();
        json.addProperty("value", keyword);
        json.addProperty("limit", 20);
        json.addProperty("page", page);
        // Only the first page empties clientList; for any later page the entries already held are
        // kept.
        if (page == 1) {
            if (clientList == null) {
                clientList = new ArrayList<>();
            }
            clientList.clear();
        }
        showMessageNoDismiss("正在加载，请稍后...");
        // The request is subscribed on the IO scheduler and its result is delivered on the Android
        // main thread, so ClientListCallback can touch views; the loading message shown just
        // before is left open by this method.
        ApiClient.getApi().getCustomerList(json).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ClientListCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way; any result other than RESULT_OK leaves this
        // screen open.
        if (requestCode == 32 || requestCode == 31) {
            if (resultCode == RESULT_OK) {
                // When launched from an order, the screen closes only if a non-empty clt_code came
                // back, passing it on as its own result; otherwise it stays open and returns
                // early.
                if (isFromOrder) {
                    if (data != null) {
                        Intent intent = new Intent();
                        String code = data.getStringExtra("clt_code");
                        if (!TextUtils.isEmpty(code)) {
                            intent.putExtra("clt_code", code);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    return;
                }
                // Not from an order: report plain success to the caller with no data and close.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectFields, boolean isUpdate) {

    }

    @Override
    protected void fillFormData(JsonObject data) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.text_search:
                if (searchEdit != null) {
                    // A new search trims the input and restarts at page 1 with an emptied list, so
                    // results of the previous keyword are dropped before the request.
                    String keyword = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        keyword = "";
                    }
                    page = 1;
                    if (clientList == null) {
                        clientList = new ArrayList<>();
                    }
                    clientList.clear();
                    loadClients(keyword);
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_client_search;
    }

    @Override
    public void initView() {
        // Relies on loadData having assigned searchEdit and searchButton. performClick routes
        // through onClick, so the passed text is trimmed and searched exactly as a manual tap
        // would be.
        if (isFromOrder && !TextUtils.isEmpty(initialSearchText)) {
            searchEdit.setText(initialSearchText);
            searchButton.performClick();
        } else {
            page = 1;
            loadClients("");
        }
    }
}
