/*
 * Screen that lists scanned documents the user can switch to. initView fetches the list from the
 * server, and LoadDocumentsObserver receives the reply on the main thread. Row clicks, the import
 * button and the hidden scan icon each have their own listener class that works on this activity's
 * package-visible fields. deleteDocument sends a delete request and passes the needScan flag on to
 * its observer. A successful result from request 31 or 32 closes this screen. The back button
 * reopens the scanner unless the screen was opened from the shopping cart.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.adapter.DocumentListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwitchDocumentActivity extends BaseActivity {

    private TextView actionButton;
    private RecyclerView recyclerView;
    /**
     * Package-visible so that the listener and observer classes can fill and read it.
     */
    DocumentListAdapter adapter;
    List<ScanDocInfoBean> documents;
    boolean fromShoppingCart;

    /**
     * The request runs on an io thread, and its result is delivered on the main thread to
     * LoadDocumentsObserver.
     */
    final void initTipPopup() {
        ApiClient.getApi().getList112005()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoadDocumentsObserver(this));
    }

    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> selectDataMap, boolean isEdit) {
    }

    @Override
    protected void fillFormData(JsonObject formDataJson) {
    }

    @Override
    public void loadData() {
        // loadData replaces the list with an empty one, so earlier entries are not kept.
        this.documents = new ArrayList<>();
        this.fromShoppingCart = false;
        this.fromShoppingCart = this.getIntent().getBooleanExtra("is_from_shopping_cart", false);
        ImageView ivBack = this.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tv_title)).setText("切换");
        ImageView ivScan = this.findViewById(R.id.iv_right_red_point);
        // The scan icon is hidden, so its listener can only fire if something else makes the icon
        // visible again.
        ivScan.setVisibility(View.GONE);
        ivScan.setOnClickListener(new SwitchDocumentAddListener(this));
        this.actionButton = this.findViewById(R.id.btn_import_items);
        this.actionButton.setOnClickListener(new DocumentSearchClickListener(this));
        // The import button is shown when the user has the import-items operation flag or is an
        // admin. Otherwise it is hidden.
        if (!this.hasOperationFlag("", AppConfig.importItemsFlag.intValue()) && !UserUtils.isAdmin()) {
            this.actionButton.setVisibility(View.GONE);
        } else {
            this.actionButton.setVisibility(View.VISIBLE);
        }

        this.recyclerView = this.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new DocumentListAdapter(this, true);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new DocumentItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for these two requests leaves this screen open.
        if ((requestCode == 31 || requestCode == 32) && resultCode == RESULT_OK) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // When the screen was opened from the shopping cart, back only closes it.
                // Otherwise the scanner is started first.
                if (!this.fromShoppingCart) {
                    Intent intent = new Intent(this, CaptureActivityScan.class);
                    this.startActivity(intent);
                }

                this.finish();
            default:
        }
    }

    @Override
    public void initView() {
        this.initTipPopup();
    }

    /**
     * Shows a progress message that stays until it is dismissed elsewhere. The needScan flag is
     * passed on to DeleteDocumentObserver unchanged.
     */
    void deleteDocument(String orderId, boolean needScan) {
        this.showMessageNoDismiss("正在删除，请稍后...");
        ApiClient.getApi().deleteQrCode(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DeleteDocumentObserver(this, needScan));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_document;
    }
}
