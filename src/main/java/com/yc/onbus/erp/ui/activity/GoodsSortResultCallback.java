/*
 * Handles one page of the paged goods-list request. A successful page (state 0 with data as a JSON
 * array) is appended to activity.goodsList and the list is redrawn. An empty page after the first
 * shows a "no more data" toast and moves pageIndex back to the previous page. A nonzero state
 * shows msg. Every path dismisses progress and, if the refresh layout is still loading, finishes
 * load-more.
 */
package com.yc.onbus.erp.ui.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息获取结果回调监听
 */
class GoodsSortResultCallback extends BaseObserver<JsonElement> {

    final GoodsSortActivity activity;

    GoodsSortResultCallback(GoodsSortActivity a) {
        activity = a;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("获取商品信息出错：" + e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
            // 停止刷新
            if (activity.refreshLayout != null && activity.refreshLayout.isLoading()) {
                activity.refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        // This return sits outside the try-finally, so the cleanup from the finally block is
        // repeated here.
        if (result == null) {
            activity.dismissProgress();
            // 停止刷新
            if (activity.refreshLayout != null && activity.refreshLayout.isLoading()) {
                activity.refreshLayout.finishLoadMore();
            }
            return;
        }
        try {
            if (result.isJsonObject()) {
                JsonObject object = result.getAsJsonObject();
                if (object != null) {
                    JsonElement state = object.get("state");
                    JsonElement data = object.get("data");
                    JsonElement message = object.get("msg");
                    String msg;
                    // A missing "msg" makes message null, and a JSON-null or non-primitive "msg"
                    // makes getAsString throw; in each case the raw response becomes the message.
                    try {
                        msg = message.getAsString();
                    } catch (Exception e) {
                        msg = result.toString();
                    }

                    if (state != null && !state.isJsonNull()) {
                        // A state that is not a number throws here; the outer catch prints it and
                        // no message is shown.
                        int code = state.getAsInt();
                        if (code != 0) {
                            activity.showMessage(msg);
                            return;
                        }

                        // 请求成功才解析数据
                        if (data != null && data.isJsonArray()) {
                            // The list is raw because GoodsSortTypeToken carries the element type
                            // only at runtime.
                            List headBeans = new Gson().fromJson(
                                    data.toString(), new GoodsSortTypeToken(this).getType());
                            if (headBeans == null) {
                                return;
                            }
                            // 刷新数据到界面更新界面
                            if (headBeans.size() > 0) {
                                if (activity.goodsList == null) {
                                    activity.goodsList = new ArrayList<>();
                                }
                                activity.goodsList.addAll(headBeans);
                                activity.refreshGoodsList();
                            } else {
                                // 请求更多时页面恢复到之前的页数
                                if (activity.pageIndex > 1) {
                                    ToastUtils.show("没有更多数据了~", Toast.LENGTH_SHORT);
                                    // For example, an empty result on page 3 sets pageIndex back
                                    // to 2. An empty first page shows nothing and leaves pageIndex
                                    // at 1.
                                    activity.pageIndex--;
                                }
                            }
                        }
                    }

                    // The finally block still runs after this return, so progress and load-more
                    // are always closed.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
            // 停止刷新
            if (activity.refreshLayout != null && activity.refreshLayout.isLoading()) {
                activity.refreshLayout.finishLoadMore();
            }
        }
    }
}
