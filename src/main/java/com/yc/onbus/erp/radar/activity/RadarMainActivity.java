/*
 * Main radar screen: a five-page ViewPager driven by a bottom bar of four labelled tabs and a
 * center button. loadData finds the tabs, their icons and their labels, and makes the activity the
 * click listener on all five. It then builds the fragments in page order and attaches them through
 * RadarPagerAdapter. Taps in onClick move the pager, and both taps and page changes call
 * updateTabColors. That method gives the selected tab's icon and text the active color and every
 * other tab the inactive one. Tab position, page index and fragment list index are the same number
 * throughout, so reordering any one means reordering all of them.
 */
package com.yc.onbus.erp.radar.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.radarmodule.fragment.DataFragment;
import com.yc.onbus.erp.radarmodule.fragment.HomeFragment;
import com.yc.onbus.erp.radarmodule.fragment.MoreFragment;
import com.yc.onbus.erp.radarmodule.fragment.ReportFragment;
import com.yc.onbus.erp.radarmodule.fragment.SettingsFragment;
import com.yc.onbus.erp.ui.adapter.RadarPagerAdapter;
import com.yc.onbus.erp.ui.custom.CustomTouchInterceptViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 雷达主页
 */
public class RadarMainActivity extends BaseActivity {
    private LinearLayout homeTab;
    private LinearLayout chatTab;
    /**
     * The center slot is a FrameLayout with no icon or text field here, so updateTabColors never
     * tints it.
     */
    private FrameLayout centerTab;
    private LinearLayout contactTab;
    private LinearLayout profileTab;
    private ImageView homeIcon;
    private ImageView chatIcon;
    private ImageView contactIcon;
    private ImageView profileIcon;
    private TextView homeText;
    private TextView chatText;
    private TextView contactText;
    private TextView profileText;
    /**
     * Holds the five pages; its page index is the same number passed to updateTabColors.
     */
    private CustomTouchInterceptViewPager viewPager;
    private RadarPagerAdapter pagerAdapter;
    /**
     * Page order: index 0 home, 1 data, 2 more, 3 report, 4 settings; onClick and updateTabColors
     * use the same indices.
     */
    List<Fragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void loadData() {
        fragments = new ArrayList<>();
        // Each of the five tabs sends its clicks to this activity's onClick.
        homeTab = (LinearLayout)findViewById(R.id.radar_tab_home);
        homeTab.setOnClickListener(this);

        chatTab = (LinearLayout)findViewById(R.id.radar_tab_chats);
        chatTab.setOnClickListener(this);

        centerTab = (FrameLayout)findViewById(R.id.radar_tab_center);
        centerTab.setOnClickListener(this);

        contactTab = (LinearLayout)findViewById(R.id.radar_tab_contacts);
        contactTab.setOnClickListener(this);

        profileTab = (LinearLayout)findViewById(R.id.radar_tab_profile);
        profileTab.setOnClickListener(this);

        homeIcon = (ImageView)findViewById(R.id.radar_icon_home);
        chatIcon = (ImageView)findViewById(R.id.radar_icon_chats);
        contactIcon = (ImageView)findViewById(R.id.radar_icon_contacts);
        profileIcon = (ImageView)findViewById(R.id.radar_icon_profile);

        homeText = (TextView)findViewById(R.id.radar_title_home);
        chatText = (TextView)findViewById(R.id.radar_title_chats);
        contactText = (TextView)findViewById(R.id.radar_title_contacts);
        profileText = (TextView)findViewById(R.id.radar_title_profile);

        HomeFragment homeFragment = new HomeFragment();
        DataFragment dataFragment = new DataFragment();
        MoreFragment moreFragment = new MoreFragment();
        ReportFragment reportFragment = new ReportFragment();
        SettingsFragment settingsFragment = new SettingsFragment();
        // Insertion order fixes each fragment's page index, which the tab switch in onClick relies
        // on.
        fragments.add(homeFragment);
        fragments.add(dataFragment);
        fragments.add(moreFragment);
        fragments.add(reportFragment);
        fragments.add(settingsFragment);
        // The adapter gets the list after all five fragments are added, so it sees the full set.
        viewPager = (CustomTouchInterceptViewPager)findViewById(R.id.radar_view_pager);
        pagerAdapter = new RadarPagerAdapter(this,getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        // 设置ViewPager页面改变监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Called after a swipe settles on a page or after setCurrentItem changes it, so
                // the bar follows the page whether the user swipes or taps.
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected is not called for the page shown when the adapter is set, so the bar is
        // tinted for page 0 here.
        updateTabColors(0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // setCurrentItem also fires onPageSelected when the page changes; the direct
        // updateTabColors calls repaint even when the tapped tab is already the current page.
        switch (view.getId()){
            case R.id.radar_tab_home:
                viewPager.setCurrentItem(0); // 切换到HomeFragment
                updateTabColors(0);
                break;
            case R.id.radar_tab_chats:
                viewPager.setCurrentItem(1); // 切换到DataFragment
                updateTabColors(1);
                break;
            // No direct recolor here; moving to page 2 recolors through onPageSelected, which
            // paints all four tabs inactive.
            case R.id.radar_tab_center:
                viewPager.setCurrentItem(2); // 切换到MoreFragment
                break;
            case R.id.radar_tab_contacts:
                viewPager.setCurrentItem(3); // 切换到ReportFragment
                updateTabColors(3);
                break;
            case R.id.radar_tab_profile:
                viewPager.setCurrentItem(4); // 切换到SettingsFragment
                updateTabColors(4);
                break;
        }
    }

    /**
     * 动态变更tab内容颜色变化
     * @param position  当前选中的tab
     */
    private void updateTabColors(int position) {
        // Every case sets all eight views, so the result depends only on position; a value outside
        // 0–4 matches no case and leaves the colors as they were. For example, position 3 gives
        // the contacts icon and text the active color and the other six views the inactive one.
        switch (position) {
            case 0:
                // 当前选中Home
                homeIcon.setColorFilter(getResources().getColor(R.color.radar_active_tab));
                homeText.setTextColor(getResources().getColor(R.color.radar_active_tab));
                chatIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                chatText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                contactIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                contactText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                profileIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                profileText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                break;
            case 1:
                // 当前选中Chats
                homeIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                homeText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                chatIcon.setColorFilter(getResources().getColor(R.color.radar_active_tab));
                chatText.setTextColor(getResources().getColor(R.color.radar_active_tab));
                contactIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                contactText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                profileIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                profileText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                break;
            // Page 2 belongs to the center button, which has no tinted views, so every side tab
            // shows as inactive.
            case 2:
                // 中间位置，无颜色变化
                homeIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                homeText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                chatIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                chatText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                contactIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                contactText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                profileIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                profileText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                break;
            case 3:
                // 第四个tab被选中
                homeIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                homeText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                chatIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                chatText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                contactIcon.setColorFilter(getResources().getColor(R.color.radar_active_tab));
                contactText.setTextColor(getResources().getColor(R.color.radar_active_tab));
                profileIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                profileText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                break;
            case 4:
                // 第五个tab被选中
                homeIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                homeText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                chatIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                chatText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                contactIcon.setColorFilter(getResources().getColor(R.color.radar_inactive_tab));
                contactText.setTextColor(getResources().getColor(R.color.radar_inactive_tab));
                profileIcon.setColorFilter(getResources().getColor(R.color.radar_active_tab));
                profileText.setTextColor(getResources().getColor(R.color.radar_active_tab));
                break;

        }
    }

    /**
     * All views and pages of this screen are set up in loadData.
     */
    @Override
    public void initView() {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> dataMap, boolean succeed) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

}
