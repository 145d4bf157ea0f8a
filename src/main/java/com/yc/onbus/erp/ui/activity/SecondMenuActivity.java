/*
 * Shows the child entries of one parent menu in a four-column grid and opens the form behind a
 * tapped entry. The parent id and the title come from the intent extras menuId and menuName.
 * loadData creates the empty list and finds the view. initView then binds the adapter to that list
 * and starts the request. FormInfoObserver receives the response on the main thread.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.MenuBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.MenuAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondMenuActivity extends BaseActivity {
    private final String TAG = SecondMenuActivity.class.getSimpleName();

    private RecyclerView menuRecyclerView;
    MenuAdapter menuAdapter;
    List<MenuBean> menuList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_menu;
    }

    @Override
    public void loadData() {

        ImageView backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(this);

        String menuName = getIntent().getStringExtra("menuName");
        TextView titleName = findViewById(R.id.title_name_text);
        titleName.setText(menuName);

        menuList = new ArrayList<>();
        menuRecyclerView = findViewById(R.id.menu_recycler_view);
    }

    @Override
    public void initView() {
        // Uses menuList and menuRecyclerView created in loadData, which BaseActivity runs first.
        // The adapter is given that same list.
        menuAdapter = new MenuAdapter(this, menuList);
        menuAdapter.setListClick((itemName, itemId, itemType, item) -> {
            // Only entries whose sostate is exactly 0 open. The null check comes first so that
            // unboxing cannot fail, and all other values are ignored.
            if (item.getSostate() != null && item.getSostate() == 0) {
                openMenu(item);
            }
        });
        // Four columns per row; nested scrolling is off, so the grid scrolls with its parent.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        menuRecyclerView.setAdapter(menuAdapter);
        menuRecyclerView.setNestedScrollingEnabled(false);
        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setFocusable(false);

        loadSecondMenu();
    }

    @Override
    protected void fillFormData(JsonObject response) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean hasMore) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
        }
    }


    private void openMenu(MenuBean item) {
        // The form type goes under formType as a string, with the menu id as formId and the menu
        // name as menuName, for FormNavigator.openForm to use.
        String formType = String.valueOf(item.getFormtype());
        Map<String, Object> map = new HashMap<>();
        map.put("formId", item.getMenuid());
        map.put("menuName", item.getMenuname());
        map.put("formType", formType);
        FormNavigator.openForm(this, map);
    }

    /**
     * 获取二级菜单
     */
    private void loadSecondMenu() {
        String parentid = getIntent().getStringExtra("menuId");
        // The loading indicator is shown before the request is built.
        showLoading("加载中...", true);
        String appId = "web";
        String appName = "后台管理";
        String platformType = "1";
        // The company domain saved in the app_setting preferences is used when present; an empty
        // value falls back to the built-in default host.
        String domain = SpUtils.getString("app_setting", "key_company_domain", "");
        if (TextUtils.isEmpty(domain)) {
            //未设置公司域名时使用默认域名
            domain = "erp-server.example";
        }
        String token = UserUtils.getToken(this);
        // The request is made on the IO scheduler and delivered to FormInfoObserver on the main
        // thread. retryWhen passes errors to AutoReconnector(3, 3000), which decides whether to
        // subscribe again.
        ApiClient.getApi()
                .getWebMenuManage(appId, appName, parentid, domain, token, platformType)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FormInfoObserver(this));
    }
}
