/*
 * Reuses the paged goods list of GoodsSortActivity, but feeds it from a keyword search instead of
 * the whole catalogue. loadData adds the search box and its clear and search buttons on top of the
 * parent's setup. initView is emptied, so nothing loads until a search is run. loadGoods is
 * overridden, so both a search and the parent's load-more pull send the stored keyword with the
 * current pageIndex to searchProduct. Replies go through the same GoodsSortResultCallback as the
 * catalogue.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 商品搜索：the goods catalogue searched by name or code (pages of 20, more as the list is pulled
 * up); tapping a goods item opens its detail.
 */
public class GoodsSearchActivity extends GoodsSortActivity {

    EditText searchEdit;
    TextView clearButton;
    /**
     * Last searched keyword; load-more pages reuse it, and only searchGoods changes it.
     */
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_search;
    }

    @Override
    public void loadData() {
        // Runs the parent setup first: goodsList, pageIndex 1, the load-more listener and the
        // adapter.
        super.loadData();
        ((TextView) findViewById(R.id.goods_sort_title)).setText("商品搜索");
        searchEdit = findViewById(R.id.goods_search_edit);
        clearButton = findViewById(R.id.goods_search_clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.goods_search_button).setOnClickListener(new SearchClickListener(this));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                clearButton.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Nothing is listed before the first search.
     */
    @Override
    public void initView() {
    }

    /**
     * Starts a search for keyword at pageIndex (SearchClickListener resets it to 1).
     */
    void searchGoods(String keyword) {
        // A null or empty keyword is sent as "", so the request body never carries a null value.
        this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
        loadGoods();
    }

    @Override
    void loadGoods() {
        JsonObject body = new JsonObject();
        // Same paging as the catalogue, 20 per request at page pageIndex, but without the matGroup
        // field.
        body.addProperty("value", keyword);
        body.addProperty("limit", 20);
        body.addProperty("page", pageIndex);
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().searchProduct(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GoodsSortResultCallback(this));
    }
}
