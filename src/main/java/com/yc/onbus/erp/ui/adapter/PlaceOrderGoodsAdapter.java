/*
 * Shows a list of goods as RecyclerView rows, either as full product cards or as compact count
 * rows, chosen by one view type shared by the whole adapter. The bean list is the row data. A
 * separate map of chosen specification entries only feeds the selected-quantity badge on product
 * cards. Each bind first resets the recycled row to a disabled, dimmed state, then enables the
 * quantity controls only when the item's working-time balance parses to exactly zero. Row, minus,
 * plus and specification taps go through four shared listeners that read the row position from the
 * tapped view's tag and pass it to callbacks registered by the caller.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.GoodsSearchBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one view type for all rows; any callback left null through its setter makes the matching
 * tap do nothing.
 */
public class PlaceOrderGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One instance is shared by every product card's specification button, so the row comes from
     * the button's Integer tag; -1 is passed when the tag is missing or not an Integer.
     */
    private View.OnClickListener skuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int index = -1;
            Object object = null;
            if (v != null) {
                object = v.getTag();
            }

            if (object != null && (object instanceof Integer)) {
                index = (int) object;
            }

            if (standardClickListener != null) {
                standardClickListener.onStandardClick(index);
            }
        }
    };

    /**
     * Same tag-to-position pattern for a tap on the whole row; with no Integer tag the content
     * callback still fires, with -1.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int index = -1;
            Object object = null;
            if (v != null) {
                object = v.getTag();
            }

            if (object != null && (object instanceof Integer)) {
                index = (int) object;
            }

            if (contentClickListener != null) {
                contentClickListener.onContentClick(index);
            }
        }
    };

    /**
     * Forwards minus taps; the index is the position written to the tag during that row's latest
     * bind.
     */
    private View.OnClickListener minusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int index = -1;
            Object object = null;
            if (v != null) {
                object = v.getTag();
            }

            if (object != null && (object instanceof Integer)) {
                index = (int) object;
            }

            if (subtractCountListener != null) {
                subtractCountListener.onSubtractCount(index);
            }
        }
    };

    /**
     * Forwards plus taps the same way; nothing here changes the quantity, and a new value only
     * shows after updateGoods or updateGoodsMap is called with new data.
     */
    private View.OnClickListener plusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int index = -1;
            Object object = null;
            if (v != null) {
                object = v.getTag();
            }

            if (object != null && (object instanceof Integer)) {
                index = (int) object;
            }

            if (addCountListener != null) {
                addCountListener.onAddCount(index);
            }
        }
    };

    /**
     * Chosen specification entries, keyed by a string that product cards match against the item
     * code; updateGoodsMap replaces the whole map.
     */
    private Map<String, GoodsSearchBean> goodsMap;
    /**
     * Row data, one bean per row in display order; the positions passed to the callbacks index
     * into this list.
     */
    private List<GoodsSearchBean> goodsList;

    private Context context;
    /**
     * Single view type for all rows: 0 inflates product cards, any other value inflates count
     * rows.
     */
    private int viewType;
    /**
     * When true, product cards show the purchase price instead of the sales price.
     */
    private boolean isPurchase;

    /**
     * Starts with an empty list, an empty map and view type 0, so the first layout shows product
     * cards with no rows.
     */
    public PlaceOrderGoodsAdapter(Context context, boolean isPurchase) {
        this.context = context;
        this.goodsList = new ArrayList<>();
        this.viewType = 0;
        this.isPurchase = isPurchase;
        this.goodsMap = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        if (goodsList == null) {
            return 0;
        }

        return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so the whole list switches layout together when
        // setViewType is called.
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) return;

        if (holder instanceof GoodsViewHolder) {
            ((GoodsViewHolder) holder).bind(position);
        } else if (holder instanceof CountViewHolder) {
            ((CountViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any non-zero view type falls through to the count-row layout.
        if (viewType == 0) {
            //商品
            View view = LayoutInflater.from(context).inflate(R.layout.goods_search_layout_item, parent, false);
            return new GoodsViewHolder(view);
        } else {
            //扫码
            View view = LayoutInflater.from(context).inflate(R.layout.scan_layout_item, parent, false);
            return new CountViewHolder(view);
        }
    }

    public void setOnAddCountListener(OnAddCountListener listener) {
        this.addCountListener = listener;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countChangedListener = listener;
    }

    public void setOnStandardClickListener(OnStandardClickListener listener) {
        this.standardClickListener = listener;
    }

    public void setOnSubtractCountListener(OnSubtractCountListener listener) {
        this.subtractCountListener = listener;
    }

    /**
     * A full rebind is needed because every row changes type at once and the existing holders are
     * of the old kind.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        notifyDataSetChanged();
    }

    /**
     * A null or empty map returns early, so it never clears the stored selections; otherwise the
     * old entries are dropped before the new ones are copied in and all rows rebind.
     */
    public void updateGoodsMap(Map<String, GoodsSearchBean> map) {
        if (map == null || map.size() <= 0) {
            return;
        }

        if (goodsMap == null) {
            goodsMap = new HashMap<>();
        } else {
            goodsMap.clear();
        }

        goodsMap.putAll(map);
        notifyDataSetChanged();
    }

    public void updateGoods(List<GoodsSearchBean> list, int index) {

        // A null list changes nothing, not even on a full refresh.
        if (list == null) {
            return;
        }

        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }

        // An index outside the current list, including -1, replaces the whole list: with 5 rows,
        // index 7 or -1 copies the new list and rebinds every row; an empty current list always
        // takes this path.
        if (index < 0 || goodsList.size() <= index) {
            //刷新全部
            goodsList.clear();
            goodsList.addAll(list);
            notifyDataSetChanged();
            return;
        }

        //刷新当前的
        if (list == null || list.size() <= index) {
            // A single-row refresh also needs the new list to reach index; if the list is shorter,
            // nothing is updated.
            return;
        }

        // With 5 rows and index 2, list.get(2) replaces row 2 and only that row rebinds; a null
        // bean at that slot leaves the row unchanged.
        GoodsSearchBean bean = list.get(index);
        if (bean == null) {
            return;
        }

        goodsList.set(index, bean);
        notifyItemChanged(index);
    }

    /**
     * Compact row used for any non-zero view type: a name, then minus, a count field and plus,
     * with no image, price or status.
     */
    class CountViewHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by the row watchers
        final PlaceOrderGoodsAdapter adapter = PlaceOrderGoodsAdapter.this;

        private LinearLayout layout;
        private TextView nameView;
        private ImageView minusButton;
        EditText countEdit;
        private ImageView plusButton;
        private Button hiddenButton;

        public CountViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.ll_goods);
            nameView = itemView.findViewById(R.id.tv_goods_name);
            countEdit = itemView.findViewById(R.id.edit_goods_count);
            plusButton = itemView.findViewById(2131297622);
            minusButton = itemView.findViewById(2131297624);
            hiddenButton = itemView.findViewById(R.id.btn_goods_count);
            // The layout's extra count button is never shown in this row type.
            hiddenButton.setVisibility(View.GONE);
        }

        /**
         * Resets first because holders are recycled; an out-of-range position or a null bean
         * leaves the row blank with its controls disabled and dimmed.
         */
        public void bind(int position) {

            nameView.setText("");
            countEdit.setText("");
            countEdit.clearFocus();

            //----------------初始化-------------------

            //减
            minusButton.setEnabled(false);
            minusButton.setAlpha(0.6f);
            minusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_9));

            //加
            plusButton.setEnabled(false);
            plusButton.setAlpha(0.6f);
            plusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_9));

            //数量输入
            countEdit.setEnabled(false);
            countEdit.setAlpha(0.6f);
            countEdit.setBackground(context.getResources().getDrawable(R.drawable.shape_gy_gray_bold_bg));

            //-------------显示控件------------------

            //减
            minusButton.setVisibility(View.VISIBLE);

            //加
            plusButton.setVisibility(View.VISIBLE);

            //数量输入
            countEdit.setVisibility(View.VISIBLE);

            if (goodsList == null || goodsList.size() <= position) {
                return;
            }

            // Any exception during binding is printed and swallowed, leaving the row partly bound
            // instead of failing the whole list.
            try {

                //当前数据
                GoodsSearchBean bean = goodsList.get(position);
                if (bean == null) {
                    return;
                }

                //物料名称
                String matName = bean.getMatName();
                if (!TextUtils.isEmpty(matName)) {
                    nameView.setText(matName);
                }

                //上班时长余额（只有=0时可操作）
                String sWorkingTimeBalance = bean.getWorkingTimeBalance();

                // Sentinel kept when the balance is empty or fails to parse; it is not zero, so
                // such rows stay disabled.
                int workingTimeBalance = -999999999;
                if (!TextUtils.isEmpty(sWorkingTimeBalance)) {

                    try {
                        // Fractions are cut at the dot, not rounded: 3.9 gives 3, and .5 leaves an
                        // empty string so the sentinel stays; non-numeric text or text outside the
                        // int range throws and is caught.
                        if (!sWorkingTimeBalance.contains(".")) {
                            workingTimeBalance = Integer.valueOf(sWorkingTimeBalance);
                        } else {
                            sWorkingTimeBalance = sWorkingTimeBalance.substring(0, sWorkingTimeBalance.indexOf("."));
                            if (!TextUtils.isEmpty(sWorkingTimeBalance)) {
                                workingTimeBalance = Integer.valueOf(sWorkingTimeBalance);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //正常
                boolean isOnline = workingTimeBalance == 0;

                // Only a balance of exactly zero enables the controls; any other value hides
                // minus, plus and the count field entirely.
                if (isOnline) {
                    //减
                    minusButton.setVisibility(View.VISIBLE);

                    //减
                    minusButton.setEnabled(true);
                    minusButton.setAlpha(1f);
                    minusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_red));

                    //加
                    plusButton.setEnabled(true);
                    plusButton.setAlpha(1f);
                    plusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_red));

                    //数量输入
                    countEdit.setEnabled(true);
                    countEdit.setAlpha(1f);
                    countEdit.setBackground(context.getResources().getDrawable(R.drawable.shape_gy_gray_bold_bg));
                } else {
                    //禁用
                    minusButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.GONE);
                    countEdit.setVisibility(View.GONE);
                }

                //数量
                double purchaseReturn = bean.getQuantity();
                // The previous bind's watcher is kept in the tag; it must be removed before
                // setText, or the text set for this row would be reported against the old row's
                // position.
                if (countEdit.getTag() != null && (countEdit.getTag() instanceof TextWatcher)) {
                    countEdit.removeTextChangedListener((TextWatcher) countEdit.getTag());
                }


                //数量保留两位小数
                double purchaseReturnD = new BigDecimal(purchaseReturn).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat df = new DecimalFormat("#0.00");
                String purchaseReturnSb = df.format(purchaseReturnD);
                if (!TextUtils.isEmpty(purchaseReturnSb)) {
                    if (purchaseReturnSb.endsWith(".00")) {
                        purchaseReturnSb = purchaseReturnSb.substring(0, purchaseReturnSb.indexOf(".00"));
                    }
                }

                countEdit.setText(purchaseReturnSb);

                //隐藏输入/加号
                if (purchaseReturnD == 0) {
                    plusButton.setVisibility(View.GONE);
                    countEdit.setVisibility(View.GONE);
                }

                // The new watcher is added after setText, so filling in the value does not fire
                // it; the tag keeps it so the next bind can remove it.
                CountViewWatcher textWatcher = new CountViewWatcher(this, position);
                countEdit.addTextChangedListener(textWatcher);
                countEdit.setTag(textWatcher);


                //方便viewholder回调
                layout.setTag(position);
                layout.setOnClickListener(itemClickListener);

                //方便viewholder回调-mision
                minusButton.setTag(position);
                minusButton.setOnClickListener(minusClickListener);

                //方便viewholder回调-plus
                plusButton.setTag(position);
                plusButton.setOnClickListener(plusClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full product card used when the view type is 0, with image, name and code, specification,
     * unit, price, working-time range, duty days, status, quantity controls and a specification
     * selector.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        // outer adapter, read by the row watchers
        final PlaceOrderGoodsAdapter adapter = PlaceOrderGoodsAdapter.this;

        private LinearLayout layout;
        private ImageView photoView;
        private TextView nameView;
        private TextView specialView;
        private TextView unitView;
        private TextView priceView;
        private ImageView minusButton;
        EditText quantityEdit;
        private ImageView plusButton;
        private TextView statusView;
        private TextView starTimeView;
        private TextView workingTimeView;
        private LinearLayout workingTimeLayout;
        private LinearLayout dutyLayout;
        private TextView dutyDaysView;
        private FrameLayout skuLayout;
        private TextView skuButton;
        private TextView skuQuantityView;
        private RelativeLayout skuHintLayout;


        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.ll_goods);
            photoView = itemView.findViewById(R.id.iv_goods);
            nameView = itemView.findViewById(R.id.tv_name);
            specialView = itemView.findViewById(R.id.tv_model);
            unitView = itemView.findViewById(R.id.tv_unit);
            priceView = itemView.findViewById(R.id.tv_price);
            priceView.setMovementMethod(ScrollingMovementMethod.getInstance());
            quantityEdit = itemView.findViewById(R.id.edit_quantity);
            plusButton = itemView.findViewById(R.id.iv_plus);
            minusButton = itemView.findViewById(R.id.iv_minus);
            statusView = itemView.findViewById(R.id.tv_status);
            starTimeView = itemView.findViewById(R.id.tv_can_purchase_time);
            workingTimeView = itemView.findViewById(R.id.tv_delivery_time);
            workingTimeLayout = itemView.findViewById(R.id.ll_working_time);
            dutyLayout = itemView.findViewById(R.id.ll_duty_time);
            dutyDaysView = itemView.findViewById(R.id.tv_duty_time);
            skuLayout = itemView.findViewById(R.id.fl_sku);
            skuButton = itemView.findViewById(R.id.tv_tips);
            skuQuantityView = itemView.findViewById(R.id.tv_selected_number);
            skuHintLayout = itemView.findViewById(R.id.fl_sku_40);
        }

        /**
         * Resets every view to a blank, disabled default before reading the bean, since a recycled
         * card keeps the previous row's text, colors, visibility and listeners.
         */
        public void bind(int position) {

            // Placeholder image and tint shown until a photo path is found for this row.
            Glide.with(context).load(context.getResources().getDrawable(R.drawable.purchase_default_no_pic))
                    .into(photoView);
            photoView.setColorFilter(context.getResources().getColor(R.color.res_image_color_white));

            nameView.setText("");
            priceView.setText("");
            priceView.setTextColor(context.getResources().getColor(R.color.res_text_color_red_6));
            unitView.setText("");
            specialView.setText("");
            quantityEdit.setText("");
            quantityEdit.clearFocus();
            statusView.setText("");
            statusView.setVisibility(View.VISIBLE);
            workingTimeView.setText("");
            starTimeView.setTextColor(context.getResources().getColor(R.color.res_text_color_red_6));
            dutyDaysView.setText("");

            //----------------初始化-------------------

            //减
            minusButton.setEnabled(false);
            minusButton.setAlpha(0.6f);
            minusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_9));

            //加
            plusButton.setEnabled(false);
            plusButton.setAlpha(0.6f);
            plusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_9));

            //数量输入
            quantityEdit.setEnabled(false);
            quantityEdit.setAlpha(0.6f);
            quantityEdit.setBackground(context.getResources().getDrawable(R.drawable.shape_gy_gray_bold_bg));

            //-------------显示控件------------------

            //减
            minusButton.setVisibility(View.VISIBLE);

            //加
            plusButton.setVisibility(View.VISIBLE);

            //数量输入
            quantityEdit.setVisibility(View.VISIBLE);

            // The specification button keeps this row's position but loses its click listener;
            // only online items with specification parameters get the listener back below.
            skuButton.setTag(position);
            skuButton.setOnClickListener(null);

            skuQuantityView.setText("");
            skuQuantityView.setVisibility(View.GONE);

            if (goodsList == null || goodsList.size() <= position) {
                return;
            }

            try {

                //当前数据
                GoodsSearchBean bean = goodsList.get(position);
                if (bean == null) {
                    return;
                }

                //物料图片
                String photoPathUrl = bean.getPhotoPathUrl();
                // Falls back to the plain photo path when the URL is empty; Glide shows the
                // no-picture drawable if loading fails.
                if (TextUtils.isEmpty(photoPathUrl)) {
                    photoPathUrl = bean.getPhotoPath();
                }
                if (!TextUtils.isEmpty(photoPathUrl)) {
                    Glide.with(context).load(photoPathUrl)
                            .apply(RequestOptions.errorOf(R.drawable.purchase_default_no_pic))
                            .into(photoView);
                    photoView.setColorFilter(context.getResources().getColor(R.color.res_image_color_square_192));
                }

                //物料名称
                String matName = bean.getMatName();
                String tvName = "";
                if (!TextUtils.isEmpty(matName)) {
                    tvName += matName;
                }

                //物料编号
                String matCode = bean.getMatCode();
                if (!TextUtils.isEmpty(matCode)) {
                    tvName += "  ";
                    tvName += matCode;
                }

                nameView.setText(tvName);

                //规格型号
                String special = bean.getSpecial();
                if (!TextUtils.isEmpty(special)) {
                    specialView.setText(special);
                }

                //单位
                String salesUOM = bean.getSalesUOM();
                if (!TextUtils.isEmpty(salesUOM)) {
                    unitView.setText(salesUOM);
                }

                //物料开始时间 ~ 物料结束时间
                String starTime = "";
                String startWorkingTime = bean.getStartWorkingTime();
                if (!TextUtils.isEmpty(startWorkingTime)) {
                    starTime += startWorkingTime;
                }

                String endWorkingTime = bean.getEndWorkingTime();
                if (!TextUtils.isEmpty(endWorkingTime)) {
                    if (!TextUtils.isEmpty(starTime)) {
                        starTime += "~";
                    }
                    starTime += endWorkingTime;
                }

                if (!TextUtils.isEmpty(starTime)) {
                    workingTimeView.setText(starTime);
                    workingTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    workingTimeLayout.setVisibility(View.GONE);
                }

                // The duty-days row is shown only when the bean has a value.
                String dutyDays = bean.getDutyDays();
                if (!TextUtils.isEmpty(dutyDays)) {
                    dutyDaysView.setText(dutyDays);
                    dutyLayout.setVisibility(View.VISIBLE);
                } else {
                    dutyLayout.setVisibility(View.GONE);
                }

                //上班时长余额（<0，未开始；=0，正常；>0，已结束）
                String sWorkingTimeBalance = bean.getWorkingTimeBalance();

                // Parsed the same way as in count rows; here the sentinel also selects its own
                // status text.
                int workingTimeBalance = -999999999;
                if (!TextUtils.isEmpty(sWorkingTimeBalance)) {

                    try {
                        if (!sWorkingTimeBalance.contains(".")) {
                            workingTimeBalance = Integer.valueOf(sWorkingTimeBalance);
                        } else {
                            sWorkingTimeBalance = sWorkingTimeBalance.substring(0, sWorkingTimeBalance.indexOf("."));
                            if (!TextUtils.isEmpty(sWorkingTimeBalance)) {
                                workingTimeBalance = Integer.valueOf(sWorkingTimeBalance);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //正常
                boolean isOnline = false;
                String status = "";

                // Status follows the sign of the balance; the sentinel is tested before the
                // negative case because the sentinel is itself negative.
                if (workingTimeBalance == 0) {
                    isOnline = true;
                    status = "正常";
                } else {

                    if (workingTimeBalance == -999999999) {
                        status = "已停售";
                    } else if (workingTimeBalance < 0) {
                        status = "未开始";
                    } else if (workingTimeBalance > 0) {
                        status = "已结束";
                    }
                }

                statusView.setText(status);

                // Online cards hide the status text with INVISIBLE, which keeps its space, and
                // switch the price and time text to the active color.
                if (isOnline) {

                    //工作时间正常
                    minusButton.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                    priceView.setTextColor(context.getResources().getColor(R.color.res_text_color_red));
                    starTimeView.setTextColor(context.getResources().getColor(R.color.res_text_color_red));

                    //减
                    minusButton.setEnabled(true);
                    minusButton.setAlpha(1f);
                    minusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_red));

                    //加
                    plusButton.setEnabled(true);
                    plusButton.setAlpha(1f);
                    plusButton.setColorFilter(context.getResources().getColor(R.color.res_text_color_red));

                    //数量输入
                    quantityEdit.setEnabled(true);
                    quantityEdit.setAlpha(1f);
                    quantityEdit.setBackground(context.getResources().getDrawable(R.drawable.shape_gy_gray_bold_bg));

                    // Items with specification parameters get the selector and no hint; other
                    // items get the hint and no selector.
                    if (bean.isStartupSkuParameters()) {
                        skuLayout.setVisibility(View.VISIBLE);
                        skuButton.setOnClickListener(skuClickListener);
                        skuHintLayout.setVisibility(View.GONE);

                        //赋值已选择的规格
                        if (goodsMap != null) {

                            if (!TextUtils.isEmpty(bean.getMatName())) {

                                for (Map.Entry<String, GoodsSearchBean> entry : goodsMap.entrySet()) {
                                    if (entry == null) {
                                        continue;
                                    }

                                    //商品编号
                                    String itemKey = entry.getKey();
                                    if (TextUtils.isEmpty(itemKey)) {
                                        continue;
                                    }

                                    //匹配商品编号
                                    if (!itemKey.contains(matCode)) {
                                        continue;
                                    }

                                    //商品详情
                                    GoodsSearchBean value = entry.getValue();
                                    if (value == null) {
                                        continue;
                                    }

                                    //匹配商品名称
                                    String matName2 = value.getMatName();
                                    if (TextUtils.isEmpty(matName2)) {
                                        continue;
                                    }

                                    if (!matName2.equals(bean.getMatName())) {
                                        continue;
                                    }

                                    //购买数量
                                    if (value.getQuantity() > 0) {

                                        //数量保留两位小数
                                        double purchaseReturn = value.getQuantity();
                                        double purchaseReturnD = new BigDecimal(purchaseReturn).setScale(2,
                                                BigDecimal.ROUND_HALF_UP).doubleValue();
                                        DecimalFormat df = new DecimalFormat("#0.00");
                                        String purchaseReturnSb = df.format(purchaseReturnD);
                                        if (!TextUtils.isEmpty(purchaseReturnSb)) {
                                            if (purchaseReturnSb.endsWith(".00")) {
                                                purchaseReturnSb = purchaseReturnSb.substring(0, purchaseReturnSb.indexOf(".00"));
                                            }
                                        }

                                        skuQuantityView.setText(purchaseReturnSb);
                                        skuQuantityView.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        skuLayout.setVisibility(View.GONE);
                        skuHintLayout.setVisibility(View.VISIBLE);
                    }
                } else {

                    //工作时间非正常
                    workingTimeLayout.setVisibility(View.VISIBLE);
                    minusButton.setVisibility(View.GONE);
                    plusButton.setVisibility(View.GONE);
                    quantityEdit.setVisibility(View.GONE);
                    skuHintLayout.setVisibility(View.GONE);
                    skuLayout.setVisibility(View.GONE);
                }

                // The price source depends on the mode chosen when the adapter was constructed.
                double salesPrice = bean.getSalesPrice();

                if (isPurchase) {
                    //采购
                    salesPrice = bean.getPurchasePrice();
                }

                //商品现价保留两位小数
                double salesPriceD = new BigDecimal(salesPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat df = new DecimalFormat("#0.00");
                String salesPriceSb = df.format(salesPriceD);
                salesPriceSb = "¥" + salesPriceSb;
                priceView.setText(salesPriceSb);

                //数量
                double purchaseReturn = bean.getQuantity();
                // Same watcher swap as in count rows, so the new text is not reported against the
                // row this holder showed before.
                if (quantityEdit.getTag() != null && (quantityEdit.getTag() instanceof TextWatcher)) {
                    quantityEdit.removeTextChangedListener((TextWatcher) quantityEdit.getTag());
                }

                //数量保留两位小数
                double purchaseReturnD = new BigDecimal(purchaseReturn).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                DecimalFormat df2 = new DecimalFormat("#0.00");
                String purchaseReturnSb = df2.format(purchaseReturnD);
                if (!TextUtils.isEmpty(purchaseReturnSb)) {
                    if (purchaseReturnSb.endsWith(".00")) {
                        purchaseReturnSb = purchaseReturnSb.substring(0, purchaseReturnSb.indexOf(".00"));
                    }
                }

                quantityEdit.setText(purchaseReturnSb);

                // A zero quantity hides plus and the input but leaves minus as set above.
                if (purchaseReturnD == 0) {
                    //隐藏输入
                    plusButton.setVisibility(View.GONE);
                    quantityEdit.setVisibility(View.GONE);
                }

                // Added after setText so the initial value is not reported, and kept in the tag so
                // the next bind can remove it.
                NumberTextWatcher textWatcher = new NumberTextWatcher(this, position);
                quantityEdit.addTextChangedListener(textWatcher);
                quantityEdit.setTag(textWatcher);

                //方便viewholder回调
                layout.setTag(position);
                layout.setOnClickListener(itemClickListener);

                //方便viewholder回调-mision
                minusButton.setTag(position);
                minusButton.setOnClickListener(minusClickListener);

                //方便viewholder回调-plus
                plusButton.setTag(position);
                plusButton.setOnClickListener(plusClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callback for taps on a whole row; while it is null such taps are ignored.
     */
    OnContentClickListener contentClickListener;

    //RecyclerView 点击事件
    public interface OnContentClickListener {
        void onContentClick(int index);
    }

    /**
     * Callback for minus taps, set through setOnSubtractCountListener.
     */
    OnSubtractCountListener subtractCountListener;

    //EditText 输入事件
    public interface OnCountChangedListener {
        void onCountChanged(double wq_count, int index);
    }

    OnCountChangedListener countChangedListener;

    //规格点击监听
    public interface OnStandardClickListener {
        void onStandardClick(int index);
    }

    /**
     * Callback for the specification button, which only online cards with specification parameters
     * wire up.
     */
    OnStandardClickListener standardClickListener;

    //减去数量的点击监听时间
    public interface OnSubtractCountListener {
        void onSubtractCount(int index);
    }

    /**
     * Callback for plus taps; like the others, it receives -1 when the tapped view has no Integer
     * tag.
     */
    OnAddCountListener addCountListener;

    //增加数量的点击监听时间
    public interface OnAddCountListener {
        void onAddCount(int index);
    }
}
