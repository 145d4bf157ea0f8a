package com.yc.onbus.erp;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.clockin.HomeFragment;
import com.yc.onbus.erp.clockin.MineFragment;
import com.yc.onbus.erp.clockin.RemindFragment;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * The main screen: tabs 首页 (the menu of the company in use), 提醒 (the reminder panels) and 我的
 * (the entries of settings, help, radar and to-do). Opened by the login
 * (from_login_activity=true, the session is fresh) or by StartUpActivity, in which case the
 * stored company token logs in again first (LoginCallback).
 */
public class MainActivity extends BaseActivity {

    /**
     * True once a login (the login page or the auto-login here) has produced the session in use.
     */
    boolean fromLoginFlow;

    private TabLayout tabLayout;
    private HomeFragment homeFragment;
    private RemindFragment remindFragment;
    private MineFragment mineFragment;
    private long lastBackPressed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void loadData() {
        tabLayout = findViewById(R.id.main_tab_layout);
        // activity_main is shared with the radar screen: the radar's pager and tab bar stay hidden
        // here, the tabs and the page area of this screen show.
        findViewById(R.id.radar_view_pager).setVisibility(View.GONE);
        findViewById(R.id.radar_tab_bar).setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.main_content).setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        fromLoginFlow = getIntent().getBooleanExtra("from_login_activity", false);
        if (fromLoginFlow) {
            // The login page has just stored the session of the chosen company.
            bindPushAlias();
            setupTabs();
        } else {
            autoLogin();
        }
    }

    /**
     * 自动登录: logs into the stored company again with its token (autoLoginV2.do, refresh=1);
     * LoginCallback builds the tabs on success and returns to the login page otherwise. Without a
     * stored token the login page opens.
     */
    public void autoLogin() {
        String token = SpUtils.getString("app_setting", "key_token", "");
        if (TextUtils.isEmpty(token)) {
            gotoLogin();
            return;
        }
        String domain = SpUtils.getString("app_setting", "key_company_domain", "");
        if (!TextUtils.isEmpty(domain)) {
            if (!domain.startsWith("http")) {
                domain = "http://" + domain;
            }
            if (!domain.endsWith("/")) {
                domain += "/";
            }
            AppConfig.apiBaseUrl = domain;
        }
        String userName = SpUtils.getString("app_setting", "key_user_account", "");
        String password = SpUtils.getString("app_setting", "key_user_password", "");
        String systemCode = SpUtils.getString("app_setting", "key_company_select_id", "");
        showLoading(getString(R.string.login_tips), true);
        try {
            ApiClient.getApi().autoLogin(token, "1")
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginCallback(this, userName, password, systemCode));
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
            ToastUtils.show("请求出错：" + e.getMessage());
            gotoLogin();
        }
    }

    /**
     * Push messages reach this user of this company: the alias is "companyId_userId".
     */
    void bindPushAlias() {
        try {
            String userId = UserUtils.getUserId(this);
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            String companySelectId = SpUtils.getString("app_setting", "key_company_select_id", "");
            if (TextUtils.isEmpty(companySelectId)) {
                return;
            }
            String alias = companySelectId + "_" + userId;
            JPushInterface.setAlias(this, 100, alias);
            SpUtils.put("app_setting", "key_push_alias_sequence", 100);
            LogUtils.d("MainActivity", "alias : ------------------- " + alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds (or, after a change of company, rebuilds) the tabs and shows 首页.
     */
    void setupTabs() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment != null) {
            transaction.remove(homeFragment);
        }
        if (remindFragment != null) {
            transaction.remove(remindFragment);
        }
        if (mineFragment != null) {
            transaction.remove(mineFragment);
        }
        homeFragment = HomeFragment.newInstance();
        remindFragment = RemindFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        transaction.add(R.id.main_content, homeFragment, "home");
        transaction.add(R.id.main_content, remindFragment, "remind");
        transaction.add(R.id.main_content, mineFragment, "mine");
        transaction.hide(remindFragment);
        transaction.hide(mineFragment);
        transaction.commitNowAllowingStateLoss();

        tabLayout.clearOnTabSelectedListeners();
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_home), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_remind));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_tab_mine));
        tabLayout.addOnTabSelectedListener(new MainTabSelectListener(this));
    }

    /**
     * Shows the fragment of the tab at position (0 首页, 1 提醒, 2 我的).
     */
    void showTab(int position) {
        if (homeFragment == null || remindFragment == null || mineFragment == null) {
            return;
        }
        Fragment[] pages = {homeFragment, remindFragment, mineFragment};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == position) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The launcher shows the custom logo (company system code 1607).
     */
    void enableCustomLogo() {
        switchLauncherLogo(true);
    }

    /**
     * The launcher shows the app's own logo.
     */
    void enableDefaultLogo() {
        switchLauncherLogo(false);
    }

    /**
     * The two launcher entries (activity-alias DefaultLogo and CustomLogo of StartPageActivity)
     * carry the two icons; one of them is enabled at a time. The choice is kept in
     * key_replace_heng_jing_logo.
     */
    private void switchLauncherLogo(boolean custom) {
        try {
            PackageManager packageManager = getPackageManager();
            ComponentName customLogo = new ComponentName(getPackageName(), "com.yc.onbus.erp.CustomLogo");
            ComponentName defaultLogo = new ComponentName(getPackageName(), "com.yc.onbus.erp.DefaultLogo");
            packageManager.setComponentEnabledSetting(custom ? customLogo : defaultLogo,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(custom ? defaultLogo : customLogo,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            SpUtils.putBoolean("app_setting", "key_replace_heng_jing_logo", custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back to the login page; this screen finishes.
     */
    void gotoLogin() {
        fromLoginFlow = false;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back twice within two seconds leaves the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressed > 2000) {
                lastBackPressed = now;
                ToastUtils.show("再按一次退出程序");
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }
}
