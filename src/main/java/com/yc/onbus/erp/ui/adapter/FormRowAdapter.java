/*
 * Renders each JSON object in rows as a swipeable card whose content is laid out from the field
 * list in functionSetting. For every row, bind collects the layout row numbers of the fields
 * visible in the current mode and builds one DataPropertiesLinearNew per layout row, passing along
 * the shared selection data, current form data and the action and load listeners.
 * setFunctionSetting must be called before the first bind; with functionSetting still null the
 * field loop throws, the catch prints it, and the row gets no tags or listeners. Select mode shows
 * a checkbox per row and marks the indices held in selectedRows.
 */
package com.yc.onbus.erp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormRowAdapter extends RecyclerView.Adapter<FormRowAdapter.FormRowViewHolder> {

    private Context context;
    private JsonArray rows;
    //当前模式是否只读
    private boolean readOnly;
    //功能设置类
    private FunctionSettingBean functionSetting;
    //参照表数据，Map键值为name，具体的参照表数据为List<SelectDataBean>，依据字段名来映射为选择性弹出框所用数据
    private Map<String, List<SelectDataBean>> selectData;
    //主表单对象
    private JsonObject currentData;
    //列表点击事件
    ItemClickListener listClickListener;
    //长按事件
    ItemLongClickListener listLongClickListener;
    int touchX;
    int touchY;
    //处理按钮点击事件
    private DataPropertiesLinearNew.ActionListener executeListener;
    //判断加载状态
    private DataPropertiesLinearNew.LoadListener progressListener;
    //选择模式下是否显示checkbox
    private boolean selectMode;
    //已选中的行下标
    private List<Integer> selectedRows;
    //是否可以滑动
    private boolean swipeEnabled;
    /** Whether the rows are shown as a grid shows them: the lines of a type-8 or 15 document. */
    boolean gridMode;

    /**
     * rows is kept by reference, not copied, and must not be null because getItemCount calls size
     * on it.
     */
    public FormRowAdapter(Context context, JsonArray rows, boolean readOnly) {
        this.context = context;
        this.rows = rows;
        this.readOnly = readOnly;

        selectData = new HashMap<>();
        currentData = new JsonObject();

        selectMode = false;
        selectedRows = new ArrayList<>();

        swipeEnabled = true;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void setListClick(ItemClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    public void setListLongClick(ItemLongClickListener longClickListener) {
        this.listLongClickListener = longClickListener;
    }

    public void setOnExecuteListener(DataPropertiesLinearNew.ActionListener executeListener) {
        this.executeListener = executeListener;
    }

    public void setOnProgressListener(DataPropertiesLinearNew.LoadListener progressListener) {
        this.progressListener = progressListener;
    }

    public class FormRowViewHolder extends RecyclerView.ViewHolder {

        private SwipeMenuLayout swipeLayout;
        private LinearLayout contentLayout;
        private TextView titleView;
        private LinearLayout checkBox;
        private Button deleteButton;

        public FormRowViewHolder(View view) {
            super(view);

            swipeLayout = view.findViewById(R.id.swipe_layout);
            contentLayout = view.findViewById(R.id.content_layout);
            titleView = view.findViewById(R.id.title_view);
            checkBox = view.findViewById(R.id.check_box);
            deleteButton = view.findViewById(R.id.delete_button);
        }

        @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
        public void bind(int index) {
            try {
                // Swiping is switched off first because holders are reused; it ends up on only
                // when not read-only and either select mode is off or swipeEnabled is true.
                swipeLayout.setSwipeEnable(false);

                if (readOnly) {
                    //只读模式，不允许滑动
                    swipeLayout.setSwipeEnable(false);

                } else {
                    //非只读模式
                    //非选择模式可以滑动
                    if (!selectMode) {
                        swipeLayout.setSwipeEnable(true);
                    }
                    //根据传入变量，确定是否允许滑动
                    if (swipeEnabled) {
                        swipeLayout.setSwipeEnable(true);
                    }
                }

                JsonObject rowData = rows.get(index).getAsJsonObject();
                List<Integer> heightList = new ArrayList<>();
                // Builds heightList from the layout row number of each field that will be shown in
                // this mode.
                for (int g = 0; g < functionSetting.getMasterSlaveList().size(); ++g) {
                    FunctionSettingBean.MasterSlaveBean masterSlaveItem = functionSetting.getMasterSlaveList().get(g);
                    if (masterSlaveItem == null) {
                        continue;
                    }

                    String rowno = functionSetting.getMasterSlaveList().get(g).getApprowno();
                    String colno = functionSetting.getMasterSlaveList().get(g).getAppcolno();
                    String length = functionSetting.getMasterSlaveList().get(g).getApplength();
                    String height = functionSetting.getMasterSlaveList().get(g).getAppheight();
                    String visible = functionSetting.getMasterSlaveList().get(g).getAppvisible();
                    functionSetting.getMasterSlaveList().get(g).getApphidelabel();

                    // A field takes part only when all four layout values are present and not the
                    // literal string "null"; a row number that is not an integer makes parseInt
                    // throw, which the catch prints.
                    if (!TextUtils.isEmpty(colno) && !colno.equals("null") &&
                            !TextUtils.isEmpty(height) && !height.equals("null") &&
                            !TextUtils.isEmpty(length) && !length.equals("null") &&
                            !TextUtils.isEmpty(rowno) && !rowno.equals("null")) {
                        //将显示的数据所占行数记录
                        if (readOnly) {
                            // Read-only mode takes non-header fields whose visible flag is 1.
                            if (masterSlaveItem.getHeadflag() != 1 && masterSlaveItem.getVisible() == 1) {
                                heightList.add(Integer.parseInt(rowno));
                            }
                        } else {
                            // Edit mode needs a non-empty visible value other than "0" and takes
                            // only header fields marked to show on the grid.
                            if (!TextUtils.isEmpty(visible) && (TextUtils.isEmpty(visible) || !visible.equals("0"))) {
                                if (masterSlaveItem.getHeadflag() == 1 && masterSlaveItem.getShowongrid() == 1) {
                                    heightList.add(Integer.parseInt(rowno));
                                }
                            }
                        }
                    }
                }
                if (heightList.size() > 0) {
                    //为layout动态生成数据
                    titleView.setVisibility(View.GONE);
                    contentLayout.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int maxRow = 0;
                    // One line is built per row number from 1 to the highest found, including
                    // numbers no field uses: fields on rows 1 and 3 give three lines, for h = 1, 2
                    // and 3.
                    maxRow = Collections.max(heightList);
                    for (int h = 1; h <= maxRow; h++) {
                        // Each line gets this row's JSON object, the layout row number h, and the
                        // adapter's shared maps and listeners.
                        DataPropertiesLinearNew dpln = new DataPropertiesLinearNew(context, functionSetting, h, rowData,
                                readOnly, false, gridMode, executeListener,
                                selectData, 5, currentData, null, false,
                                null, progressListener);
                        // The generated lines get the same listener objects as contentLayout, with
                        // this row's index given alongside the click listener.
                        dpln.setItemClickListener(index, itemClickListener);
                        dpln.setItemLongClickListener(itemLongClickListener);
                        dpln.setItemTouchListener(itemTouchListener);
                        contentLayout.addView(dpln, params);
                    }
                }

                // The label is 1-based: index 0 reads 第1个数据.
                titleView.setText("第" + (index + 1) + "个数据");
                // The shared listeners receive only the view, so the index tags on contentLayout,
                // deleteButton and checkBox are what tie an event to this row.
                contentLayout.setTag(index);
                deleteButton.setTag(index);
                contentLayout.setOnClickListener(itemClickListener);
                contentLayout.setOnLongClickListener(itemLongClickListener);
                contentLayout.setOnTouchListener(itemTouchListener);
                deleteButton.setOnClickListener(deleteClickListener);

                // Cleared first because holders are reused; a previously checked box would
                // otherwise stay checked.
                checkBox.setSelected(false);
                if (selectMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setTag(index);
                    checkBox.setOnClickListener(itemClickListener);
                    if (selectedRows != null) {
                        for (int row: selectedRows) {
                            if (row == index) {
                                checkBox.setSelected(true);
                                break;
                            }
                        }
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Created once per adapter as field initializers and shared by every row and every generated
     * line.
     */
    private View.OnClickListener itemClickListener = new FormRowClickHandler(this);
    private View.OnClickListener deleteClickListener = new FormRowDeleteHandler(this);
    private View.OnLongClickListener itemLongClickListener = new FormRowLongClickHandler(this);
    private View.OnTouchListener itemTouchListener = new FormRowTouchHandler(this);

    @NonNull
    @Override
    public FormRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.form_row_item, parent, false);

        return new FormRowViewHolder(view);
    }

    /**
     * 行内是否允许滑动
     * param：
     * enabled：true-允许；fasle-不允许
     *
     * @return void
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;

        // Rebinds every row because bind is where swipe permission is applied.
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

        // Leaving select mode drops the selection, so re-entering it starts with no rows checked.
        if (!selectMode) {
            if (selectedRows != null) {
                selectedRows.clear();
            } else {
                selectedRows = new ArrayList<>();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Here rows is the list of selected indices, not the adapter's data array. A negative rowIndex
     * rebinds everything; otherwise only that row is refreshed, e.g. setSelectedRows([0, 2], 2)
     * rebinds just row 2, and row 0's checkbox updates at its next bind.
     */
    public void setSelectedRows(List<Integer> rows, int rowIndex) {
        if (selectedRows != null) {
            selectedRows.clear();
        } else {
            selectedRows = new ArrayList<>();
        }
        selectedRows.addAll(rows);
        if (rowIndex < 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(rowIndex);
        }
    }

    public void setSelectData(Map<String, List<SelectDataBean>> selectData) {
        // selectData is created in the constructor, so this normally replaces its contents in
        // place and rebinds every row.
        if (this.selectData != null) {
            this.selectData.clear();
            this.selectData.putAll(selectData);
            notifyDataSetChanged();
        }
    }

    public void setCurrentData(JsonObject currentData) {
        // A null argument keeps the previous data. A deep copy is stored, so later edits to the
        // caller's object do not reach the rows until this is called again.
        if (currentData == null) {
            return;
        }
        if (this.currentData == null) {
            this.currentData = new JsonObject();
        }
        this.currentData = currentData.deepCopy();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FormRowViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * 功能设置信息
     * param：
     * functionSetting
     *
     * @return FunctionSettingBean
     */
    public FunctionSettingBean setFunctionSetting(FunctionSettingBean functionSetting) {
        // A null argument is replaced by an empty FunctionSettingBean; the bean actually stored is
        // returned so the caller can work with the same instance.
        if (functionSetting != null) {
            this.functionSetting = functionSetting;
        } else {
            this.functionSetting = new FunctionSettingBean();
        }

        return this.functionSetting;
    }
}
