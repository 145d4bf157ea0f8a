/*
 * Lowers one cart row's quantity when the CartAdapter minus button fires. The step is the item's
 * mininum, or 1 when that is zero or less. The result is floored at 0 and rounded to two decimals,
 * and a row that reaches 0 is removed from goodsList. Any pending typed edit is cancelled, then
 * the adapter is refreshed and the bean is passed to setCartItem.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

import java.math.BigDecimal;

class QuantityDecrementListener implements CartAdapter.OnDecreaseListener
{

    final CaptureActivityPlaceOrder activity;

    QuantityDecrementListener(CaptureActivityPlaceOrder captureActivityPlaceOrder)
    {
        super();
        activity = captureActivityPlaceOrder;
    }

    @Override
    public void onDecrease(int index)
    {
        try
        {
            if (activity.goodsList != null && activity.goodsList.size() > index && activity.cartAdapter != null)
            {
                GoodsSearchBean bean = (GoodsSearchBean)activity.goodsList.get(index);
                if (bean != null)
                {
                    double quantity = bean.getQuantity();
                    double mininum = bean.getMininum();
                    // A quantity already at or below zero stays 0, so the row is removed below.
                    if (quantity <= 0.0D)
                    {
                        quantity = 0.0D;
                    } else
                    {
                        
                        if (mininum <= 0.0D)
                            quantity--;
                        else
                            quantity -= mininum;
                        if (quantity <= 0.0D)
                            quantity = 0.0D;
                        //采用四舍五入
                        BigDecimal bg = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP);
                        // Rounding trims float residue from the subtraction; e.g. 0.3 minus
                        // mininum 0.1 gives 0.19999999999999998, stored as 0.2.
                        quantity = bg.doubleValue();
                    }
                    bean.setQuantity(quantity);
                    // Removal shifts later rows down, so refresh is then given -1 in place of the
                    // old index.
                    if (quantity <= 0.0D)
                        activity.goodsList.remove(index);
                    else
                        activity.goodsList.set(index, bean);
                    // Clearing the edit flags drops the row marked by QuantityChangeListener,
                    // whose index may no longer point at the same item after a removal.
                    if (activity.editPending)
                    {
                        activity.editPending = false;
                        activity.editIndex = -1;
                    }
                    if (activity.cartAdapter != null)
                    {
                        if (quantity <= 0.0D)
                            activity.cartAdapter.refresh(activity.goodsList, -1);
                        else
                            activity.cartAdapter.refresh(activity.goodsList, index);
                        // setCartItem still receives the bean, with quantity 0 when the row was
                        // removed.
                        activity.setCartItem(bean);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return;
    }
}
