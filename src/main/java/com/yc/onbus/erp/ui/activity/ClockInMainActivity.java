/*
 * Runs the clock-in screen, a CustomViewPager with one or three fragment pages and a bottom tab
 * bar. loadData reads the caller's extras and the manage-permission flag, binds the views and
 * highlights the first tab. initView declares map privacy consent and then calls loadClockRules,
 * which fetches the attendance rules off the main thread and passes them to a ClockRuleObserver.
 * initTabs builds the pages and the adapter and relies on the views bound in loadData. Tab clicks
 * move the pager and recolor the tab icons and labels, while activity and permission results are
 * handed on to the clock-in fragment.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.clockin.ClockInTabsFragment;
import com.yc.onbus.erp.clockin.RecordFragment;
import com.yc.onbus.erp.clockin.ReportFragment;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.RadarPagerAdapter;
import com.yc.onbus.erp.ui.custom.CustomViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClockInMainActivity extends BaseActivity {

    private RadarPagerAdapter pagerAdapter;
    ClockInTabsFragment clockInFragment;
    RecordFragment recordFragment;
    private ReportFragment reportFragment;

    LinearLayout tabContainer;

    /**
     * Set true in loadData only when the user has clock-in manage permission; it adds the record
     * and report pages in initTabs.
     */
    private boolean mShowExtraTabs;
    boolean mShowLimitedTabs;
    private List<Fragment> mFragments;

    RelativeLayout mLoadingLayout;
    View mContentView;

    /**
     * Read from the "is_from_notice" extra, false when the extra is absent.
     */
    boolean mFromNotice;

    @Override
    public int getLayoutId() {

        return R.layout.activity_clock_in;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectMap, boolean showWork) {

    }

    @Override
    protected void fillFormData(JsonObject formData) {

    }

    @Override
    public void loadData() {

        mShowExtraTabs = false;
        mShowLimitedTabs = false;
        if (UserUtils.hasClockInManagePermission()) {
            mShowExtraTabs = true;
        }

        // A missing extra yields the default false.
        mFromNotice = getIntent().getBooleanExtra("is_from_notice", false);

        mLoadingLayout = findViewById(R.id.loading_layout);
        // Hidden here too; initTabs hides it again and reveals the content once the pages exist.
        mLoadingLayout.setVisibility(View.GONE);
        mContentView = findViewById(R.id.center_layout);
        String moduleName = getIntent().getStringExtra("menuName");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank "menuName" falls back
        // to the fixed title.
        if (!TextUtils.isEmpty(moduleName)) {
            ((TextView) findViewById(R.id.title)).setText(moduleName);
        } else {
            ((TextView) findViewById(R.id.title)).setText("打卡");
        }

        findViewById(R.id.back).setOnClickListener(this);

        tabContainer = findViewById(R.id.tab_container);

        mViewPager = findViewById(R.id.content_pager);

        mTabFirst = findViewById(R.id.tab_first);
        mTabFirst.setOnClickListener(this);
        mTabSecond = findViewById(R.id.tab_second);
        mTabSecond.setOnClickListener(this);
        mTabThird = findViewById(R.id.tab_third);
        mTabThird.setOnClickListener(this);

        mIconFirst = findViewById(R.id.icon_first);
        mIconSecond = findViewById(R.id.icon_second);
        mIconThird = findViewById(R.id.icon_third);
        mLabelFirst = findViewById(R.id.tab_label_first);
        mLabelSecond = findViewById(R.id.tab_label_second);
        mLabelThird = findViewById(R.id.tab_label_third);
        // The first tab starts highlighted to match page 0, which initTabs selects.
        mIconFirst.setColorFilter(getResources().getColor(R.color.theme));
        mLabelFirst.setTextColor(getResources().getColor(R.color.theme));
    }

    private LinearLayout mTabFirst;
    private LinearLayout mTabSecond;
    private LinearLayout mTabThird;
    private ImageView mIconFirst;
    private ImageView mIconSecond;
    private ImageView mIconThird;
    private TextView mLabelFirst;
    private TextView mLabelSecond;
    private TextView mLabelThird;
    private CustomViewPager mViewPager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code goes to the clock-in fragment, so a result meant for it still
        // arrives even though this activity receives it first.
        if (resultCode == 66) {

            //结果码为66时重新获取打卡规则
            loadClockRules(true);
        } else {

            // The fragment is null until initTabs runs, so results that arrive before the rules
            // load are dropped here.
            if (clockInFragment != null) {

                clockInFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then only reacts to this screen's own
        // ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                //点击后退
                finish();
                break;
            case R.id.tab_first:

                // Each tab case picks a page and then colors its own icon and label with the theme
                // color and the other two gray.
                mViewPager.setCurrentItem(0);
                mIconFirst.setColorFilter(getResources().getColor(R.color.theme));
                mLabelFirst.setTextColor(getResources().getColor(R.color.theme));

                mIconSecond.setColorFilter(getResources().getColor(R.color.gray));
                mLabelSecond.setTextColor(getResources().getColor(R.color.gray));
                mIconThird.setColorFilter(getResources().getColor(R.color.gray));
                mLabelThird.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.tab_second:

                mViewPager.setCurrentItem(1);
                mIconFirst.setColorFilter(getResources().getColor(R.color.gray));
                mLabelFirst.setTextColor(getResources().getColor(R.color.gray));
                mIconSecond.setColorFilter(getResources().getColor(R.color.theme));
                mLabelSecond.setTextColor(getResources().getColor(R.color.theme));
                mIconThird.setColorFilter(getResources().getColor(R.color.gray));
                mLabelThird.setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.tab_third:

                // Page index depends on tab visibility: with the second tab visible, the third tab
                // opens page 2 (record at 1, report at 2). If the second tab were hidden, only two
                // pages would precede it, so the third tab maps to page 1.
                if (mTabSecond.getVisibility() == View.VISIBLE) {

                    mViewPager.setCurrentItem(2);
                } else {

                    mViewPager.setCurrentItem(1);
                }
                mIconFirst.setColorFilter(getResources().getColor(R.color.gray));
                mLabelFirst.setTextColor(getResources().getColor(R.color.gray));
                mIconSecond.setColorFilter(getResources().getColor(R.color.gray));
                mLabelSecond.setTextColor(getResources().getColor(R.color.gray));
                mIconThird.setColorFilter(getResources().getColor(R.color.theme));
                mLabelThird.setTextColor(getResources().getColor(R.color.theme));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only after the clock-in fragment exists.
        if (clockInFragment != null) {

            clockInFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void initView() {

        // AMap privacy consent is declared here, before the rules load and the clock-in fragment
        // is built, so the map SDK and its search SDK (GeocodeSearch, PoiSearch) are already
        // cleared when that fragment first uses them.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        // The first load passes showWork false; a result code of 66 reloads with true.
        loadClockRules(false);
    }

    public void loadClockRules(boolean showWork) {

        showMessageNoDismiss("正在获取打卡规则信息，请稍后...");
        // The request runs on the io scheduler and is observed on the main thread, so the observer
        // can touch views. AutoReconnector(3, 3000) decides whether an error resubscribes. The
        // observer receives this activity and the showWork flag.
        ApiClient.getApi().getAttendance180210()
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClockRuleObserver(this, showWork));
    }

    /**
     * Package-private so code in the same package can call it. Each call builds a new fragment
     * list, new fragments and a new adapter, then returns to page 0.
     */
    void initTabs(boolean showWork) {

        mLoadingLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        mFragments = new ArrayList<>();
        // showWork is passed on to the clock-in fragment, which is always page 0.
        clockInFragment = ClockInTabsFragment.newInstance(showWork);
        mFragments.add(clockInFragment);
        // With manage permission the list becomes clock-in, record and report at indices 0, 1 and
        // 2, and both extra tabs are shown.
        if (mShowExtraTabs) {

            recordFragment = new RecordFragment();
            mFragments.add(recordFragment);
            reportFragment = new ReportFragment();
            mFragments.add(reportFragment);

            tabContainer.setVisibility(View.VISIBLE);
            mTabSecond.setVisibility(View.VISIBLE);
            mTabThird.setVisibility(View.VISIBLE);
        } else {

            if (mShowLimitedTabs) {

                recordFragment = new RecordFragment();
                mFragments.add(recordFragment);
                reportFragment = new ReportFragment();
                mFragments.add(reportFragment);

                tabContainer.setVisibility(View.VISIBLE);
                mTabSecond.setVisibility(View.VISIBLE);
                mTabThird.setVisibility(View.VISIBLE);
            } else {

                // Only the clock-in page exists, so the whole tab bar is hidden and no tab can be
                // clicked.
                tabContainer.setVisibility(View.GONE);
            }
        }

        // The adapter shows the pages in the order they were added to mFragments.
        pagerAdapter = new RadarPagerAdapter(this, getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        mIconFirst.setColorFilter(getResources().getColor(R.color.theme));
        mLabelFirst.setTextColor(getResources().getColor(R.color.theme));
    }

    /**
     * Static, so one value is shared by every instance of this activity while the process lives.
     */
    public static int sTabIndex;

}
