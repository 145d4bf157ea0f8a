/*
 * Draws cart lines from two lists the adapter owns: the lines, and the cart ids marked as
 * selected. setData and setSelectedIds replace each list as a whole. Each CartViewHolder wires its
 * buttons once, in its constructor. Select and content taps go through listener classes that
 * receive the adapter and read the position from the view's tag, while delete, link, plus and
 * minus read getAdapterPosition when tapped. The holder is also its quantity box's TextWatcher and
 * uses a binding flag so that only typed edits reach countChangedListener. The adapter changes
 * neither quantities nor selection itself; it only reports.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart's lines: selection mark, picture, name, specification, price, quantity with "-"/"+" and
 * a typed value, "link to document" and "delete". Every action reports the line's position to its
 * listener; the screen changes the cart and hands the new lines back with setData.
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<ShoppingCartAdapter.CartViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter: setData clears and refills it, so the caller's list is never held.
     */
    private final List<ShoppingCartItemBean> items;
    /**
     * Matched against each line's cart id, not its position, so the marks follow the lines when
     * they are reordered.
     */
    private final List<Integer> selectedIds;

    OnSelectClickListener listener;
    OnContentClickListener itemClickListener;
    OnDeleteClickListener deleteClickListener;
    OnRelateClickListener relateClickListener;
    OnAddQuantityListener addCountListener;
    QuantityDecreaseListener subtractCountListener;
    /**
     * Told only of typed quantities; plus and minus go to their own listeners.
     */
    OnCountChangedListener countChangedListener;

    /** The line's tick (CartClickListener). */
    public interface OnSelectClickListener {
        void onItemClick(int position);
    }

    /** The line itself (ShoppingCartClickListener). */
    public interface OnContentClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public interface OnRelateClickListener {
        void onRelateClick(int position);
    }

    public interface OnAddQuantityListener {
        void onAddQuantity(int position);
    }

    public interface QuantityDecreaseListener {
        void onQuantityDecrease(int position);
    }

    /**
     * A quantity typed into a line: reported on every change, the screen sends it when the keyboard
     * closes.
     */
    public interface OnCountChangedListener {
        void onCountChanged(double quantity, int position);
    }

    /**
     * Both lists start empty, so the cart has no lines until setData.
     */
    public ShoppingCartAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.selectedIds = new ArrayList<>();
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteClickListener = listener;
    }

    public void setOnRelateClickListener(OnRelateClickListener listener) {
        this.relateClickListener = listener;
    }

    public void setOnAddCountListener(OnAddQuantityListener listener) {
        this.addCountListener = listener;
    }

    public void setOnSubtractCountListener(QuantityDecreaseListener listener) {
        this.subtractCountListener = listener;
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countChangedListener = listener;
    }

    /**
     * The lines are copied; a null list empties the cart.
     */
    public void setData(List<ShoppingCartItemBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The cart ids shown as selected (copied); notify redraws the lines at once.
     */
    public void setSelectedIds(List<Integer> ids, boolean notify) {
        selectedIds.clear();
        if (ids != null) {
            selectedIds.addAll(ids);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Maps both null and "" to "", so setText never receives null.
     */
    private static String text(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    class CartViewHolder extends RecyclerView.ViewHolder implements TextWatcher {
        private final ImageView selectView;
        private final ImageView photoView;
        private final LinearLayout contentLayout;
        private final TextView nameView;
        private final TextView specialView;
        private final TextView priceView;
        private final TextView minusView;
        private final EditText quantityEdit;
        private final TextView plusView;
        private final TextView relateView;
        private final TextView deleteView;
        /**
         * True only while bind runs; afterTextChanged ignores edits made during that time.
         */
        private boolean binding;

        CartViewHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.item_cart_select);
            photoView = itemView.findViewById(R.id.item_cart_photo);
            contentLayout = itemView.findViewById(R.id.item_cart_content);
            nameView = itemView.findViewById(R.id.item_cart_name);
            specialView = itemView.findViewById(R.id.item_cart_special);
            priceView = itemView.findViewById(R.id.item_cart_price);
            minusView = itemView.findViewById(R.id.item_cart_minus);
            quantityEdit = itemView.findViewById(R.id.item_cart_quantity);
            plusView = itemView.findViewById(R.id.item_cart_plus);
            relateView = itemView.findViewById(R.id.item_cart_relate);
            deleteView = itemView.findViewById(R.id.item_cart_delete);
            // Registered once per holder, so rebinding never stacks watchers.
            quantityEdit.addTextChangedListener(this);
            // Both read the line's position from the view's tag, set in bind.
            selectView.setOnClickListener(new CartClickListener(ShoppingCartAdapter.this));
            contentLayout.setOnClickListener(new ShoppingCartClickListener(ShoppingCartAdapter.this));
            deleteView.setOnClickListener(v -> {
                // getAdapterPosition is read at tap time, so the reported position stays current
                // even after lines above were added or removed. NO_POSITION, as during a pending
                // removal, drops the tap.
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && deleteClickListener != null) {
                    deleteClickListener.onDeleteClick(p);
                }
            });
            relateView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && relateClickListener != null) {
                    relateClickListener.onRelateClick(p);
                }
            });
            // Plus and minus only report the tap; the quantity box changes when the screen sends
            // new lines with setData.
            plusView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && addCountListener != null) {
                    addCountListener.onAddQuantity(p);
                }
            });
            minusView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && subtractCountListener != null) {
                    subtractCountListener.onQuantityDecrease(p);
                }
            });
        }

        void bind(int position) {
            // setText on quantityEdit below fires this holder's TextWatcher. Without the flag,
            // every bind would report the stored quantity back as a typed change.
            binding = true;
            selectView.setTag(position);
            contentLayout.setTag(position);
            ShoppingCartItemBean item = items.get(position);
            // A null line is drawn as not selected.
            boolean selected = item != null && selectedIds.contains(item.getCartId());
            selectView.setImageDrawable(context.getResources().getDrawable(
                    selected ? R.drawable.ic_select_round : R.drawable.ic_circle_not_select));
            selectView.setColorFilter(context.getResources().getColor(
                    selected ? R.color.selected_blue : R.color.css_black));
            if (item != null) {
                nameView.setText(text(item.getMatName()));
                specialView.setText(text(item.getSpecial()));
                // A manual price, when present, wins over the list price: a manual price of ""
                // with a price of "12.5" shows "￥12.5", and two empty prices show just "￥".
                String price = item.getManualPrice();
                if (TextUtils.isEmpty(price)) {
                    price = item.getPrice();
                }
                priceView.setText("￥" + text(price));
                // "#0.##" drops trailing zeros and keeps up to two decimals: 3.0 shows "3", 0.5
                // shows "0.5" and 2.456 shows "2.46".
                quantityEdit.setText(new DecimalFormat("#0.##").format(item.getQuantity()));
                String photo = item.getPhotoPath();
                if (TextUtils.isEmpty(photo)) {
                    // Clearing cancels any load still pending for this recycled view, so an
                    // earlier line's picture cannot arrive after the blank.
                    Glide.with(context).clear(photoView);
                    photoView.setImageDrawable(null);
                } else {
                    Glide.with(context).load(photo).into(photoView);
                }
            }
            binding = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Reads the position at edit time and parses the trimmed text. An empty box reports 0 and
         * "2.5" reports 2.5. Text that Double.parseDouble rejects, such as "." or "abc", is logged
         * and not reported at all.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int p = getAdapterPosition();
            if (binding || p == RecyclerView.NO_POSITION || countChangedListener == null) {
                return;
            }
            String value = s == null ? "" : s.toString().trim();
            try {
                countChangedListener.onCountChanged(TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value), p);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
