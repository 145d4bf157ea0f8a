/*
 * Payment screen: it shows an order number and a price, taken from the intent or totalled from a
 * list of bills. It hands the token to the payment app through AbcPayClient. It turns the result
 * string it receives over EventBus into a success dialog or an error message. A per-user,
 * per-company flag in app_setting marks that the app was sent out to pay: getEvent clears it when
 * a result arrives, and onResume reports a cancellation if it is still set. The bus registration
 * made in initView is undone in onDestroy.
 */
package com.yc.onbus.erp;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bank.abc.pay.AbcPayClient;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.PayBillBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.SessionManager;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity {
    private ImageView backView;
    private TextView titleView;
    private FrameLayout payContainer;
    private TextView priceView;
    private TextView orderNoView;
    private TextView totalView;

    /**
     * orderNo, tokenId and returnedTokenId are reset to empty in loadData. tokenId must be
     * non-empty for initTipPopup to start a payment.
     */
    private String orderNo;
    private String tokenId;
    private String returnedTokenId;
    private String price;
    private List<PayBillBean> billList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initView() {
        // initView writes into views found in loadData and sets fields that loadData clears, so it
        // relies on loadData having run first.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            tokenId = getIntent().getStringExtra("tokenId");
            orderNo = getIntent().getStringExtra("orderNo");
            price = getIntent().getStringExtra("price");
            if (!TextUtils.isEmpty(orderNo)) {
                orderNoView.setText(orderNo);
            }
            if (!TextUtils.isEmpty(price)) {
                priceView.setText(price);
                totalView.setText(price);
            } else {
                List<PayBillBean> billList = getIntent().getParcelableArrayListExtra("data");
                if (billList != null) {
                    // 通过单据初始化
                    this.billList = getIntent().getParcelableArrayListExtra("data");
                    // An empty or absent bill list leaves the price views as laid out.
                    if (this.billList != null && this.billList.size() > 0) {
                        // Null bills are skipped. For example, amounts 10.5 and 4.5 give 15.0,
                        // which formats as "15.00" and is shown as "15", while 10.25 and 4.5 stay
                        // "14.75".
                        double totalPrice = 0;
                        for (PayBillBean bill : this.billList) {
                            if (bill == null) {
                                continue;
                            }
                            totalPrice += bill.getAmount();
                        }
                        // Rounds half up to two places before formatting.
                        BigDecimal b2 = new BigDecimal(totalPrice);
                        totalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        DecimalFormat df = new DecimalFormat("#0.00");
                        String totalPriceStr = df.format(totalPrice);
                        if (TextUtils.isEmpty(totalPriceStr)) {
                            totalPriceStr = "0";
                        }
                        if (totalPriceStr.endsWith(".00")) {
                            totalPriceStr = totalPriceStr.substring(0, totalPriceStr.indexOf(".00"));
                        }
                        priceView.setText(totalPriceStr);
                        totalView.setText(totalPriceStr);
                    }
                }
            }
        }
    }

    @Override
    public void loadData() {
        orderNo = "";
        tokenId = "";
        returnedTokenId = "";

        backView = (ImageView) findViewById(R.id.back_arrow);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("支付");
        priceView = (TextView) findViewById(R.id.tv_price);
        orderNoView = (TextView) findViewById(R.id.tv_orderno);
        totalView = (TextView) findViewById(R.id.tv_total);
        payContainer = (FrameLayout) findViewById(R.id.container_pay);
        // A click on the pay container goes to a SubmitObserver built on this activity.
        payContainer.setOnClickListener(new SubmitObserver(this));
    }

    /**
     * Needs a non-empty tokenId; otherwise it only shows a message and no payment starts.
     */
    final void initTipPopup() {
        if (TextUtils.isEmpty(tokenId)) {
            showMessage("支付单token为空，请返回上级页面重新选择支付单");
            return;
        }
        boolean isAbcAppInstalled = AbcPayClient.isAppInstalled(this);
        if (isAbcAppInstalled) {
            hideInputMethod();
            // Passes this package with MainActivity as the return target, the "pay" action and the
            // token.
            AbcPayClient.startPay(this, "com.yc.onbus.erp",
                    "com.yc.onbus.erp.MainActivity", "pay", tokenId);

            String USER_ID = UserUtils.getUserId(PayActivity.this);
            String COMPANY_ID = SpUtils.getString("app_setting", "key_company_select_id", "");
            // Marks the jump out to pay under key_has_turn_to_abc_<userId>_<companyId>, so user 7
            // in company 3 uses key_has_turn_to_abc_7_3. getEvent and onResume read the same key.
            SpUtils.putBoolean("app_setting", "key_has_turn_to_abc_" + USER_ID + "_" + COMPANY_ID, true);
            SpUtils.getBoolean("app_setting", "key_has_turn_to_abc_" + USER_ID + "_" + COMPANY_ID, false);
        } else {
            showMessage("没安装农行掌银，或已安装农行掌银版本不支持");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
        }
    }

    /**
     * Any String posted on the EventBus arrives here and is treated as a payment result of
     * key=value pairs joined by &.
     */
    @Subscribe
    public void getEvent(String data) {
        try {
            String USER_ID = UserUtils.getUserId(PayActivity.this);
            String COMPANY_ID = SpUtils.getString("app_setting", "key_company_select_id", "");
            // Because the flag is cleared first, a result that arrives before onResume suppresses
            // the cancel toast there.
            boolean hasTurnToAbc = SpUtils.getBoolean("app_setting", "key_has_turn_to_abc_" + USER_ID + "_" + COMPANY_ID, false);
            if (hasTurnToAbc) {
                SpUtils.putBoolean("app_setting", "key_has_turn_to_abc_" + USER_ID + "_" + COMPANY_ID, false);
            }
            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Input without any & is rejected, so even a lone STT=0000 shows the parse-failure
            // message.
            if (data.contains("&")) {
                String[] arrayData = data.split("&");
                if (arrayData != null && arrayData.length > 0) {
                    String STT = "";
                    String RESP_MESSAGE = "";
                    for (String s : arrayData) {
                        if (TextUtils.isEmpty(s)) {
                            continue;
                        }
                        if (!s.contains("=")) {
                            continue;
                        }
                        // split drops trailing empty strings, so "Msg=" yields one element and
                        // val_arr[1] throws, which leaves value empty. "a=b=c" keeps only b.
                        String[] val_arr = s.split("=");
                        if (val_arr == null || val_arr.length < 1) {
                            continue;
                        }
                        String key = val_arr[0];
                        String value = "";
                        try {
                            value = val_arr[1];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // Keys match case-insensitively, and a repeated key with a non-empty value
                        // replaces the earlier one.
                        if (key.equalsIgnoreCase("TokenID")) {
                            if (!TextUtils.isEmpty(value)) {
                                returnedTokenId = value;
                            }
                            continue;
                        }
                        if (key.equalsIgnoreCase("STT")) {
                            if (!TextUtils.isEmpty(value)) {
                                STT = value;
                            }
                            continue;
                        }
                        if (key.equalsIgnoreCase("Msg")) {
                            if (!TextUtils.isEmpty(value)) {
                                RESP_MESSAGE = value;
                            }
                            continue;
                        }
                    }
                    // Example: STT=0000&Msg=&TokenID=T1 shows the default success text in a
                    // confirm dialog handled by ProcessObserver.
                    if (!TextUtils.isEmpty(STT)) {
                        if (STT.equals("0000")) {
                            if (TextUtils.isEmpty(RESP_MESSAGE)) {
                                RESP_MESSAGE = "支付成功！";
                            }
                            showConfirmDialog(RESP_MESSAGE, false, new ProcessObserver(PayActivity.this));
                        } else {
                            // A supplied Msg always wins. Otherwise 9999 and PA500401 (matched
                            // case-insensitively) have fixed texts, and any other code is shown
                            // with its value.
                            if (TextUtils.isEmpty(RESP_MESSAGE)) {
                                if (STT.equals("9999")) {
                                    RESP_MESSAGE = "支付未完成！";
                                } else if (STT.equalsIgnoreCase("PA500401")) {
                                    RESP_MESSAGE = "已存在成功支付的订单";
                                } else {
                                    RESP_MESSAGE = "支付失败：msg为空，sst=" + STT;
                                }
                            }
                            showMessage(RESP_MESSAGE, false);
                        }
                    } else {
                        // With no STT at all, the message falls back to the raw data.
                        if (TextUtils.isEmpty(RESP_MESSAGE)) {
                            RESP_MESSAGE = "支付失败：sst为空，" + data;
                        }
                        showMessage(RESP_MESSAGE, false);
                    }
                } else {
                    showMessage("解析支付结果失败：" + data);
                }
            } else {
                showMessage("解析支付结果失败：" + data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form and select data are not used on this screen.
     */
    @Override
    protected void fillFormData(JsonObject j) {

    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> m, boolean haveVdef) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SessionManager.getInstance().removeActivity(PayActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag still set here is reported as a cancelled payment and then cleared, so the toast
        // shows once for each jump out.
        String USER_ID = UserUtils.getUserId(PayActivity.this);
        String COMPANY_ID = SpUtils.getString("app_setting", "key_company_select_id", "");
        boolean hasTurnToAbc = SpUtils.getBoolean("app_setting", "key_has_turn_to_abc_" + USER_ID + "_" + COMPANY_ID, false);
        if (hasTurnToAbc) {
            ToastUtils.show("支付取消");
            SpUtils.putBoolean("app_setting", "key_has_turn_to_abc_" + USER_ID + "_" + COMPANY_ID, false);
        }
    }
}
