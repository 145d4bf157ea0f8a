/*
 * Shows approval buttons as rows, each showing the menu name of its MenuBean, and reports a tap as
 * that MenuBean. setMenus copies the given list into items and refreshes all rows, and setData
 * leads into the same path for an untyped list. Binding writes the row position into the row
 * view's tag and attaches one click listener that every row shares. That listener maps the tag
 * back into items to find the tapped bean.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批按钮宫格: the approval (OA) buttons of the selected tab of a document. Tapping a button hands
 * its MenuBean to the listener.
 */
public class OAButtonListAdapter extends RecyclerView.Adapter<OAButtonListAdapter.OAButtonViewHolder> {
    private final Context context;
    /**
     * Package-visible so OAButtonClickListener can index it; it is the adapter's own copy, so
     * later changes to the caller's list show only after another setMenus.
     */
    final List<MenuBean> items = new ArrayList<>();
    ItemClickListener listClickListener;

    /**
     * One instance for all rows; it tells rows apart only by the Integer tag written in
     * onBindViewHolder.
     */
    private final View.OnClickListener buttonClickListener = new OAButtonClickListener(this);

    public OAButtonListAdapter(Context context) {
        this.context = context;
    }

    //设置按钮点击事件
    public void setListClick(ItemClickListener l) {
        this.listClickListener = l;
    }

    /**
     * The buttons to show; null shows none.
     */
    public void setMenus(List<MenuBean> menus) {
        items.clear();
        if (menus != null) {
            items.addAll(menus);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setMenus, for the tab listener that passes a plain list.
     */
    @SuppressWarnings("unchecked")
    public void setData(List list) {
        // The cast checks no elements, so an element that is not a MenuBean fails with a
        // ClassCastException only when its row is bound.
        setMenus((List<MenuBean>) list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public OAButtonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OAButtonViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_oa_button_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OAButtonViewHolder holder, int position) {
        MenuBean item = items.get(position);
        holder.nameText.setText(item == null ? "" : item.getMenuname());
        // Written again on every bind because holders are recycled, and the shared listener reads
        // the position from this tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(buttonClickListener);
    }

    public static class OAButtonViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        OAButtonViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_oa_button_name);
        }
    }

    /**
     * Hands the MenuBean of the tapped button (position in the tag) to the listener.
     */
    static class OAButtonClickListener implements View.OnClickListener {
        final OAButtonListAdapter adapter;

        OAButtonClickListener(OAButtonListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (view.getTag() == null || adapter.listClickListener == null) {
                return;
            }
            int pos = (int) view.getTag();
            // The list may have shrunk through setMenus since the row was bound; such a tap is
            // dropped rather than reading past the end.
            if (pos >= adapter.items.size()) {
                return;
            }
            adapter.listClickListener.onItemClick((Object) adapter.items.get(pos));
        }
    }
}
