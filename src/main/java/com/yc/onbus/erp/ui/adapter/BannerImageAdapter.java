package com.yc.onbus.erp.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The image banner of the order screen's goods detail; it shows the goods' images as
 * GoodsImageBannerAdapter does.
 */
public class BannerImageAdapter extends GoodsImageBannerAdapter {

    public BannerImageAdapter(Context context, List<String> urls) {
        super(context, urls);
    }
}
