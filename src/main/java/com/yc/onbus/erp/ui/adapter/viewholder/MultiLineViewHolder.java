/*
 * Shows an icon field and lets the user choose a new icon. The constructor builds a caption and a
 * 40dp icon inside the item view and attaches the click and touch listeners once. bind sets the
 * caption and the current value, and showIcon loads the value through Glide. createSearchDialog
 * builds the dialog that drives loadItems, which pages getImageDir and hands each reply to
 * IconListCallback. pickIcon reads the chosen icon from pictureMap under fieldId, the same map the
 * grid adapter shows, so the adapter's key must equal fieldId for the positions to match.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.ui.adapter.PictureGridAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Row of an icon field (control type 44): its caption and the chosen icon. While the field may be
 * edited, a tap opens a search dialog that pages through the server's icons (getImageDir.do,
 * found by name); a chosen icon becomes the field's value.
 */
public class MultiLineViewHolder extends FunctionItemHolder {

    private final TextView captionView;
    private final ImageView iconView;
    String fieldId = "";
    String imageDir = "";
    String baseUrl = "";
    /**
     * Page sent to getImageDir: loadItems sets it to 0 for a new search and otherwise sends it
     * unchanged.
     */
    int pageNumber;
    int pageIndex;
    int touchX;
    int touchY;
    /**
     * Pixel sizes fixed in the constructor from dp, so they follow screen density.
     */
    int dragWidth;
    int dragBottomOffset;
    Dialog searchDialog;
    EditText searchEdit;
    SmartRefreshLayout refreshLayout;
    PictureGridAdapter iconAdapter;
    /**
     * Shared with the grid adapter, which is given this same map.
     */
    Map<String, List<PictureBean>> pictureMap = new HashMap<>();

    public MultiLineViewHolder(View itemView, Context context, DialogActionListener dialogListener,
                               Map<String, String> extras, int pageIndex) {
        super(itemView);
        this.context = context;
        this.dialogListener = dialogListener;
        this.extras = extras;
        this.pageIndex = pageIndex;
        captionView = new TextView(context);
        iconView = new ImageView(context);
        // At density 2.0, dp(40) is 80 pixels.
        int size = dp(40);
        // Only a ViewGroup item view can hold the row; otherwise the caption and icon are never
        // attached, and bind changes views that are not shown.
        if (itemView instanceof ViewGroup) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));
            // Width 0 with weight 1 gives the caption all the width that the fixed square icon
            // leaves.
            row.addView(captionView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(iconView, new LinearLayout.LayoutParams(size, size));
            ((ViewGroup) itemView).addView(row);
        }
        dragWidth = dp(120);
        dragBottomOffset = dp(6);
        fieldView = itemView;
        // Set once here, so rebinding the holder keeps the same listeners.
        itemView.setOnClickListener(new SearchDialogClickListener(this));
        itemView.setOnTouchListener(new TouchOffsetListener(this));
    }

    public void bind(FunctionSettingBean.MasterSlaveBean item, JsonArray dataArray, int dataMode, int formMode,
                     boolean visible, boolean enabled, int pageIndex, JsonObject formValues,
                     Map<String, Integer> checkedValues, int position, Map<String, String> defaultValues) {
        this.mode = formMode;
        this.pageIndex = pageIndex;
        this.extras = defaultValues;
        // mode, pageIndex and extras are taken even for a null item, which leaves everything else
        // unchanged.
        if (item == null) {
            return;
        }
        fieldId = item.getFieldid() == null ? "" : item.getFieldid().toLowerCase();
        // The folder of the icons is the field's initial value when it has one.
        imageDir = item.getInitvalue() == null ? "" : String.valueOf(item.getInitvalue());
        baseUrl = AppConfig.imageBaseUrl == null ? "" : AppConfig.imageBaseUrl;
        // dataMode is used as a row index. Only an in-range object row replaces data; otherwise
        // the previous data stays.
        if (dataArray != null && dataMode >= 0 && dataArray.size() > dataMode) {
            JsonElement row = dataArray.get(dataMode);
            if (row != null && row.isJsonObject()) {
                data = row.getAsJsonObject();
            }
        }
        locked = enabled && item.getReadonly() != 1 && isEditable(item);
        captionView.setText(item.getFieldname() == null ? fieldId : String.valueOf(item.getFieldname()));
        // A default value wins over the data row; with neither, the value is "" and the icon is
        // cleared.
        String value = defaultValues != null && defaultValues.containsKey(fieldId)
                ? defaultValues.get(fieldId) : (data != null ? getJsonValue(fieldId, data) : "");
        showIcon(value);
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void showIcon(String value) {
        // Clearing keeps a recycled row from showing the previous icon; null counts as empty.
        if (TextUtils.isEmpty(value)) {
            iconView.setImageDrawable(null);
            return;
        }
        // With baseUrl B, "icons/a.png" loads B + "icons/a.png"; values starting with http: or
        // https: load as they are.
        String url = value.startsWith("http:") || value.startsWith("https:") ? value : baseUrl + value;
        try {
            // A failing Glide call is printed and does not stop the bind.
            Glide.with(context).load(url).into(iconView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The search dialog: a search text, and the icons in pages that load on pulling up. */
    void createSearchDialog(String fieldKey) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(context);
        searchEdit.setHint("搜索");
        searchEdit.addTextChangedListener(new IconSearchWatcher(this));
        content.addView(searchEdit);
        refreshLayout = new SmartRefreshLayout(context);
        // Pull-down refresh is off; only pulling up loads, and it loads the next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new RefreshLoadMoreListener(this));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        iconAdapter = new PictureGridAdapter(context, pictureMap, fieldKey, false);
        iconAdapter.setListClick(new IconPickListener(this));
        list.setAdapter(iconAdapter);
        refreshLayout.addView(list);
        // Height 0 with weight 1 makes the grid fill the dialog below the search text.
        content.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        searchDialog = new Dialog(context);
        searchDialog.setContentView(content);
    }

    /** One page of icons named like the key; a next page is added to the list. */
    void loadItems(String key, boolean loadMore) {
        if (!loadMore) {
            pageNumber = 0;
        }
        // Runs on the io scheduler and answers on the main thread, so IconListCallback may update
        // views. A null key searches with "".
        ApiClient.getApi().getImageDir(imageDir, String.valueOf(pageNumber), key == null ? "" : key)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IconListCallback(this, loadMore));
    }

    /** The icon at position of the list was chosen. */
    void pickIcon(int position) {
        List<PictureBean> icons = pictureMap.get(fieldId);
        // No list for fieldId, or a position out of range, is ignored, and the dialog stays open.
        if (icons == null || position < 0 || position >= icons.size()) {
            return;
        }
        String url = icons.get(position).getPictureUrl();
        // Stores the value relative to baseUrl, which showIcon adds back: B + "icons/a.png" is
        // stored as "icons/a.png". An empty baseUrl keeps the whole url. A null url shows no icon
        // and reports null.
        String value = url != null && url.startsWith(baseUrl) ? url.substring(baseUrl.length()) : url;
        showIcon(value);
        if (dialogListener != null) {
            dialogListener.onItemSelected(fieldId, value, mode, true);
        }
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with the display's metrics.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
