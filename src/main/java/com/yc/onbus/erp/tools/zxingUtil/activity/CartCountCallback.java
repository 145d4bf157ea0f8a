/*
 * Shows the number of cart rows on CaptureActivityPlaceOrder's modeLabel from the reply to a cart
 * request. onSuccess walks the JSON envelope step by step. A reply that isn't an object hides the
 * label, and a missing state changes nothing. A nonzero state shows the server message through
 * showAlert. State 0 parses data.carts into a ShoppingCartItemBean list via CartItemListTypeToken,
 * writes the list size into the label and makes it visible. Errors go to BaseObserver, and any
 * exception is printed rather than rethrown.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;

import java.util.List;

class CartCountCallback extends BaseObserver<JsonElement>
{

    /**
     * Activity whose modeLabel shows the count and whose showAlert reports a failed state.
     */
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
    public void onSuccess(JsonElement response)
    {
        // A null reply leaves the label exactly as it was.
        if(response == null)
            return;
        try
        {
            if(!response.isJsonObject())
            {
                activity.modeLabel.setVisibility(View.GONE);
                return;
            }
            JsonObject responseObject = response.getAsJsonObject();
            JsonElement stateElement = responseObject.get("state");
            JsonElement msgElement = responseObject.get("msg");
            // This default text is used only when msg is absent or JSON null, and it is shown only
            // for a nonzero state.
            String msg = "获取购物车信息失败：";
            if(msgElement != null && !msgElement.isJsonNull())
                msg = msgElement.getAsString();
            // A missing state returns without touching the label.
            if(stateElement == null || stateElement.isJsonNull())
                return;
            if(stateElement.getAsInt() != 0)
            {
                activity.showAlert(msg, false);
                return;
            }
            JsonElement dataElement = responseObject.get("data");
            if(dataElement != null && dataElement.isJsonObject())
            {
                JsonObject data = dataElement.getAsJsonObject();
                if(data == null)
                    return;
                JsonElement cartsElement = data.get("carts");
                if(cartsElement != null && !cartsElement.isJsonNull())
                {
                    String cartsJson = cartsElement.toString();
                    Gson gson = new Gson();
                    List<ShoppingCartItemBean> list = gson.fromJson(cartsJson, (new CartItemListTypeToken(this)).getType());
                    if(list != null)
                    {
                        // The label shows how many entries there are, not their summed quantities;
                        // e.g. two cart rows with quantity 5 each show 2.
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
