/*
 * Shows menus as a grid of cells, each with the menu name and an icon loaded from its image path.
 * The list passed to the constructor is used directly. Each bound cell keeps its position in its
 * tag and shares one click listener. That listener fetches the menu again by that position and
 * hands its name, id, form type and the bean to the OnMenuClickListener.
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
import com.yc.onbus.erp.bean.MenuBean;

import java.util.List;

/**
 * 菜单宫格适配器: one cell per menu (icon from appImagepath, name). Used by the home tab and by
 * SecondMenuActivity.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Tapping a cell: the menu's name, id and form type, and the menu itself.
     */
    public interface OnMenuClickListener {
        void onMenuClick(String itemName, String itemId, int itemType, MenuBean item);
    }

    private final Context context;
    final List<MenuBean> items;
    OnMenuClickListener listClickListener;

    /**
     * Shared by every cell. The position comes from the view's tag, so recycling cells needs no
     * new listener.
     */
    private final View.OnClickListener cellClickListener = new MenuCellClickListener(this);

    public MenuAdapter(Context context, List<MenuBean> items) {
        this.context = context;
        this.items = items;
    }

    //设置菜单点击事件
    public void setListClick(OnMenuClickListener l) {
        this.listClickListener = l;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_menu_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuBean item = items.get(position);
        holder.nameText.setText(item.getMenuname());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(cellClickListener);
        String imagePath = item.getappImagepath();
        // For an empty or null path the fallback icon is set directly, which also replaces a
        // picture left on a recycled cell.
        if (TextUtils.isEmpty(imagePath)) {
            holder.iconImage.setImageResource(R.drawable.ic_menu_none);
            return;
        }
        // A relative icon path is served by the company host.
        if (!imagePath.startsWith("http")) {
            String host = AppConfig.apiBaseUrl;
            // Only one slash is dropped where both sides have one; e.g. a host ending in "/" and
            // the path "/img/a.png" are joined as host + "img/a.png".
            if (host.endsWith("/") && imagePath.startsWith("/")) {
                imagePath = imagePath.substring(1);
            }
            imagePath = host + imagePath;
        }
        try {
            // placeholder shows the fallback icon while loading, and error keeps it there when the
            // load fails.
            Glide.with(context).load(imagePath).placeholder(R.drawable.ic_menu_none)
                    .error(R.drawable.ic_menu_none).into(holder.iconImage);
        } catch (Exception e) {
            // If Glide throws at once, the fallback icon is set by hand so the cell does not keep
            // a stale picture.
            e.printStackTrace();
            holder.iconImage.setImageResource(R.drawable.ic_menu_none);
        }
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;

        MenuViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_menu_icon);
            nameText = itemView.findViewById(R.id.tv_menu_name);
        }
    }

    /**
     * Forwards a cell click with the position kept in the cell's tag.
     */
    static class MenuCellClickListener implements View.OnClickListener {
        final MenuAdapter adapter;

        MenuCellClickListener(MenuAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            if (view.getTag() == null || adapter.listClickListener == null) {
                return;
            }
            int pos = (int) view.getTag();
            // The tag may hold a position from before the list shrank; such taps are dropped.
            if (adapter.items == null || pos >= adapter.items.size()) {
                return;
            }
            MenuBean item = adapter.items.get(pos);
            adapter.listClickListener.onMenuClick(item.getMenuname(), item.getMenuid(), item.getFormtype(), item);
        }
    }
}
