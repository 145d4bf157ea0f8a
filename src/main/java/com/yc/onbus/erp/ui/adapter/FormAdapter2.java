/*
 * Shows a form as a RecyclerView with one row per field setting in items, and picks a holder class
 * for each row from its control type. getItemViewType takes either the field's form control type
 * or its grid control type, depending on formMode and gridMode. onCreateViewHolder turns that
 * number into a layout and a holder. onBindViewHolder works out visibility and hands the holder
 * the shared state: row data, extra data, form values, checked values, option lists, defaults,
 * page index and the enabled flag. Listeners reach holders when the holders are created, while
 * data setters take effect on the next bind, which only some setters trigger.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.ui.adapter.viewholder.AttachmentViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.DateFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.EditTextViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.EmptyViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.FieldSettingSimpleViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.FieldSettingViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.FieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.FieldViewHolder2;
import com.yc.onbus.erp.ui.adapter.viewholder.FormFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.FormFieldViewHolder2;
import com.yc.onbus.erp.ui.adapter.viewholder.FormFieldViewHolder3;
import com.yc.onbus.erp.ui.adapter.viewholder.FunctionFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.FunctionFieldViewHolder2;
import com.yc.onbus.erp.ui.adapter.viewholder.FunctionSettingViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.GridFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.MultiLineViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.PictureFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.SelectFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.SelectFieldViewHolder2;
import com.yc.onbus.erp.ui.adapter.viewholder.TextFieldViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Row data handed to every bind call; setDataArray replaces it without a rebind.
     */
    private JsonArray dataArray;
    /**
     * One field setting per row: its size is the row count, and each bind reads the entry at the
     * row's position.
     */
    private List<FunctionSettingBean.MasterSlaveBean> items;
    /**
     * Chooses between the grid and the form control types and visibility rules, and is also passed
     * to the constructors of most holders.
     */
    private int formMode;
    private int dataMode;//表单数据模式

    private Map<String, String> defaultValues;//默认字段值

    private ItemClickListener listClickListener;
    private ItemLongClickListener listLongClickListener;

    /**
     * Apart from the two list listeners, the listeners in these fields are passed to holder
     * constructors in onCreateViewHolder, so a holder created before a setter runs keeps the
     * earlier value; addFileListener is also passed on every bind of picture and attachment rows.
     */
    private FunctionItemHolder.RowClickCallback dialogItemListener;
    private View.OnFocusChangeListener focusChangeListener;

    /**
     * Option lists keyed by field name. The map is created once and only changed in place, and the
     * same map object goes to the select holders, so putSelectData and addSelectData also reach
     * holders that already exist.
     */
    private Map<String, List<SelectDataBean>> selectDataMap;

    private FunctionItemHolder.DialogActionListener dataChangedListener;

    private FunctionItemHolder.ActionCallback addFileListener;
    private FunctionItemHolder.FieldActionListener scanListener;
    private FunctionItemHolder.FieldMarker verifyListener;
    private FunctionItemHolder.SubmitCallback executeListener;
    private FunctionItemHolder.RequestStateCallback progressListener;

    private boolean enabled;//页面是否可用
    private int pageIndex;
    private boolean showHeader;//展示表头
    private boolean showFooter;//展示表尾

    /**
     * Null until setExtraData first succeeds; after that the same array object is kept and
     * refilled.
     */
    private JsonArray extraDataArray;//额外数据

    private boolean gridMode;
    private boolean forceVisible;

    /**
     * Handed only to FormFieldViewHolder rows; null until setValueIndexMap is called.
     */
    private Map<String, Integer> valueIndexMap;//单值映射关系

    /**
     * Starts empty and is replaced by a deep copy in setFormValues; most holders get it at bind.
     */
    private JsonObject formValues;

    /**
     * Picture lists keyed by field id and handed to attachment rows at bind; relistPictures drops
     * one entry, and clearPictures frees the bitmaps of all entries.
     */
    private Map<String, List<PictureBean>> pictureMap;

    /**
     * Created here and passed to the holders that take it at bind; this class never reads or
     * changes it.
     */
    private Map<String, Integer> checkedValues;

    private boolean readOnly;//只读模式

    private int docStatus;//单据状态

    /**
     * gridMode, forceVisible and docStatus start as false or 0, and extraDataArray and
     * valueIndexMap stay null until their setters run; readOnly reaches only
     * FunctionFieldViewHolder and FormFieldViewHolder3.
     */
    public FormAdapter2(Context mContext,List<FunctionSettingBean.MasterSlaveBean> items,int formMode,JsonArray dataArray,int dataMode,Map<String, String> defaultValues,boolean readOnly){
        this.context = mContext;
        this.readOnly = readOnly;
        this.items = items;
        this.formMode = formMode;
        this.dataArray = dataArray;
        this.dataMode = dataMode;
        this.defaultValues = defaultValues;

        selectDataMap = new HashMap<>();

        enabled = true;//默认可编辑
        pageIndex = 0;//默认无window

        showHeader = false;//默认不显示表头

        formValues = new JsonObject();
        pictureMap = new HashMap<>();
        checkedValues = new HashMap<>();
        showFooter = false;
    }

    public void setFormValues(JsonObject formValues){
        // A null argument leaves the current values as they are and triggers no rebind.
        if(formValues == null){
            return;
        }
        if(this.formValues == null){
            this.formValues = new JsonObject();
        }
        // Stores a deep copy, so later edits to the caller's object do not show in the rows, and
        // changes the holders make to these values do not reach the caller.
        this.formValues = formValues.deepCopy();
        notifyDataSetChanged();
    }

    /**
     * Unlike most setters this does not rebind; the flag, like showFooter, reaches only
     * FunctionFieldViewHolder rows on their next bind.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * In formMode 9, 5, 8 and 15 this switches the rows between their form and grid view types, so
     * every row is rebound to get holders of the new type.
     */
    public void setGridMode(boolean grid) {
        gridMode = grid;
        notifyDataSetChanged();
    }

    public void setForceVisible(boolean forceVisible) {
        this.forceVisible = forceVisible;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the number that onCreateViewHolder maps to a holder. The grid control type is used
     * always in formMode 1, 3, 30, 18, 7 and 10, and in 9, 5, 8 and 15 only when gridMode is on.
     * Example: formMode 5 with controltype 1 and gridcontroltype 36 gives 1 (FormFieldViewHolder)
     * without grid mode and 36 (GridFieldViewHolder) with it.
     */
    @Override
    public int getItemViewType(int position) {
        FunctionSettingBean.MasterSlaveBean item = items.get(position);

        int controlType = item.getControltype();
        int gridControlType = item.getGridcontroltype();
        if (formMode == 1
                || formMode == 3
                || formMode == 30
                || formMode == 18
                || formMode == 7
                || formMode == 10
                || (formMode == 9 || formMode == 5 || formMode == 8 || formMode == 15) && gridMode) {
            controlType = gridControlType;
        }
        return controlType;

    }

    /**
     * Repeats the mode test of getItemViewType to get the row's visibility and control type, then
     * calls the bind method of the holder class that matches; an EmptyViewHolder matches no branch
     * and is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FunctionSettingBean.MasterSlaveBean item = items.get(position);

        int controlType = item.getControltype();
        int gridControlType = item.getGridcontroltype();
        // Grid layouts show a field when showongrid is 1, and form layouts need rowno above 0 and
        // visible 1; for example, rowno 0 with visible 1 hides the field in a form layout.
        boolean visible;//字段是否显示
        if (formMode == 1
                || formMode == 3
                || formMode == 30
                || formMode == 18
                || formMode == 7
                || formMode == 10) {

            visible = (item.getShowongrid() == 1);
            controlType = gridControlType;
        } else if (formMode == 9
                || formMode == 5
                || formMode == 8
                || formMode == 15) {

            if (gridMode) {
                visible = (item.getShowongrid() == 1);
                controlType = gridControlType;
            } else {
                visible = (item.getRowno() > 0 && item.getVisible() == 1);
            }
        } else {
            visible = (item.getRowno() > 0 && item.getVisible() == 1);
        }
        // A field whose datalink is not 1 is hidden in every mode, which overrides the checks
        // above.
        if(item.getDatalink() != 1){
            visible = false;
        }
        // The first instanceof that matches decides which bind runs, so a holder class that
        // extends a class tested earlier would take that earlier branch.
        if (holder instanceof FormFieldViewHolder) {
            FormFieldViewHolder viewHolder = (FormFieldViewHolder) holder;
            viewHolder.bind(item, dataArray, dataMode, visible, enabled, valueIndexMap,pageIndex, formValues,checkedValues,position,defaultValues);
            // The long-click listener is set again on every bind, so a later setListLongClick
            // reaches these rows as they are rebound.
            viewHolder.setLongClickListener(listLongClickListener);
        } else if (holder instanceof FunctionFieldViewHolder2) {
            FunctionFieldViewHolder2 viewHolder = (FunctionFieldViewHolder2) holder;
            viewHolder.bind(item, dataArray, dataMode, visible, enabled,pageIndex,formValues,checkedValues,position,defaultValues);
        } else if (holder instanceof SelectFieldViewHolder2) {//select2
            SelectFieldViewHolder2 viewHolder = (SelectFieldViewHolder2) holder;
            // This is the only holder that receives the control type worked out above.
            viewHolder.bind(item, dataArray, dataMode, visible, enabled, selectDataMap, pageIndex,formValues, controlType, extraDataArray,checkedValues,position,defaultValues);
        } else if (holder instanceof FormFieldViewHolder2) {
            FormFieldViewHolder2 viewHolder = (FormFieldViewHolder2) holder;
            viewHolder.bind(item, dataArray, dataMode, visible, enabled,pageIndex,formValues,checkedValues,position,defaultValues);
        } else if (holder instanceof FieldViewHolder) {
            FieldViewHolder viewHolder = (FieldViewHolder) holder;
            viewHolder.bind(item, dataArray, dataMode, visible, enabled,pageIndex,formValues, extraDataArray,checkedValues,position,defaultValues);
        } else if (holder instanceof PictureFieldViewHolder) {//picture
            // Records the position of the picture row being bound; attachment rows write the same
            // field.
            boundPosition = position;
            PictureFieldViewHolder viewHolder = (PictureFieldViewHolder) holder;
            viewHolder.bind(item, dataArray, dataMode, formMode, visible, enabled, addFileListener,pageIndex,formValues,checkedValues,position,defaultValues);
        } else if (holder instanceof FunctionFieldViewHolder) {
            FunctionFieldViewHolder viewHolder = (FunctionFieldViewHolder) holder;
            // Of all the holders, only this one receives the header and footer flags.
            viewHolder.bindSetting(item, dataArray, extraDataArray, dataMode, visible, enabled,readOnly, pageIndex,formValues,defaultValues,checkedValues,position,showFooter,showHeader);
        } else if (holder instanceof DateFieldViewHolder) {
            DateFieldViewHolder viewHolder = (DateFieldViewHolder) holder;
            viewHolder.bindData(item, dataArray, dataMode, visible, enabled,pageIndex,formValues,checkedValues,position,defaultValues);
        } else if (holder instanceof FieldSettingViewHolder) {
            FieldSettingViewHolder viewHolder = (FieldSettingViewHolder) holder;
            viewHolder.bindField(item, dataArray,dataMode,visible,checkedValues,position,defaultValues);
        } else if(holder instanceof TextFieldViewHolder){
            TextFieldViewHolder viewHolder = (TextFieldViewHolder) holder;
            viewHolder.bind(item, dataArray, dataMode, visible);
        } else if(holder instanceof EditTextViewHolder){
            EditTextViewHolder viewHolder = (EditTextViewHolder) holder;
            viewHolder.bindField(item, dataArray, dataMode, visible);
        } else if(holder instanceof FieldSettingSimpleViewHolder){
            FieldSettingSimpleViewHolder viewHolder = (FieldSettingSimpleViewHolder) holder;
            viewHolder.bindField(item, dataArray, dataMode, visible,checkedValues,position);
        } else if(holder instanceof AttachmentViewHolder){
            boundPosition = position;
            AttachmentViewHolder viewHolder = (AttachmentViewHolder) holder;
            viewHolder.bind(item, dataArray, dataMode, formMode, visible, enabled, addFileListener,pictureMap,pageIndex,formValues,checkedValues,position,defaultValues);
        } else if(holder instanceof SelectFieldViewHolder){
            SelectFieldViewHolder viewHolder = (SelectFieldViewHolder) holder;
            viewHolder.bind(item, dataArray, dataMode, visible, enabled,pageIndex,formValues,checkedValues,position,defaultValues);
        } else if(holder instanceof FunctionSettingViewHolder){
            FunctionSettingViewHolder viewHolder = (FunctionSettingViewHolder) holder;
            viewHolder.bind(this,item, dataArray, extraDataArray, dataMode, visible, enabled,pageIndex,formValues,checkedValues,position,defaultValues);
        } else if(holder instanceof GridFieldViewHolder){
            GridFieldViewHolder viewHolder = (GridFieldViewHolder) holder;
            viewHolder.bindGridField(item, dataArray,dataMode,visible,checkedValues,position,formValues);
            viewHolder.setItemVisible(false);
        } else if(holder instanceof FieldViewHolder2){
            FieldViewHolder2 viewHolder = (FieldViewHolder2) holder;
            viewHolder.bindData(item, dataArray, dataMode, visible, enabled, pageIndex,formValues,checkedValues,position,defaultValues);
        } else if(holder instanceof MultiLineViewHolder){
            MultiLineViewHolder viewHolder = (MultiLineViewHolder) holder;
            viewHolder.bind(item, dataArray, dataMode, formMode, visible, enabled, pageIndex,formValues,checkedValues,position,defaultValues);
        }else if(holder instanceof FormFieldViewHolder3){
            FormFieldViewHolder3 viewHolder = (FormFieldViewHolder3) holder;
            viewHolder.bindField(item, dataArray,extraDataArray,dataMode,visible,enabled,readOnly, pageIndex, formValues,defaultValues,checkedValues,position);
        }
    }

    /**
     * Position of the picture or attachment row bound most recently, overwritten on each such
     * bind.
     */
    private int boundPosition;

    /**
     * Maps the view type to a layout and a holder. Some numbers share a holder (9 and 40, 2 and
     * 31, 38 and 34, 43 and 30), and any number not listed, for example 0, gets a
     * FieldSettingSimpleViewHolder from the last branch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        if (itemType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout, viewGroup, false);
            FormFieldViewHolder holder = new FormFieldViewHolder(view, context, formMode, dataChangedListener, defaultValues, pageIndex,verifyListener,executeListener,focusChangeListener,progressListener);
            return holder;
        } else if (itemType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_function, viewGroup, false);
            FunctionFieldViewHolder holder = new FunctionFieldViewHolder(view, context, formMode, dataChangedListener, defaultValues, pageIndex, scanListener);
            // This holder is given the full settings list, not just its own row, and a reference
            // to this adapter.
            holder.setSettingList(items);
            holder.setAdapter(this,true);
            return holder;
        } else if (itemType == 5) {
            View view = LayoutInflater.from(context).inflate(2131493171, viewGroup, false);
            return new DateFieldViewHolder(view, formMode, dataChangedListener, defaultValues, pageIndex);
        } else if (itemType == 6) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_function2, viewGroup, false);
            return new FunctionFieldViewHolder2(view, formMode, dataChangedListener, defaultValues, pageIndex);
        } else if (itemType == 32) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_select, viewGroup, false);
            return new SelectFieldViewHolder(view, formMode, dataChangedListener, defaultValues, selectDataMap, pageIndex);
        } else if (itemType == 7) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_date2, viewGroup, false);
            return new FormFieldViewHolder2(view, context, formMode, dataChangedListener, defaultValues, pageIndex, progressListener);
        } else if (itemType == 9
                || itemType == 40) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_image, viewGroup, false);
            return new PictureFieldViewHolder(view, context, formMode, dataChangedListener, defaultValues, pageIndex);
        } else if (itemType == 2 || itemType == 31) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_select2, viewGroup, false);
            return new SelectFieldViewHolder2(view, formMode, dataChangedListener, dialogItemListener, defaultValues, selectDataMap, pageIndex);
        } else if (itemType == 35) {
            View view = LayoutInflater.from(context).inflate(2131493174, viewGroup, false);
            return new FieldViewHolder2(view, formMode, dataChangedListener, defaultValues, selectDataMap, pageIndex);
        } else if (itemType == 36) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_grid_adapterlayout_text, viewGroup, false);
            return new GridFieldViewHolder(view);
        } else if (itemType == 37) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_grid_adapterlayout_check, viewGroup, false);
            return new FieldSettingViewHolder(view);
        } else if(itemType == 38 || itemType == 34){
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_card_edittext, viewGroup, false);
            return new EditTextViewHolder(view);
        }  else if(itemType == 41){
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_grid_adapterlayout_text2, viewGroup, false);
            return new TextFieldViewHolder(view);
        } else if(itemType == 42){
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_card_bottom, viewGroup, false);
            return new FunctionSettingViewHolder(view,context,formMode,dataChangedListener,pageIndex);
        } else if (itemType == 43 || itemType == 30) {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_card, viewGroup, false);
            return new FieldViewHolder(view, formMode, dataChangedListener, defaultValues, selectDataMap, pageIndex);
        } else if(itemType == 19){
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_attachment, viewGroup, false);
            return new AttachmentViewHolder(view, context, formMode, dataChangedListener, defaultValues, pageIndex);
        } else if(itemType == 44){
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_multiline, viewGroup, false);
            return new MultiLineViewHolder(view, context,dataChangedListener, defaultValues, pageIndex);
        } else if(itemType == 45){
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_empty, viewGroup, false);
            // Empty rows are inflated but no branch of onBindViewHolder binds them.
            return new EmptyViewHolder(view);
        } else if(itemType == 46){
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_form_adapterlayout_function, viewGroup, false);
            FormFieldViewHolder3 holder = new FormFieldViewHolder3(view, context, formMode, dataChangedListener, defaultValues, pageIndex, scanListener);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recyler_grid_adapterlayout, viewGroup, false);
            return new FieldSettingSimpleViewHolder(view);
        }

    }

    /**
     * Passed to the constructors of the holders for most view types, so it needs to be set before
     * the list first lays out its rows.
     */
    public void setDataChangedListener(FunctionItemHolder.DialogActionListener dialogItemListener) {
        this.dataChangedListener = dialogItemListener;
    }

    public void setListClick(ItemClickListener listener) {
        this.listClickListener = listener;
    }

    public void setListLongClick(ItemLongClickListener listener) {
        this.listLongClickListener = listener;
    }

    /**
     * A null listener is ignored, so the last non-null one stays in use; picture and attachment
     * rows get it again on every bind.
     */
    public void setOnAddFileClickListener(FunctionItemHolder.ActionCallback listener) {
        if (listener == null) {
            return;
        }
        this.addFileListener = listener;
    }

    public void setOnDialogItemClickListener(FunctionItemHolder.RowClickCallback listener) {
        this.dialogItemListener = listener;
    }

    public void setOnExecuteListener(FunctionItemHolder.SubmitCallback listener) {
        this.executeListener = listener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setOnProgressListener(FunctionItemHolder.RequestStateCallback listener) {
        this.progressListener = listener;
    }

    public void setOnScanClickListener(FunctionItemHolder.FieldActionListener listener) {
        this.scanListener = listener;
    }

    public void setOnVerifyClickListener(FunctionItemHolder.FieldMarker listener) {
        this.verifyListener = listener;
    }

    /**
     * 功    能：设置额外数据
     */
    public void setExtraData(JsonArray extraArray) {
        // A null argument throws at deepCopy inside the try; the exception is logged and the extra
        // data stays as it was. No rebind follows, even on success.
        try {
            JsonArray extraDeepCopy = extraArray.deepCopy();
            if (extraDataArray != null) {
                // The existing array is emptied and refilled instead of replaced, so a holder that
                // kept a reference from an earlier bind sees the new rows.
                Iterator iter = extraDataArray.iterator();
                while (iter.hasNext()) {
                    iter.next();
                    iter.remove();
                }
                extraDataArray.addAll(extraDeepCopy);
            } else {
                extraDataArray = new JsonArray();
                extraDataArray.addAll(extraDeepCopy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 添加select对应的数据集合
     */
    public void addSelectData(Map<String, List<SelectDataBean>> selectDataMap) {
        // Entries are merged: a field name already present has its list replaced, other fields
        // keep theirs, and all rows are rebound.
        if (this.selectDataMap == null || selectDataMap == null) {
            return;
        }
        this.selectDataMap.putAll(selectDataMap);
        notifyDataSetChanged();
    }

    /**
     * Like setDefaultValues and setDataMode, this changes nothing on screen until the next rebind,
     * for example through refresh.
     */
    public void setDataArray(JsonArray dataArray) {
        this.dataArray = dataArray;
    }

    /**
     * Holders were also given the earlier map in their constructors; only the bind calls that pass
     * defaultValues see the new one.
     */
    public void setDefaultValues(Map<String, String> defaultValues) {
        this.defaultValues = defaultValues;
    }

    /**
     * 功    能：数据模式变更
     */
    public void setDataMode(int mode) {
        this.dataMode = mode;
    }

    /**
     * The index is also passed to holder constructors, so holders created earlier keep the old
     * value there even after a rebind.
     */
    public void setPageIndex(int index, boolean notifyDataSetChanged) {
        this.pageIndex = index;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * The list is kept rather than copied, so later changes the caller makes to it change the rows
     * as well.
     */
    public void setItems(List<FunctionSettingBean.MasterSlaveBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void putSelectData(String fieldName, List<SelectDataBean> data) {
        if (selectDataMap == null) {
            return;
        }
        // Replaces the list for that field name, and the map stores a null list as it is.
        selectDataMap.put(fieldName, data);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Takes the given rows out of the extra data (the rows of an earlier load), matched by
     * equality. A null argument or no extra data changes nothing.
     */
    public void removeData(JsonArray rows) {
        if (rows == null || extraDataArray == null) {
            return;
        }
        for (JsonElement row : rows) {
            // JsonArray.remove drops only the first equal element, so a row held twice must be
            // listed twice to go completely; nothing is rebound here.
            extraDataArray.remove(row);
        }
    }

    /**
     * The status of the document shown; with notify the rows are bound again.
     */
    public void setDocStatus(int docStatus, boolean notify) {
        this.docStatus = docStatus;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public int getDocStatus() {
        return docStatus;
    }

    /**
     * May be null, and it reaches FormFieldViewHolder rows only.
     */
    public void setValueIndexMap(Map<String, Integer> valueIndexMap) {
        this.valueIndexMap = valueIndexMap;
        notifyDataSetChanged();
    }

    /**
     * Passed at each bind to the holders that take it, so the rebind here applies the flag to the
     * rows on screen.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * The files of the field are listed again when its row is next bound (an upload is stored).
     */
    public void relistPictures(String fieldId) {
        // Only the cached list is dropped: unlike clearPictures, this frees no bitmaps and
        // triggers no rebind.
        pictureMap.remove(fieldId);
    }

    /**
     * 功    能：清除所有图片的本地引用，释放内存
     */
    public void clearPictures() {
        try {
            if (pictureMap != null) {
                // Bitmaps are freed, but the lists stay in the map, so attachment rows are handed
                // the same PictureBean objects on later binds.
                for (Map.Entry<String, List<PictureBean>> entry : pictureMap.entrySet()) {
                    List<PictureBean> pictures = entry.getValue();
                    if (pictures != null) {
                        for (PictureBean picture : pictures) {
                            if (picture != null) {
                                picture.clearBitmap();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the loop early, and pictures not yet reached keep their bitmaps.
            e.printStackTrace();
        }
    }
}
