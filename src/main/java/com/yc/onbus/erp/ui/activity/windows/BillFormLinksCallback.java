/*
 * Turns the fragment's link reply into two kinds of beans. Navigation entries are built by hand
 * from "docNav", and function links are deserialized by Gson from "links". Both are written
 * straight into the fragment's list fields, which filterLinks then works from.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies the link response to the fragment. "docNav" becomes the navigation beans and "links"
 * becomes commonLinks and allLinks. filterLinks then runs on error and after parsing, but not
 * when data is null or not an object.
 */
class BillFormLinksCallback extends BaseObserver<JsonElement> {
    final BillFormFragment fragment;

    BillFormLinksCallback(BillFormFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // On a failed request filterLinks still runs, over whatever lists the fragment already
        // holds.
        this.fragment.filterLinks();
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data == null) return;

        try {

            if (!data.isJsonObject()) return;

            JsonObject linksObject = data.getAsJsonObject();
            if (linksObject == null) return;

            // 解析docNav
            JsonElement doc = linksObject.get("docNav");
            if (doc != null && doc.isJsonArray()) {
                JsonArray docArray = doc.getAsJsonArray();
                if (docArray != null && docArray.size() > 0) {
                    // The list is created lazily and cleared only when docNav has at least one
                    // element, so an absent or empty docNav keeps the previous navigation entries.
                    if (this.fragment.menuLinks == null) this.fragment.menuLinks = new ArrayList<>();
                    this.fragment.menuLinks.clear();
                    for (JsonElement bean : docArray) {
                        // Entries without an object shape, a non-empty name or a non-empty docCode
                        // are skipped one at a time rather than failing the whole list.
                        if (bean == null || !bean.isJsonObject()) continue;

                        JsonObject navObject = bean.getAsJsonObject();
                        if (navObject == null) continue;

                        JsonElement name = navObject.get("name");
                        if (name == null || name.isJsonNull()) continue;

                        String navName = name.getAsString();
                        if (TextUtils.isEmpty(navName)) continue;

                        JsonElement code = navObject.get("docCode");
                        if (code == null || code.isJsonNull()) continue;

                        String docCode = code.getAsString();
                        if (TextUtils.isEmpty(docCode)) continue;

                        FunLinksBean funLinksBean = new FunLinksBean();
                        // Every navigation entry gets link scope 1.
                        funLinksBean.setLinkscope(1);
                        // Only the four names frist, prev, next and last get a description, and
                        // any other name is dropped by the empty check below. For example,
                        // {name:"next", docCode:"A01"} becomes a bean described 下一单 with warn
                        // message A01.
                        switch (navName) {//frist,prev,next,last
                            case "frist":
                                funLinksBean.setLinkdescribe("首单");
                                break;
                            case "prev":
                                funLinksBean.setLinkdescribe("上一单");
                                break;
                            case "next":
                                funLinksBean.setLinkdescribe("下一单");
                                break;
                            case "last":
                                funLinksBean.setLinkdescribe("末单");
                                break;
                        }
                        if (TextUtils.isEmpty(funLinksBean.getLinkdescribe())) continue;

                        // The target document code travels in the warn message field, so readers
                        // of menuLinks must take it from there.
                        funLinksBean.setWarnmessage(docCode);//导航编号为提示信息


                        this.fragment.menuLinks.add(funLinksBean);
                    }
                }
            }

            // 解析links
            JsonElement links = linksObject.get("links");
            if (links != null && links.isJsonArray()) {
                JsonArray dataArray = links.getAsJsonArray();
                if (dataArray != null && dataArray.size() > 0) {
                    List<FunLinksBean> linksList = new ArrayList<>();
                    Type type = new TypeToken<List<FunLinksBean>>() {
                    }.getType();
                    // Gson maps each array element to a FunLinksBean. A malformed element throws
                    // into the catch below, after menuLinks has already been rebuilt, and
                    // filterLinks still runs.
                    linksList = new Gson().fromJson(dataArray, type);

                    // Both lists are replaced only when the parsed list is non-empty. commonLinks
                    // and allLinks then hold the same bean objects in the same order.
                    if (linksList.size() > 0) {
                        if (this.fragment.allLinks == null) {
                            this.fragment.allLinks = new ArrayList<>();
                        }
                        if (this.fragment.commonLinks == null) {
                            this.fragment.commonLinks = new ArrayList<>();
                        }
                        this.fragment.allLinks.clear();
                        this.fragment.commonLinks.clear();
                        this.fragment.commonLinks.addAll(linksList);
                        this.fragment.allLinks.addAll(linksList);
                    }
                }
            } else if (links != null && links.isJsonNull()) {

            }


            // The whole reply is turned into text, and the toast fires only when that text
            // contains "links" nowhere. For example, {"msg":"no right"} shows the toast, while any
            // reply with a links key stays silent.
            String msg = "";
            if (data != null && !data.isJsonNull()) msg = data.toString();

            if (!TextUtils.isEmpty(msg)) {
                if (!msg.contains("links")) {//不是返回的links
                    ToastUtils.show("获取功能连接失败：" + msg);
                }
            }
        } catch (
                Exception e) {
            // Parsing exceptions are only printed, so control still reaches filterLinks below. The
            // early returns inside the try do not reach it.
            e.printStackTrace();
        }


        fragment.filterLinks();
    }
}
