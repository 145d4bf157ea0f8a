/*
 * Shows the top-level menu grid of the selected company and the "more" popup. onCreateView
 * inflates once, and initView wires the views with listener classes of this package that receive
 * the fragment. onViewCreated then calls loadMenuList, which hands the menu response to
 * MenuListCallback. Taps go through openMenu to either the second level or a form. switchCompany
 * points AppConfig.apiBaseUrl at a central host for the company-list request, and onActivityResult
 * finishes the switch.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.MainActivity;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.MenuBean;
import com.yc.onbus.erp.tools.CryptoUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.SecondMenuActivity;
import com.yc.onbus.erp.ui.adapter.MenuAdapter;
import com.yc.onbus.erp.ui.dialog.CommonDialog;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: the company name and the menu grid of the company in use (webmenu.do, top level). A menu
 * without a form opens its second level (SecondMenuActivity); a menu with a form opens it through
 * FormNavigator. The "more" button offers the scanner and the switch of company.
 */
public class HomeFragment extends Fragment {

    private View mView;
    /**
     * Package-private, like menuList, menuAdapter and popupWindow, so the callback and listener
     * classes of this package can reach them.
     */
    SmartRefreshLayout refreshLayout;
    private RecyclerView menuRecyclerView;
    private TextView titleText;
    /**
     * Final and shared with menuAdapter from initView, so updates change its contents in place
     * rather than replacing the list.
     */
    final List<MenuBean> menuList = new ArrayList<>();
    MenuAdapter menuAdapter;
    PopupWindow popupWindow;
    private ProgressDialog progressDialog;
    private CommonDialog commonDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The inflated view is kept across view re-creation, so the views are set up once per
     * fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_index, container, false);
            initView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the cached view is returned again, so the
        // menu is requested each time the page's view comes back.
        loadMenuList();
    }

    private void initView(View view) {
        titleText = view.findViewById(R.id.tv_home_title);
        // An empty stored name, when no company has been selected yet, shows the app name instead.
        String companyName = SpUtils.getString("app_setting", "key_company_select_name", "");
        titleText.setText(TextUtils.isEmpty(companyName) ? getString(R.string.app_name) : companyName);
        view.findViewById(R.id.iv_home_more).setOnClickListener(new ThrottledClickHandler(this));

        refreshLayout = view.findViewById(R.id.home_refresh_layout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Only pull-to-refresh is used; RefreshListener gets this fragment to act on.
        refreshLayout.setEnableLoadMore(false);

        menuRecyclerView = view.findViewById(R.id.rv_home_menu);
        menuAdapter = new MenuAdapter(getContext(), menuList);
        menuAdapter.setListClick((itemName, itemId, itemType, item) -> {
            // As on the second level, only menus whose sostate is exactly 0 open.
            if (item.getSostate() != null && item.getSostate() == 0) {
                openMenu(item);
            }
        });
        // Four menu cells per row.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setNestedScrollingEnabled(false);
        menuRecyclerView.setFocusable(false);
    }

    /**
     * A menu without a form id is a group and opens its children; any other menu opens its form.
     */
    private void openMenu(MenuBean item) {
        // A null or empty form id marks a group.
        if (TextUtils.isEmpty(item.getFormid())) {
            Intent intent = new Intent(getContext(), SecondMenuActivity.class);
            intent.putExtra("menuId", item.getMenuid());
            intent.putExtra("menuName", item.getMenuname());
            startActivity(intent);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("formId", item.getFormid());
        map.put("menuName", item.getMenuname());
        map.put("formType", String.valueOf(item.getFormtype()));
        FormNavigator.openForm(getActivity(), map);
    }

    /**
     * 获取首页菜单: the top level of the company's menu (no parent menu id).
     */
    final void loadMenuList() {
        // The dialog opens before the request. The catch closes it only when building the request
        // throws; otherwise nothing here closes it.
        showProgress("加载中...");
        String domain = SpUtils.getString("app_setting", "key_company_domain", "");
        String token = UserUtils.getToken(getContext());
        try {
            // The empty third argument asks for the top level. Errors pass through
            // AutoReconnector(3, 3000) before reaching MenuListCallback. The call runs on the io
            // scheduler and the callback on the main thread.
            ApiClient.getApi()
                    .getWebMenuManage("web", "后台管理", "", domain, token, "1")
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MenuListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    void showProgress(String message) {
        // Without a context, for example when detached, nothing is shown.
        if (getContext() == null) {
            return;
        }
        // One dialog is created per fragment and reused; only its message changes between calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(message);
        progressDialog.showDialog();
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already closed.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            progressDialog.dismissDialog();
        }
    }

    /**
     * A message with one button; cancelable lets back or a touch outside close it too.
     */
    public void showMessage(String message, boolean cancelable) {
        if (getContext() == null) {
            return;
        }
        // The dialog is reused, so every setting is applied again on each call.
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
        }
        commonDialog.setTitleText("提示");
        commonDialog.setMessage(message);
        commonDialog.setConfirmText("确定");
        commonDialog.setCancelVisible(false);
        // Clears any confirm listener a previous use may have set, so confirm only closes the
        // message.
        commonDialog.setOnConfirmClickListener(null);
        commonDialog.setDialogCancelable(cancelable);
        commonDialog.show();
    }

    /**
     * The popup under the "more" button: scan, switch company.
     */
    final void showPopupMenu() {
        // Built once and reused; its three click listeners keep this fragment.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_home_more, null);
            TextView scanText = contentView.findViewById(R.id.tv_home_scan);
            scanText.setText("扫一扫");
            scanText.setOnClickListener(new ScanPermissionClickHandler(this));
            TextView switchText = contentView.findViewById(R.id.tv_home_switch_company);
            switchText.setText("切换企业");
            switchText.setOnClickListener(new SwitchCompanyClickListener(this));
            TextView cancelText = contentView.findViewById(R.id.tv_home_cancel);
            cancelText.setText("取消");
            cancelText.setOnClickListener(new DismissPopupListener(this));
            // The fourth argument makes the popup focusable; together with outside-touchable, a
            // touch outside or back closes it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
        }
        // Shown only while the view exists, anchored under the "more" button.
        if (mView != null) {
            popupWindow.showAsDropDown(mView.findViewById(R.id.iv_home_more));
        }
    }

    /**
     * 切换企业: fetches the account's company list from the central host; CompanyListCallback opens
     * 我的企业 with it (request code 1) and puts the company host back otherwise.
     */
    final void switchCompany() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        String account = SpUtils.getString("app_setting", "key_user_account", "");
        String pass = SpUtils.getString("app_setting", "key_user_password", "");
        // Both stored credentials are required; if either is empty, the user is told to log in
        // again and no request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)) {
            showMessage("请重新登录后再切换企业", true);
            return;
        }
        // Keeps the company host so it can be put back after the central request.
        String prevDomain = AppConfig.apiBaseUrl;
        showProgress(getString(R.string.msg_login_progress_message));
        // Stays empty if encryption returns null or throws, and the request is then sent with the
        // empty value.
        String passEncToken = "";
        try {
            String pubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkRupiYcKVGGUtDBDoR1t/1zm3ZtZgnte39iTJW6hlqjdY0UagKjpNiIv7J6XjtgfX7SgsR4AWnivqQHAICIvdPKfGZZzIs62OQ19MqrDTMoB/LvK5teNWhClv23WMUfRbP+EHgprT6hTw8U5apw1IB6i/y57NkLav792wiYBYRU4X45NoTaT+aiTSLFEflbfm94EXnhSS3vFkBmrZGy5BRNI8gmzafroslGx2Hk90CqlNdeKYxgZQ6xtvj+u33yrszWvPT6F9fsJT8aMjtvH050iYKRVct+x6Q7VRJgCI4MgvAexnTKdxW54YzvXCuO5bDiy5la7CgerWkTAq9dzXwIDAQAB";
            // The account's bytes, in the platform default charset, are encrypted by CryptoUtils
            // with the embedded public key. NO_WRAP keeps the Base64 text on one line.
            byte[] resByte = CryptoUtils.encryptByPublicKey(account.getBytes(), pubKey);
            if (resByte != null) {
                passEncToken = Base64.encodeToString(resByte, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // checkUpdate chooses which central host AppConfig.centralHost turns into the base URL
            // for the request below.
            if (AppConfig.checkUpdate) {
                AppConfig.apiBaseUrl = AppConfig.centralHost("https://app.erp-server.example/");
            } else {
                AppConfig.apiBaseUrl = AppConfig.centralHost("http://test.erp-server.example:9010/");
            }
            // CompanyListCallback receives prevDomain and the password so that it can continue or
            // undo the switch.
            ApiClient.getApi(true).getMyCompany(passEncToken, pass)
                    .retryWhen(new AutoReconnector(3, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompanyListCallback(this, prevDomain, pass));
        } catch (Exception e) {
            // A synchronous failure means the callback never runs, so the dialog is closed and the
            // host restored here.
            e.printStackTrace();
            hideLoading();
            AppConfig.apiBaseUrl = prevDomain;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 我的企业 answers 2 once it has logged into the chosen company (its token and host are
        // stored); the main screen logs in again with them and rebuilds its tabs.
        if (requestCode == 1 && resultCode == 2 && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).autoLogin();
        }
    }
}
