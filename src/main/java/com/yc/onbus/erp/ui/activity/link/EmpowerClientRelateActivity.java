/*
 * Links a client to a company and a department and saves that link. initView resets all choices,
 * reads db_id and requests the company list. loadData wires the client row, the company and
 * department rows, their list panels and the confirm button. A client picked under request 51103
 * comes back with its own company and department codes, which are matched against the lists
 * already loaded, and a matched company triggers a reload of its departments. adjustDialogWidth
 * sends the current choices to saveMutual110203, and EmpowerBindCallback handles the reply.
 */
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
     * Choices sent on save; each holds an empty string until it is chosen, so an unchosen field is
     * sent as "".
     */
    String cltCode;
    private String cltName;
    /**
     * -1 when db_id is absent; it is sent unchanged in the save request.
     */
    int dbId;
    String companyId;
    String companyName;
    String ccCode;
    String ccName;

    List<EmpowerCompanyBean> companyList;
    /**
     * All three lists start empty in initView; onActivityResult matches cc_code only against
     * departmentList.
     */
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
        // Read after the reset so a missing extra still leaves -1.
        dbId = getIntent().getIntExtra("db_id", -1);
        // Starts the company request last, after every field has its starting value.
        initTipPopup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 51103) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                String pickedCltCode = data.getStringExtra("clt_code");
                // Without a clt_code the whole result is ignored, so the earlier company and
                // department choices remain.
                if (TextUtils.isEmpty(pickedCltCode)) return;
                cltCode = pickedCltCode;
                String pickedCltName = data.getStringExtra("clt_name");
                // A missing name is stored and shown as "" rather than null.
                if (TextUtils.isEmpty(pickedCltName)) pickedCltName = "";
                cltName = pickedCltName;
                clientNameView.setText(pickedCltName);
                String pickedCompanyId = data.getStringExtra("company_id");
                if (TextUtils.isEmpty(pickedCompanyId)) pickedCompanyId = "";
                if (TextUtils.isEmpty(pickedCompanyId)) {
                    companyId = "";
                    companyName = "";
                    companyNameView.setText("");
                    companyAdapter.setSelectedCompanyCode("");
                } else {
                    boolean isFound = false;
                    if (companyList != null) {
                        // Case-insensitive match against loaded companies; for example, picked
                        // "c01" matches a bean whose id is "C01", and companyName becomes that
                        // bean's name, or "" if blank. Null beans and beans without an id are
                        // skipped.
                        for (EmpowerCompanyBean bean : companyList) {
                            if (bean == null) continue;
                            String beanCompanyId = bean.getCompanyid();
                            String beanCompanyName = bean.getCompanyName();
                            if (TextUtils.isEmpty(beanCompanyId) == false) {
                                if (pickedCompanyId.equalsIgnoreCase(beanCompanyId)) {
                                    isFound = true;
                                    if (TextUtils.isEmpty(beanCompanyName)) beanCompanyName = "";
                                    companyName = beanCompanyName;
                                    break;
                                }
                            }
                        }
                    }
                    if (isFound) {
                        companyId = pickedCompanyId;
                        companyNameView.setText(companyName);
                        companyAdapter.setSelectedCompanyCode(companyId);
                        // Refreshes the department list for the matched company and reselects
                        // the returned cc_code there. The request is asynchronous.
                        loadDepartments(pickedCompanyId, data.getStringExtra("cc_code"));
                    } else {
                        // A company_id not found in companyList is dropped, and the company
                        // selection is cleared.
                        companyId = "";
                        companyName = "";
                        companyNameView.setText("");
                        companyAdapter.setSelectedCompanyCode("");
                    }
                }
                // Read again from the intent, independently of the value already passed to
                // loadDepartments.
                String pickedCcCode = data.getStringExtra("cc_code");
                if (TextUtils.isEmpty(pickedCcCode)) pickedCcCode = "";
                if (TextUtils.isEmpty(pickedCcCode)) {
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
                            String beanCcCode = bean.getCccode();
                            String beanCcName = bean.getCcname();
                            if (TextUtils.isEmpty(beanCcCode) == false) {
                                // Department matching is also case-insensitive, and the first
                                // match wins.
                                if (pickedCcCode.equalsIgnoreCase(beanCcCode)) {
                                    isFound = true;
                                    if (TextUtils.isEmpty(beanCcName)) beanCcName = "";
                                    ccName = beanCcName;
                                    break;
                                }
                            }
                        }
                    }
                    if (isFound) {
                        ccCode = pickedCcCode;
                        departmentAdapter.setSelectedDepartmentCode(ccCode);
                        ccNameView.setText(ccName);
                    } else if (!TextUtils.isEmpty(companyId)) {
                        ccCode = pickedCcCode;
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
        // The list is fetched by company id alone; keyword reaches only DepartmentSearchCallback,
        // and onActivityResult passes the department code to reselect there.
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
        // Fetches the companies that onActivityResult later matches company_id against; the reply
        // goes to ClientRelateCallback on the main thread.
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
        // Sends the choices exactly as held, without checking them; for example, with only a
        // client chosen the body is
        // {"dbId":5,"cltCode":"K1","companyId":"","companyName":"","ccCode":"","ccName":""}.
        JsonObject senRequest = new JsonObject();
        senRequest.addProperty("dbId", dbId);
        senRequest.addProperty("cltCode", cltCode);
        senRequest.addProperty("companyId", companyId);
        senRequest.addProperty("companyName", companyName);
        senRequest.addProperty("ccCode", ccCode);
        senRequest.addProperty("ccName", ccName);
        // The message stays up until EmpowerBindCallback responds, and the request is retried
        // through AutoReconnector before that callback receives an error.
        showMessageNoDismiss("正在处理，请稍后...");
        ApiClient.getApi().saveMutual110203(senRequest)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new EmpowerBindCallback(EmpowerClientRelateActivity.this));
    }
}
