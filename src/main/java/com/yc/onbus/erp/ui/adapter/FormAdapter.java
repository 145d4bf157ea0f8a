/*
 * Shows a configurable form as a RecyclerView list: each MasterSlaveBean row's control type
 * becomes its view type, onCreateViewHolder maps that type to a holder class and layout, and
 * onBindViewHolder passes the row plus shared form state to that holder's bind method. The shared
 * state is the row data in dataArray, secondaryArray, extraJson, indexMap, selectData, pageIndex
 * and the enabled flag. Listeners given to holder constructors are read when a holder is created,
 * so their setters should run before the list first lays out. Most setters that change shared
 * state call notifyDataSetChanged so every visible row rebinds.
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
import com.yc.onbus.erp.ui.adapter.viewholder.FunctionFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.FunctionFieldViewHolder2;
import com.yc.onbus.erp.ui.adapter.viewholder.FunctionSettingViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.GridFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.MultiLineViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.PictureFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.SelectFieldViewHolder;
import com.yc.onbus.erp.ui.adapter.viewholder.SelectFieldViewHolder2;
import com.yc.onbus.erp.ui.adapter.viewholder.TextFieldViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表单适配器
 */

public class FormAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate every holder layout and passed to the holders whose constructors take a
     * Context.
     */
    private Context context;
    /**
     * 数据源
     */
    private List<FunctionSettingBean.MasterSlaveBean> items;

    /**
     * 显示的模式
     */
    private int displayMode;
    private ItemClickListener itemClickListener;
    /**
     * Passed at bind time, not at creation, to picture and attachment holders, so a new value
     * reaches them on their next bind.
     */
    private com.yc.onbus.erp.base.FunctionItemHolder.ActionCallback addFileListener;
    /**
     * Handed only to SelectFieldViewHolder2, for control types 2 and 31, at creation.
     */
    private com.yc.onbus.erp.base.FunctionItemHolder.RowClickCallback dialogItemClickListener;

    /**
     * Passed into most holder constructors, so each holder keeps the listener that was set when it
     * was created.
     */
    private com.yc.onbus.erp.base.FunctionItemHolder.DialogActionListener dataChangedListener;
    /**
     * Given only to FunctionFieldViewHolder, for control type 3.
     */
    private com.yc.onbus.erp.base.FunctionItemHolder.FieldActionListener scanListener;

    /**
     * Given only to FormFieldViewHolder, for control type 1.
     */
    private com.yc.onbus.erp.base.FunctionItemHolder.FieldMarker verifyListener;
    /**
     * dataArray holds the row data every bind reads, and setJsonData refills this same instance
     * rather than replacing it. secondaryArray starts empty and this class only passes it on to
     * some holders.
     */
    private JsonArray dataArray, secondaryArray;

    /**
     * 列数
     */
    private int columnCount;
    /**
     * 布局是否可用
     */
    private boolean enabled;

    /**
     * 上一个输入的值
     */
    private String lastInput;

    /**
     * 额外参数
     */
    private Map<String, String> extraParams;

    /**
     * 可选项的数据源
     */
    private Map<String, List<SelectDataBean>> selectData;

    /**
     * 当前页索引（从0开始）
     */
    private int pageIndex;

    /**
     * 额外的参数
     */
    private JsonObject extraJson;

    /**
     * Created empty once and passed with the adapter position to most bind calls.
     */
    private Map<String, Integer> indexMap;

    /**
     * 多图
     */
    private Map<String, List<PictureBean>> pictures;

    private int currentPosition;//最近绑定的图片项位置
    /**
     * Reaches only FunctionFieldViewHolder.bindSetting, while enabled goes to nearly every holder.
     */
    private boolean editable;//可编辑状态

    /**
     * Stays null until setIntegerValues receives a non-null map, and only FormFieldViewHolder
     * receives it, so that holder may get null.
     */
    private Map<String, Integer> integerValues;

    /**
     * 焦点变化事件
     */
    private View.OnFocusChangeListener focusChangeListener;

    /**
     * Copies the rows into a new list, so later adds or removes on the caller's list don't change
     * the rows; s must not be null because addAll would throw. vkey is kept by reference, and
     * columnNum is passed to every bind.
     */
    public FormAdapter(Context context, List<FunctionSettingBean.MasterSlaveBean> s, int displaymode, int columnNum,
                       Map<String, String> vkey, boolean editABLE) {
        this.context = context;
        items = new ArrayList<>();
        items.addAll(s);
        this.editable = editABLE;
        this.displayMode = displaymode;
        dataArray = new JsonArray();
        secondaryArray = new JsonArray();
        this.columnCount = columnNum;
        enabled = true;
        lastInput = "";
        this.extraParams = vkey;
        selectData = new HashMap<>();
        pageIndex = 0;
        extraJson = new JsonObject();
        pictures = new HashMap<>();
        indexMap = new HashMap<>();
    }

    /**
     * 设置主数据
     */
    public void setJsonData(JsonArray jd, boolean isNotif) {
        // Deep-copies jd so later edits by the caller don't alter the adapter's data, then empties
        // the existing array through its iterator and adds the copy, keeping the same JsonArray
        // instance. A null jd throws at deepCopy, which is caught and printed, leaving the old
        // data in place. With isNotif false the caller must refresh later.
        try {
            JsonArray da = jd.deepCopy();
            if (dataArray != null) {
                Iterator<JsonElement> it = dataArray.iterator();
                while (it.hasNext()) {
                    it.next();
                    it.remove();
                }
                dataArray.addAll(da);
            } else {
                dataArray = new JsonArray();
                dataArray.addAll(da);
            }
            if (isNotif) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新可选项的值
     */
    public void putSelectData(Map<String, List<SelectDataBean>> dt) {
        // Merges dt into the current options: keys in dt replace existing lists and other keys
        // stay. A null dt changes nothing and triggers no refresh.
        if (selectData != null) {
            if (dt != null) {
                selectData.putAll(dt);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns lastInput, which is the empty string after construction and after clearLastInput.
     */
    public String getLastInput() {
        return lastInput;
    }

    /**
     * 刷新
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The control type is the view type, so it is the value onCreateViewHolder switches on,
        // and rows with the same control type share recycled holders.
        FunctionSettingBean.MasterSlaveBean fsb = items.get(position);
        int type = fsb.getControltype();
        fsb.getGridcontroltype();
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no row data there is nothing to bind, so the holder keeps whatever it showed
        // before.
        if (dataArray == null) {
            return;
        }
        FunctionSettingBean.MasterSlaveBean fsb = items.get(position);
        int rowNo = fsb.getRowno();
        int visible = fsb.getVisible();
        // A field is shown only when rowno is above 0, visible is 1 and datalink is 1; for example
        // rowno 3, visible 1, datalink 0 gives false.
        boolean isShowField = rowNo > 0 && visible == 1;
        int datalink = fsb.getDatalink();
        if (datalink != 1) {
            isShowField = false;
        }
        // Only the first matching instanceof branch runs, so this order decides which bind a
        // holder gets if it matches more than one class.
        if (holder instanceof FormFieldViewHolder) {
            ((FormFieldViewHolder) holder).bind(fsb, dataArray, columnCount, isShowField, enabled, integerValues, pageIndex,
                    extraJson, indexMap, position, extraParams);
        } else if (holder instanceof FunctionFieldViewHolder2) {
            ((FunctionFieldViewHolder2) holder).bind(fsb, dataArray, columnCount, isShowField, enabled, pageIndex, extraJson,
                    indexMap, position, extraParams);
        } else if (holder instanceof SelectFieldViewHolder2) {
            ((SelectFieldViewHolder2) holder).bind(fsb, dataArray, columnCount, isShowField, enabled, selectData, pageIndex,
                    extraJson, fsb.getControltype(), secondaryArray, indexMap, position, extraParams);
        } else if (holder instanceof FormFieldViewHolder2) {
            ((FormFieldViewHolder2) holder).bind(fsb, dataArray, columnCount, isShowField, enabled, pageIndex, extraJson,
                    indexMap, position, extraParams);
        } else if (holder instanceof FieldViewHolder) {
            ((FieldViewHolder) holder).bind(fsb, dataArray, columnCount, isShowField, enabled, pageIndex, extraJson,
                    secondaryArray, indexMap, position, extraParams);
        } else if (holder instanceof PictureFieldViewHolder) {//图片和视频
            // Records the position of the most recently bound picture or video row.
            currentPosition = position;
            ((PictureFieldViewHolder) holder).bind(fsb, dataArray, columnCount, displayMode, isShowField, enabled,
                    addFileListener, pageIndex, extraJson, indexMap, position, extraParams);
        } else if (holder instanceof FunctionFieldViewHolder) {
            ((FunctionFieldViewHolder) holder).bindSetting(fsb, dataArray, secondaryArray, columnCount, isShowField,
                    enabled, editable, pageIndex, extraJson, extraParams, indexMap, position, false, false);
        } else if (holder instanceof DateFieldViewHolder) {
            ((DateFieldViewHolder) holder).bindData(fsb, dataArray, columnCount, isShowField, enabled, pageIndex, extraJson, indexMap, position, extraParams);
        } else if (holder instanceof FieldSettingViewHolder) {
            ((FieldSettingViewHolder) holder).bindField(fsb, dataArray, columnCount, isShowField, indexMap, position, extraParams);
        } else if (holder instanceof TextFieldViewHolder) {
            ((TextFieldViewHolder) holder).bind(fsb, dataArray, columnCount, isShowField);
        } else if (holder instanceof EditTextViewHolder) {
            ((EditTextViewHolder) holder).bindField(fsb, dataArray, columnCount, isShowField);
        } else if (holder instanceof FieldSettingSimpleViewHolder) {
            ((FieldSettingSimpleViewHolder) holder).bindField(fsb, dataArray, columnCount, isShowField, indexMap, position);
        } else if (holder instanceof AttachmentViewHolder) {//多图
            // Shares currentPosition with the picture branch, so the value is whichever of the two
            // kinds of row was bound last.
            currentPosition = position;
            ((AttachmentViewHolder) holder).bind(fsb, dataArray, columnCount, displayMode, isShowField, enabled,
                    addFileListener, pictures, pageIndex, extraJson, indexMap, position, extraParams);
        } else if (holder instanceof SelectFieldViewHolder) {
            ((SelectFieldViewHolder) holder).bind(fsb, dataArray, columnCount, isShowField, enabled, pageIndex, extraJson,
                    indexMap, position, extraParams);
        } else if (holder instanceof FunctionSettingViewHolder) {
            ((FunctionSettingViewHolder) holder).bind(this, fsb, dataArray, secondaryArray, columnCount, isShowField, enabled, pageIndex, extraJson,
                    indexMap, position, extraParams);
        } else if (holder instanceof GridFieldViewHolder) {
            ((GridFieldViewHolder) holder).bindGridField(fsb, dataArray, columnCount, isShowField, indexMap, position, extraJson);
            ((GridFieldViewHolder) holder).setItemVisible(false);
        } else if (holder instanceof FieldViewHolder2) {
            ((FieldViewHolder2) holder).bindData(fsb, dataArray, columnCount, isShowField, enabled, pageIndex, extraJson,
                    indexMap, position, extraParams);
        } else if (holder instanceof MultiLineViewHolder) {
            ((MultiLineViewHolder) holder).bind(fsb, dataArray, columnCount, displayMode, isShowField, enabled, pageIndex, extraJson,
                    indexMap, position, extraParams);
        }
    }

    /**
     * The constructor arguments are read from the adapter's fields at this moment, including
     * pageIndex and the listeners. Control types not listed fall through to
     * FieldSettingSimpleViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 即字段的控件类型（controltype）
        switch (viewType) {
            // Control type 1 is the only type that gets the verify and focus listeners.
            case 1:
                return new FormFieldViewHolder(LayoutInflater.from(context).inflate(2131493175, parent, false),
                        context, displayMode, dataChangedListener, extraParams, pageIndex, verifyListener, null, focusChangeListener, null);

            case 3:
                // Control type 3 also gets the scan listener.
                FunctionFieldViewHolder fieldViewHolder = new FunctionFieldViewHolder(LayoutInflater.from(context).inflate(2131493185, parent, false),
                        context, displayMode, dataChangedListener, extraParams, pageIndex, scanListener);
                // Hands over the adapter's own items list instance and the adapter itself, so this
                // holder can read the other rows' settings.
                fieldViewHolder.setSettingList(items);
                fieldViewHolder.setAdapter(this, false);
                return fieldViewHolder;

            case 5:
                return new DateFieldViewHolder(LayoutInflater.from(context).inflate(2131493171, parent, false),
                        displayMode, dataChangedListener, extraParams, pageIndex);

            case 6:
                return new FunctionFieldViewHolder2(LayoutInflater.from(context).inflate(2131493168, parent, false),
                        displayMode, dataChangedListener, extraParams, pageIndex);

            // Types 2 and 31 share one holder, the only one given the dialog item listener.
            case 2:
            case 31:
                return new SelectFieldViewHolder2(LayoutInflater.from(context).inflate(2131493192, parent, false),
                        displayMode, dataChangedListener, dialogItemClickListener, extraParams, selectData, pageIndex);

            // Gets the same selectData map instance that putSelectData and putSelectDataItem
            // update.
            case 32:
                return new SelectFieldViewHolder(LayoutInflater.from(context).inflate(2131493190, parent, false),
                        displayMode, dataChangedListener, extraParams, selectData, pageIndex);

            case 7:
                return new FormFieldViewHolder2(LayoutInflater.from(context).inflate(2131493187, parent, false), context,
                        displayMode, dataChangedListener, extraParams, pageIndex, null);

            // Picture and video rows, types 9 and 40, share one holder.
            case 9:
            case 40:
                return new PictureFieldViewHolder(LayoutInflater.from(context).inflate(2131493196, parent, false),
                        context, displayMode, dataChangedListener, extraParams, pageIndex);

            case 35:
                return new FieldViewHolder2(LayoutInflater.from(context).inflate(2131493174, parent, false),
                        displayMode, dataChangedListener, extraParams, selectData, pageIndex);

            case 36:
                return new GridFieldViewHolder(LayoutInflater.from(context).inflate(2131493180, parent, false));

            case 37:
                return new FieldSettingViewHolder(LayoutInflater.from(context).inflate(2131493188, parent, false));

            // Types 38 and 34 both use the plain edit text holder.
            case 38:
            case 34:
                return new EditTextViewHolder(LayoutInflater.from(context).inflate(2131493197, parent, false));

            case 41:
                return new TextFieldViewHolder(LayoutInflater.from(context).inflate(2131493181, parent, false));

            case 42:
                return new FunctionSettingViewHolder(LayoutInflater.from(context).inflate(2131493173, parent, false),
                        context, displayMode, dataChangedListener, pageIndex);

            // Types 43 and 30 both use FieldViewHolder, which also receives the shared selectData
            // map.
            case 43:
            case 30:
                return new FieldViewHolder(LayoutInflater.from(context).inflate(2131493182, parent, false),
                        displayMode, dataChangedListener, extraParams, selectData, pageIndex);

            // Multi-picture rows; bind also passes the adapter's pictures map.
            case 19:
                return new AttachmentViewHolder(LayoutInflater.from(context).inflate(2131493195, parent, false),
                        context, displayMode, dataChangedListener, extraParams, pageIndex);

            case 44:
                return new MultiLineViewHolder(LayoutInflater.from(context).inflate(2131493170, parent, false),
                        context, dataChangedListener, extraParams, pageIndex);

            // Type 45 gets an EmptyViewHolder, which has no branch in onBindViewHolder and so is
            // never bound.
            case 45:
                return new EmptyViewHolder(LayoutInflater.from(context).inflate(2131493172, parent, false));

            default:
                return new FieldSettingSimpleViewHolder(LayoutInflater.from(context).inflate(2131493179, parent, false));
        }
    }

    /**
     * 数据变化
     */
    public void setDataChangedListener(com.yc.onbus.erp.base.FunctionItemHolder.DialogActionListener listener) {
        // Affects only holders created after this call, because existing holders got the old
        // listener in their constructors.
        this.dataChangedListener = listener;
    }

    /**
     * 列表点击
     */
    public void setListClick(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 添加图片
     */
    public void setOnAddFileClickListener(com.yc.onbus.erp.base.FunctionItemHolder.ActionCallback listener) {
        // A null listener is ignored, so the previous one stays in use.
        if (listener == null) {
            return;
        }
        this.addFileListener = listener;
    }

    /**
     * 列表项（Dialog形式）点击
     */
    public void setOnDialogItemClickListener(com.yc.onbus.erp.base.FunctionItemHolder.RowClickCallback listener) {
        this.dialogItemClickListener = listener;
    }

    /**
     * 焦点变化
     */
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Reaches only type 1 holders created after this call.
        this.focusChangeListener = listener;
    }

    /**
     * 扫码
     */
    public void setOnScanClickListener(com.yc.onbus.erp.base.FunctionItemHolder.FieldActionListener listener) {
        // Reaches only type 3 holders created after this call.
        this.scanListener = listener;
    }

    /**
     * 校验
     */
    public void setOnVerifyClickListener(com.yc.onbus.erp.base.FunctionItemHolder.FieldMarker listener) {
        // Reaches only type 1 holders created after this call.
        this.verifyListener = listener;
    }

    /**
     * Resets the value getLastInput returns to the empty string.
     */
    public void clearLastInput() {
        lastInput = "";
    }

    /**
     * Rebinds every row so holders get the new page through bind; the pageIndex captured by
     * earlier constructors is not updated.
     */
    public void setPageIndex(int page) {
        this.pageIndex = page;
        notifyDataSetChanged();
    }

    /**
     * 设置布局
     */
    public void setItems(List<FunctionSettingBean.MasterSlaveBean> s) {
        // Refills the same list instance that was passed to function field holders, and does not
        // notify, so the caller must call refresh afterward.
        if (null == items) {
            items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(s);
    }

    /**
     * 可选项的数据源更新
     */
    public void putSelectDataItem(String key, List<SelectDataBean> dt) {
        // Replaces the options for one key, and a null list is stored as given; unlike
        // putSelectData, this refreshes even when dt is null.
        if (selectData != null) {
            selectData.put(key, dt);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置额外参数
     */
    public void setExtraJson(JsonObject dt) {
        // A null argument keeps the current extras. Otherwise a deep copy replaces them, so later
        // edits to dt don't reach the holders.
        if (dt == null) {
            return;
        }
        if (extraJson == null) {
            extraJson = new JsonObject();
        }
        extraJson = dt.deepCopy();
        notifyDataSetChanged();
    }

    /**
     * 设置可用状态，刷新页面
     */
    public void setEnabled(boolean b) {
        // Every visible row rebinds with the new flag, since nearly every bind receives enabled.
        this.enabled = b;
        notifyDataSetChanged();
    }

    /**
     * Calls clearBitmap on every non-null picture in every list of the pictures map and skips null
     * lists and entries; it does not refresh, and any exception is printed and swallowed.
     */
    public void clearPictureBitmaps() {
        try {
            if (pictures != null) {
                for (Map.Entry<String, List<PictureBean>> f : pictures.entrySet()) {
                    List<PictureBean> ba = f.getValue();
                    if (ba != null) {
                        for (PictureBean b : ba) {
                            if (b != null) {
                                b.clearBitmap();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entries into the adapter's own map, so later changes to iv don't leak in. A null
     * argument keeps the old values and skips the refresh.
     */
    public void setIntegerValues(Map<String, Integer> iv) {
        if (iv != null) {
            if (integerValues == null) {
                integerValues = new HashMap<>();
            }
            if (integerValues != null) {
                integerValues.clear();
                integerValues.putAll(iv);
            }
            notifyDataSetChanged();
        }
    }
}
