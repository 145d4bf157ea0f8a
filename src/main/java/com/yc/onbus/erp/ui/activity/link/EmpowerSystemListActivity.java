/*
 * Two-tab screen listing customer and supplier systems, with one shared search box. loadData
 * builds a CustomerListFragment and a SupplierListFragment, places them in a ViewPager at
 * positions 0 and 1, links the TabLayout to it and wires the close, menu, search and clear
 * listeners. searchCurrentTab sends the search text to whichever fragment is showing, and
 * onActivityResult either closes the screen or forwards the result to both fragments.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.view.fragment.link.CustomerListFragment;
import com.yc.onbus.erp.view.fragment.link.SupplierListFragment;
import com.yc.onbus.erp.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmpowerSystemListActivity extends BaseActivity {
    private TabLayout tabLayout6;
    ViewPager viewPager;
    EditText searchInput;
    ImageView clearButton;
    private TabPagerAdapter pagerAdapter;
    CustomerListFragment customerFragment;
    SupplierListFragment supplierFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_list;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectData, boolean isConfirm) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void loadData() {
        //设置标题
        TextView title = (TextView) findViewById(R.id.common_header_title_iv);
        title.setText("已授权系统列表");
        //关闭
        ImageView closeButton = (ImageView) findViewById(R.id.common_header_first_right_iv);
        closeButton.setOnClickListener(new SystemBackClickListener(this));
        //菜单
        ImageView menuButton = (ImageView) findViewById(R.id.common_header_second_right_iv);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageDrawable(getResources().getDrawable(R.drawable.more_noti));
        menuButton.setOnClickListener(new SystemMenuClickListener(this));

        //tab切换
        this.tabLayout6 = (TabLayout) findViewById(R.id.system_tab_title);
        //视图容器
        this.viewPager = (ViewPager) findViewById(R.id.system_tab_vp);

        //数据
        this.customerFragment=new CustomerListFragment();
        this.supplierFragment=new SupplierListFragment();
        // Fragment order fixes the page indices used elsewhere: customers at 0 and suppliers at 1,
        // which both searchCurrentTab and initView rely on.
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(customerFragment);
        fragments.add(supplierFragment);
        this.pagerAdapter =new TabPagerAdapter(this,getSupportFragmentManager(),fragments);
        List<String> titles=new ArrayList<>();
        titles.add("客户");
        titles.add("供应商");
        this.pagerAdapter.setTitles(titles);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout6.addTab(this.tabLayout6.newTab());
        this.tabLayout6.addTab(this.tabLayout6.newTab());

        //绑定
        this.tabLayout6.setupWithViewPager(this.viewPager);

        this.viewPager.addOnPageChangeListener(new SystemPageChangeListener(this));

        //搜索框
        this.searchInput = (EditText) findViewById(R.id.system_search_input);
        this.searchInput.addTextChangedListener(new SystemSearchWatcher(this));

        //清除
        this.clearButton = (ImageView) findViewById(R.id.system_search_clear);
        this.clearButton.setOnClickListener(new SearchClearListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply to request 51118 ends this screen; every other result, including 51118
        // with another result code, is passed to both fragments, supplier first.
        if(requestCode== 51118 && resultCode==RESULT_OK){
            //更新了绑定关系
            finish();
        }else{
            if(this.supplierFragment!=null){
                this.supplierFragment.onActivityResult(requestCode, resultCode, data);
            }
            if(this.customerFragment!=null){
                this.customerFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Filters the tab shown (customers or suppliers) by the search text.
     */
    final void searchCurrentTab() {
        // A null search box counts as an empty query, so the current tab still receives a search
        // with an empty string.
        String text = searchInput == null ? "" : searchInput.getText().toString();
        // Only page 1 goes to the supplier fragment; page 0, or a missing pager, searches
        // customers.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            if (supplierFragment != null) {
                supplierFragment.search(text);
            }
        } else if (customerFragment != null) {
            customerFragment.search(text);
        }
    }

    @Override
    public void initView() {
        try{
            // A type extra of 5112 opens on the supplier page; any other value, or none (-1),
            // leaves the pager on its first page. The try block catches any exception here, such
            // as viewPager being null when loadData has not run, and only prints it.
            int t=getIntent().getIntExtra("type",-1);
            //type为5112时切换到供应商页
            if(t==5112){
                this.viewPager.setCurrentItem(1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
