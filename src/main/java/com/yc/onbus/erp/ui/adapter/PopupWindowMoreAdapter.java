/*
 * Shows a list of link beans as rows, each with its description and an optional delete icon. Two
 * click handlers, one for rows and one for delete icons, are made once and shared by every row.
 * Each reads the row position from the tag that onBindViewHolder sets on the view, checks it
 * against the current item list, and then calls the matching listener. setData and setItems
 * replace the copied list, and setDeletable shows or hides the icon on every row.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多 popup of the form screens: one row per link (its description). Tapping a row hands the
 * FunLinksBean to the listener; when rows are deletable a delete icon reports the position.
 */
public class PopupWindowMoreAdapter extends RecyclerView.Adapter<PopupWindowMoreAdapter.MoreViewHolder> {
    private final Context context;
    /**
     * Filled only by setData. The click handlers read it by position, so it must match what is
     * bound.
     */
    final List<FunLinksBean> items = new ArrayList<>();
    /**
     * Either listener may be null, and a tap of that kind then does nothing.
     */
    ItemClickListener listClickListener;
    ItemClickListener deleteClickListener;
    private boolean deletable;

    /**
     * No position is captured here, so a recycled row only needs its tag refreshed when it is
     * bound again.
     */
    private final View.OnClickListener rowClickListener = new MoreRowClickListener(this, false);
    private final View.OnClickListener deleteClickHandler = new MoreRowClickListener(this, true);

    public PopupWindowMoreAdapter(Context context) {
        this.context = context;
    }

    //设置列表行点击事件
    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    //设置删除点击事件
    public void setListDeleteClick(ItemClickListener l) {
        this.deleteClickListener = l;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        notifyDataSetChanged();
    }

    /**
     * The links to show; null shows none.
     */
    public void setData(List<FunLinksBean> links) {
        items.clear();
        if (links != null) {
            items.addAll(links);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setData.
     */
    public void setItems(List<FunLinksBean> links) {
        setData(links);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MoreViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_more_link_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MoreViewHolder holder, int position) {
        FunLinksBean item = items.get(position);
        holder.nameText.setText(item == null ? "" : item.getLinkdescribe());
        // The click handler unboxes this tag as an int, so it must stay an Integer position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(rowClickListener);
        // A hidden icon still gets its tag and handler, so making rows deletable needs only a
        // rebind.
        holder.deleteImage.setVisibility(deletable ? View.VISIBLE : View.GONE);
        holder.deleteImage.setTag(position);
        holder.deleteImage.setOnClickListener(deleteClickHandler);
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView deleteImage;

        MoreViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_more_link_name);
            deleteImage = itemView.findViewById(R.id.iv_more_link_delete);
        }
    }

    /**
     * A row tap hands the link to listClickListener; a tap on the delete icon hands the position
     * to deleteClickListener.
     */
    static class MoreRowClickListener implements View.OnClickListener {
        final PopupWindowMoreAdapter adapter;
        final boolean delete;

        MoreRowClickListener(PopupWindowMoreAdapter adapter, boolean delete) {
            this.adapter = adapter;
            this.delete = delete;
        }

        @Override
        public void onClick(View view) {
            if (view.getTag() == null) {
                return;
            }
            int pos = (int) view.getTag();
            // Guards against a stale tag after the list shrank. For example, with tag 3 and two
            // items left, the tap returns without calling any listener.
            if (pos >= adapter.items.size()) {
                return;
            }
            // The delete listener receives the int position, while the row listener receives the
            // bean itself, which is null if the list held a null.
            if (delete) {
                if (adapter.deleteClickListener != null) {
                    adapter.deleteClickListener.onItemClick(pos);
                }
            } else if (adapter.listClickListener != null) {
                adapter.listClickListener.onItemClick((Object) adapter.items.get(pos));
            }
        }
    }
}
