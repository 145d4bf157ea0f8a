/*
 * Binds one configurable form field row and drives its lookup search. bind reads the field's
 * settings bean and row data to set the group caption, the label with its required marker, the
 * shown value, the enabled state and visibility, and it attaches the tap listener. From that tap,
 * showSearchDialog opens a sized search popup, and buildFilter joins permission conditions, the
 * bean's own filter and the typed text into one filter string. The three load methods fetch form
 * settings, form info or lookup rows on an IO thread and deliver results on the main thread. bind
 * must run first, because it stores the position, arrays, keys and current value that these later
 * steps read.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.adapter.SelectListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * 功能项
 */
public class FunctionSettingViewHolder extends FunctionItemHolder {

    private TextView captionView;
    private TextView labelView;
    private LinearLayout valueLayout;
    private TextView valueView;
    private JsonArray dataArray;
    /**
     * Holds the same array as bind's array argument; buildFilter falls back to it for the row
     * values when parentArray cannot supply row mPosition.
     */
    private JsonArray rootArray;
    /**
     * The field name split on "|". For example, "Group|Name" gives ["Group", "Name"]: the first
     * part is the group caption and the second the label.
     */
    private String[] fieldNameParts;
    /**
     * Row index set by bind; buildFilter uses it to pick the row object whose values fill the
     * bean's filter.
     */
    private int mPosition;
    private String seekGroupId;

    /**
     * These dialog views are null until showSearchDialog runs and are replaced on each call. They
     * are package-private, so the listener classes in this package that receive this holder can
     * reach them.
     */
    TextView dialogTitle;
    EditText searchEdit;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter5;
    AlertDialog dialog;
    private JsonArray parentArray;
    /**
     * Derived from the bean's fk in bind. For "a;b", foreignKeys is ["a", "b"] and foreignKey
     * becomes "a,b"; both stay as they were when fk is null.
     */
    String[] foreignKeys;
    String foreignKey;
    String suggestFields;

    String[] seekGroupIds;
    /**
     * Reset to "" on every bind and sent inside the lookup request built by loadLookupData.
     */
    String currentValue;
    SelectListAdapter listAdapter;
    public FunctionSettingViewHolder(View itemView, Context context, int type, DialogActionListener dialogListener, int position) {
        super(itemView);
        this.mode = type;
        this.context = context;
        this.captionView = itemView.findViewById(R.id.tv_grid_caption);
        this.labelView = itemView.findViewById(R.id.tv_label);
        this.valueLayout = itemView.findViewById(R.id.ll_value);
        this.valueView = itemView.findViewById(R.id.tv_value);
        this.fieldView = itemView.findViewById(R.id.container_function);
        this.tipsIcon = itemView.findViewById(R.id.iv_tips);
        this.dialogListener = dialogListener;

    }

    /**
     * Each call inflates a new search layout. It wires the text watcher (given this holder, the
     * close button and the bean), the close button and a vertical divided list, then creates and
     * shows a new dialog.
     */
    void showSearchDialog(final FunctionSettingBean.MasterSlaveBean bean) {
        View dialogView = View.inflate(itemView.getContext(), R.layout.dialog_search_layout, null);
        //自适应大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = (int) (2 * DensityUtils.getScreenHeight() / 3);
        dialogTitle = dialogView.findViewById(R.id.tv_search_title);
        ImageView search_close_btn = dialogView.findViewById(R.id.search_close_btn);
        searchEdit = dialogView.findViewById(R.id.et_search_content);
        searchEdit.addTextChangedListener(new AuditLogObserver(this, search_close_btn, bean));
        search_close_btn.setOnClickListener(new BackClickListener(this));
        recyclerView = dialogView.findViewById(R.id.rv_list_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL));
        //初始化dialog
        dialog = new AlertDialog.Builder(itemView.getContext()).create();
        dialog.setView(dialogView);
        // Size and background are set after show(), since AlertDialog lays out its window when
        // first shown and would override values set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.shape_bg_dialog_rect);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 80% of the screen width and 60% of the height. A 1080x1920 screen gives
        // 864x1152.
        lp.width = (int) (DensityUtils.getScreenWidth() * 0.8);
        lp.height = (int) (DensityUtils.getScreenHeight() * 0.6);
        window.setAttributes(lp);
    }

    /**
     * Fills the row from the bean. A null bean leaves every view untouched, though the adapter,
     * arrays, position, extras and currentValue are still replaced. The data parameter shadows the
     * field: the row object at pos goes into the field, while the label lookup below reads the
     * parameter.
     */
    public void bind(final RecyclerView.Adapter adapter, FunctionSettingBean.MasterSlaveBean bean, JsonArray array, JsonArray parent, final int pos, boolean type, boolean locked, int tgUserType, JsonObject data, Map<String, Integer> tagNames, int tagF, Map<String, String> extras) {
        this.userType = tgUserType;
        this.locked = locked;
        this.adapter5 = adapter;
        this.currentValue = "";
        this.dataArray = array;
        this.rootArray = array;
        this.parentArray = parent;
        this.mPosition = pos;
        this.extras = extras;
        if (bean != null) {
            if (fieldView != null) {
                // The block divider below the field shows only when afterblockdividingline is 1.
                if (bean.getAfterblockdividingline() == 1) {
                    fieldView.setVisibility(View.VISIBLE);
                } else {
                    fieldView.setVisibility(View.GONE);
                }
            }

            // Out-of-range or non-object entries leave the previously stored row object in place.
            if (null != array && array.size() > pos) {
                JsonElement jsonElement = array.get(pos);
                if (null != jsonElement && jsonElement.isJsonObject()) {
                    this.data = jsonElement.getAsJsonObject();
                }
            }
            foreignKey = bean.getFk();
            if (foreignKey != null) {
                foreignKeys = foreignKey.split(";");
                foreignKey = foreignKey.replace(";", ",");
            }
            Object object = bean.getSuggestfileds();
            suggestFields = null;
            if (object != null) {
                suggestFields = (String) object;
            }
            if (!TextUtils.isEmpty(suggestFields)) {
                suggestFields = suggestFields.replace(";", ",");
            }
            // A seek group id "g1;g2" gives seekGroupIds ["g1", "g2"]. A null id keeps the
            // previous array.
            this.seekGroupId = bean.getSeekgroupid();
            if (this.seekGroupId != null) {
                this.seekGroupIds = this.seekGroupId.split(";");
            }
            // formName is the lower-cased field id and keys both the row value and the extras
            // override below.
            formName = bean.getFieldid().toLowerCase();
            String name = "";
            if (null != bean.getFieldname()) {
                name = StringUtils.normalize(bean.getFieldname());
                try {
                    // Strips one pair of surrounding quotes, so "\"Qty\"" becomes "Qty". A lone
                    // quote character makes substring throw, and the catch leaves the name
                    // unchanged.
                    if (!TextUtils.isEmpty(name) && name.startsWith("\"") && name.endsWith("\"")) {
                        name = name.substring(1, name.lastIndexOf("\""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(name)) {
                fieldNameParts = name.split("\\|");
                // A "Group|Label" name shows "Group" as a section caption above the label.
                if (fieldNameParts.length > 1) {
                    String tagName = fieldNameParts[0];
                    if (!TextUtils.isEmpty(tagName)) {
                        if (null != tagNames) {
                            boolean has = false;
                            // tagNames records a number per group caption already seen. The
                            // caption is hidden when the stored number is below tagF and shown
                            // otherwise, so rows sharing a caption can avoid repeating it.
                            for (Map.Entry<String, Integer> entry : tagNames.entrySet()) {
                                if (null == entry) {
                                    continue;
                                }
                                String key = entry.getKey();
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                int count = entry.getValue();
                                if (key.equals(tagName)) {
                                    has = true;
                                    if (count < tagF) {
                                        captionView.setVisibility(View.GONE);
                                        captionView.setText("");
                                    } else {
                                        captionView.setVisibility(View.VISIBLE);
                                        captionView.setText(tagName);
                                    }
                                    break;
                                }
                            }
                            // The first row of a new group records tagF for it and always shows
                            // the caption.
                            if (!has) {
                                tagNames.put(tagName, tagF);
                                captionView.setVisibility(View.VISIBLE);
                                captionView.setText(tagName);
                            }
                        }
                    }
                    boolean hasRequired = false;
                    // keyinput 1 marks a required field; a red asterisk is appended through HTML.
                    if (bean.getKeyinput() == 1) {
                        hasRequired = true;
                    }
                    if (hasRequired) {
                        labelView.setText(Html.fromHtml(fieldNameParts[1] + "<font color=\"#f20f20\">*</font>"));
                    } else {
                        labelView.setText(fieldNameParts[1]);
                    }
                } else {
                    // A name without "|" shows no group caption and builds its label from the
                    // field name, the row data or the grid caption.
                    captionView.setVisibility(View.GONE);

                    String label = "";
                    if (null != bean.getFieldname()) {
                        label = StringUtils.normalize(bean.getFieldname());
                        try {
                            if (!TextUtils.isEmpty(label) && label.startsWith("\"") && label.endsWith("\"")) {
                                label = label.substring(1, label.lastIndexOf("\""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(label)) {
                        // A name wrapped in braces, or starting with "!", is replaced by the value
                        // the data parameter holds for the field id, when that value is non-empty.
                        if ((label.startsWith("{") && label.endsWith("}")) || label.startsWith("!")) {
                            if (null != data && data.size() > 0) {
                                String key = bean.getFieldid();
                                if (!TextUtils.isEmpty(key)) {
                                    String value = getJsonValue(key, data);
                                    if (!TextUtils.isEmpty(value)) {
                                        label = value;
                                    }
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(label)) {
                        if (!TextUtils.isEmpty(name)) {
                            label = name;
                        }
                    }
                    String caption = "";
                    // The grid caption counts only when showongrid is 1; otherwise the label is
                    // used.
                    if (bean.getShowongrid() == 1) {
                        Object captionObject = bean.getGridcaption();
                        if (captionObject != null) {
                            caption = String.valueOf(captionObject);
                        }
                    }

                    try {
                        if (!TextUtils.isEmpty(caption)) {
                            if (caption.contains("|")) {
                                if (caption.split("|").length > 1) {
                                    String key = caption.split("\\|")[0];
                                    if (!TextUtils.isEmpty(key)) {
                                        key = caption.split("\\|")[0];
                                        // When the part before "|" contains "@", it is expanded
                                        // and evaluated by ValueUtil.calculate. A decimal result
                                        // keeps only its integer part, so "12.0|pcs" becomes
                                        // "12|pcs". An empty result leaves the caption as it was.
                                        if (key.contains("@")) {
                                            String temp = ValueUtil.calculate(expandAtTokens(key));
                                            if (!TextUtils.isEmpty(temp)) {
                                                if (temp.contains(".")) {
                                                    String[] parts = temp.split("\\.");
                                                    if (null != parts) {
                                                        if (parts.length > 0) {
                                                            String part = parts[0];
                                                            if (!TextUtils.isEmpty(part)) {
                                                                temp = part;
                                                            }
                                                        }
                                                    }
                                                }
                                                key = temp;
                                                caption = key + "|" + caption.split("\\|")[1];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while computing the caption keeps whatever caption value was
                        // reached so far.
                        e.printStackTrace();
                    }


                    if (TextUtils.isEmpty(caption)) {
                        caption = label;
                    }


                    boolean hasRequired = false;
                    if (bean.getKeyinput() == 1) {
                        hasRequired = true;
                    }
                    if (hasRequired) {
                        labelView.setText(Html.fromHtml(caption + "<font color=\"#f20f20\">*</font>"));
                    } else {
                        labelView.setText(caption);
                    }
                }
            } else {
                // An empty field name falls back to showing the raw field id.
                labelView.setText(bean.getFieldid());
            }
            // When shouldLock(bean) is false, readonly 1 forces locked to false and otherwise
            // isEditable decides. When it is true, the locked argument stands.
            if (!shouldLock(bean)) {
                if (bean.getReadonly() == 1) {
                    this.locked = false;
                } else {
                    this.locked = isEditable(bean);
                }
            }
            // The value area is enabled exactly when locked is true.
            if (this.locked) {
                valueLayout.setEnabled(true);
            } else {
                valueLayout.setEnabled(false);
            }
            // The value comes from row pos under formName. A key present in extras overrides it,
            // even when the extras value is empty.
            String inputText = "";
            if (array != null && array.size() > 0) {
                inputText = getStringAt(array, pos, formName);
            }
            if (this.extras != null && this.extras.containsKey(formName)) {
                inputText = this.extras.get(formName);
            }

            if (!TextUtils.isEmpty(inputText)) {
                valueView.setText(inputText);
            } else {
                valueView.setText("");
            }
            // A new tap listener is attached on each bind, replacing the one from the row's
            // previous binding.
            valueLayout.setOnClickListener(new QuadFieldTapListener(this, bean));
            bindTipsIcon(bean);

            // The type argument decides whether the row takes space in the list at all.
            if (type) {
                setItemVisible(true);
            } else {
                setItemVisible(false);
            }
        }
    }

    /**
     * Builds the filter string for a lookup from up to three parts. The first is permission
     * conditions pairing dpremissfield names with values named by spremissfield. The second is the
     * bean's efilter filled from the current row. The third is a match of the typed text against
     * the relation fields. The parts are joined with " and " and then normalized.
     */
    String buildFilter(FunctionSettingBean.MasterSlaveBean showBean, String text) {
        String sql = "";

        //一、拿出beanBase的enableFilter属性的值，如果不为空且data存在，就拼入一个数据过滤sql filter条件
        String enableFilter = "";
        Object object = showBean.getSpremissfield();
        if (null != object) {
            enableFilter = (String) object;
        }
        String enableFilterFinal = "";
        String enableFilterField = showBean.getDpremissfield();
        if (!TextUtils.isEmpty(enableFilterField) && !TextUtils.isEmpty(enableFilter)) {

            // Multiple permission fields are paired by index with the spremissfield entries and
            // used only when both lists have the same count. For "a;b" with "x;y", the result is
            // "(a like '@~X@~') and (b like '@~Y@~')", where X and Y are the values found for x
            // and y.
            if (enableFilterField.contains(";")) {
                String[] enableFilterField2s = enableFilterField.split(";");
                String[] enableFilter2s = enableFilter.split(";");
                if (null != enableFilterField2s && null != enableFilter2s) {
                    if (enableFilterField2s.length == enableFilter2s.length) {
                        for (int i = 0; i < enableFilter2s.length; i++) {
                            String f2 = enableFilter2s[i];
                            String d2 = enableFilterField2s[i];
                            String data2 = "";
                            // Each value is looked up in the row object first and then in the user
                            // info, with keys matched ignoring case. A value found in neither
                            // place adds no condition.
                            if (hasKeyIgnoreCase(data, f2)) {
                                data2 = getJsonValue(f2, data);
                            } else if (hasKeyIgnoreCase(UserUtils.getUserInfo(), f2)) {
                                data2 = getJsonValue(f2, UserUtils.getUserInfo());
                            }
                            if (!TextUtils.isEmpty(data2) && !TextUtils.isEmpty(d2)) {
                                if (!TextUtils.isEmpty(enableFilterFinal)) {
                                    enableFilterFinal = enableFilterFinal + " and ";
                                }
                                // Values go through quoteLiteral, so single quotes inside them are
                                // doubled.
                                enableFilterFinal = enableFilterFinal + "(" + d2 + " like '@~" + quoteLiteral(data2) + "@~')";
                            }
                        }
                    }
                }
            } else {
                String data2 = "";
                if (hasKeyIgnoreCase(data, enableFilter)) {
                    data2 = getJsonValue(enableFilter, data);
                } else if (hasKeyIgnoreCase(UserUtils.getUserInfo(), enableFilter)) {
                    data2 = getJsonValue(enableFilter, UserUtils.getUserInfo());
                }
                if (!TextUtils.isEmpty(data2)) {
                    enableFilterFinal = "(" + enableFilterField + " like '@~" + quoteLiteral(data2) + "@~')";
                }

            }
        }

        //二、拿出beanBase的filter属性的值，拼入一个sql filter条件，条件一般是拼入data里的值，也有可能是拼入用户属性里的值。
        Object object2 = showBean.getEfilter();
        if (null != object2) {
            String filter = object2.toString();
            // The row for the bean's filter comes from parentArray at mPosition when it has that
            // many entries, and otherwise from rootArray. With neither, efilter is used as
            // written.
            if (parentArray != null && parentArray.size() > mPosition) {
                JsonElement jsonElement = parentArray.get(mPosition);
                if (null != jsonElement && jsonElement.isJsonObject()) {
                    filter = replaceAmpTokens(filter, jsonElement.getAsJsonObject(), true);
                    filter = expandAtTokens(filter);
                }
            } else if (rootArray != null && rootArray.size() > mPosition) {
                JsonElement jsonElement = rootArray.get(mPosition);
                if (null != jsonElement && jsonElement.isJsonObject()) {
                    filter = replaceAmpTokens(filter, jsonElement.getAsJsonObject(), true);
                    filter = expandAtTokens(filter);
                }
            }

            // A non-empty filter is appended after the permission conditions with " and ", or
            // stands alone.
            if (!TextUtils.isEmpty(filter)) {
                if (!TextUtils.isEmpty(enableFilterFinal)) {
                    enableFilterFinal = enableFilterFinal + " and " + filter;
                } else {
                    enableFilterFinal = filter;
                }
            }
        }

        //三、拼上输入值的过滤条件
        //relationName 字段，或者是字段id
        String inputFilter = "";
        // The typed text is matched against relationfield, or against the field id when
        // relationfield is empty. A value "n1;n2" yields one like-condition per name.
        String relationField = showBean.getRelationfield();
        if (TextUtils.isEmpty(relationField)) {
            relationField = showBean.getFieldid();
        }
        if (!TextUtils.isEmpty(relationField)) {
            // Earlier conditions are wrapped in parentheses before the input part is appended,
            // giving "(earlier) and (input)".
            if (!TextUtils.isEmpty(enableFilterFinal)) {
                enableFilterFinal = "(" + enableFilterFinal + ") and ";
            }
            String[] relationNames = relationField.split(";");
            if (null != relationNames && relationNames.length <= 0) {
                relationNames[0] = relationField;
            }
            for (String relationName : relationNames) {
                if (!TextUtils.isEmpty(relationName)) {
                    if (inputFilter.length() > 0) {
                        inputFilter = inputFilter + "or";
                    }
                    inputFilter = inputFilter + "(" + relationName + " like '@~" + quoteLiteral(text) + "@~')";
                }
            }
            if (!TextUtils.isEmpty(inputFilter)) {
                if (!TextUtils.isEmpty(enableFilterFinal)) {
                    enableFilterFinal = enableFilterFinal + "(" + inputFilter + ")";
                } else {
                    enableFilterFinal = inputFilter;
                }
            }
        }
        enableFilterFinal = StringUtils.normalize(enableFilterFinal);

        sql = enableFilterFinal;
        return sql;
    }

    /**
     * Doubles each single quote so the value stays inside its quoted literal, so "it's" becomes
     * "it''s". Null becomes an empty string.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("'", "''");
    }


    /**
     * Hiding sets both dimensions to 0 as well as GONE, so the row takes no room in the list.
     * Showing restores wrap-content height and full width. The item view's layout params must be
     * RecyclerView.LayoutParams, or the cast throws.
     */
    public void setItemVisible(boolean type) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (type) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
        itemView.setLayoutParams(lp);
    }


    /**
     * Fetches the form settings for title, retried through AutoReconnector. The work runs on an IO
     * thread and the result reaches SubmitObserver on the main thread, along with the filter,
     * title and postfix.
     */
    void loadRemoteData(String title, String postfix, String filter) {
        ApiClient.getApi().getFormSetting(title).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitObserver(this, filter, title, postfix));
    }

    /**
     * The request object is saved in preferences under "getFormInfo" with a blocking commit before
     * the call goes out. ProcessObserver then receives the response on the main thread, together
     * with the name list, bean, form id and source string.
     */
    void loadFormInfo(String formid, List<String> nameArray, FunctionSettingBean bean, String fromStr) {
        JsonObject object = new JsonObject();
        object.addProperty("formid", formid);
        object.addProperty("wintype", "1@p@0");
        object.addProperty("b497", "false");
        object.addProperty("b499", "false");
        PreferenceHelper.getEditor(itemView.getContext()).putString("getFormInfo", object.toString()).commit();
        ApiClient.getApi().getFormInfo(object).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessObserver(this, nameArray, bean, formid, fromStr));
    }

    /**
     * Posts a "load" grid request for formId with whereStr "0" and the search text. The request
     * data is built from the form and caption names, currentValue and the search field. Results
     * reach CancelClickListener, with the bean, on the main thread.
     */
    void loadLookupData(FunctionSettingBean bean, String formId, String formName, String captionName, String searchField, String searchText) {
        String whereStr = "0";
        String data = PanelJsonBuilder.buildTgDataJson(itemView.getContext(), formName, captionName, currentValue, searchField, "0", "", "", "", "", "");
        ApiClient.getApi().postGridData("load", formId, "1@p@0", "", whereStr, "", "3", "1", searchText, "", "0", data).retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelClickListener(this, bean));

    }


}
