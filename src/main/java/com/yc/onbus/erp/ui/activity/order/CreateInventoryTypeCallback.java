/*
 * Handles the response to the request for order generation types on behalf of PlaceOrderActivity,
 * and reads and writes that activity's fields directly. The JSON body is checked in order: it must
 * be an object, have a state value and have a non-empty data array, and each failed check ends
 * with a message through showMessage. The parsed list is stored in inventoryList and sends the
 * flow to one of three places: the type selection page, an immediate submitOrder call, or the
 * in-page selection dialog. Every path, including exceptions, ends by dismissing the progress
 * indicator in finally.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取生成类型接口的回调
 */
class CreateInventoryTypeCallback extends BaseObserver<JsonElement> {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    CreateInventoryTypeCallback(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    /**
     * The base handler runs first, then a toast shows the error text; finally dismisses the
     * progress indicator even if the toast throws.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.showToast("获取生成类型出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            // A null body returns without any message, though finally still dismisses the progress
            // indicator.
            if (null == jsonElement) {
                return;
            }

            if (!jsonElement.isJsonObject()) {
                String message = "获取生成类型失败：";
                message += "【数据格式有误】" + jsonElement.toString();
                activity.showMessage(message, false);
                return;
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (null == jsonObject || jsonObject.isJsonNull()) {
                String message = "获取生成类型失败：";
                message += "【接口数据为空】";
                activity.showMessage(message, false);
                return;
            }

            String msg = "";
            JsonElement jsonElement_msg = jsonObject.get("msg");
            if (null != jsonElement_msg && !jsonElement_msg.isJsonNull()) {
                msg = jsonElement_msg.getAsString();
            }

            // Starts at -1 so that a state which cannot be read as an int is treated as failure
            // below.
            int state = -1;
            JsonElement jsonElement_state = jsonObject.get("state");
            if (null == jsonElement_state || jsonElement_state.isJsonNull()) {
                String message = "获取生成类型失败：";
                message += "【状态码为空】";
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage(message + msg, false);
                    return;
                }
                activity.showMessage(message + jsonElement.toString(), false);
                return;

            }

            try {
                state = jsonElement_state.getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A state that could not be read, or a real server state of -1, fails here, and the
            // server msg is preferred over the raw body; any other value, zero or not, goes on to
            // the data checks.
            if (state == -1) {
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage("获取生成类型失败：" + msg, false);
                    return;
                }

                activity.showMessage("获取生成类型失败：" + jsonElement.toString(), false);
                return;
            }

            JsonElement jsonarray_data_item = jsonObject.get("data");
            if (null == jsonarray_data_item || jsonarray_data_item.isJsonNull()) {
                String message = "获取生成类型失败：";
                message += "【接口data数据为空】";
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage(message + msg, false);
                    return;
                }
                activity.showMessage(message, false);
                return;
            }

            // getAsJsonArray throws if data is an object or a primitive; the outer catch swallows
            // that, so the user sees no message and only the progress indicator closing.
            JsonArray jsonArray = jsonarray_data_item.getAsJsonArray();
            if (null == jsonArray || jsonArray.size() <= 0) {
                activity.showMessage("获取生成类型失败：" + "列表数据为空", false);
                return;
            }

            if (null == activity.inventoryList) {
                activity.inventoryList = new ArrayList<>();
            }

            // Gson builds a new list that replaces whatever inventoryList held; the list may still
            // hold null entries, which the loops below skip.
            activity.inventoryList = (new Gson()).fromJson(jsonArray.toString(), new TypeToken<List<CreateInventoryBean>>() {
            }.getType());
            if (null == activity.inventoryList || activity.inventoryList.size() <= 0) {
                activity.showMessage("获取生成类型失败：" + "列表数据为空", false);
                return;
            }

            // The check is a substring match, so a config of "1,3" or "21" skips the selection
            // page, while an empty config or "2,3" goes on to look for an item whose
            // AppOrderAdditionalItem equals 1.
            final String config = UserUtils.getOrderConfig(activity);
            //配置为空或不包含1时、若含有附加项则跳转到选择生成类型页面
            if (TextUtils.isEmpty(config) || !config.contains("1")) {
                //判断是否含有附加项、若有、则显示选择框
                boolean isContainer = false;
                for (CreateInventoryBean bean : activity.inventoryList) {
                    if (null == bean) {
                        continue;
                    }
                    if (bean.getAppOrderAdditionalItem() == 1) {
                        isContainer = true;
                        break;
                    }
                }

                if (isContainer) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PlaceOrderSelectTypeActivity.class);
                    //传递请款单生成类型的集合
                    Bundle bundle = new Bundle();
                    // The items are copied into an ArrayList because Bundle.putParcelableArrayList
                    // accepts only that type.
                    ArrayList<CreateInventoryBean> list = new ArrayList<>();

                    list.addAll(activity.inventoryList);
                    bundle.putParcelableArrayList("data_list", list);
                    //传递到选择页面 把上面一个集合对象传递过去
                    intent.putExtra("data", bundle);
                    //只传递已选中的商品
                    HashMap<String, GoodsSearchBean> map = new HashMap<>();
                    // Only entries whose bean is non-null and marked selected are forwarded, under
                    // the same keys as in cartMap; the HashMap goes into the Intent as a
                    // Serializable extra.
                    for (Map.Entry<String, GoodsSearchBean> entry : activity.cartMap.entrySet()) {
                        if (null == entry) {
                            continue;
                        }

                        GoodsSearchBean bean = entry.getValue();
                        if (null == bean || !bean.isSelect()) {
                            continue;
                        }
                        //如果说是他的状态是true 把他的key放进集合中
                        map.put(entry.getKey(), bean);

                    }
                    //保存 把状态为true数据传递给其他页面activity
                    intent.putExtra("record_map", map);
                    intent.putExtra("is_purchase_mode", activity.purchaseMode);
                    // The result will come back carrying request code 111; the return skips the
                    // single-item and dialog paths, and finally still dismisses the progress
                    // indicator.
                    activity.startActivityForResult(intent, 111);
                    return;
                }
            }

            // With exactly one type there is nothing to choose, so its formId is submitted at
            // once; a null item returns silently, and an empty formId reports an error.
            if (activity.inventoryList.size() == 1) {
                //仅仅只有一个item数据
                CreateInventoryBean bean = activity.inventoryList.get(0);
                if (null == bean) {
                    return;
                }
                final String formId = bean.getFormid();
                if (!TextUtils.isEmpty(formId)) {
                    activity.submitOrder(formId);
                    return;
                }

                activity.showMessage("获取生成类型失败：" + "选项formId为空", false);
                return;
            }

            //显示选择对话框
            if (null != activity.inventoryAdapter) {
                // With two or more types the adapter, when present, is given the list; the dialog
                // is shown even when the adapter is null.
                activity.inventoryAdapter.setData(activity.inventoryList);
            }

            //显示对话框
            activity.createInventoryDialog().show();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
