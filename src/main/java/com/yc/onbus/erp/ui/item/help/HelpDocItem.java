/*
 * Custom layout for one node of a help-document tree; it nests copies of itself for child nodes.
 * setData reads a JSON node (title, children, isOpen, childrenData), draws the header, and builds
 * one child HelpDocItem per childrenData entry, handing each the current listener. The header's
 * DocToggleClickListener opens, closes or loads a node. Loading goes through requestChildren,
 * which sends the node id and the user code to fetchHelpMenu and passes the reply to a
 * HeaderFoldClickListener built on this item.
 */
package com.yc.onbus.erp.ui.item.help;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HelpDocItem extends LinearLayout {
    private LinearLayout headerLayout;
    private TextView titleView;
    ImageView arrowIcon;
    LinearLayout childContainer;
    private View divider;
    /**
     * The node object from the last setData; DocToggleClickListener reads its id and reads and
     * writes its isOpen flag.
     */
    JsonObject data;
    String title;
    OnDocItemListener listener;

    /**
     * Inflates the layout and binds the views used by setData and DocToggleClickListener.
     */
    public HelpDocItem(Context context) {
        super(context);
        initViews(context);
    }

    public HelpDocItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpDocItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(JsonElement data) {
        try {
            if (data == null || !data.isJsonObject()) {
                return;
            }

            JsonObject jsonObject = data.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            this.data = data.getAsJsonObject();

            String title = StringUtils.getString(jsonObject.get("title"));
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            this.title = title;
            titleView.setText(title);

            // children is a boolean flag, not the list. True shows the arrow and hides the
            // divider. False or missing hides the arrow but keeps its space (INVISIBLE) and shows
            // the divider.
            boolean hasChild = false;
            JsonElement childElement = jsonObject.get("children");
            if (!(childElement == null || childElement.isJsonNull())) {
                try {
                    hasChild = childElement.getAsBoolean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (hasChild) {
                arrowIcon.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else {
                arrowIcon.setVisibility(View.INVISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            boolean isOpen = false;
            JsonElement isOpenElement = jsonObject.get("isOpen");
            if (!(isOpenElement == null || isOpenElement.isJsonNull())) {
                try {
                    isOpen = isOpenElement.getAsBoolean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Open shows the down arrow and the child rows; closed shows the right arrow and
            // removes the rows from layout.
            if (isOpen) {
                arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_down));
                childContainer.setVisibility(View.VISIBLE);
            } else {
                arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_right));
                childContainer.setVisibility(View.GONE);
            }

            JsonArray childData = null;
            JsonElement childrenElement = jsonObject.get("childrenData");
            if (!(childrenElement == null || !childrenElement.isJsonArray())) {
                childData = childrenElement.getAsJsonArray();
            }
            // Child rows are rebuilt only for a non-empty childrenData array; otherwise the
            // existing child views stay.
            if (childData != null && childData.size() > 0) {
                childContainer.removeAllViews();
                for (JsonElement childDatum : childData) {
                    if (childDatum == null || childDatum.isJsonNull()) {
                        continue;
                    }
                    JsonObject childObject = childDatum.getAsJsonObject();
                    if (childObject == null) {
                        continue;
                    }

                    // Each child copies the listener value held right now, so setOnGetDataListener
                    // must be called before setData for nested nodes to report clicks and fetches.
                    // Children are built on the application context.
                    HelpDocItem childDocItem = new HelpDocItem(OnbusApplication.getContext());
                    childDocItem.setData(childDatum);
                    childDocItem.setOnGetDataListener(listener);
                    childContainer.addView(childDocItem);
                }
            }
            // hasChild and the node are captured per call, so each setData installs a fresh
            // handler with the current values.
            headerLayout.setOnClickListener(new DocToggleClickListener(this, hasChild, jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnGetDataListener(OnDocItemListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_help_doc, this, true);

        headerLayout = findViewById(R.id.layout_header);
        titleView = findViewById(R.id.tv_item_help_doc_title);
        arrowIcon = findViewById(R.id.iv_item_help_doc);
        childContainer = findViewById(R.id.layout_help_doc);
        divider = findViewById(R.id.v_line_child_item_help_doc);
    }

    /**
     * With no stored user code it shows a toast asking the user to log in again and returns before
     * onRequestStart, so listeners see no start event for that click.
     */
    void requestChildren(String id) {
        String userCode = UserUtils.getUserCode(getContext());
        if (TextUtils.isEmpty(userCode)) {
            ToastUtils.show("客户编号为空，请重新登录后重试");
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("nodeId", id);
        params.addProperty("userCode", userCode);

        // Fired on the calling thread before the request is subscribed.
        if(listener != null){
            listener.onRequestStart();
        }
        // The request runs on the io scheduler, and its result is delivered on the main thread to
        // the HeaderFoldClickListener.
        ApiClient.getApi().fetchHelpMenu(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HeaderFoldClickListener(this));
    }

    /**
     * requestChildren fires onRequestStart before a child fetch, and leaf clicks deliver
     * onItemSelected with the id as a string plus the title.
     */
    public interface OnDocItemListener {
        void onRequestStart();
        void onItemSelected(String id, String title);
        void onRequestEnd();
    }
}
