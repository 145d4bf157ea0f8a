/*
 * Shows a three-column grid of nine fixed summary tiles, each a SummaryItem with a title, a count
 * and trend and change values, and opens AIChartAddUpListActivity when any tile is tapped.
 * loadData wires the back control and the title and gives the recycler view its grid layout.
 * initView then builds the adapter, fills it and attaches it. initView uses the recyclerView field
 * that loadData assigns, so loadData must run first.
 */
package com.yc.onbus.erp.radar.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.radar.adapter.DataSummaryAdapter;
import com.yc.onbus.erp.bean.radar.SummaryItem;
import com.yc.onbus.erp.ui.custom.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AIChartActivity extends BaseActivity {
    private DataSummaryAdapter adapter;
    /**
     * Assigned in loadData and read in initView; null until loadData has run.
     */
    private MaxRecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_chart;
    }

    @Override
    public void loadData() {
        findViewById(R.id.radar_back).setOnClickListener(new AIChartCloseListener(this));
        ((TextView) findViewById(R.id.radar_title)).setText("AI报表");
        recyclerView = (MaxRecyclerView) findViewById(R.id.recyclerData);
        // 1. 配置GridLayoutManager
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Three columns, so the nine tiles fill three rows: items 0–2, 3–5 and 6–8.
        recyclerView.setLayoutManager(manager);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void initView() {
        // 2. 初始化适配器
        adapter = new DataSummaryAdapter(this);

        // The tile values are fixed here; this class loads nothing from elsewhere.
        List<SummaryItem> data = new ArrayList<>();

        SummaryItem bean1 = new SummaryItem();
        bean1.setTrend(0);
        bean1.setCount(29);
        bean1.setChange(0);
        bean1.setTitle("累计线索（人）");

        SummaryItem bean2 = new SummaryItem();
        bean2.setTrend(0);
        bean2.setCount(28);
        bean2.setChange(0);
        bean2.setTitle("线索池（人）");

        SummaryItem bean3 = new SummaryItem();
        bean3.setTrend(0);
        bean3.setCount(1);
        bean3.setChange(0);
        bean3.setTitle("累计客户（人）");

        SummaryItem bean4 = new SummaryItem();
        bean4.setTrend(0);
        bean4.setCount(259);
        bean4.setChange(0);
        bean4.setTitle("累计访问量（次）");

        SummaryItem bean5 = new SummaryItem();
        bean5.setTrend(0);
        bean5.setCount(26);
        bean5.setChange(0);
        bean5.setTitle("累计咨询（次）");

        // Only this tile has a non-zero trend and change (1 and 2); every other tile uses 0 for
        // both.
        SummaryItem bean6 = new SummaryItem();
        bean6.setTrend(1);
        bean6.setCount(53);
        bean6.setChange(2);
        bean6.setTitle("累计跟进客户（次）");

        SummaryItem bean7 = new SummaryItem();
        bean7.setTrend(0);
        bean7.setCount(22);
        bean7.setChange(0);
        bean7.setTitle("累计被转发（次）");

        SummaryItem bean8 = new SummaryItem();
        bean8.setTrend(0);
        bean8.setCount(4);
        bean8.setChange(0);
        bean8.setTitle("累计被点赞（次）");

        SummaryItem bean9 = new SummaryItem();
        bean9.setTrend(0);
        bean9.setCount(0);
        bean9.setChange(0);
        bean9.setTitle("累计被保存（次）");

        // Insertion order is display order: with three columns, bean1 to bean3 form the top row.
        data.add(bean1);
        data.add(bean2);
        data.add(bean3);
        data.add(bean4);
        data.add(bean5);
        data.add(bean6);
        data.add(bean7);
        data.add(bean8);
        data.add(bean9);
        // 3. 设置数据
        adapter.setItems(data);
        recyclerView.setAdapter(adapter);

        // The listener ignores the tapped position, so every tile opens the same list screen.
        adapter.setOnItemClickListener(new AIChartItemClickListener(this));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean succeed) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }
}
