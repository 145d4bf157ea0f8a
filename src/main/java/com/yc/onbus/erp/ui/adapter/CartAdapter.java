/*
 * The adapter keeps its own list of lines, filled only by refresh. Each CartViewHolder binds one
 * line and wires its buttons and three number fields to the adapter's listener fields. Those
 * fields are read at event time, so listeners may be set after the views exist. Clicks report
 * getAdapterPosition and are ignored while the holder has no position. Typed values pass through
 * ValueWatcher, which is muted while bind writes the fields, so only user edits reach the
 * listeners.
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

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.GoodsSearchBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The order cart of the ordering screens: one line a goods item with its price (purchase price in
 * purchase mode, else sales price), discount, discounted price and quantity. "+"/"-", typed values,
 * "delete", the tick and the line itself each report the line to their listener; the screen
 * changes the goods and hands the lines back with refresh. Display mode 1 shows the lines compact
 * (no discount row).
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

    /**
     * Used to inflate each line and to load the tick drawables.
     */
    private final Context context;
    /**
     * Fixed at construction: true shows the purchase price, false the sales price.
     */
    private final boolean purchaseMode;
    /**
     * A separate list from the one given to refresh, so later changes to that list appear only
     * after refresh is called again.
     */
    private final List<GoodsSearchBean> items;
    /**
     * The line whose quantity field takes focus on bind; -1 matches no adapter position, so no
     * field is focused.
     */
    private int focusPosition = -1;
    /**
     * 1 hides the discount row; any other value, including the default 0, shows it.
     */
    private int displayMode;

    /**
     * These listeners may stay null; every call site checks before calling.
     */
    OnIncreaseListener increaseListener;
    OnDecreaseListener decreaseListener;
    OnQuantityChangeListener quantityChangeListener;
    OnDiscountChangeListener discountChangeListener;
    DiscountPriceChangeListener discountPriceChangeListener;
    DeleteListener deleteListener;
    OnCartItemClickListener contentClickListener;
    OnGoodsItemClickListener selectClickListener;

    public interface OnIncreaseListener {
        void onIncrease(int position);
    }

    public interface OnDecreaseListener {
        void onDecrease(int position);
    }

    /**
     * Receives the parsed quantity; an emptied field reports 0.
     */
    public interface OnQuantityChangeListener {
        void onQuantityChanged(double quantity, int position);
    }

    public interface OnDiscountChangeListener {
        void onDiscountChanged(double discount, int position);
    }

    public interface DiscountPriceChangeListener {
        void onDiscountPriceChanged(double discountPrice, int position);
    }

    public interface DeleteListener {
        void onDeleteClick(int position);
    }

    /** The line itself was tapped. */
    public interface OnCartItemClickListener {
        void onItemClick(int position);
    }

    /** The line's tick was tapped. */
    public interface OnGoodsItemClickListener {
        void onItemClick(int position);
    }

    public CartAdapter(Context context, boolean purchaseMode) {
        this.context = context;
        this.purchaseMode = purchaseMode;
        this.items = new ArrayList<>();
    }

    public void setOnAddCountListener(OnIncreaseListener listener) {
        this.increaseListener = listener;
    }

    public void setOnSubtractCountListener(OnDecreaseListener listener) {
        this.decreaseListener = listener;
    }

    public void setOnCountChangedListener(OnQuantityChangeListener listener) {
        this.quantityChangeListener = listener;
    }

    public void setOnDiscountChangedListener(OnDiscountChangeListener listener) {
        this.discountChangeListener = listener;
    }

    public void setOnDiscountPriceChangedListener(DiscountPriceChangeListener listener) {
        this.discountPriceChangeListener = listener;
    }

    public void setOnDeleteClickListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setOnContentClickListener(OnCartItemClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setOnSelectClickListener(OnGoodsItemClickListener listener) {
        this.selectClickListener = listener;
    }

    /**
     * Every line is redrawn because bind reads displayMode for each row.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    /**
     * Shows the lines (copied; null empties the cart). focusPosition is the line being edited, whose
     * quantity field keeps the focus, or -1.
     */
    public void refresh(List<GoodsSearchBean> data, int focusPosition) {
        // Clearing first makes a null argument empty the cart instead of keeping the old lines.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Stored before the redraw so the bind of that line can focus its quantity field.
        this.focusPosition = focusPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_cart, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Formats with at most two decimals and no trailing zeros, for example 3.0 gives "3", 0.5
     * gives "0.5" and 1.256 gives "1.26".
     */
    private static String number(double value) {
        return new DecimalFormat("#0.##").format(value);
    }

    /**
     * Null or blank text reads as 0. Other text goes to Double.parseDouble, which throws
     * NumberFormatException for input such as "-" or "1.2.3"; ValueWatcher catches it.
     */
    private static double parse(Editable s) {
        String text = s == null ? "" : s.toString().trim();
        return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }

    class CartViewHolder extends RecyclerView.ViewHolder {
        private final ImageView selectView;
        private final LinearLayout contentLayout;
        private final TextView nameView;
        private final TextView specialView;
        private final TextView priceView;
        private final EditText discountEdit;
        private final EditText discountPriceEdit;
        private final EditText quantityEdit;
        private final View discountRow;
        /**
         * True only while bind writes the fields, so the watchers can tell code-made changes from
         * typing.
         */
        private boolean binding;

        CartViewHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.item_order_cart_select);
            contentLayout = itemView.findViewById(R.id.item_order_cart_content);
            nameView = itemView.findViewById(R.id.item_order_cart_name);
            specialView = itemView.findViewById(R.id.item_order_cart_special);
            priceView = itemView.findViewById(R.id.item_order_cart_price);
            discountEdit = itemView.findViewById(R.id.item_order_cart_discount);
            discountPriceEdit = itemView.findViewById(R.id.item_order_cart_discount_price);
            quantityEdit = itemView.findViewById(R.id.item_order_cart_quantity);
            // The discount field's parent view is hidden as one unit in display mode 1, so this
            // relies on the discount row being that parent in the layout.
            discountRow = (View) discountEdit.getParent();
            // Listeners are attached once per holder, not on each bind, and read the position at
            // click time, so a recycled holder reports the line it currently shows.
            selectView.setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && selectClickListener != null) {
                    selectClickListener.onItemClick(p);
                }
            });
            contentLayout.setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && contentClickListener != null) {
                    contentClickListener.onItemClick(p);
                }
            });
            itemView.findViewById(R.id.item_order_cart_delete).setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && deleteListener != null) {
                    deleteListener.onDeleteClick(p);
                }
            });
            itemView.findViewById(R.id.item_order_cart_plus).setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && increaseListener != null) {
                    increaseListener.onIncrease(p);
                }
            });
            itemView.findViewById(R.id.item_order_cart_minus).setOnClickListener(v -> {
                int p = getAdapterPosition();
                if (p != RecyclerView.NO_POSITION && decreaseListener != null) {
                    decreaseListener.onDecrease(p);
                }
            });
            // The same watcher shape serves the quantity, discount and discounted-price fields;
            // only the listener each one calls differs.
            quantityEdit.addTextChangedListener(new ValueWatcher() {
                @Override
                void changed(double value, int p) {
                    if (quantityChangeListener != null) {
                        quantityChangeListener.onQuantityChanged(value, p);
                    }
                }
            });
            discountEdit.addTextChangedListener(new ValueWatcher() {
                @Override
                void changed(double value, int p) {
                    if (discountChangeListener != null) {
                        discountChangeListener.onDiscountChanged(value, p);
                    }
                }
            });
            discountPriceEdit.addTextChangedListener(new ValueWatcher() {
                @Override
                void changed(double value, int p) {
                    if (discountPriceChangeListener != null) {
                        discountPriceChangeListener.onDiscountPriceChanged(value, p);
                    }
                }
            });
        }

        void bind(int position) {
            // Set before any setText; without it, each bind would report the values it shows back
            // to the screen as user edits.
            binding = true;
            GoodsSearchBean goods = items.get(position);
            if (goods != null) {
                nameView.setText(TextUtils.isEmpty(goods.getMatName()) ? "" : goods.getMatName());
                // Sku names take precedence over the special text. Semicolons are shown as spaces,
                // so "Red;XL" displays as "Red XL".
                String special = goods.getSkuNameList();
                if (TextUtils.isEmpty(special)) {
                    special = goods.getSpecial();
                }
                specialView.setText(TextUtils.isEmpty(special) ? "" : special.replace(";", " "));
                double price = purchaseMode ? goods.getPurchasePrice() : goods.getSalesPrice();
                priceView.setText("￥" + number(price));
                discountEdit.setText(number(goods.getDiscount()));
                discountPriceEdit.setText(number(goods.getDiscountPrice()));
                quantityEdit.setText(number(goods.getQuantity()));
                selectView.setImageDrawable(context.getResources().getDrawable(
                        goods.isSelect() ? R.drawable.ic_select_round : R.drawable.ic_circle_not_select));
            }
            discountRow.setVisibility(displayMode == 1 ? View.GONE : View.VISIBLE);
            // Only the line named in refresh takes focus; the caret goes after the last character,
            // e.g. after the 2 in "12".
            if (position == focusPosition) {
                quantityEdit.requestFocus();
                quantityEdit.setSelection(quantityEdit.getText().length());
            }
            // Cleared only after every field is written, including the focus change.
            binding = false;
        }

        /** A typed number of this line; text that is not a number is ignored. */
        abstract class ValueWatcher implements TextWatcher {
            abstract void changed(double value, int position);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The current adapter position is used, not the one passed to bind, so an edit is
                // reported for the line the holder shows now.
                int p = getAdapterPosition();
                if (binding || p == RecyclerView.NO_POSITION) {
                    return;
                }
                try {
                    // A value that is not a number, such as "." typed mid-entry, is printed and
                    // not reported, so the listener keeps the last valid value.
                    changed(parse(s), p);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
