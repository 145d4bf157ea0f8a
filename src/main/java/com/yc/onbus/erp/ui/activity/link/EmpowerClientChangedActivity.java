/*
 * Changes which client an existing link is bound to. loadData finds the views, attaches the click
 * handlers and resets state. initView then reads db_id, code and bind_name from the intent and
 * requests the link's details, so it depends on loadData running first, both for the views and so
 * that loadData's reset does not wipe the code. A client picked under request 51103 is stored in
 * cltCode and shown. submitChange sends dbId, code and the chosen client id to changeRef110203 and
 * leaves the reply to EmpowerClientChangedCallback.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.EmpowerClientBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 变更绑定关系 Activity
 */
public class EmpowerClientChangedActivity extends BaseActivity {
    private TextView bindNameView;
    private TextView bindNameTextView;
    private TextView clientNameView;
    private TextView submitButton;
    ImageView clearButton;
    private LinearLayout clientSelectLayout;

    private List<EmpowerClientBean> clientList;
    /**
     * Code of the client picked through the 51103 result; empty until a pick returns a non-empty
     * clt_code.
     */
    String cltCode;
    private String code;
    private int dbId;
    private int pageNum;
    private int selectedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.config_empower_client_changed;
    }

    @Override
    public void initView() {
        // -1 when db_id is absent, which makes initTipPopup skip its request and submitChange
        // refuse to send.
        dbId = getIntent().getIntExtra("db_id", -1);
        code = getIntent().getStringExtra("code");
        String bindName = getIntent().getStringExtra("bind_name");
        if (TextUtils.isEmpty(bindName) == false) {
            // The same name fills both the label and its text view; an empty name leaves both as
            // laid out.
            bindNameTextView.setText(bindName);
            bindNameView.setText(bindName);
        }
        initTipPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51103) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a non-empty clt_code replaces the current choice; clt_name is shown as
                // returned, even when it is missing.
                if (data == null) return;
                String pickedCltCode = data.getStringExtra("clt_code");
                String cltName = data.getStringExtra("clt_name");
                if (TextUtils.isEmpty(pickedCltCode) == false) {
                    cltCode = pickedCltCode;
                    clientNameView.setText(cltName);
                }
            }
        }
    }

    /**
     * 提交变更
     */
    final void submitChange(String clientId) {
        // A negative dbId means no db_id arrived, so nothing is sent and only a message is shown.
        if (dbId < 0) {
            showMessage("dbId为空！");
            return;
        }
        showMessageNoDismiss("正在处理，请稍后...");
        // dbId is sent as a decimal string, for example 7 becomes "7"; work runs on the io
        // scheduler and the callback on the main thread, so it may touch views.
        ApiClient.getApi().changeRef110203(dbId + "", code, clientId)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EmpowerClientChangedCallback(EmpowerClientChangedActivity.this));
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> m, boolean isInitModifyData) {

    }

    @Override
    public void loadData() {
        // Resets paging, list, selection and codes on every load; code is refilled from the intent
        // afterwards by initView.
        pageNum = 1;
        clientList = new ArrayList<EmpowerClientBean>();
        selectedPosition = -1;
        code = "";
        cltCode = "";

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("变更绑定关系");

        ImageView backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new EmpowerClientChangedCancelClick(EmpowerClientChangedActivity.this));

        // 原有绑定名称
        clearButton = findViewById(R.id.iv_clear);
        bindNameView = findViewById(R.id.tv_bind_name);
        bindNameTextView = findViewById(R.id.tv_bind_name_text);

        // 选择客户
        clientSelectLayout = findViewById(R.id.ll_client_select);
        clientSelectLayout.setOnClickListener(new EmpowerClientPickClick(EmpowerClientChangedActivity.this));
        clientNameView = findViewById(R.id.tv_client_name);

        // 提交按钮
        submitButton = findViewById(R.id.tv_submit_change);
        submitButton.setOnClickListener(new EmpowerClientChangeClick(EmpowerClientChangedActivity.this));
    }

    /**
     * 初始化页面数据
     */
    private void initTipPopup() {
        // Details are fetched only for a valid dbId, and EmpowerClientDetailCallback receives them
        // on the main thread.
        if (dbId < 0) return;
        ApiClient.getApi().getLogo(dbId + "")
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EmpowerClientDetailCallback(EmpowerClientChangedActivity.this));
    }
}
