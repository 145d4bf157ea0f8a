/*
 * Raises the goods quantity in GoodsDetailActivity by one step on a tap, shows it with two
 * decimals and stores it back in goodsDetail.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class QuantityIncreaseListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    QuantityIncreaseListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsDetail == null) {
            return;
        }
        //获取当前设置的数量
        double num = activity.goodsDetail.getQuantity();
        // A zero or negative quantity restarts at 1 before the step, so the first tap from 0 with
        // no package size gives 2.
        if (num <= 0) {
            num = 1;
        }

        //最小包装数量
        double pkg = activity.goodsDetail.getMininum();

        //数量增加
        if (pkg <= 0) {
            //最小包装数量为空
            num++;
        } else {
            //增加最小包装数量
            num += pkg;
        }

        //格式化数量
        BigDecimal b1 = new BigDecimal(num);
        // The value is rounded half-up to two places; for example, 1 plus a package size of 0.25
        // shows as "1.25", and under "#.00" a value below 1 such as 0.5 shows as ".50".
        num = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#.00");//格式化小数，
        String quantity = decimalFormat.format(num);//返回的是String类型的

        //设置数量
        activity.quantityEdit.setText(quantity);
        //设置光标位置
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        //重新设置数量
        activity.goodsDetail.setQuantity(num);
    }
}
