/*
 * loadGroups requests one of two group lists depending on sortType, VerifyGroupsCallback receives
 * the reply, and showGroups redraws the container from dataArray. sortType chooses both the
 * request and the kind of row view, so changing the sort needs a new load before the groups are
 * drawn again. Loads start from initView, from pull-to-refresh and from a RESULT_OK return of a
 * message list; finishLoading stops the refresh header when it is spinning.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.VerifyParamBean;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.item.VerifyItemParentFilterTime;
import com.yc.onbus.erp.ui.item.VerifyItemParentFilterType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 待办事项: the to-do groups of the user. Sorted 按分类 (sortType 0) or 按分类+时间 (2), the server's
 * groups (webmenu.do m=msgGroup: [{key, isFinish, msgType, actionType, value: [forms with their
 * counts]}]) show as grids of forms, and a form opens its messages (VerifyListActivity, by time);
 * sorted 按时间 (1), the messages of all forms show grouped by day (webmenu.do m=msgList). 排序
 * offers the three orders, 搜索 opens VerifySearchActivity. The list reloads when a message list
 * returns RESULT_OK (a message was deleted or read there).
 */
public class VerifyActivity extends BaseActivity {

    /**
     * The default is 0, so the first load is the category list (msgGroup).
     */
    int sortType;
    TextView sortByCategoryTab;
    TextView sortByTimeTab;
    TextView sortByBothTab;
    PopupWindow sortDialog;
    SmartRefreshLayout refreshLayout;
    private LinearLayout groupContainer;
    private TextView emptyView;
    /**
     * Final, so new data must go into this same array rather than replace it.
     */
    final JsonArray dataArray = new JsonArray();

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    public void loadData() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_verify_search).setOnClickListener(this);
        findViewById(R.id.tv_verify_sort).setOnClickListener(this);
        groupContainer = findViewById(R.id.verify_group_container);
        emptyView = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new VerifyRefreshListener(this));
        // Only pull-to-refresh is enabled; the list has no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initView() {
        loadGroups();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_verify_search) {
            startActivity(new Intent(this, VerifySearchActivity.class));
        } else if (id == R.id.tv_verify_sort) {
            showSortDialog(v);
        }
    }

    private void showSortDialog(View anchor) {
        // The popup and its three tabs are built once, on first use, and then reused; the tab
        // fields stay null until the sort button is first tapped.
        if (sortDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.popupwindow_verify_select_type_layout, null);
            sortByCategoryTab = content.findViewById(R.id.tv_sort_category);
            sortByTimeTab = content.findViewById(R.id.tv_sort_time);
            sortByBothTab = content.findViewById(R.id.tv_sort_both);
            sortByCategoryTab.setOnClickListener(new VerifyCategoryTabClickListener(this));
            sortByTimeTab.setOnClickListener(new VerifyTabClickListener(this));
            sortByBothTab.setOnClickListener(new TabSwitchClickListener(this));
            // Passing true as focusable, together with setOutsideTouchable, lets a tap outside the
            // popup close it.
            sortDialog = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sortDialog.setOutsideTouchable(true);
        }
        sortDialog.showAsDropDown(anchor);
    }

    /**
     * The groups of the sort in use: forms with their counts, or (按时间) messages by day.
     */
    final void loadGroups() {
        // By time: a message search (msgList) with the user's hrcode and user code; missing user
        // info sends an empty hrcode.
        if (sortType == 1) {
            JsonObject user = UserUtils.getUserInfo();
            String hrCode = user == null ? "" : JsonUtils.getString(user.get("hrcode"), "");
            // Both requests retry through AutoReconnector(2, 3000), run on the io scheduler and
            // deliver on the main thread, so the callback can touch views.
            ApiClient.getApi().getWebMenuSearch("msgList", "", hrCode, UserUtils.getUserCode(this), "", "1", 0, "", 0)
                    .retryWhen(new AutoReconnector(2, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VerifyGroupsCallback(this));
        } else {
            ApiClient.getApi().getWebMenu("msgGroup")
                    .retryWhen(new AutoReconnector(2, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VerifyGroupsCallback(this));
        }
    }

    /**
     * Draws dataArray: grids of forms, or (按时间) foldable day groups of messages.
     */
    final void showGroups() {
        // The container is cleared first, so a redraw never stacks the old groups under the new
        // ones.
        groupContainer.removeAllViews();
        int position = 0;
        for (JsonElement element : dataArray) {
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonObject group = element.getAsJsonObject();
            JsonElement items = group.get("value");
            // A group whose value is missing, not an array or empty is skipped and takes no
            // position.
            if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
                continue;
            }
            String title = JsonUtils.getString(group.get("key"), "");
            if (sortType == 1) {
                // position counts only drawn groups; for example, if the second group is empty,
                // the third is drawn as position 1.
                VerifyItemParentFilterTime groupView = new VerifyItemParentFilterTime(this, false, 0, position, true);
                groupView.bindData(title, items.getAsJsonArray(), new VerifyDeleteListener(this), null);
                groupContainer.addView(groupView);
            } else {
                // In both category sorts (0 and 2) the whole group object is mapped to
                // VerifyParamBean and drawn as a grid of forms.
                VerifyParamBean params = JsonUtils.gson.fromJson(group, VerifyParamBean.class);
                VerifyItemParentFilterType groupView = new VerifyItemParentFilterType(this, params);
                groupView.bindData(title, items.getAsJsonArray());
                groupContainer.addView(groupView);
            }
            position++;
        }
        // The empty text shows when nothing was drawn, including when every group was skipped.
        emptyView.setVisibility(groupContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    final void finishLoading() {
        // Acts only on a refresh in progress, so it does nothing after a load started by initView
        // or by a result.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a return without RESULT_OK, leaves the list as it is.
        if (requestCode == VerifyListActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            loadGroups();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }
}
