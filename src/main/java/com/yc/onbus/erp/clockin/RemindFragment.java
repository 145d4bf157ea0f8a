package com.yc.onbus.erp.clockin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseFragment;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.remind.RemindSettingActivity;
import com.yc.onbus.erp.ui.adapter.remind.RemindAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 提醒: the reminder panels of the user's desk (remind/deskTop.do, {code, msg, data: [panels]}),
 * those whose isShow is 1, shown by RemindAdapter as form lists or charts. A panel's form id opens
 * its form, a linked entry opens the linked form with its document and then marks its reminder
 * read (remind/isRead.do); a fold icon folds or unfolds the panel. 设置 opens RemindSettingActivity,
 * and the panels load again when it returns RESULT_OK after a save.
 */
public class RemindFragment extends BaseFragment {

    static final int REQUEST_SETTING = 1;

    private View mView;
    SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    RemindAdapter adapter;
    /** The panels shown, as the server sent them. */
    final JsonArray panels = new JsonArray();

    public static RemindFragment newInstance() {
        return new RemindFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_remind, container, false);
            mView.findViewById(R.id.tv_remind_setting).setOnClickListener(this);
            emptyView = mView.findViewById(R.id.tv_remind_empty);
            refreshLayout = mView.findViewById(R.id.remind_refresh_layout);
            refreshLayout.setOnRefreshListener(new RemindRefreshListener(this));
            refreshLayout.setEnableLoadMore(false);
            RecyclerView list = mView.findViewById(R.id.rv_remind);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new RemindAdapter(getContext(), "0");
            adapter.setOnClickListener(new RemindPanelClickListener(this));
            list.setAdapter(adapter);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDeskTop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_remind_setting) {
            startActivityForResult(new Intent(getContext(), RemindSettingActivity.class), REQUEST_SETTING);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING && resultCode == Activity.RESULT_OK) {
            loadDeskTop();
        }
    }

    final void loadDeskTop() {
        ApiClient.getApi().getRemindDeskTop(UserUtils.getUserCode(getContext()))
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemindDeskTopCallback(this));
    }

    /**
     * Shows the panels of the desk that are switched on (isShow 1).
     */
    final void showPanels(JsonArray desk) {
        while (panels.size() > 0) {
            panels.remove(0);
        }
        for (JsonElement element : desk) {
            if (element != null && element.isJsonObject()
                    && "1".equals(StringUtils.asString(element.getAsJsonObject().get("isShow")))) {
                panels.add(element);
            }
        }
        adapter.setData(panels);
        emptyView.setVisibility(panels.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A fold icon: flag "1" folds the panel of formId, "0" unfolds it.
     */
    final void foldPanel(String formId, String flag) {
        for (JsonElement element : panels) {
            JsonObject panel = element.getAsJsonObject();
            if (formId.equals(StringUtils.asString(panel.get("formId")))) {
                panel.addProperty("fold", "1".equals(flag));
            }
        }
        adapter.setData(panels);
    }

    /**
     * The form of a panel; the server tells its type (existsFormid.do).
     */
    final void openPanelForm(String formId) {
        openForm(formId, 0, "", null, false, false);
    }

    /**
     * A linked entry: the linked form opens on the entry's document (docCode), and then its
     * reminder is read (unid, when the entry asks for it).
     */
    final void openLink(String formId, String docCode, String unid) {
        if (!PermissionUtil.isAllowed(formId)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        ApiClient.getApi().existsFormid(formId)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RemindLinkCallback(this, formId, docCode, unid));
    }

    final void markRead(String unid) {
        if (!TextUtils.isEmpty(unid)) {
            ApiClient.getApi().getRemindIsRead(unid)
                    .retryWhen(new AutoReconnector(2, 3000))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RemindReadCallback(this));
        }
    }

    final void finishRefresh() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
