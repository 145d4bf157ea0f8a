package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.item.VerifyItemParentFilterTime;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * To-do messages of one form (opened from a group of the to-do screen with "formId", "isFinish",
 * "msgType", "actionType" and "title"). The server (webmenu.do, m=msgList) answers pages of groups
 * {key, value[rows]}, shown as foldable groups of message rows: a tap opens the document and marks
 * the message read, a delete removes it. A later page is merged into the groups by key. An event
 * with REFRESH_FLAG (a message read, a document confirmed) reloads the list.
 */
public class VerifyListActivity extends BaseActivity {

    /** Request code the to-do screen starts this list with. */
    public static final int REQUEST_CODE = 10086;
    /** EventMessageBean flag: the to-do messages changed, the list reloads. */
    public static final int REFRESH_FLAG = 64;

    String formId;
    String title;
    int msgType;
    int isFinish;
    String actionType;

    SmartRefreshLayout refreshLayout;
    LinearLayout groupContainer;
    TextView emptyView;

    int pageIndex = 1;
    JsonArray dataArray = new JsonArray();
    /** Positions of the groups the user folded; they stay folded across reloads. */
    final Set<Integer> foldedGroups = new HashSet<>();
    /** Something was deleted or read here; the caller reloads its counts. */
    boolean changed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_list;
    }

    @Override
    public void loadData() {
        formId = getIntent().getStringExtra("formId");
        title = getIntent().getStringExtra("title");
        msgType = toInt(getIntent().getStringExtra("msgType"));
        isFinish = toInt(getIntent().getStringExtra("isFinish"));
        actionType = getIntent().getStringExtra("actionType");
        if (actionType == null) {
            actionType = "";
        }

        findViewById(R.id.iv_back).setOnClickListener(new VerifyListBackClickListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "待办事项" : title);
        groupContainer = findViewById(R.id.verify_group_container);
        emptyView = findViewById(R.id.tv_empty);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new VerifyListRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new VerifyListLoadMoreListener(this));
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        loadPage(false);
    }

    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Loads the first page (more false) or the next one (more true).
     */
    final void loadPage(boolean more) {
        if (more) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        String hrCode = "";
        JsonObject user = UserUtils.getUserInfo();
        if (user != null) {
            hrCode = JsonUtils.getString(user.get("hrcode"), "");
        }
        ApiClient.getApi().getWebMenuSearch("msgList", formId, hrCode, UserUtils.getUserCode(this), "",
                        String.valueOf(pageIndex), msgType, actionType, isFinish)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VerifyListCallback(this, more));
    }

    /**
     * Draws the groups of dataArray.
     */
    final void showGroups() {
        groupContainer.removeAllViews();
        VerifyListDeleteListener deleteListener = new VerifyListDeleteListener(this);
        VerifyListFoldListener foldListener = new VerifyListFoldListener(this);
        int position = 0;
        for (JsonElement element : dataArray) {
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonObject group = element.getAsJsonObject();
            JsonElement rows = group.get("value");
            if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) {
                continue;
            }
            VerifyItemParentFilterTime groupView = new VerifyItemParentFilterTime(this, !TextUtils.isEmpty(formId),
                    0, position, !foldedGroups.contains(position));
            groupView.bindData(JsonUtils.getString(group.get("key"), ""), rows.getAsJsonArray(), deleteListener, foldListener);
            groupContainer.addView(groupView);
            position++;
        }
        emptyView.setVisibility(groupContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A deleted message leaves the list at once; the server has already removed it.
     */
    final void removeMessage(String unid) {
        changed = true;
        setResult(Activity.RESULT_OK);
        for (JsonElement element : dataArray) {
            if (element == null || !element.isJsonObject()) {
                continue;
            }
            JsonElement rows = element.getAsJsonObject().get("value");
            if (rows == null || !rows.isJsonArray()) {
                continue;
            }
            JsonArray array = rows.getAsJsonArray();
            for (int i = array.size() - 1; i >= 0; i--) {
                JsonElement row = array.get(i);
                if (row != null && row.isJsonObject()
                        && unid.equals(JsonUtils.getString(row.getAsJsonObject().get("UNID"), ""))) {
                    array.remove(i);
                }
            }
        }
        showGroups();
    }

    final void finishLoading() {
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
    }

    @Subscribe
    public void getEvent(EventMessageBean event) {
        if (event != null && event.getFlag() == REFRESH_FLAG) {
            changed = true;
            setResult(Activity.RESULT_OK);
            loadPage(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {

    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }
}
