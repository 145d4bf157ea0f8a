package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Search of the to-do messages (opened from 待办事项): each change of the text searches the
 * messages of all forms (webmenu.do m=msgList with searchKey, 20 a page), shown grouped by day;
 * scrolling to the end loads the next page into the groups.
 */
public class VerifySearchActivity extends BaseActivity {

    EditText searchEdit;
    View clearButton;
    String keyword = "";
    SmartRefreshLayout refreshLayout;
    JsonArray dataArray = new JsonArray();
    /** The result list: the search callback sets its selection (adapter) and redraws it (listAdapter). */
    VerifySearchAdapter adapter;
    VerifySearchAdapter listAdapter;
    int pageNumber = 1;
    private RecyclerView resultList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_search;
    }

    @Override
    public void loadData() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnTouchListener(new VerifySearchTouchListener(this));
        clearButton = findViewById(R.id.tv_clear);
        clearButton.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new VerifySearchLoadMoreListener(this));
        resultList = findViewById(R.id.rv_result);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VerifySearchAdapter(this);
        listAdapter = adapter;
        resultList.setAdapter(adapter);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_clear) {
            searchEdit.setText("");
        }
    }

    /**
     * page "0" searches anew; any other value loads the next page of the same search.
     */
    final void search(String page) {
        boolean more = !"0".equals(page);
        pageNumber = more ? pageNumber + 1 : 1;
        JsonObject user = UserUtils.getUserInfo();
        String hrCode = user == null ? "" : JsonUtils.getString(user.get("hrcode"), "");
        ApiClient.getApi().getWebMenuSearch("msgList", "", hrCode, UserUtils.getUserCode(this), keyword,
                        String.valueOf(pageNumber), 0, "", 0)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VerifySearchCallback(this, more));
    }

    /**
     * Redraws the result list and brings its selected group into view.
     */
    final void refreshList(VerifySearchAdapter list) {
        list.notifyDataSetChanged();
        resultList.scrollToPosition(list.selectedIndex);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
