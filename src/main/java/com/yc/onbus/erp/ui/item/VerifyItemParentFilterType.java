/*
 * A collapsible group of form tiles for one category, made of a title, a fold button and a
 * CustomGridLayout. bindData turns each entry into a VerifyItem showing the icon, name and pending
 * count. It also gives each tile a FormOpenListener that opens the form's list with this group's
 * VerifyParamBean filters. context and params are package-visible because FormOpenListener reads
 * them when a tile is clicked.
 */
package com.yc.onbus.erp.ui.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.VerifyParamBean;
import com.yc.onbus.erp.ui.custom.CustomGridLayout;

public class VerifyItemParentFilterType
        extends LinearLayout {

    private TextView         titleView;
    private TextView         foldButton;
    private CustomGridLayout itemsGrid;
    Context                  context;
    VerifyParamBean          params;
    private boolean          expanded;

    /**
     * Starts expanded, so the first fold-button click hides the grid.
     */
    public VerifyItemParentFilterType(Context context, VerifyParamBean info) {
        super(context);
        this.context = context;
        this.params = info;
        expanded = true;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context)
                      .inflate(R.layout.verify_parent_item_filter_type, this, true);
        itemsGrid = findViewById(R.id.parent_type_grid);
        titleView = findViewById(R.id.parent_type_title);
        foldButton = findViewById(R.id.parent_type_fold_btn);
        foldButton.setOnClickListener(new ExpandToggleListener(this));
    }

    public VerifyItemParentFilterType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyItemParentFilterType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tiles are added to the grid after any already there, and entries that are not JSON objects
     * are skipped. Any exception stops the loop, keeping the tiles added so far.
     */
    public void bindData(String title, JsonArray itemsArr) {
        try {
            titleView.setText(title);
            if (itemsArr != null && itemsArr.size() > 0) {
                for (JsonElement elem : itemsArr) {
                    if (elem != null && elem.isJsonObject()) {
                        JsonObject currentItem = elem.getAsJsonObject();
                        if (currentItem != null) {
                            String iconUrl = "";
                            if (currentItem.has("largImagePath")) {
                                JsonElement iconElem = currentItem.get("largImagePath");
                                if (iconElem != null && !iconElem.isJsonNull()) {
                                    iconUrl = iconElem.getAsString();
                                }
                            }
                            String formName = "";
                            if (currentItem.has("FormName")) {
                                JsonElement nameElem = currentItem.get("FormName");
                                if (nameElem != null && !nameElem.isJsonNull()) {
                                    formName = nameElem.getAsString();
                                }
                            }
                            String countStr = "";
                            if (currentItem.has("FormIdCount")) {
                                JsonElement countElem = currentItem.get("FormIdCount");
                                if (countElem != null && !countElem.isJsonNull()) {
                                    // The count is taken as JSON text and cut at the decimal
                                    // point, so 3.0 becomes "3.0" and then "3"; whole numbers pass
                                    // unchanged.
                                    countStr = String.valueOf(countElem);
                                    if (!TextUtils.isEmpty(countStr)
                                            && countStr.contains(".")) {
                                        countStr = countStr.substring(0, countStr.indexOf("."));
                                    }
                                }
                            }
                            String formId = "";
                            if (currentItem.has("FormId")) {
                                JsonElement idElem = currentItem.get("FormId");
                                if (idElem != null && !idElem.isJsonNull()) {
                                    // As with the count, the id is the element's JSON text rather
                                    // than its string value.
                                    formId = String.valueOf(idElem);
                                }
                            }

                            VerifyItem item = new VerifyItem(this.context);
                            item.bindData(iconUrl, formName, countStr);
                            // This is View's own setOnClickListener, so the listener covers the
                            // whole tile rather than VerifyItem's inner container.
                            item.setOnClickListener(new FormOpenListener(this, formId, formName));
                            itemsGrid.addItem(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the state and hides or shows the grid with matching button text; unlike the time
     * group, it notifies no listener.
     */
    public void toggleExpand() {
        expanded = !expanded;
        if (expanded) {
            itemsGrid.setVisibility(VISIBLE);
            foldButton.setText("收起");
        } else {
            itemsGrid.setVisibility(GONE);
            foldButton.setText("展开");
        }
    }
}
