/*
 * Binds one form field row whose value is picked from a dropdown list. bindData reads the field's
 * settings, fills the group title and caption, and decides whether the input and arrow are
 * enabled. It then calls setupDropdown, which looks up the options in dropdownSource by the
 * lowercased field id and builds a SelectDialog that the arrow opens through
 * ShowDialogClickListener. A pick arrives in DropdownSelectListener, which reads this holder's
 * package-visible fields and forwards the option's fieldid to dialogListener. The caller's
 * groupMap is shared across rows and is changed here to decide which row shows each group title.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//带下拉选项的字段
public class FieldViewHolder2 extends FunctionItemHolder {

    private JsonArray dataArray;
    private int mPosition;
    //显示列表的dialog
    SelectDialog listDialog;
    String fieldIdLower;
    private Map<String, List<SelectDataBean>> dropdownMap = new HashMap<>();
    /**
     * Parallel to dropdownBeans: element i is the fieldname of bean i. It is rebuilt on each bind
     * and is empty when the field has no options.
     */
    List<String> dropdownTexts; // 己经转成集合，用于保存每个 field-id中保存实际显示的内容
    List<SelectDataBean> dropdownBeans; //数据结构
    /**
     * Options per lowercased field id, supplied at construction and only read here.
     */
    private Map<String, List<SelectDataBean>> dropdownSource;
    /**
     * Reset on each bind and defaulted to center, then passed to the SelectDialog built in
     * createDialog.
     */
    private String cellAlign;
    //标题、选择框、箭头
    private TextView titleView, contentView;
    EditText valueEdit;// 输入或显示选择项的地方
    private ImageView arrowView;
    /**
     * Pieces of the display name split on the bar character; with two or more, the first is the
     * group title and the second the caption.
     */
    private String[] fieldParts;
    /**
     * The watcher attached by the latest bind, kept so that the next bind can detach it before
     * writing a new value.
     */
    private TextWatcher valueWatcher;


    /**
     * Only finds the views and stores the shared callbacks; mode, dialogListener, extras,
     * fieldView and tipsIcon are fields inherited from FunctionItemHolder. Field-specific state is
     * filled later by bindData.
     */
    public FieldViewHolder2(View itemView, int mode, DialogActionListener dialogListener, Map<String, String> extras, Map<String, List<SelectDataBean>> dropdownSource, int userType) {
        super(itemView);
        this.mode = mode;
        //分组标题
        titleView = itemView.findViewById(R.id.field_text_tv10);
        //显示名称
        contentView = itemView.findViewById(R.id.field_text_tv20);
        //数据值
        valueEdit = itemView.findViewById(R.id.field_text_value);
        arrowView = itemView.findViewById(R.id.field_arrow);
        //分割线
        fieldView = itemView.findViewById(R.id.all_view);
        tipsIcon = itemView.findViewById(R.id.tips_icon);
        this.dialogListener = dialogListener;
        this.extras = extras;
        this.dropdownSource = dropdownSource;//下拉选项信息
    }

    //创建dialog的方法
    private void createDialog() {
        // A fresh dialog and listener are built on every bind, so the options and alignment match
        // the field currently shown in this recycled row.
        listDialog = new SelectDialog(itemView.getContext(), true, cellAlign);
        listDialog.setListClick(new DropdownSelectListener(this));
    }

    private void setupDropdown() {
        dropdownTexts = new ArrayList<>();
        //获取下拉选项的数据
        dropdownBeans = dropdownSource.get(fieldIdLower);
        if (dropdownBeans != null) {
            for (SelectDataBean bean : dropdownBeans) {
                dropdownTexts.add(bean.getFieldname());
            }
        }
        //创建dialog
        createDialog();
        //把数据加入到弹窗中
        listDialog.setList(dropdownTexts);
        arrowView.setOnClickListener(new ShowDialogClickListener(this));
    }

    public void bindData(FunctionSettingBean.MasterSlaveBean fieldSetting, JsonArray dataArray, int position, boolean visible, boolean locked, int userType, JsonObject groupArray, Map<String, Integer> groupMap, int showCount, Map<String, String> extras) {
        // Cleared first so a recycled row does not keep the previous field's alignment.
        cellAlign = "";
        this.userType = userType;
        this.locked = locked;// 是否可编辑
        this.dataArray = dataArray;//数据
        this.mPosition = position;//数据下标
        this.extras = extras;//其他信息
        // With no settings the method stops after storing the arguments, leaving the views as the
        // previous bind left them.
        if (fieldSetting == null) {
            return;
        }
        //设置完成分类分割分割线显示
        if (fieldView != null) {
            if (fieldSetting.getAfterblockdividingline() == 1) {
                fieldView.setVisibility(View.VISIBLE);
            } else {
                fieldView.setVisibility(View.GONE);
            }
        }


        // data is replaced only when the element at position is a JSON object; otherwise it keeps
        // its earlier value.
        if (dataArray != null && dataArray.size() > position) {
            JsonElement dataEl = dataArray.get(position);
            if (dataEl != null && dataEl.isJsonObject()) {
                data = dataEl.getAsJsonObject();
            }
        }
        String fieldName = "";//显示名
        if (fieldSetting.getFieldname() != null) {
            fieldName = StringUtils.format(fieldSetting.getFieldname());
            //兼容某些菜单的脏数据形式像"xxxx"这样,导致数据过长
            try {
                // A name stored with surrounding double quotes loses them. A name that is a single
                // quote character makes substring throw; the catch absorbs this and the name stays
                // as it was.
                if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("\"") && fieldName.endsWith("\"")) {
                    fieldName = fieldName.substring(1, fieldName.lastIndexOf("\""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a display name the raw field id is shown as the caption.
        if (TextUtils.isEmpty(fieldName)) {
            contentView.setText(fieldSetting.getFieldid());
        } else {
            // For example Basic|Name gives title Basic and caption Name. Name alone, or Basic|
            // (split drops trailing empty parts), gives one part and takes the else branch.
            fieldParts = fieldName.split("\\|");//用"|"分割前后的内容
            //如果长度大于1，第一段为分组名称
            if (fieldParts.length > 1) {
                String t = fieldParts[0];//分组的名称
                if (!TextUtils.isEmpty(t) && groupMap != null) {
                    // groupMap maps a group name to the showCount at which its title was first
                    // shown. Example: group A first bound at showCount 3 is stored as 3 and shown.
                    // A later row at showCount 5 finds 3 < 5 and hides its title. Rebinding the
                    // row at 3 finds 3 < 3 false and shows the title again.
                    boolean hasSet = false;
                    for (Map.Entry<String, Integer> entry : groupMap.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        int value = entry.getValue();
                        //key等于t表示当前字段段设置的分组
                        if (!key.equals(t)) {
                            continue;
                        }
                        //该分组已在之前的位置显示过标题，则隐藏
                        if (value < showCount) {//
                            titleView.setVisibility(View.GONE);
                            titleView.setText("");
                        } else {
                            //否则显示分组标题
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(t);
                        }

                        hasSet = true;
                        break;
                    }
                    if (!hasSet) {
                        //首次出现该分组，记录位置并显示标题
                        groupMap.put(t, showCount);
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(t);
                    }
                }
                // keyinput 1 appends a red asterisk, rendered from HTML, after the caption.
                if (fieldSetting.getKeyinput() == 1) {
                    contentView.setText(Html.fromHtml(fieldParts[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    contentView.setText(fieldParts[1]);
                }
            } else {
                // Single-part names never show a group title.
                titleView.setVisibility(View.GONE);
                String fieldShowName = "";
                if (fieldSetting.getFieldname() != null) {
                    fieldShowName = StringUtils.format(fieldSetting.getFieldname());
                    try {
                        if (!TextUtils.isEmpty(fieldShowName) && fieldShowName.startsWith("\"") && fieldShowName.endsWith("\"")) {
                            fieldShowName = fieldShowName.substring(1, fieldShowName.lastIndexOf("\""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A name wrapped in braces, or one starting with !, is replaced by the value
                // getJsonValue finds for the field id in groupArray, when that value is non-empty.
                if (!TextUtils.isEmpty(fieldShowName) && ((fieldShowName.startsWith("{") && fieldShowName.endsWith("}"))
                        || (fieldShowName.startsWith("!"))) && groupArray != null && groupArray.size() > 0) {
                    String fId = fieldSetting.getFieldid();//字段id
                    if (!TextUtils.isEmpty(fId)) {
                        String fValue = getJsonValue(fId, groupArray);
                        if (!TextUtils.isEmpty(fValue)) {
                            fieldShowName = fValue;
                        }
                    }
                }
                if (TextUtils.isEmpty(fieldShowName)) {
                    if (!TextUtils.isEmpty(fieldName)) {
                        fieldShowName = fieldName;
                    }
                }
                String gridCaption = "";
                //如果字段设置了显示，且设置的有显示名称不为空
                if (fieldSetting.getShowongrid() == 1 && fieldSetting.getGridcaption() != null && !TextUtils.isEmpty(String.valueOf(fieldSetting.getGridcaption()))) {
                    gridCaption = String.valueOf(fieldSetting.getGridcaption());
                }
                try {
                    if (!TextUtils.isEmpty(gridCaption)) {
                        //如果继续用|来分割内容
                        if (gridCaption.contains("|") && gridCaption.split("|").length > 1) {
                            String fieldIdStr = gridCaption.split("\\|")[0];
                            if (!TextUtils.isEmpty(gridCaption.split("\\|")[0])) {
                                String temp = gridCaption.split("\\|")[0];
                                //如果分割之前的部分开始包含@号，使用@号作为系统变量或者隐藏变量
                                if (temp.contains("@")) {
                                    temp = ValueUtil.getValue(expandAtTokens(temp));
                                    //获取@号对应的数据值
                                    if (!TextUtils.isEmpty(temp)) {
                                        if (temp.contains(".")) {
                                            String[] split = temp.split("\\.");
                                            if (split != null && split.length > 0 && !TextUtils.isEmpty(split[0])) {
                                                temp = split[0];
                                            }
                                        }
                                        gridCaption = temp + "|" + gridCaption.split("\\|")[1];
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //设置内容
                if (TextUtils.isEmpty(gridCaption)) {
                    gridCaption = fieldShowName;
                }

                if (fieldSetting.getKeyinput() == 1) {
                    contentView.setText(Html.fromHtml(gridCaption + "<font color=\"#f20f20\">*</font>"));
                } else {
                    contentView.setText(gridCaption);
                }

            }
        }
        //是否可编辑设置？-外部没有强制需要锁住 && -没有配置只读
        if (!shouldLock(fieldSetting)) {
            if (fieldSetting.getReadonly() == 1) {
                this.locked = false;
            } else {
                this.locked = isEditable(fieldSetting);
            }
        }
        //根据是否可编辑设置输入框和箭头的可用状态
        if (this.locked) {
            valueEdit.setEnabled(true);
            arrowView.setEnabled(true);
        } else {
            valueEdit.setEnabled(false);
            arrowView.setEnabled(false);
        }
        //先从配置中获取fieldid
        fieldIdLower = fieldSetting.getFieldid().toLowerCase();
        //单元格对齐方式，默认居中
        if (fieldSetting.getCellalign() != null) {
            cellAlign = String.valueOf(fieldSetting.getCellalign());
        }
        if (TextUtils.isEmpty(cellAlign)) {
            cellAlign = "center";
        }
        setupDropdown();//初始化下拉窗口
        String fieldValue = "";//字段的值
        //是否有其他附加信息
        if (this.extras != null) {
            if (this.extras.containsKey(fieldIdLower)) {
                //使用附加信息中的值
                fieldValue = extras.get(fieldIdLower);
            } else {
                fieldValue = getStringAt(dataArray, position, fieldSetting.getFieldid());
            }
        } else {
            //从dataArray的json中获取拿到对应字段的内容
            fieldValue = getStringAt(dataArray, position, fieldSetting.getFieldid());
        }
        // The old watcher is detached before setText so that writing the bound value does not
        // trigger it. The new watcher is attached only after the value is in place, so it sees
        // user edits and not this initial write.
        if (valueWatcher != null) {
            valueEdit.removeTextChangedListener(valueWatcher);
        }
        //显示字段的值
        if (!TextUtils.isEmpty(fieldValue)) {
            valueEdit.setText(fieldValue);
        } else {
            valueEdit.setText("");
        }

        valueWatcher = new FieldTextWatcher3(this, fieldSetting);
        valueEdit.addTextChangedListener(valueWatcher);
        bindTipsIcon(fieldSetting);

        //根据visible判断是否需要显示
        if (visible) {
            setItemVisible(true);
        } else {
            setItemVisible(false);
        }
    }


    //设置条目显示或隐藏
    public void setItemVisible(boolean visible) {
        // Hidden rows are also shrunk to zero size so they take no space in the list. Showing a
        // row restores wrap-content height and full width.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }

}
