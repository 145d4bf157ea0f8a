/*
 * Binds a table cell that shows a picture. It clears the old image and shows a row check icon in
 * column 0 during multi-select. It then loads the cell value either directly as an http(s) url
 * with Glide, or by requesting the attachment list from the server, whose result goes to
 * FileInfoCallback. Finally it installs the picture's touch and click listeners and shows or
 * collapses the row.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.FunctionBaseHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.bean.TableBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PictureViewHolder extends FunctionBaseHolder {
    @SuppressLint("HandlerLeak")
    public Handler handler = new ImageLoadHandler(this);
    JsonObject extraInfo;
    /**
     * Each bind appends its time here; the same value is sent with the attachment request as its
     * tag.
     */
    List<Long> clickTimes;
    ImageView pictureView;
    String imageUrl;
    boolean imageLoaded;
    private LinearLayout rootLayout;
    private ImageView checkIcon;
    private int rowPosition;
    PictureBean picture;
    int columnIndex;
    int touchPopupWidth;
    int popupOffsetX;
    private int sourceType;
    int popupOffsetY;
    private View.OnTouchListener touchListener3 = new PictureTouchPositionListener(this);

    /**
     * The position argument is stored as columnIndex.
     */
    public PictureViewHolder(View view, Context mContext2, int position, int pageIndex, ExpandListener expandListener, PageListener pageListener) {
        super(view);
        this.columnIndex = position;
        this.context2 = mContext2;
        this.clickTimes = new ArrayList<>();

        this.rootLayout = (LinearLayout) view.findViewById(R.id.root_layout);
        this.checkIcon = (ImageView) view.findViewById(R.id.check_icon);
        this.pictureView = (ImageView) view.findViewById(R.id.picture_view);
        this.tipsIcon2 = (ImageView) view.findViewById(R.id.tips_icon);
        this.expandListener = expandListener;
        this.pageListener = pageListener;
    }

    public void bindTable(TableBean tableBean, JsonArray record, int position, int value, boolean visibility, boolean showName, int size, View.OnLongClickListener longClickListener, View.OnTouchListener touchListener, boolean multiSelect, List<Integer> selectedRows, View.OnClickListener listener) {
        // Clears the previous picture first, so a recycled holder shows nothing if it returns
        // early for a null bean or an empty value.
        pictureView.setImageDrawable(null);

        if (tableBean == null) {
            return;
        }

        String url = tableBean.getValue();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        FunctionSettingBean.MasterSlaveBean fieldSetting = tableBean.getBean();
        Integer row = tableBean.getRow();
        int col = tableBean.getCol();

        // The check icon appears only in multi-select mode and only in column 0. Its tag holds the
        // row number for the listener, and its drawable shows whether selectedRows contains that
        // row.
        if (!multiSelect || col != 0) {
            checkIcon.setVisibility(View.GONE);
            checkIcon.setOnClickListener((View.OnClickListener) null);
        } else {
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setTag(tableBean.getRow());
            checkIcon.setOnClickListener(listener);
            if (selectedRows.contains(row)) {
                checkIcon.setImageDrawable(context2.getResources().getDrawable(R.mipmap.icon_checked));
            } else {
                checkIcon.setImageDrawable(context2.getResources().getDrawable(R.mipmap.icon_check));
            }
        }

        long clickTime = System.currentTimeMillis();
        clickTimes.add(clickTime);

        // rowPosition keeps the value argument. The picture's listeners are cleared here and set
        // again after loading starts.
        this.rowPosition = value;
        pictureView.setOnTouchListener((View.OnTouchListener) null);
        pictureView.setOnClickListener((View.OnClickListener) null);

        picture = new PictureBean();

        String fieldId = tableBean.getFieldId().toLowerCase();

        if (sourceType == 40) {
            sourceType = 9;
        }

        // Full urls load directly, anything else is an attachment id resolved by the server
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                this.imageUrl = url;
                Glide.with(itemView.getContext()).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(pictureView);
                this.imageLoaded = true;
            } else {
                String formId = String.valueOf(fieldSetting.getFormid());
                fetchPictureUrl("9", fieldId, formId, url, clickTime);
            }
        }

        pictureView.setOnTouchListener(touchListener3);
        pictureView.setOnClickListener(new AttachmentClickListener(this));

        bindTipsIcon(fieldSetting);

        if (visibility) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }

    /**
     * Posts the four values as a JSON string to getAttachmentList, retried through
     * AutoReconnector. The request runs on the io scheduler, and FileInfoCallback receives the
     * result on the main thread together with the form id, field id and tag.
     */
    private void fetchPictureUrl(String controlType, String fieldId, String formId, String unid, long tag) {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("controltype", controlType);
        requestBody.addProperty("fieldid", fieldId);
        requestBody.addProperty("formid", formId);
        requestBody.addProperty("unid", unid);

        ApiClient.getApi().getAttachmentList(requestBody.toString())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileInfoCallback(this, formId, fieldId, tag));
    }

    /**
     * Sets both visibility and layout size: a hidden row gets zero width and height, and a shown
     * row wraps its content at full width. setLayoutParams applies the change.
     */
    public void setItemVisible(boolean isVisible) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isVisible) {
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }
}
