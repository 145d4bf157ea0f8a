/*
 * Feeds the radar page's header banner. Each HeadBannerItem's viewType chooses the layout: type 2
 * uses the left-header layout and every other type uses the right-header layout. Each holder
 * connects its title view to a HeadButtonClickListener, which calls the right or left method of
 * headClickListener according to that type. onBindView does nothing, so the titles show only what
 * the layouts define.
 */
package com.yc.onbus.erp.radar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.radar.HeadBannerItem;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达页面Head轮播图adapter
 */
public class HeadBannerAdapter extends BannerAdapter<HeadBannerItem, HeadBannerAdapter.HeadBannerViewHolder> {

    /**
     * Package-visible so HeadButtonClickListener reads it at click time; a null passed to the
     * setter is ignored.
     */
    HeadButtonListener headClickListener;

    private Context context;
    private List<HeadBannerItem> items;

    public HeadBannerAdapter(Context context, List<HeadBannerItem> datas) {
        super(datas);
        this.context = context;
        items = new ArrayList<>();
        // datas must not be null, because both super and addAll use it.
        items.addAll(datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the banner's adapter position back to a data index before the item's viewType is
        // read.
        int realPosition = getRealPosition(position);
        HeadBannerItem item = getData(realPosition);
        return item.viewType;
    }

    public void setOnHeadRightButtonClickListener(HeadButtonListener listener) {
        if (listener == null) return;
        headClickListener = listener;
    }

    @Override
    public HeadBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        HeadBannerViewHolder holder = null;
        // Type 1 and unknown types share the right layout, and only type 2 gets the left one.
        if (viewType == 1) {
            holder = new HeadBannerViewHolder(BannerUtils.getView(parent, R.layout.item_radar_header_right), viewType);
        } else if (viewType == 2) {
            holder = new HeadBannerViewHolder(BannerUtils.getView(parent, R.layout.item_radar_header_left), viewType);
        } else {
            holder = new HeadBannerViewHolder(BannerUtils.getView(parent, R.layout.item_radar_header_right), viewType);
        }
        return holder;
    }

    @Override
    public void onBindView(HeadBannerViewHolder holder, HeadBannerItem data, int position, int size) {}

    /**
     * Head的按钮点击回调
     */
    public interface HeadButtonListener {
        public void onRightButtonClick();
        public void onLeftButtonClick();
    }


    class HeadBannerViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public HeadBannerViewHolder(View itemView, int viewType) {
            super(itemView);
            try {
                // Type 1 looks up the right title id and every other type looks up the left one.
                if (viewType == 1) {
                    titleView = itemView.findViewById(R.id.item_radar_header_title_r);
                } else {
                    titleView = itemView.findViewById(R.id.item_radar_header_title_l);
                }
                // The listener is bound once, when the holder is created, because a holder's view
                // type never changes; HeadBannerAdapter.this gives it the outer adapter.
                titleView.setOnClickListener(new HeadButtonClickListener(this, HeadBannerAdapter.this, viewType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
