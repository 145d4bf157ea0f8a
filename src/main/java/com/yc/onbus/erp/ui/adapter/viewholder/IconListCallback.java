/*
 * Receives a page of icon paths for a MultiLineViewHolder and turns each non-empty string into a
 * PictureBean whose URL is the holder's baseUrl followed by the path. A first load replaces the
 * list stored under the holder's fieldId in pictureMap, and a load-more appends to it. An empty
 * load-more page steps pageNumber back so the same page is asked for next time. The icon adapter
 * is then refreshed from the whole map. RefreshLoadMoreListener raises pageNumber before
 * requesting a page, which is why empty pages and errors lower it here.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
     * 回调值返回一个数组 icon1,icon2,icon3
     */
    class IconListCallback extends BaseObserver<JsonElement> {

        final MultiLineViewHolder holder;
        private final boolean isLoadMore;
        IconListCallback(MultiLineViewHolder holder, boolean isLoadMore) {
            this.holder = holder;
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void onSuccess(JsonElement jsonElement) {
            try {
                // The load-more spinner is stopped before the reply is inspected, so it stops even
                // when the reply is null or not an array.
                if(isLoadMore){
                    if(holder.refreshLayout!=null){
                        holder.refreshLayout.finishLoadMore();
                    }
                }
                if (jsonElement != null) {
                    if (jsonElement.isJsonArray()) {
                        JsonArray iconArray = jsonElement.getAsJsonArray();
                        List<PictureBean> pictureList = new ArrayList<>();
                        for (JsonElement e : iconArray) {
                            if (e != null && !e.isJsonNull()) {
                                // Each element must be a JSON primitive; an object or array throws
                                // here, the exception is caught below, and the map is left as it
                                // was.
                                String pictureUrl = e.getAsString();
                                if (!TextUtils.isEmpty(pictureUrl)) {
                                    PictureBean pictureBean = new PictureBean();
                                    pictureBean.setPictureUrl(holder.baseUrl + pictureUrl);
                                    pictureList.add(pictureBean);
                                }
                            }
                        }
                        if (holder.pictureMap == null) holder.pictureMap = new HashMap<>();
                        //加载更多时追加到已有列表，否则替换
                        if (isLoadMore) {//加载更多数据
                            // An empty page means nothing more to load: pageNumber is undone and
                            // the adapter is not refreshed.
                            if(pictureList.size()<=0){
                                holder.pageNumber--;
                                return;
                            }else{
                                // The existing list is extended in place and stored again under
                                // the same key.
                                if (holder.pictureMap.containsKey(holder.fieldId)) {//存在上一页数据
                                    List<PictureBean> pictures = holder.pictureMap.get(holder.fieldId);
                                    if (pictures != null) {
                                        pictures.addAll(pictureList);
                                        holder.pictureMap.put(holder.fieldId, pictures);
                                    }
                                } else {
                                    holder.pictureMap.put(holder.fieldId, pictureList);
                                }
                            }
                        } else {
                            int size = pictureList.size();
                            holder.pictureMap.put(holder.fieldId, pictureList);
                        }
                        holder.iconAdapter.updatePictures(holder.pictureMap);
                    } else if (jsonElement.isJsonObject()) {//获取失败
                        ToastUtils.show("获取图标列表失败：" + jsonElement.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // pageNumber is stepped back only when refreshLayout exists, while the error toast
            // appears for every failure.
            if(isLoadMore){
                if(holder.refreshLayout!=null){
                    holder.pageNumber--;
                    holder.refreshLayout.finishLoadMore();
                }
            }
            ToastUtils.show("获取图标列表出错："+e.getMessage());
        }
    }
