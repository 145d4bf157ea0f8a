package com.yc.onbus.erp.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * The pictures of a goods item in the detail screens' banner, loaded from their URLs.
 */
public class GoodsImageBannerAdapter extends BannerImageAdapter<String> {
    private final Context context;

    public GoodsImageBannerAdapter(Context context, List<String> urls) {
        super(urls);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, String url, int position, int size) {
        Glide.with(context).load(url).into(holder.imageView);
    }
}
