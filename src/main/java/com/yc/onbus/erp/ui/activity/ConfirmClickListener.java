package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * "Add to cart" / "Next" of the goods dialog. The goods are the picked SKU variant when the goods
 * have SKUs (which must then be picked), else the page's goods; the quantity must be above 0. Add
 * to cart puts them into the cart of the current scan document. Next orders them: with a form to
 * make saved for the scan document that form is used, otherwise the server's document types are
 * fetched and, when there are several, offered in the type dialog.
 */
class ConfirmClickListener extends DebouncedClickListener {
    final GoodsDetailActivity activity;
    final boolean dialogJoinCart;

    ConfirmClickListener(GoodsDetailActivity activity, boolean dialogJoinCart) {
        this.activity = activity;
        this.dialogJoinCart = dialogJoinCart;
    }

    @Override
    protected void onSingleClick(View v) {
        if (activity.goodsDetail == null) {
            return;
        }
        boolean sku = activity.searchBean != null;
        if (!sku && activity.goodsDetail.isStartupSkuParameters()) {
            activity.showMessage("请先选择商品规格！");
            return;
        }
        double quantity = sku ? activity.searchBean.getQuantity() : activity.goodsDetail.getQuantity();
        if (quantity <= 0) {
            activity.showMessage("数量必须大于0！");
            return;
        }
        if (dialogJoinCart) {
            if (activity.quantityDialog != null) {
                activity.quantityDialog.dismiss();
            }
            activity.addToCart(sku);
            return;
        }
        String userId = UserUtils.getUserId(activity);
        String companyId = SpUtils.getString("app_setting", "key_company_select_id", "");
        String createFormId = SpUtils.getString("app_setting", "key_scan_form_id_create_" + userId + "_" + companyId, "");
        if (!TextUtils.isEmpty(createFormId)) {
            activity.placeOrder(createFormId);
            return;
        }
        activity.showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getApi().getRefFormIds("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GoodsOrderTypeObserver(activity));
    }
}
