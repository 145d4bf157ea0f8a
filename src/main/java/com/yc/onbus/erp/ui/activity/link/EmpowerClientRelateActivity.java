package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.ui.adapter.link.EmpowerCompanyListAdapter;
import com.yc.onbus.erp.ui.adapter.link.EmpowerDepartmentListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关联客户 Activity
 */
public class EmpowerClientRelateActivity extends BaseActivity {
    private LinearLayout companyLayout;
    private LinearLayout departmentLayout;
    private LinearLayout clientLayout;
    private TextView clientNameView;
    TextView companyNameView;
    TextView ccNameView;

    private RecyclerView companyRecyclerView;
    private RecyclerView departmentRecyclerView;
    EmpowerCompanyListAdapter companyAdapter;
    EmpowerDepartmentListAdapter departmentAdapter;

    FrameLayout companyListContainer;
    FrameLayout departmentListContainer;
    private View companyToggleView;
    private View departmentToggleView;

    private TextView confirmButton;

    /**
     * Selection state sent by adjustDialogWidth. Every field stays "" until the user chooses
     * something, so unset values go to the server as empty strings.
     */
    String cltCode;
    private String cltName;
    int dbId;
    String companyId;
    String companyName;
    String ccCode;
    String ccName;

    List<EmpowerCompanyBean> companyList;
    List<EmpowerDepartmentBean> departmentList, filteredDepartmentList;

    @Override
    public int getLayoutId() {
        return R.layout.config_empower_client_relate;
    }

    @Override
    public void initView() {
        dbId = -1;
        companyList = new ArrayList<>();
        filteredDepartmentList = new ArrayList<>();
        departmentList = new ArrayList<>();
        cltCode = "";
        cltName = "";
        companyId = "";
        companyName = "";
        ccCode = "";
        ccName = "";
        dbId = getIntent().getIntExtra("db_id", -1);
        initTipPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                String cltCode1 = data.getStringExtra("clt_code");
                // Without a client code the whole result is ignored. Company and department remain
                // as they were.
                if (TextUtils.isEmpty(cltCode1)) return;
                cltCode = cltCode1;
                String cltName1 = data.getStringExtra("clt_name");
                if (TextUtils.isEmpty(cltName1)) cltName1 = "";
                cltName = cltName1;
                clientNameView.setText(cltName1);
                String companyId1 = data.getStringExtra("company_id");
                if (TextUtils.isEmpty(companyId1)) companyId1 = "";
                if (TextUtils.isEmpty(companyId1)) {
                    companyId = "";
                    companyName = "";
                    companyNameView.setText("");
                    companyAdapter.setSelectedCompanyCode("");
                } else {
                    boolean isFound = false;
                    // Matches case-insensitively against the companies loaded so far. An id that
                    // is not in the list, including when the list has not arrived yet, clears the
                    // company selection.
                    if (companyList != null) {
                        for (EmpowerCompanyBean bean : companyList) {
                            if (bean == null) continue;
                            String companyId2 = bean.getCompanyid();
                            String companyName2 = bean.getCompanyName();
                            if (TextUtils.isEmpty(companyId2) == false) {
                                if (companyId1.equalsIgnoreCase(companyId2)) {
                                    isFound = true;
                                    if (TextUtils.isEmpty(companyName2)) companyName2 = "";
                                    companyName = companyName2;
                                    break;
                                }
                            }
                        }
                    }
                    if (isFound) {
                        companyId = companyId1;
                        companyNameView.setText(companyName);
                        companyAdapter.setSelectedCompanyCode(companyId);
                        // Refreshes the department list for the matched company and reselects
                        // the returned cc_code there. The request is asynchronous.
                        loadDepartments(companyId1, data.getStringExtra("cc_code"));
                    } else {
                        companyId = "";
                        companyName = "";
                        companyNameView.setText("");
                        companyAdapter.setSelectedCompanyCode("");
                    }
                }
                String ccCode1 = data.getStringExtra("cc_code");
                if (TextUtils.isEmpty(ccCode1)) ccCode1 = "";
                if (TextUtils.isEmpty(ccCode1)) {
                    ccCode = "";
                    ccName = "";
                    ccNameView.setText("");
                    departmentAdapter.setSelectedDepartmentCode("");
                } else {
                    boolean isFound = false;
                    // Matches against departmentList as it is held when this runs. An unmatched
                    // code is kept for the reload of the matched company above, which shows or
                    // clears it; without that reload it clears the department selection.
                    if (departmentList != null) {
                        for (EmpowerDepartmentBean bean : departmentList) {
                            if (bean == null) continue;
                            String ccCode2 = bean.getCccode();
                            String ccName2 = bean.getCcname();
                            if (TextUtils.isEmpty(ccCode2) == false) {
                                if (ccCode1.equalsIgnoreCase(ccCode2)) {
                                    isFound = true;
                                    if (TextUtils.isEmpty(ccName2)) ccName2 = "";
                                    ccName = ccName2;
                                    break;
                                }
                            }
                        }
                    }
                    if (isFound) {
                        ccCode = ccCode1;
                        departmentAdapter.setSelectedDepartmentCode(ccCode);
                        ccNameView.setText(ccName);
                    } else if (!TextUtils.isEmpty(companyId)) {
                        ccCode = ccCode1;
                        ccName = "";
                        ccNameView.setText("");
                        departmentAdapter.setSelectedDepartmentCode("");
                    } else {
                        ccCode = "";
                        ccName = "";
                        ccNameView.setText("");
                        departmentAdapter.setSelectedDepartmentCode("");
                    }
                }
            }
        }
    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> m, boolean isInitModifyData) {

    }

    @Override
    public void loadData() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("关联客户");

        View backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(new ClientRelateBackClickListener(EmpowerClientRelateActivity.this));
        clientNameView = findViewById(R.id.tv_client_name);
        companyLayout = findViewById(R.id.ll_company);
        companyLayout.setOnClickListener(new ClientPanelShowClickListener(EmpowerClientRelateActivity.this));
        departmentLayout = findViewById(R.id.ll_department);
        companyNameView = findViewById(R.id.tv_company_name);
        companyListContainer = findViewById(R.id.fl_company_panel);
        departmentLayout.setOnClickListener(new DepartmentPanelShowClickListener(EmpowerClientRelateActivity.this));
        companyToggleView = findViewById(R.id.iv_company_toggle);
        companyToggleView.setOnClickListener(new ClientPanelHideClickListener(EmpowerClientRelateActivity.this));
        companyRecyclerView = findViewById(R.id.recycler_view_company);
        companyRecyclerView.setLayoutManager(new LinearLayoutManager(EmpowerClientRelateActivity.this));
        companyAdapter = new EmpowerCompanyListAdapter(EmpowerClientRelateActivity.this);
        companyRecyclerView.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(new CompanySelectListener(EmpowerClientRelateActivity.this));

        clientLayout = findViewById(R.id.ll_client);
        ccNameView = findViewById(R.id.tv_cc_name);
        departmentListContainer = findViewById(R.id.fl_department_panel);
        clientLayout.setOnClickListener(new ClientPickClickListener(EmpowerClientRelateActivity.this));
        departmentToggleView = findViewById(R.id.iv_department_toggle);
        departmentToggleView.setOnClickListener(new DepartmentPanelHideClickListener(EmpowerClientRelateActivity.this));
        departmentRecyclerView = findViewById(R.id.recycler_view_department);
        departmentRecyclerView.setLayoutManager(new LinearLayoutManager(EmpowerClientRelateActivity.this));
        departmentAdapter = new EmpowerDepartmentListAdapter(EmpowerClientRelateActivity.this);
        departmentRecyclerView.setAdapter(departmentAdapter);
        departmentAdapter.setOnItemClickListener(new DepartmentSelectListener(EmpowerClientRelateActivity.this));

        // 确认关联按钮
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new ClientBindClickListener(EmpowerClientRelateActivity.this));
    }

    /**
     * 加载部门
     */
    void loadDepartments(String companyId, String keyword) {
        // keyword is passed to the callback only, not to the request.
        ApiClient.getApi().getDepartmentInfo(companyId)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DepartmentSearchCallback(EmpowerClientRelateActivity.this, keyword));
    }

    /**
     * 初始化页面数据
     */
    private void initTipPopup() {
        ApiClient.getApi().getCompanyInfo()
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientRelateCallback(EmpowerClientRelateActivity.this));
    }

    /**
     * 完成关联设置
     */
    final void adjustDialogWidth() {
        JsonObject senRequest = new JsonObject();
        senRequest.addProperty("dbId", dbId);
        senRequest.addProperty("cltCode", cltCode);
        senRequest.addProperty("companyId", companyId);
        senRequest.addProperty("companyName", companyName);
        senRequest.addProperty("ccCode", ccCode);
        senRequest.addProperty("ccName", ccName);
        // This message is not dismissed automatically. It has to be closed once
        // EmpowerBindCallback receives the result.
        showMessageNoDismiss("正在处理，请稍后...");
        ApiClient.getApi().saveMutual110203(senRequest)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EmpowerBindCallback(EmpowerClientRelateActivity.this));
    }
}
