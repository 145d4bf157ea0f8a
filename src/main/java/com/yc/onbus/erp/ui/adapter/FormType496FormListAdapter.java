/*
 * Shows a list of JSON records as form-like items. On each bind, a record is rebuilt into one
 * DataPropertiesLinearNew per layout row, using the FunctionSettingBean held in settingBean
 * together with the shared dropdown options, extra data, mode and listeners. The number of rows is
 * maxColumnCount when that is positive. Otherwise it is the largest approwno among field settings
 * whose row, column, length and height are all filled. Row taps, the delete button and the select
 * marker report positions through ItemClickListener, and selectMode with selectedPositions decides
 * which items show a marked selector. settingBean needs to be set, through applySetting or the
 * public field, before items bind; otherwise bindItem's exception handler catches the failure and
 * the item is left unfilled.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormType496FormListAdapter extends RecyclerView.Adapter<FormType496FormListAdapter.FormType496ViewHolder> {
    private Context context;

    /**
     * Holds the records; setData empties this same array object and refills it instead of
     * replacing it.
     */
    private JsonArray data;

    private DataPropertiesLinearNew.ActionListener executeListener;

    private DataPropertiesLinearNew.LoadListener progressListener;

    boolean enabled;

    private FormType496SelectButtonListener selectButtonListener;

    //额外数据
    private JsonObject extraData;
    //下拉框选项数据
    private Map<String, List<SelectDataBean>> selectData;

    private JsonObject settingJson;

    /**
     * When false, selectors are hidden, and setSelectMode clears the selection.
     */
    private boolean selectMode;

    private List<Integer> selectedPositions;


    private List<FunctionSettingBean.MasterSlaveBean> fieldSettings;

    private boolean selectable;

    /**
     * When positive, it is used directly as the number of layout rows per item; otherwise bindItem
     * derives the count from the field settings.
     */
    private int maxColumnCount;

    public FunctionSettingBean settingBean;
    /**
     * Passed to every row view built in bindItem. setMode does not redraw, so a new value takes
     * effect on the next bind.
     */
    private int mode;

    public FormType496FormListAdapter(Context context) {
        this.context = context;

        this.data = new JsonArray();
        enabled = true;
        selectData = new HashMap<>();
        extraData = new JsonObject();
        selectMode = false;
        selectedPositions = new ArrayList<>();
        selectable = true;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    ItemClickListener clickListener;

    public void setListClick(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    ItemLongClickListener longClickListener;

    public void setListLongClick(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Forwarded unchanged as the last two arguments of a long-press callback.
     */
    int maxRows;
    int spanCount;

    /**
     * 设置执行监听
     */
    public void setOnExecuteListener(DataPropertiesLinearNew.ActionListener listener) {
        this.executeListener = listener;
    }

    /**
     * 设置进度监听
     */
    public void setOnProgressListener(DataPropertiesLinearNew.LoadListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 设置选择框点击监听
     */
    public void setOnSelectButtonClickListener(FormType496SelectButtonListener listener) {
        this.selectButtonListener = listener;
    }

    @Override
    public FormType496ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FormType496ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_forum_type496_form, parent, false));
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(boolean selectMode) {
        // Leaving select mode clears the selection, creating an empty list if there was none;
        // entering it keeps the current selection. Both cases redraw all items.
        this.selectMode = selectMode;
        if (!this.selectMode) {
            if (selectedPositions != null) {
                selectedPositions.clear();
            } else {
                selectedPositions = new ArrayList<>();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the selection with the given entries. A negative updatePosition redraws all items;
     * any other value redraws only that item, so updatePosition 4 refreshes just item 4.
     */
    public void setSelectedPositions(List<Integer> selectedPositions, int updatePosition) {
        if (this.selectedPositions != null) {
            this.selectedPositions.clear();
        } else {
            this.selectedPositions = new ArrayList<>();
        }
        this.selectedPositions.addAll(selectedPositions);
        if (updatePosition < 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(updatePosition);
        }
    }

    /**
     * Adds or replaces the options for one key and redraws all items so dropdown rows pick them
     * up.
     */
    public void putSelectData(String key, List<SelectDataBean> data) {
        if (selectData != null) {
            selectData.put(key, data);
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument changes nothing; otherwise the map's contents are replaced while the map
     * object stays the same.
     */
    public void setSelectData(Map<String, List<SelectDataBean>> selectData) {
        if (this.selectData != null && selectData != null) {
            this.selectData.clear();
            this.selectData.putAll(selectData);
            notifyDataSetChanged();
        }
    }

    /**
     * Stores a deep copy, so later edits to the caller's object do not reach bound items. Null is
     * ignored and the previous data stays.
     */
    public void setExtraData(JsonObject extraData) {
        if (extraData == null) {
            return;
        }

        if (this.extraData == null) {
            this.extraData = new JsonObject();
        }
        this.extraData = extraData.deepCopy();
        notifyDataSetChanged();
    }

    /**
     * Removes the old elements one by one through the iterator, then appends the new ones, keeping
     * the same JsonArray instance.
     */
    public void setData(JsonArray data) {
        if (this.data != null) {
            Iterator<JsonElement> iterator = this.data.iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            this.data.addAll(data);
        } else {
            this.data = new JsonArray();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(FormType496ViewHolder holder, int position) {
        holder.bindItem(position);
        LogUtils.log(logTag, "---------onBindViewHolder FormType18ListAdapter--------:" + position);
    }

    public class FormType496ViewHolder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout swipeLayout;

        private LinearLayout itemContainer;
        private LinearLayout selectContainer;

        private TextView indexText;

        private Button deleteButton;

        public FormType496ViewHolder(View itemView) {
            super(itemView);

            swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_content);

            itemContainer = (LinearLayout) itemView.findViewById(R.id.layout_container);
            indexText = (TextView) itemView.findViewById(2131297733);

            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);

            selectContainer = (LinearLayout) itemView.findViewById(2131297700);
        }

        @SuppressLint("ClickableViewAccessibility")
        public void bindItem(int position) {
            try {
                // Swiping is switched off on each bind.
                swipeLayout.setSwipeEnable(false);
                JsonObject dataBean = data.get(position).getAsJsonObject();
                // Row numbers start at 1. For example, usable settings with approwno 1, 3 and 2
                // give rowno 3, which builds rows 1 to 3.
                int rowno = maxColumnCount;
                if (rowno <= 0) {
                    List<Integer> rowNos = new ArrayList<>();
                    for (int i = 0; i < settingBean.getMasterSlaveList().size(); i++) {
                        String approwno = settingBean.getMasterSlaveList().get(i).getApprowno();
                        String appcolno = settingBean.getMasterSlaveList().get(i).getAppcolno();
                        String applength = settingBean.getMasterSlaveList().get(i).getApplength();
                        String appheight = settingBean.getMasterSlaveList().get(i).getAppheight();
                        String appvisible = settingBean.getMasterSlaveList().get(i).getAppvisible();
                        String apphidelabel = settingBean.getMasterSlaveList().get(i).getApphidelabel();
                        // A setting counts only if all four layout values are non-empty and not
                        // the text "null"; any other setting adds nothing to rowNos.
                        if (TextUtils.isEmpty(appcolno) || appcolno.equals("null") || TextUtils.isEmpty(appheight) || appheight.equals("null") || TextUtils.isEmpty(applength) || applength.equals("null") || TextUtils.isEmpty(approwno) || approwno.equals("null")) {

                        } else {
                            rowNos.add(Integer.parseInt(approwno));
                        }
                    }
                    if (rowNos.size() > 0) {
                        rowno = Collections.max(rowNos);
                    }
                }
                {
                    // With no usable row count, nothing is cleared or added and the container
                    // keeps its earlier views.
                    if (rowno > 0) {
                        indexText.setVisibility(View.GONE);
                        itemContainer.removeAllViews();
                        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        for (int i = 1; i <= rowno; i++) {
                            int finalI = i;
                            // A new row view is built for every row on every bind from the whole
                            // record and the setting. A row that produces no children is not
                            // added, so it takes no space.
                            DataPropertiesLinearNew dl = new DataPropertiesLinearNew(context, settingBean, finalI,
                                    dataBean, true, true, false, executeListener, selectData, mode, extraData, settingJson, selectMode, fieldSettings, progressListener);

                            // Child rows get the item's position and the same listeners as the
                            // container, so taps inside a row report the same position.
                            dl.setItemClickListener(position, rowClickListener);
                            dl.setItemLongClickListener(rowLongClickListener);
                            dl.setItemTouchListener(rowTouchListener);
                            if (dl.getChildCount() > 0) {
                                itemContainer.addView(dl, childParams);
                            }

                        }
                    }
                }
                indexText.setText("第" + (position + 1) + "个数据");
                itemContainer.setTag(position);
                itemContainer.setOnClickListener(rowClickListener);
                itemContainer.setOnLongClickListener(rowLongClickListener);
                itemContainer.setOnTouchListener(rowTouchListener);
                // The delete button carries its own position tag and reports through
                // onItemButtonClick, separately from row taps.
                deleteButton.setTag(position);
                deleteButton.setOnClickListener(deleteClickListener);

                // Reset first because this holder may have last shown a selected item.
                selectContainer.setSelected(false);
                if (selectMode) {
                    selectContainer.setVisibility(View.VISIBLE);
                    selectContainer.setTag(position);
                    selectContainer.setOnClickListener(rowClickListener);
                    boolean selected = false;
                    if (selectedPositions != null) {
                        for (Integer index : selectedPositions) {
                            if (index == position) {
                                selected = true;
                                break;
                            }
                        }
                    }
                    selectContainer.setSelected(selected);
                } else {
                    selectContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface FormType496SelectButtonListener {
    }

    private final String logTag = "FormType496FormListAdapter";

    //行点击监听
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener == null) {
                return;
            }
            if (view == null) {
                return;
            }

            if (view.getTag() == null) {
                return;
            }
            int position = (int) view.getTag();
            clickListener.onItemClick(position);
        }
    };
    //删除按钮监听
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener == null) {
                return;
            }
            if (view == null) {
                return;
            }

            if (view.getTag() == null) {
                return;
            }
            int position = (int) view.getTag();
            clickListener.onItemButtonClick(position);
        }
    };
    //行长按监听
    private View.OnLongClickListener rowLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener == null) {
                return false;
            }
            if (v == null) {
                return false;
            }

            if (v.getTag() == null) {
                return true;
            }
            int tag = (int) v.getTag();
            longClickListener.onItemLongClick(tag, v, maxRows, spanCount);
            return true;
        }
    };
    //行触摸
    private View.OnTouchListener rowTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == null) {
                return false;
            }

            v.requestFocus();
            return false;
        }
    };


    /**
     * 应用设置数据
     */
    public FunctionSettingBean applySetting(FunctionSettingBean settingBean) {
        if (settingBean != null) {
            this.settingBean = settingBean;
            return this.settingBean;
        } else {
            this.settingBean = new FunctionSettingBean();
            return this.settingBean;
        }
    }
}
