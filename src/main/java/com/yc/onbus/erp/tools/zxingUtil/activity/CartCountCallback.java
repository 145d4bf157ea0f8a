package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;

import java.util.List;

/**
 * Reads the cart and shows its entry count on modeLabel.
 */
class CartCountCallback extends BaseObserver<JsonElement>
{

    final CaptureActivityPlaceOrder activity;

    CartCountCallback(CaptureActivityPlaceOrder captureActivityPlaceOrder)
    {
        super();
        activity = captureActivityPlaceOrder;
    }

    @Override
    public void onError(Throwable throwable)
    {
        try
        {
            super.onError(throwable);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return;
    }

    @Override
    public void onSuccess(JsonElement jsonelement)
    {
        // A null reply leaves the label unchanged.
        if(jsonelement == null)
            return;
        try
        {
            // A non-object reply hides the label.
            if(!jsonelement.isJsonObject())
            {
                activity.modeLabel.setVisibility(View.GONE);
                return;
            }
            JsonObject jsonobject = jsonelement.getAsJsonObject();
            JsonElement jsonelement1 = jsonobject.get("state");
            JsonElement jsonelement2 = jsonobject.get("msg");
            // This default text is shown only when state is non-zero and msg is absent.
            String s = "获取购物车信息失败：";
            if(jsonelement2 != null && !jsonelement2.isJsonNull())
                s = jsonelement2.getAsString();
            // A missing state returns silently and leaves the label as it was.
            if(jsonelement1 == null || jsonelement1.isJsonNull())
                return;
            if(jsonelement1.getAsInt() != 0)
            {
                activity.showAlert(s, false);
                return;
            }
            JsonElement jsonelement3 = jsonobject.get("data");
            if(jsonelement3 != null && jsonelement3.isJsonObject())
            {
                JsonObject jsonobject1 = jsonelement3.getAsJsonObject();
                if(jsonobject1 == null)
                    return;
                JsonElement jsonelement4 = jsonobject1.get("carts");
                if(jsonelement4 != null && !jsonelement4.isJsonNull())
                {
                    String s1 = jsonelement4.toString();
                    Gson gson = new Gson();
                    // The count is the number of cart entries, not the sum of their quantities.
                    List<ShoppingCartItemBean> list = (List<ShoppingCartItemBean>)gson.fromJson(s1, (new CartItemListTypeToken(this)).getType());
                    if(list != null)
                    {
                        // An empty cart list still shows "0" and makes the label visible.
                        activity.modeLabel.setText((new StringBuilder()).append("").append(list.size()).toString());
                        activity.modeLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
