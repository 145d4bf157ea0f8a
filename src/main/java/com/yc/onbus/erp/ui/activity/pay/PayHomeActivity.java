/*
 * Lets the user pay a saved document online in one of two ways. The first fetches a pay token from
 * the server and hands it to PayActivity. The second opens a payment-code scanner for the same
 * order number. Both paths start from onClick, and both stop early with a message when orderNo is
 * empty. The token request runs on the io scheduler, and PayTokenCallback calls back into openPay
 * on the main thread. If either child screen finishes with RESULT_OK, this screen also finishes
 * with RESULT_OK.
 */
package com.yc.onbus.erp.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.PayActivity;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityPaymentCode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 在线支付 of a document (opened by the form screens with "orderNo" = the document code and
 * "payment_type"): pay the bill in the bank's app (abc/pay.do gives the pay token, PayActivity
 * hands it to the bank), or collect from the customer by scanning the customer's payment code
 * (CaptureActivityPaymentCode). A paid bill closes this screen with RESULT_OK for the caller.
 */
public class PayHomeActivity extends BaseActivity {

    /**
     * Request codes that tag the two child screens so onActivityResult can tell their results
     * apart from any others; both lead to the same outcome.
     */
    static final int REQUEST_PAY = 161;
    static final int REQUEST_SCAN = 162;

    String orderNo;
    int paymentType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_home;
    }

    @Override
    public void loadData() {
        // Read from the launching intent; a missing payment_type becomes 0.
        orderNo = getIntent().getStringExtra("orderNo");
        paymentType = getIntent().getIntExtra("payment_type", 0);

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("在线支付");
        ((TextView) findViewById(R.id.tv_pay_order_no)).setText(orderNo == null ? "" : orderNo);
        findViewById(R.id.ll_pay_online).setOnClickListener(this);
        findViewById(R.id.ll_pay_scan).setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Only warns: the buttons stay live, and requestPayToken and the scan branch each repeat
        // the empty check before doing anything.
        if (TextUtils.isEmpty(orderNo)) {
            showMessage("单号为空，请保存单据后再支付");
        }
    }

    @Override
    public void onClick(View v) {
        // super is called first so the base class still gets the click before the ids are matched
        // here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_pay_online) {
            requestPayToken();
        } else if (id == R.id.ll_pay_scan) {
            if (TextUtils.isEmpty(orderNo)) {
                showMessage("单号为空，请保存单据后再支付");
                return;
            }
            Intent intent = new Intent(this, CaptureActivityPaymentCode.class);
            intent.putExtra("orderNo", orderNo);
            startActivityForResult(intent, REQUEST_SCAN);
        }
    }

    /**
     * Asks the server for the bank's pay token of this bill (abc/pay.do); PayTokenCallback opens
     * PayActivity with it.
     */
    final void requestPayToken() {
        if (TextUtils.isEmpty(orderNo)) {
            showMessage("单号为空，请保存单据后再支付");
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("orderNo", orderNo);
        // The message stays up until PayTokenCallback dismisses it on success or on error.
        showMessageNoDismiss("正在获取支付信息，请稍后...");
        ApiClient.getApi().payCode(params)
                .retryWhen(new AutoReconnector(2, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayTokenCallback(this));
    }

    final void openPay(String tokenId, String price) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("tokenId", tokenId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("price", price);
        // price is the amount string taken from the token reply and may be empty when the reply
        // has no amount.
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child result, or any other request code, leaves this screen open
        // so the user can try again or pick the other way.
        if ((requestCode == REQUEST_PAY || requestCode == REQUEST_SCAN) && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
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
