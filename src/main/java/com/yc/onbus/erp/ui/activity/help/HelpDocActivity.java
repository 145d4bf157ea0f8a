/*
 * Help screen with two tabbed pages, a home page and an FAQ page, shown through a ViewPager. All
 * view setup happens in loadData: the back button and title, then the two fragments, the pager
 * adapter with matching titles, and the tabs linked to the pager. The base-class hooks for form
 * and select data are empty overrides because this screen shows no form.
 */
package com.yc.onbus.erp.ui.activity.help;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.clockin.help.fragment.FaqFragment;
import com.yc.onbus.erp.clockin.help.fragment.SectionFoldClickListener;
import com.yc.onbus.erp.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpDocActivity extends BaseActivity {

    private ImageView img_back;
    private TextView tv_title;
    private ViewPager viewPager2;
    private TabLayout tabLayout5;
    private List<Fragment> fragments;
    private TabPagerAdapter pagerAdapter;

    private SectionFoldClickListener homeFragment;
    private FaqFragment faqFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

        img_back = findViewById(R.id.top_back);
        img_back.setOnClickListener(new BackClickListener(HelpDocActivity.this));
        tv_title = findViewById(R.id.activity_title);
        tv_title.setText("帮助");

        tabLayout5 = findViewById(R.id.tabLayout5);
        viewPager2 = findViewById(R.id.viewPager2);

        //创建适配器
        fragments = new ArrayList<>();
        // Both pages are created without arguments. The order they are added to the list sets
        // their page index: 0 is home, 1 is FAQ.
        homeFragment = SectionFoldClickListener.newInstance(null);
        faqFragment = FaqFragment.newInstance(null);

        fragments.add(homeFragment);
        fragments.add(faqFragment);

        // The title list below must follow the fragment order, so each title lines up with its
        // page.
        pagerAdapter = new TabPagerAdapter(HelpDocActivity.this, getSupportFragmentManager(),
                fragments);

        List<String> titles = new ArrayList<>();
        titles.add("首页");
        titles.add("常见问题");
        pagerAdapter.setTitles(titles);

        // 设置适配器
        viewPager2.setAdapter(pagerAdapter);
        TabLayout.Tab tab;
        {
            // Each tab is tagged with the page index it stands for, the same index as in the
            // fragment list.
            tab = tabLayout5.newTab();
            tab.setTag(0);
            tab.setText("首页");
            tabLayout5.addTab(tab);

            tab = tabLayout5.newTab();
            tab.setTag(1);
            tab.setText("常见问题");
            tabLayout5.addTab(tab);
        }
        //将Tab暴露给ViewPager
        tabLayout5.setupWithViewPager(viewPager2);
    }

    /**
     * Empty override: this screen has no select fields to fill.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isInitData) {

    }

    @Override
    protected void fillFormData(JsonObject formBean) {

    }
}
