/*
 * Shows a row of picture thumbnails loaded with Glide. setData copies the caller's list into the
 * adapter's own list and redraws every row. Each bind picks the picture's source and sets a tap
 * handler that reports the row's position to the listener registered with setListClick.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 小图 适配器: thumbnails of a record's pictures (server address, else local path); a tap passes
 * the picture's position.
 */
public class SmallPictureAdapter extends RecyclerView.Adapter<SmallPictureAdapter.PictureViewHolder> {

    private Context context;
    private ArrayList<PictureBean> pictures;
    ItemClickListener listClickListener;

    public SmallPictureAdapter(Context context) {
        this.context = context;
        // The list starts empty and is never replaced, so getItemCount returns 0 before setData
        // and pictures is never null.
        pictures = new ArrayList<>();
    }

    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    /**
     * The pictures are copied; null is ignored.
     */
    public void setData(List<PictureBean> list) {
        if (list == null) {
            return;
        }
        pictures.clear();
        pictures.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_small_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, final int position) {
        // A null entry returns before any load or click handler is set, so a recycled holder keeps
        // what its previous bind gave it.
        PictureBean bean = pictures.get(position);
        if (bean == null) {
            return;
        }
        // The server address wins whenever it is non-empty. When both the address and the local
        // path are empty, no load is started for this holder.
        String source = !TextUtils.isEmpty(bean.getPictureUrl()) ? bean.getPictureUrl() : bean.getPhotoPath();
        if (!TextUtils.isEmpty(source)) {
            Glide.with(context).load(source).into(holder.imageView);
        }
        // The lambda keeps the position from bind time. The size check skips the callback if a
        // later setData has shortened the list below that position.
        holder.imageView.setOnClickListener(v -> {
            if (listClickListener != null && position < pictures.size()) {
                listClickListener.onItemClick(position);
            }
        });
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_small_picture_image);
        }
    }
}
