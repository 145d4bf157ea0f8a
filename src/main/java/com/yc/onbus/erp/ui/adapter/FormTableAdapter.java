/*
 * Feeds one vlayout DelegateAdapter section with a flat list of TableBean cells, choosing one of
 * six holder classes by bean type and binding each with the shared JSON data, edit flags and
 * selection lists. A row is a run of rowSize consecutive beans, so row r covers positions
 * r*rowSize through r*rowSize+rowSize-1, and selection and edit changes refresh items by that
 * arithmetic. Callers fill the cells with setTableData or appendTableData, mark rows with
 * setItemSelected or setSelectedPositions, and register listeners through the setters. Holders get
 * the long-click, touch and button listeners defined here at bind time.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionBaseHolder;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.TableBean;
import com.yc.onbus.erp.ui.adapter.viewholder.PictureViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.SelectViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.TableCellViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.TableCellViewHolder2;
import com.yc.onbus.erp.ui.adapter.viewholder.TableCellViewHolder3;
import com.yc.onbus.erp.ui.adapter.viewholder.TableFieldViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormTableAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private List<TableBean> tableBeans;
    /**
     * Row indexes added and removed by setItemSelected. It is created lazily, so holders receive
     * null until the first call.
     */
    private List<Integer> selectedPositions;
    private Context context;
    private JsonArray jsonData;
    private List<FunctionSettingBean.MasterSlaveBean> settings;
    private int columns;
    /**
     * Number of consecutive beans in one row; row refreshes multiply a row index by it and count
     * rows as size divided by it.
     */
    private int rowSize;
    private Map<String,String> extraParams;
    private Map<String, List<SelectDataBean>> selectDataMap;
    private boolean editable;// 区分编辑状态
    private int viewMode;
    // 参数映射表
    private Map<String,Integer> nameIndexMap;
    private LayoutHelper layoutHelper;
    private FunctionBaseHolder.ExpandListener executeListener;
    private FunctionBaseHolder.PageListener progressListener;
    private FunctionItemHolder.FieldActionListener scanClickListener;
    private FunctionBaseHolder.ActionListener dialogItemClickListener;
    private FunctionItemHolder.ActionCallback addFileListener;

    private JsonObject formValues;
    private View.OnFocusChangeListener focusChangeListener;

    private Map<String,List<PictureBean>> pictureMap;
    private Map<String,Integer> indexMap;
    /**
     * Edit flag set by setEditMode and passed to every bind call.
     */
    private boolean enabled;
    /**
     * Replaced wholesale by setSelectedPositions, and the same list object is handed to every
     * holder at bind time.
     */
    private List<Integer> selectedIndexes;


    /**
     * The list passed as tableBeans is not kept, so getItemCount reports 0 until setTableData or
     * appendTableData supplies cells.
     */
    public FormTableAdapter(Context context, List<FunctionSettingBean.MasterSlaveBean> settings, int columns, JsonArray jsonData, int rowSize, Map<String,String> extraParams,List<TableBean> tableBeans, LayoutHelper layoutHelper){
        this.context = context;
        this.settings = settings;
        this.columns = columns;
        this.jsonData = jsonData;
        this.rowSize = rowSize;
        this.extraParams = extraParams;
        selectDataMap = new HashMap<>();
        editable = false;
        viewMode = 0;
        formValues = new JsonObject();
        pictureMap = new HashMap<>();
        indexMap = new HashMap<>();
        this.layoutHelper = layoutHelper;
        enabled = false;
        selectedIndexes = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return tableBeans == null ? 0 : tableBeans.size();
    }

    /**
     * Uses the bean's own type when it is positive. A non-positive type, or a position past the
     * list, falls back to 1, which onCreateViewHolder serves with the default TableCellViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (tableBeans != null && tableBeans.size() > position){
            TableBean tableBean = tableBeans.get(position);
            if (tableBean.getType() > 0){
                return tableBean.getType();
            }
        }
        return 1;
    }

    /**
     * The holder's class, fixed in onCreateViewHolder, picks the bind signature. Every branch
     * passes the bean, jsonData, the edit flags and the same long-click, touch and button
     * listeners. Only the two cell holders also get nameIndexMap, formValues, indexMap and the
     * focus-touch listener.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder == null){
            return;
        }
        if (tableBeans == null){
            return;
        }
        if (tableBeans.size() < position){
            return;
        }
        TableBean item = tableBeans.get(position);
        if (holder instanceof TableCellViewHolder2){
            TableCellViewHolder2 cellViewHolder = (TableCellViewHolder2) holder;
            cellViewHolder.bindCell(item, jsonData,0,true, editable, nameIndexMap,viewMode, formValues,indexMap,position, selectedPositions, null,itemLongClickListener,itemTouchListener,itemFocusTouchListener,enabled,selectedIndexes,itemButtonClickListener);
        } else if (holder instanceof TableCellViewHolder){
            TableCellViewHolder cellViewHolder = (TableCellViewHolder)holder;
            cellViewHolder.bindCell(item,jsonData,0,true, editable, nameIndexMap,viewMode, formValues,indexMap,position, selectedPositions, null,itemLongClickListener,itemTouchListener,itemFocusTouchListener,enabled,selectedIndexes,itemButtonClickListener);
        } else if(holder instanceof PictureViewHolder){
            PictureViewHolder pictureViewHolder = (PictureViewHolder)holder;
            pictureViewHolder.bindTable(item, jsonData,0,9,true, editable,0,itemLongClickListener,itemTouchListener,enabled,selectedIndexes,itemButtonClickListener);
        } else if(holder instanceof SelectViewHolder){
            SelectViewHolder selectViewHolder = (SelectViewHolder)holder;
            selectViewHolder.bind(item,jsonData,0,true, editable, selectDataMap,viewMode,0, selectedPositions, null,itemLongClickListener,itemTouchListener,enabled,selectedIndexes,itemButtonClickListener);
        } else if (holder instanceof TableFieldViewHolder){
            TableFieldViewHolder tableFieldViewHolder = (TableFieldViewHolder) holder;
            tableFieldViewHolder.bind(item, jsonData,0,true, editable,viewMode,position, selectedPositions, null,itemLongClickListener,itemTouchListener,enabled,selectedIndexes,itemButtonClickListener);
        }else if (holder instanceof TableCellViewHolder3){
            TableCellViewHolder3 cellViewHolder = (TableCellViewHolder3) holder;
            cellViewHolder.bindCell(item,jsonData, 0,true, editable,viewMode,position, selectedPositions, null,itemLongClickListener,itemTouchListener,enabled,selectedIndexes,itemButtonClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 按组件类型创建对应的 ViewHolder
        RecyclerView.ViewHolder viewHolder = null;
        // Type 111 gets TableCellViewHolder2; 9, 40 and 19 share PictureViewHolder; 2 and 31 get
        // SelectViewHolder; 32 gets TableFieldViewHolder; 6 gets TableCellViewHolder3. Every other
        // value, including the fallback 1, gets TableCellViewHolder.
        if (viewType == 111){
            viewHolder = new TableCellViewHolder2(LayoutInflater.from(context).inflate(R.layout.item_batch_header_work,parent,false),context,columns, extraParams,viewMode,executeListener,progressListener);
        } else if (viewType == 9
                || viewType == 40
                || viewType == 19){
            viewHolder = new PictureViewHolder(LayoutInflater.from(context).inflate(R.layout.item_form_picture_layout_1,parent,false),context,columns,viewMode,executeListener,progressListener);
        } else if (viewType == 2
                || viewType == 31){
            viewHolder = new SelectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_form_select_layout_1,parent,false),context,columns, extraParams,selectDataMap,viewMode);
        } else if (viewType == 32){
            viewHolder = new TableFieldViewHolder(LayoutInflater.from(context).inflate(R.layout.item_table_bean, parent,false),columns,selectDataMap,viewMode);
        } else if (viewType == 6){
            viewHolder = new TableCellViewHolder3(LayoutInflater.from(context).inflate(R.layout.item_customer_lay,parent,false),context,columns,viewMode);
        } else {
            viewHolder = new TableCellViewHolder(LayoutInflater.from(context).inflate(R.layout.item_batch_default,parent,false),context,columns, extraParams,viewMode,executeListener,progressListener);
        }
        return viewHolder;
    }

    private ItemClickListener listClickListener;
    ItemLongClickListener listLongClickListener;
    public void setListClick(ItemClickListener listener){
        this.listClickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener){
        this.listLongClickListener = listener;
    }

    /**
     * Reads the row from the view's Integer tag and forwards it to listClickListener; untagged
     * views are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null){
                return;
            }
            int position = (int)view.getTag();
            if (listClickListener != null)
                listClickListener.onItemViewClick(position,view);
        }
    };

    /**
     * Always consumes the long press by returning true, even for untagged views. It passes the x
     * and y of the last touch, which itemTouchListener stored in anchorPosition and anchorOffset.
     */
    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (view.getTag() == null){
                return true;
            }
            int position = (int)view.getTag();
            if (listLongClickListener != null)
                listLongClickListener.onItemLongClick(position,view,anchorPosition,anchorOffset);
            return true;
        }
    };

    /**
     * 行长按弹出位置
     */
    int anchorPosition,anchorOffset;

    /**
     * The down event arrives before a long press fires, so the long-click listener sees the press
     * point. Returning false lets click and long-click handling still run.
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            anchorPosition = x;
            anchorOffset = y;
            return false;
        }
    };

    private View.OnTouchListener itemFocusTouchListener = new RecordParentTouchListener(this);

    private View.OnClickListener itemButtonClickListener = new RecordClickListener(this);

    /**
     * A null listener is ignored and keeps any earlier one.
     */
    public void setOnAddFileClickListener(FunctionItemHolder.ActionCallback listener){
        if (listener == null){
            return;
        }
        this.addFileListener = listener;
    }
    public void setOnDialogItemClickListener(FunctionBaseHolder.ActionListener listener){
        this.dialogItemClickListener = listener;
    }

    /**
     * Read only in onCreateViewHolder, so it must be set before holders are created to reach them;
     * existing holders keep what they were built with.
     */
    public void setOnExecuteListener(FunctionBaseHolder.ExpandListener listener){
        this.executeListener = listener;
    }
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener){
        this.focusChangeListener = listener;
    }

    /**
     * Like the execute listener, this reaches only holders created after it is set.
     */
    public void setOnProgressListener(FunctionBaseHolder.PageListener listener){
        this.progressListener = listener;
    }
    public void setOnScanClickListener(FunctionItemHolder.FieldActionListener listener){
        this.scanClickListener = listener;
    }

    OnSelectTagListener selectTagListener;

    public interface OnSelectTagListener{
        void onSelectTag(int position);
    }


    /**
     * A null listener is ignored and keeps any earlier one.
     */
    public void setOnSelectTagListener(OnSelectTagListener listener){
        if (listener == null){
            return;
        }
        this.selectTagListener = listener;
    }

    OnSelectListener selectListener;

    public interface OnSelectListener{
        void onSelect(int position);
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.selectListener = listener;
    }

    /**
     * Stores the flag for later binds and refreshes only when isMany is true; tableBeans must then
     * be set and rowSize non-zero. The refresh hits the first item of each full row with payload
     * 0. For example, 23 beans with rowSize 5 give count 4 and refresh positions 0, 5, 10 and 15.
     */
    public void setEditMode(boolean enable,boolean isMany){
        enabled = enable;
        if (isMany){
            int count = tableBeans.size()/rowSize;
            int start = 0;
            for (int i = 0;i < count;i++){
                start = i * rowSize;
                notifyItemChanged(start,0);
            }
        }
    }

    /**
     * Null is ignored. Otherwise the beans are copied into the adapter's own list, so later
     * changes to the caller's list do not reach it, and every item is rebound.
     */
    public void setTableData(List<TableBean> data){
        if(data == null){
            return;
        }
        if (tableBeans == null){
            tableBeans = new ArrayList<>();
        }
        tableBeans.clear();
        tableBeans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces selectedIndexes with list. A negative position refreshes the first item of every
     * full row; otherwise it refreshes the first item of that row, for example position 3 with
     * rowSize 5 refreshes item 15. Exceptions from a null list, or from a null tableBeans or zero
     * rowSize when position is negative, are caught and printed.
     */
    public void setSelectedPositions(List<Integer> list,int position){
        try {
            if (selectedIndexes != null){
                selectedIndexes.clear();
            } else {
                selectedIndexes = new ArrayList<>();
            }
            selectedIndexes.addAll(list);
            int start = 0;
            if (position < 0){
                int count = tableBeans.size()/rowSize;
                for (int i = 0;i < count;i++){
                    start = i * rowSize;
                    notifyItemChanged(start,0);
                }
            } else {
                start = position * rowSize;
                notifyItemChanged(start,0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input is ignored and null entries are skipped. The insert starts at the old
     * size, so existing cells keep their positions: 10 existing beans plus 5 new ones give items
     * 10 to 14.
     */
    public void appendTableData(List<TableBean> data){
        if (data == null || data.size() < 1){
            return;
        }
        if (tableBeans == null){
            tableBeans = new ArrayList<>();
        }
        int positionStart = tableBeans.size();
        for (TableBean item : data){
            if (item == null){
                continue;
            }
            tableBeans.add(item);
        }
        notifyItemRangeInserted(positionStart,data.size());
        notifyItemRangeChanged(positionStart,data.size());
    }

    /**
     * @param position 状态改变的行
     * @param isSelected 是否选中
     */
    public void setItemSelected(Integer position,boolean isSelected){
        try {
            if (selectedPositions == null){
                selectedPositions = new ArrayList<>();
            }
            // position is an Integer, so remove below drops the matching value, not the element at
            // that index. Selecting the same row twice stores it twice, and one deselect removes
            // only one copy.
            if (isSelected){
                selectedPositions.add(position);
            } else {
                if (selectedPositions.contains(position)){
                    selectedPositions.remove(position);
                }
            }
            // The selection list is updated before this check, so a non-positive rowSize still
            // records the change but refreshes nothing.
            if (rowSize <= 0){
                return;
            }
            // A row maps to its first item at position * rowSize, and a negative position leaves
            // start at 0. For example, rowSize 4 and position 3 give start 12 and refresh items 12
            // to 15, which needs at least 16 beans; with fewer, nothing is refreshed.
            int start = 0;
            if (position == 0){
                start = 0;
            } else if (position > 0){
                start = position * rowSize;
            }
            if (tableBeans == null || tableBeans.size() < (rowSize + start)){
                return;
            }
            notifyItemRangeChanged(start,rowSize);//从position开始，刷新其后面（包括自己）共rowSize个元素
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Merges the option lists into selectDataMap, overwriting keys already present, then rebinds
     * everything. SelectViewHolder and TableFieldViewHolder received this same map at creation, so
     * existing holders also see the additions.
     */
    public void putSelectData(Map<String,List<SelectDataBean>> selectList){
        if (selectDataMap == null || selectList == null){
            return;
        }
        selectDataMap.putAll(selectList);
        notifyDataSetChanged();
    }


    /**
     * Returns the caller-supplied helper as is, so it decides how vlayout places this section.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }
}
