/*
 * Shows the goods catalogue as a list loaded page by page from getProductList. loadData builds the
 * list, resets pageIndex to 1 and wires the refresh layout, so that pulling up past the end raises
 * pageIndex and calls loadGoods again. initView then loads the first page. loadGoods posts the
 * request and hands the reply to GoodsSortResultCallback, and refreshGoodsList pushes goodsList
 * into the adapter. Tapping a row opens GoodsDetailActivity for that item's material code.
 * GoodsSearchActivity shares the package-visible fields and replaces loadGoods.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.GoodsSearchAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品目录：the goods catalogue, opened from the scan and order screens. Pages of 20 goods load as
 * the list is pulled up; tapping one opens its detail.
 */
public class GoodsSortActivity extends BaseActivity {
    /**
     * Number of goods asked for in each request.
     */
    private static final int PAGE_SIZE = 20;

    SmartRefreshLayout refreshLayout;
    private GoodsSearchAdapter adapter;
    List<GoodsSearchBean> goodsList;
    /**
     * 1-based page of the next request; the load-more listener raises it before each further load.
     */
    int pageIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_sort;
    }

    @Override
    public void loadData() {
        goodsList = new ArrayList<>();
        pageIndex = 1;
        TextView backView = findViewById(R.id.goods_sort_back);
        backView.setOnClickListener(this);
        TextView titleView = findViewById(R.id.goods_sort_title);
        titleView.setText("商品目录");
        refreshLayout = findViewById(R.id.goods_sort_refresh);
        // Pull-down refresh is off, so only load-more at the bottom triggers requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Raised before the request, so pages 1, 2, 3 and so on are fetched in turn. Nothing
            // here lowers it again when a load fails.
            pageIndex++;
            loadGoods();
        });
        RecyclerView recyclerView = findViewById(R.id.goods_sort_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsSearchAdapter(this);
        // The adapter reports the tapped position, which openGoodsDetail looks up in goodsList.
        adapter.setOnGoodsClickListener(this::openGoodsDetail);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        loadGoods();
    }

    /**
     * Loads page pageIndex; GoodsSortResultCallback appends it to goodsList.
     */
    void loadGoods() {
        JsonObject body = new JsonObject();
        body.addProperty("matGroup", "");
        body.addProperty("limit", PAGE_SIZE);
        body.addProperty("page", pageIndex);
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().getProductList(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GoodsSortResultCallback(this));
    }

    void refreshGoodsList() {
        // Does nothing if called before loadData has created the adapter.
        if (adapter != null) {
            adapter.setGoods(goodsList);
        }
    }

    private void openGoodsDetail(int position) {
        // A null list, an out-of-range position or a null item is ignored instead of throwing.
        if (goodsList == null || position < 0 || position >= goodsList.size()) {
            return;
        }
        GoodsSearchBean goods = goodsList.get(position);
        if (goods == null) {
            return;
        }
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // Marks the detail screen as opened from the catalogue; the item is passed only by its
        // matCode.
        intent.putExtra("is_from_goods_search", true);
        intent.putExtra("matCode", goods.getMatCode());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the back view then closes the screen.
        super.onClick(v);
        if (v.getId() == R.id.goods_sort_back) {
            finish();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
