/*
 * Shows the shipping traces for a document. `initView` reads the carrier, tracking number, form,
 * document and phone from the launching intent and requests the traces. `loadData` finds the
 * header views, sets up the list with `LogisticsAdapter`, and wires the back and action-bar
 * buttons. The server response is handled by `LogisticsResponseCallback`, which is built with this
 * activity.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.LogisticsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class LogisticsInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;

    LogisticsAdapter adapter;

    TextView shipperCodeText;
    TextView shipperNameText;
    TextView logisticsCodeText;
    ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean b) {

    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }

    @Override
    public void loadData() {
        shipperCodeText = findViewById(R.id.shipper_code_text);
        shipperNameText = findViewById(R.id.shipper_name_text);
        logisticsCodeText = findViewById(R.id.logistics_code_text);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new LogisticsBackClickListener(this));

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LogisticsAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.layout_actionbar_right_1).setOnClickListener(new LogisticsActionClickListener(this));

        TextView titleText = findViewById(R.id.actionbar_title);
        titleText.setText("物流状态");
    }

    @Override
    public void initView() {
        // Every value comes from an intent extra and may be null when the caller did not supply
        // it.
        String shipperCode = getIntent().getStringExtra("shipper_code");
        String shipperName = getIntent().getStringExtra("shipper_name");
        String logisticsCode = getIntent().getStringExtra("logistics_code");
        String formId = getIntent().getStringExtra("form_id");
        String docCode = getIntent().getStringExtra("doc_code");
        String phone = getIntent().getStringExtra("phone");
        requestLogistics(shipperCode, shipperName, logisticsCode, formId, docCode, phone);
    }

    protected void requestLogistics(String shipperCode, String shipperName, String logisticsCode,
                                    String formId, String docCode, String phone) {
        // The request is skipped silently, with no message, if the tracking number, carrier code,
        // form id or document code is empty.
        if (TextUtils.isEmpty(logisticsCode)) {
            return;
        }

        if (TextUtils.isEmpty(shipperCode)) {
            return;
        }

        if (TextUtils.isEmpty(formId)) {
            return;
        }

        if (TextUtils.isEmpty(docCode)) {
            return;
        }

        // A missing phone is sent as an empty string, while a null shipper name is added to the
        // JSON as it is.
        String phoneNumber = TextUtils.isEmpty(phone) ? "" : phone;

        // The server field names are fixed strings, such as "formid" and "receipterTelephone".
        JsonObject parameters = new JsonObject();
        parameters.addProperty("shipperCode", shipperCode);
        parameters.addProperty("shipperName", shipperName);
        parameters.addProperty("logisticsCode", logisticsCode);
        parameters.addProperty("formid", formId);
        parameters.addProperty("docCode", docCode);
        parameters.addProperty("receipterTelephone", phoneNumber);
        showMessageNoDismiss("正在加载，请稍后...");
        // A loading message is shown first. The call runs on the IO scheduler and delivers results
        // on the main thread whatever order the two scheduler calls are written in.
        ApiClient.getApi().getTraces(parameters)
                .retryWhen(new AutoReconnector(2, 3000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LogisticsResponseCallback(this));
    }
}
