/*
 * Handles the goods detail response. With a state of 0 and an object in data, it parses data into
 * a GoodsDetailBean, stores it as the activity's goodsDetail and calls bindGoodsDetail. A non-zero
 * state shows the server's msg after a fixed prefix. The finally blocks dismiss the progress
 * indicator on every path, including early returns on malformed responses.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class GoodsDetailCallback extends BaseObserver<JsonElement> {
        GoodsDetailCallback(PlaceOrderGoodsDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Throwable e) {
            try {
                super.onError(e);
                activity.showMessage("获取商品详情失败：" + e.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                activity.dismissProgress();
            }
        }

        @Override
        public void onSuccess(JsonElement bean) {
            try {
                JsonObject asJsonObject = null;
                int code = -1;
                // Malformed or missing parts return silently with no message, while the finally
                // block still dismisses progress.
                if (bean == null || !bean.isJsonObject()) return;
                asJsonObject = bean.getAsJsonObject();
                if (asJsonObject == null) return;
                JsonElement codeElement = asJsonObject.get("state");
                JsonElement msgElement = asJsonObject.get("msg");
                JsonElement dataElement = asJsonObject.get("data");

                if (codeElement == null || codeElement.isJsonNull()) return;

                // getAsInt throws for a non-numeric state; the catch below prints it.
                code = codeElement.getAsInt();

                if (code != 0) {
                    String msg = "";
                    if (msgElement != null && !msgElement.isJsonNull()) {
                        msg = msgElement.getAsString();
                        msg = "获取商品信息失败：" + msg;
                    } else {
                        msg = "获取商品信息失败：";
                    }
                    activity.showMessage(msg);
                } else {
                    if (dataElement != null && dataElement.isJsonObject()) {
                        asJsonObject = dataElement.getAsJsonObject();
                        if (asJsonObject == null) return;

                        // The data object is turned back into a JSON string and parsed with the
                        // type token to build the GoodsDetailBean.
                        Gson gson = new Gson();
                        activity.goodsDetail = gson.fromJson(
                                asJsonObject.toString(),
                                new GoodsDetailTypeToken().getType());

                        activity.bindGoodsDetail();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.dismissProgress();
            }
        }

        final PlaceOrderGoodsDetailActivity activity;
    }
