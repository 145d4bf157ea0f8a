/*
 * Client detail screen with four tabbed pages and a row of generated label chips. loadData creates
 * the four page fragments and gives them, with matching titles, to a TabPagerAdapter on the
 * ViewPager. It then adds the same four names to the custom tab layout and links tabs and pager.
 * initView fills the label container, which loadData must have found first. The back control uses
 * the activity itself as its click listener and is handled in onClick.
 */
package com.yc.onbus.erp.radar.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.radarmodule.fragment.client.AiAnalysisFragment;
import com.yc.onbus.erp.radarmodule.fragment.client.InteractionFragment;
import com.yc.onbus.erp.radarmodule.fragment.client.MaterialFragment;
import com.yc.onbus.erp.radarmodule.fragment.client.RelationFragment;
import com.yc.onbus.erp.ui.adapter.TabPagerAdapter;
import com.yc.onbus.erp.ui.custom.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClientDetailRadarActivity extends BaseActivity {
    private ImageView backButton;
    private LinearLayout tagContainer;
    private EnhanceTabLayout tabLayout2;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * A fragment's index in this list is its page index; it must line up with the titles list and
     * with the tabs added to tabLayout2.
     */
    private List<Fragment> fragments;
    private InteractionFragment interactionFragment;
    private MaterialFragment materialFragment;
    private RelationFragment relationFragment;
    private AiAnalysisFragment aiAnalysisFragment;

    @Override
    public int getLayoutId() {
        return R.layout.radar_activity_client_detail;
    }

    @Override
    public void loadData() {
        fragments = new ArrayList<>();
        backButton = findViewById(R.id.radar_back);
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.radar_title)).setText("客户详情");
        tagContainer = findViewById(R.id.label_container);
        tabLayout2 = (EnhanceTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        interactionFragment = InteractionFragment.newInstance();
        materialFragment = MaterialFragment.newInstance();
        relationFragment = RelationFragment.newInstance();
        aiAnalysisFragment = AiAnalysisFragment.newInstance();
        fragments.add(interactionFragment);
        fragments.add(materialFragment);
        fragments.add(relationFragment);
        fragments.add(aiAnalysisFragment);

        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments);
        List<String> titles = new ArrayList<>();
        titles.add("互动");
        titles.add("资料");
        titles.add("相关");
        titles.add("AI分析");
        pagerAdapter.setTitles(titles);
        viewPager.setAdapter(pagerAdapter);

        // Tabs are added by hand, so their count and order must match the fragments list and the
        // titles given to the adapter.
        tabLayout2.addTab("互动");
        tabLayout2.addTab("资料");
        tabLayout2.addTab("相关");
        tabLayout2.addTab("AI分析");

        // 设置ViewPager监听
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout2.getTabLayout()));
        // The page change listener added above makes a swipe move the selected tab of the
        // underlying TabLayout; the custom layout is then given the pager itself.
        tabLayout2.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The activity is the listener for the back control, so the id check picks that control
        // out from any other view routed here.
        if (v.getId() == R.id.radar_back) {
            finish();
        }
    }

    @Override
    public void initView() {
        // One LayoutParams instance is shared by all six chips; the margins are raw pixels: 5 top
        // and bottom, 20 on the right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(0, 5, 20, 5); // 右边距20px

        // Creates six chips with the labels 标签0 through 标签5.
        for (int i = 0; i < 6; i++) {
            String label = "标签" + i;
            TextView tv = new TextView(this);
            tv.setPadding(28, 8, 28, 8);
            tv.setText(label);
            // With single-line mode and end ellipsizing, text wider than about five characters is
            // cut and ends in an ellipsis.
            tv.setMaxEms(5); // 最大显示5个字符宽度
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine();
            tv.setBackgroundResource(R.drawable.tag_bg);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setLayoutParams(lp);
            tagContainer.addView(tv,lp);
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean succeed) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

}
