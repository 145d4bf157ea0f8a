/*
 * Shows a grid of photo cells for an out-of-range remark. While there are fewer than maxPhotoCount
 * photos, one add tile follows the photos. A photo with a server URL is loaded from
 * AppConfig.imageBaseUrl joined to that URL; otherwise it is loaded from its local path. Each cell
 * is tagged with its position and a type, 1 for the add tile and 2 for a photo. All cells share
 * one click handler and one touch handler constructed with this adapter, and setListClick stores
 * the ClockIsOutRemarkClickListener those handlers can reach.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤外勤 拍照 适配器
 */
public class ClockInOutRemarkPictureAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PictureBean> photos;
    /**
     * Upper bound on cells. With 4, the add tile disappears once 4 photos are present.
     */
    private int maxPhotoCount = 4;
    ClockIsOutRemarkClickListener listClickListener;

    private LayoutInflater inflater;
    int touchX, touchY;

    private View.OnClickListener rowClickHandler = new PhotoItemClickListener(this);
    private View.OnTouchListener rowTouchHandler = new PhotoItemTouchListener(this);

    public ClockInOutRemarkPictureAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.photos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Examples: a null or empty list gives 1 cell (only the add tile), 2 photos give 3 cells,
        // and 4 or more photos give 4 cells, so photos beyond the fourth are never shown.
        if (this.photos == null) {
            return 1;
        }
        if (this.photos.size() < this.maxPhotoCount) {
            return this.photos.size() + 1;
        } else {
            return this.maxPhotoCount;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PhotoViewHolder.
        bindPhoto((PhotoViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_clockin_outremark_photo, viewGroup, false));
    }

    /**
     * Taps on the cells: a photo, the add tile, or the delete of a photo.
     */
    public interface ClockIsOutRemarkClickListener {
        void onDeleteClick(int position);

        void onPhotoClick(int position);

        void onCameraClick();
    }

    //设置列表点击事件
    public void setListClick(ClockIsOutRemarkClickListener l) {
        this.listClickListener = l;
    }

    //设置图片集合
    public void setPhotos(List<PictureBean> l) {
        // A null argument is ignored. The elements are copied into the adapter's list.
        if (l != null) {
            if (this.photos == null) {
                this.photos = new ArrayList<>();
            }
            this.photos.clear();
            this.photos.addAll(l);
            this.notifyDataSetChanged();
        }
    }

    private void bindPhoto(PhotoViewHolder holder, int position) {
        if (this.photos == null) {
            return;
        }
        // Positions below photos.size() are photos. The position equal to the size is the add
        // tile.
        if (position < this.photos.size()) {
            PictureBean item = this.photos.get(position);
            boolean showImage = false;
            String url = item.getPictureUrl();
            String path = item.getPhotoPath();
            if (!TextUtils.isEmpty(url)) {
                // Strips one leading slash before joining with the base, so "/img/a.jpg" becomes
                // the base followed by "img/a.jpg".
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                String baseUrl = AppConfig.imageBaseUrl;
                url = baseUrl + url;

                Glide.with(context).load(url)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.photoView);
                showImage = true;
            } else if (!TextUtils.isEmpty(path)) {
                Glide.with(context).load(path)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.photoView);
                showImage = true;
            }

            // Shows the error image when a photo has neither a URL nor a path.
            if (!showImage) {
                holder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_errorpic));
            }
        } else {
            holder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vehiclerel_addpic));
        }

        // The position is stored twice: as the plain tag and under key_rvotherfill_holder_uri.
        holder.itemView.setTag(position);
        holder.itemView.setTag(R.id.key_rvotherfill_holder_uri, position);
        if (this.photos != null) {
            // Type 1 marks the add tile and 2 marks a photo. This follows the same index test used
            // above.
            if (this.photos.size() == position) {
                //点击加号
                holder.itemView.setTag(R.id.key_rvremark_holder_uritype, 1);
            } else {
                holder.itemView.setTag(R.id.key_rvremark_holder_uritype, 2);
            }
        }
        if (rowClickHandler != null) {
            holder.itemView.setOnClickListener(rowClickHandler);
        }
        if (rowTouchHandler != null) {
            holder.itemView.setOnTouchListener(rowTouchHandler);
        }

    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView photoView;

        private PhotoViewHolder(View itemView) {
            super(itemView);
            try {
                this.itemView = itemView;
                photoView = itemView.findViewById(R.id.clockin_outremark_photo_image);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
