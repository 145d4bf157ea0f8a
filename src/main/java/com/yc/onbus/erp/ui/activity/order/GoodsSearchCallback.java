/*
 * Handles one page of goods search results for the order screen. A JSON reply with state 0 and a
 * data array is parsed through Gson into GoodsSearchBean items. These replace the shared goodsList
 * on page 1 and are appended on later pages, and the quantities are then resynced. An empty page
 * after the first steps pageNo back and disables load-more. Every success or error path ends by
 * dismissing progress and finishing any load-more in progress.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询商品信息
 */
class GoodsSearchCallback extends BaseObserver<JsonElement> {

    final PlaceOrderActivity activity;

    GoodsSearchCallback(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {

        // A null reply skips the try block, so the cleanup that the finally clause normally does
        // is repeated here before returning.
        if (jsonElement==null){

            activity.dismissProgress();

            //停止刷新
            if (activity.refreshLayout!=null){
                if (activity.refreshLayout.isLoading()){
                    activity.refreshLayout.finishLoadMore();
                }
            }

            return;

        }


        // Returns inside this try still run the finally clause, so progress and load-more are
        // finished on each of them.
        try {

            JsonObject root;

            if (!jsonElement.isJsonObject()) {
                //根节点不是对象
                return;
            }

            root = jsonElement.getAsJsonObject();

            if (root == null) {
                //解析数据出错
                return;
            }

            JsonElement stateEl = root.get("state");
            JsonElement data = root.get("data");
            JsonElement msg = root.get("msg");
            String errMessage;

            // A missing msg makes getAsString throw, so the whole reply text becomes the error
            // message instead.
            try {
                errMessage = msg.getAsString();
            } catch (Exception ignore) {
                errMessage = jsonElement.toString();
            }

            if (stateEl == null || stateEl.isJsonNull()) {

                //解析失败
                return;

            }

            int state = stateEl.getAsInt();
            if (state != 0) {

                //异常情况
                activity.showMessage(errMessage);
                return;
            }


            // On page 1, a missing or non-array data clears the list so stale goods are not shown;
            // on later pages the list is left as is.
            if (data == null || !data.isJsonArray()) {
                //返回数据异常
                if (activity.pageNo == 1) {
                    //清空数据
                    if (activity.goodsList == null) {
                        activity.goodsList = new ArrayList<>();
                    }
                    activity.goodsList.clear();
                    activity.syncGoodsQuantities(false);
                }
                return;
            }

            Gson gson = new Gson();
            List<GoodsSearchBean> tempList = gson.fromJson(data.toString(),new GoodsSearchTypeToken(this).getType());

            if (tempList == null) {
                //解析数据出错
                return;
            }

            // A non-empty page replaces the list when pageNo is 1 and is appended to it on page 2
            // or later.
            if (tempList.size() > 0) {

                if (activity.goodsList == null) {
                    activity.goodsList = new ArrayList<>();
                }

                if (activity.pageNo == 1) {
                    activity.goodsList.clear();
                }

                activity.goodsList.addAll(tempList);
                activity.syncGoodsQuantities(false);
                return;
            }

            if (activity.pageNo > 1) {
                //已是最后一页，没有更多数据了
                ToastUtils.show("没有更多数据了~", Toast.LENGTH_SHORT);
                // Example: a request for page 3 that returns [] shows the toast, sets pageNo back
                // to 2 and turns load-more off.
                activity.pageNo--;
                activity.refreshLayout.setEnableLoadMore(false);
            }else if (activity.pageNo == 1) {
                //在第一页，但也没有数据，清空数据
                if (activity.goodsList == null) {
                    activity.goodsList = new ArrayList<>();
                }
                activity.goodsList.clear();
                activity.syncGoodsQuantities(false);
            }

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }finally {

            activity.dismissProgress();

            //停止刷新
            if (activity.refreshLayout!=null){
                if (activity.refreshLayout.isLoading()){
                    activity.refreshLayout.finishLoadMore();
                }
            }

        }


    }

    /**
     * Network or stream errors show the exception text, then run the same cleanup as onSuccess.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("获取商品信息出错：" + e.toString());
        }catch (Exception ignore){
            ignore.printStackTrace();
        }finally {

            activity.dismissProgress();

            //停止刷新
            if (activity.refreshLayout!=null){
                if (activity.refreshLayout.isLoading()){
                    activity.refreshLayout.finishLoadMore();
                }
            }

        }

    }

}
