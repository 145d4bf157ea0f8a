/*
 * Shows a grid of link cells, each with a link's description and, when the adapter was built with
 * showIcon, its icon. setData copies the given links into the adapter's own list and redraws.
 * Every bound cell stores its position in its tag and shares one click listener, which looks the
 * link up again in items and passes the bean to the listener set with setListClick.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能链接宫格 of the links dialog: one cell per link (its description, and its icon when the
 * grid shows icons). Tapping a cell hands the FunLinksBean to the listener.
 */
public class FunLinksAdapter extends RecyclerView.Adapter<FunLinksAdapter.LinkViewHolder> {
    private final Context context;
    private final boolean showIcon;
    /**
     * Own copy of the links, filled only by setData. It is package-visible so
     * LinkCellClickListener can read the tapped entry.
     */
    final List<FunLinksBean> items = new ArrayList<>();
    /**
     * Null until setListClick is called; taps before that are dropped by the click listener.
     */
    ItemClickListener listClickListener;

    /**
     * One listener serves all cells: it reads the position from the tapped view's tag, so
     * rebinding a recycled cell only has to update the tag.
     */
    private final View.OnClickListener cellClickListener = new LinkCellClickListener(this);

    public FunLinksAdapter(Context context, boolean showIcon) {
        this.context = context;
        this.showIcon = showIcon;
    }

    //设置链接点击事件
    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    /**
     * A null list leaves the grid empty. The caller's list is copied, so later changes to it do
     * not show until setData is called again.
     */
    public void setData(List<FunLinksBean> links) {
        items.clear();
        if (links != null) {
            items.addAll(links);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LinkViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_fun_links, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        FunLinksBean item = items.get(position);
        holder.nameText.setText(item == null ? "" : item.getLinkdescribe());
        holder.itemView.setTag(position);
        // A navigation cell that FunLinksDialog.initOrderLinks left without showbutton is drawn
        // faded; its tap goes on as every cell's, to the screen's handler, which answers it.
        boolean enabled = item == null || item.getShowbutton() == 1 || !Arrays.asList("首单", "上一单", "下一单", "末单").contains(item.getLinkdescribe());
        holder.itemView.setAlpha(enabled ? 1f : 0.4f);
        holder.itemView.setOnClickListener(cellClickListener);
        String imagePath = item == null ? null : item.getLargImagePath();
        if (!showIcon) {
            holder.iconImage.setVisibility(View.GONE);
            return;
        }
        holder.iconImage.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(imagePath)) {
            holder.iconImage.setImageResource(R.drawable.ic_menu_none);
            return;
        }
        // Paths not starting with http (which also covers https) are taken as relative and
        // prefixed with AppConfig.imageBaseUrl.
        if (!imagePath.startsWith("http")) {
            imagePath = AppConfig.imageBaseUrl + imagePath;
        }
        try {
            Glide.with(context).load(imagePath).placeholder(R.drawable.ic_menu_none).into(holder.iconImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class LinkViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;

        LinkViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_fun_link_icon);
            nameText = itemView.findViewById(R.id.tv_fun_link_name);
        }
    }

    /**
     * Hands the link of the tapped cell (position in the tag) to the listener.
     */
    static class LinkCellClickListener implements View.OnClickListener {
        final FunLinksAdapter adapter;

        LinkCellClickListener(FunLinksAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (view.getTag() == null || adapter.listClickListener == null) {
                return;
            }
            // pos is checked against the current size because the tag can hold a position bound
            // before setData shrank the list.
            int pos = (int) view.getTag();
            if (pos >= adapter.items.size()) {
                return;
            }
            adapter.listClickListener.onItemClick((Object) adapter.items.get(pos));
        }
    }
}
