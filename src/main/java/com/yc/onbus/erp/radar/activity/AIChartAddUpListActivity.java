/*
 * Shows a vertical list of three fixed ClientItem rows and opens the client detail screen when a
 * row in the list is tapped. loadData builds the recycler view, the adapter, the click listener,
 * the title and the back control. initView then creates the rows and passes them to the adapter,
 * so loadData must run before initView or the adapter is still null.
 */
package com.yc.onbus.erp.radar.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.radar.adapter.AIChartAddUpListAdapter;
import com.yc.onbus.erp.bean.radar.ClientItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AIChartAddUpListActivity extends BaseActivity {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private AIChartAddUpListAdapter adapter;
    /**
     * Package-private so AddUpListItemClickListener can check taps against it; null until initView
     * runs.
     */
    List<ClientItem> items;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_chart_add_up_list;
    }

    @Override
    public void loadData() {

        recyclerView = findViewById(R.id.aiChartAddUpListRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AIChartAddUpListAdapter(this);
        recyclerView.setAdapter(adapter);
        // The listener reads this activity's items field, which only initView fills, later.
        adapter.setOnItemClickListener(new AddUpListItemClickListener(this));
        ((TextView) findViewById(R.id.radar_title)).setText("BOSS雷达");
        backButton = (ImageView) findViewById(R.id.radar_back);
        backButton.setOnClickListener(new AddUpListCloseListener(this));
    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        ClientItem bean = new ClientItem();
        bean.setAvatarUrl("");
        bean.setName("测试人员01");
        bean.setScore("68");
        bean.setLabel("今日新增1");

        ClientItem bean2 = new ClientItem();
        bean2.setAvatarUrl("");
        bean2.setName("测试人员02");
        bean2.setScore("70");
        bean2.setLabel("今日新增2");

        ClientItem bean3 = new ClientItem();
        bean3.setAvatarUrl("");
        bean3.setName("测试人员03");
        bean3.setScore("75");
        bean3.setLabel("今日新增3");

        // Rows appear in insertion order; each score is held as a string, not a number.
        items.add(bean);
        items.add(bean2);
        items.add(bean3);

        adapter.setItems(items);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean succeed) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }
}
