package com.yc.onbus.erp.ui.view;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.base.AppConfig;

/**
 * The files of a picture field (attachment/getAttachmentList.do: an array of {unid, seq, src,
 * staticUrl, ...}): the first one is shown in the field's image (staticUrl, else src, under the
 * company host when not a full address); a tap shows it full screen.
 */
class QuadFieldClickListener extends BaseObserver<JsonElement> {
    final DataPropertiesLinearNew view;
    final String formId;
    final ImageView imageView;

    QuadFieldClickListener(DataPropertiesLinearNew view, String formId, ImageView imageView) {
        this.view = view;
        this.formId = formId;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        if (reply == null || !reply.isJsonArray()) {
            return;
        }
        JsonArray files = reply.getAsJsonArray();
        if (files.size() == 0 || !files.get(0).isJsonObject()) {
            return;
        }
        JsonObject file = files.get(0).getAsJsonObject();
        String url = JsonUtils.getString(file.get("staticUrl"), "");
        if (TextUtils.isEmpty(url)) {
            url = JsonUtils.getString(file.get("src"), "");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            String base = AppConfig.apiBaseUrl == null ? "" : AppConfig.apiBaseUrl;
            url = base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
        }
        try {
            Glide.with(view.context).load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setOnClickListener(new CancelClickListener(view, url));
    }
}
