/*
 * Shows GoodsSearchBean search results as rows with photo, name and price. setGoods copies new
 * results into the adapter's own list and refreshes; GoodsViewHolder.bind fills each row and tags
 * its container with its position. One debounced click listener serves every row: it reads the tag
 * back, checks it against the current list size and passes the position to the GoodsClickListener
 * given to setOnGoodsClickListener.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索结果 适配器
 */

public class GoodsSearchAdapter extends RecyclerView.Adapter<GoodsSearchAdapter.GoodsViewHolder> {
    private Context context;
    private List<GoodsSearchBean> goods;
    GoodsClickListener listener;
    /**
     * onSingleClick is where the click is handled; the DebouncedClickListener base decides when it
     * is called.
     */
    private View.OnClickListener itemClickListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View view) {
            if (view.getTag() == null) {
                return;
            }
            int pos = (int) view.getTag();
            if (listener == null) {
                return;
            }
            // Drops a click whose tag points past the current list, e.g. tag 5 after setGoods
            // shrank the list to 3 items, since 3 <= 5.
            if (goods == null || goods.size() <= pos) {
                return;
            }
            listener.onGoodsClick(pos);
        }

        @Override
        protected void onReset() {

        }
    };

    public interface GoodsClickListener {
        void onGoodsClick(int pos);
    }

    public GoodsSearchAdapter(Context context) {
        this.context = context;
        this.goods = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (goods == null) {
            return 0;
        }
        return goods.size();
    }

    /**
     * Null is ignored, so once set the listener cannot be cleared through this method.
     */
    public void setOnGoodsClickListener(GoodsClickListener listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    /**
     * A null argument is ignored and leaves the current results; an empty list clears them.
     */
    public void setGoods(List<GoodsSearchBean> goods) {
        if (goods == null) {
            return;
        }
        if (this.goods == null) {
            this.goods = new ArrayList<>();
        }
        this.goods.clear();
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        holder.bind(position);
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView photo;
        private TextView name;
        private TextView price;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.goods_item_layout);
            photo = itemView.findViewById(R.id.goods_item_photo);
            name = itemView.findViewById(R.id.goods_item_name);
            price = itemView.findViewById(R.id.goods_item_price);
        }

        /**
         * Returns without touching any view when pos is out of range or the bean is null.
         */
        public void bind(int pos) {
            if (goods == null) {
                return;
            }
            if (goods.size() <= pos) {
                return;
            }
            GoodsSearchBean good = goods.get(pos);
            if (good == null) {
                return;
            }
            // The URL is preferred and the plain path is the fallback: an empty getPhotoPathUrl
            // with getPhotoPath "x" loads "x".
            String photopath = good.getPhotoPathUrl();
            if (TextUtils.isEmpty(photopath)) {
                photopath = good.getPhotoPath();
            }
            // With a photo, the image is stretched with FIT_XY, tinted with the mask colour and
            // drawn with a cross-fade and corners of radius 20.
            if (!TextUtils.isEmpty(photopath)) {
                photo.setScaleType(ImageView.ScaleType.FIT_XY);
                photo.setColorFilter(context.getResources().getColor(R.color.goods_service_photo_maskcolor));
                Glide.with(context).load(photopath).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(photo);
            } else {
                // Without a photo, CENTER_INSIDE keeps the image at its own size and the
                // solid_unknown tint is applied.
                photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                photo.setColorFilter(context.getResources().getColor(R.color.solid_unknown));
                // placeholder drawable when the goods have no photo
                Glide.with(context).load(2131230896).transition(DrawableTransitionOptions.withCrossFade()).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(photo);
            }
            String mname = good.getMatName();
            if (!TextUtils.isEmpty(mname)) {
                name.setText(mname);
            } else {
                name.setText("");
            }
            double sp = good.getSalesPrice();
            String salesUOM = good.getSalesUOM();
            if (TextUtils.isEmpty(salesUOM)) {

            }
            // String.valueOf on the double always gives a decimal form, e.g. 12 becomes "12.0".
            price.setText(String.valueOf(sp));

            // Tag and listener are set on every bind so a recycled row reports its current
            // position.
            layout.setTag(pos);
            layout.setOnClickListener(itemClickListener);
        }
    }

}
