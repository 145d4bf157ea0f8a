/*
 * Shows the outcome of a payment-code collection and asks the server whether the order is paid. It
 * asks once when the screen opens and again on each tap of the query button. PayStateCallback
 * reports back through showState, which records the flag and sets RESULT_OK when the order is
 * paid. The result is only set and not acted on: the screen stays open until back or done finishes
 * it. The caller then receives RESULT_OK only if some query reported paid.
 */
package com.yc.onbus.erp.ui.activity.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Result of a collection by payment code (opened by the payment-code scanner with "orderNo",
 * "price", "thirdOrderNo", "isScan"): shows the order and asks the server for its pay state
 * (abc/queryOrder.do). Only a paid order closes with RESULT_OK.
 */
public class PayResultActivity extends BaseActivity {

    String orderNo;
    /**
     * Set by showState from the latest query. Once a query reports paid, RESULT_OK stays set even
     * if a later query reports unpaid.
     */
    boolean paid;
    TextView stateView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void loadData() {
        orderNo = getIntent().getStringExtra("orderNo");
        String price = getIntent().getStringExtra("price");
        String thirdOrderNo = getIntent().getStringExtra("thirdOrderNo");

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("收款结果");
        ((TextView) findViewById(R.id.tv_pay_order_no)).setText(orderNo == null ? "" : orderNo);
        ((TextView) findViewById(R.id.tv_pay_third_order_no)).setText(thirdOrderNo == null ? "" : thirdOrderNo);
        ((TextView) findViewById(R.id.tv_pay_price)).setText(price == null ? "" : price);
        stateView = findViewById(R.id.tv_pay_state);
        findViewById(R.id.btn_pay_query).setOnClickListener(this);
        findViewById(R.id.btn_pay_done).setOnClickListener(this);
    }

    @Override
    public void initView() {
        queryState();
    }

    final void queryState() {
        // With no order number nothing is sent, and the state text says so instead.
        if (TextUtils.isEmpty(orderNo)) {
            stateView.setText("订单号为空");
            return;
        }
        // Replaced by PayStateCallback's text when the reply or the error arrives.
        stateView.setText("正在查询...");
        ApiClient.getApi().queryOrder(orderNo)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayStateCallback(this));
    }

    final void showState(boolean paid, String text) {
        this.paid = paid;
        stateView.setText(text);
        if (paid) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Lets the user query again while the state is still not paid, without leaving the screen.
        if (id == R.id.btn_pay_query) {
            queryState();
        } else if (id == R.id.iv_back || id == R.id.btn_pay_done) {
            finish();
        }
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup) {

    }

    @Override
    protected void fillFormData(JsonObject jsonObject) {

    }
}
