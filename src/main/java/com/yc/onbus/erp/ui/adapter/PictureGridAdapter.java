/*
 * Shows the pictures stored under pictureKey in a map as grid tiles, optionally followed by one
 * add tile. Each tile stores its position as its tag and gets the same click and touch handlers,
 * built with this adapter, so they can tell a picture from the add tile by comparing the position
 * with pictures. Image URLs are joined to AppConfig.imageBaseUrl and loaded with Glide;
 * setSpanCount scales the tile height of holders created after it.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PictureGridAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    List<PictureBean> pictures;
    EmptyItemClickListener clickListener;
    int itemWidth;
    int itemHeight;
    // Last touch point on a tile, handed on with a tap.
    int touchX;
    int touchY;
    private int spanCount;
    //是否显示添加图片项
    boolean showAddItem;
    //最多可选的图片数量
    private int maxCount = 999;
    //图片的key
    String pictureKey;

    @SuppressLint("CheckResult")
    public PictureGridAdapter(Context context, Map<String, List<PictureBean>> allPictures, String pictureKey, boolean showAddItem) {
        this.context = context;
        // pictures has no initializer, so it is always null here and a new list is created.
        if (pictures == null) {
            pictures = new ArrayList<PictureBean>();
        }
        // A map without pictureKey, or with a null list for it, leaves the grid empty.
        if (allPictures != null && allPictures.containsKey(pictureKey) && allPictures.get(pictureKey) != null) {
            pictures.clear();
            pictures.addAll(allPictures.get(pictureKey));
        }

        inflater = LayoutInflater.from(context);
        this.pictureKey = pictureKey;
        spanCount = 1;
        this.showAddItem = showAddItem;
    }

    @Override
    public int getItemCount() {
        // Without the add tile the count is the picture count capped at maxCount; with it one
        // extra tile is added, but at or above maxCount the cap wins: 3 pictures give 4 items, 999
        // pictures give 999 and no add tile.
        if (!showAddItem) {
            if (pictures == null) {
                return 0;
            }

            if (pictures.size() < maxCount) {
                return pictures.size();
            } else {
                return maxCount;
            }
        } else {
            if (pictures == null) {
                return 1;
            }

            if (pictures.size() < maxCount) {
                return pictures.size() + 1;
            } else {
                return maxCount;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder viewHolder = (PictureViewHolder) holder;
        bindPicture(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.picture_grid_item, parent, false);
        PictureViewHolder holder = new PictureViewHolder(view);
        return holder;
    }

    public void setListClick(EmptyItemClickListener listClickListener) {
        this.clickListener = listClickListener;
    }

    public void setSpanCount(int spanCount) {
        // Values of 1 or less are ignored, so once the span is raised above 1 it cannot be set
        // back to 1.
        if (spanCount > 1) {
            this.spanCount = spanCount;
            notifyDataSetChanged();
        }
    }

    /**
     * 修改视图显示数据
     * param：
     * 更新后的数据
     *
     * @return void
     */
    public void updatePictures(Map<String, List<PictureBean>> allPictures) {
        // The map is checked with the same key and null rules as the constructor; when a check
        // fails the current pictures stay.
        if (allPictures != null && allPictures.containsKey(pictureKey) && allPictures.get(pictureKey) != null) {
            // 主要是更新list中的数据，并通知recyclerView刷新item的数据展示
            pictures.clear();
            pictures.addAll(allPictures.get(pictureKey));
            notifyDataSetChanged();
        }
    }

    private class PictureViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView imageView;

        private PictureViewHolder(View itemView) {
            super(itemView);
            try {
                this.itemView = itemView;
                imageView = itemView.findViewById(R.id.image_view);

                LinearLayout.LayoutParams imageLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The image is measured with no constraints and its natural height multiplied by
                // spanCount, e.g. 100 px at span 3 gives 300 px; a zero height leaves the layout
                // params unchanged. This runs only when a holder is created, so existing holders
                // keep their height.
                if (spanCount > 1) {
                    int measureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int measureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    imageView.measure(measureSpecW, measureSpecH);
                    int originalHeight = imageView.getMeasuredHeight();
                    if (originalHeight > 0) {
                        imageLP.height = originalHeight * spanCount;

                        imageView.setLayoutParams(imageLP);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void bindPicture(PictureViewHolder holder, int position) {
        if (pictures == null) {
            return;
        }
        // Positions inside pictures show an image; the position after them is the add tile.
        if (position < pictures.size()) {
            //显示图片
            String imageUrl = pictures.get(position).getPictureUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // One leading slash is dropped before joining with the base URL, so "/img/a.jpg"
                // becomes imageBaseUrl + "img/a.jpg".
                if (imageUrl.startsWith("/")) {
                    imageUrl = imageUrl.substring(1);
                }
                imageUrl = AppConfig.imageBaseUrl + imageUrl;
                Glide.with(context).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).into(holder.imageView);
            }
            holder.imageView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            //显示添加按钮
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.button_fab));
        }
        // The click and touch handlers receive only the view, so this tag is how they learn the
        // tile's position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
        if (itemTouchListener != null) {
            holder.itemView.setOnTouchListener(itemTouchListener);
        }
    }

    /**
     * Handler objects are field initializers, so they exist before the constructor body runs and
     * are shared by every tile.
     */
    private View.OnClickListener itemClickListener = new PictureItemClickHandler(this);

    private View.OnTouchListener itemTouchListener = new PictureItemTouchHandler(this);
}
