/*
 * Renders one form field whose value is picked from another form's rows instead of typed. The
 * constructor turns the field definition into labels, key lists and click handlers.
 * showSearchDialog builds a dialog with a text field and a result list. search looks up rows for a
 * text: when nothing is cached it first loads the referenced form's settings through
 * loadFieldInfo, and otherwise it calls loadRelation with a filter from buildFilter. Callback
 * objects receive each response on the main thread. onRowPicked stores and reports a chosen key
 * value, and clearValue resets it.
 */
package com.yc.onbus.erp.ui.item;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.MasterSlaveBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.PreferenceHelper;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.SearchResultAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class EditListItem extends BaseItemLayout {
    TextView valueView;
    ImageView arrowIcon;
    private TextView labelView;
    private TextView prefixLabel;
    private LinearLayout clickArea;
    private int formType;
    private String[] fieldParts;
    private String seekGroupId;
    String[] seekGroupIds;
    String[] foreignKeyParts;
    String foreignKey;
    String suggestFields;
    Context context;
    SearchResultAdapter adapter;

    /**
     * With a null fieldBean nothing is bound and the view fields stay null, which setValue
     * tolerates. initField runs before bindViews, and onViewsBound runs only after every view and
     * listener exists.
     */
    public EditListItem(Context context, MasterSlaveBean fieldBean, ItemValueListener valueListener) {
        super(context);
        this.context = context;
        if (fieldBean != null) {
            initField(fieldBean, valueListener);
            bindViews(contentView, fieldBean);
            onViewsBound();
        }
    }

    public void setFormType(int type) {
        formType = type;
    }

    @Override
    public void setValue(String value) {
        try {
            if (valueView != null) {
                String cur = valueView.getText().toString();
                if (TextUtils.isEmpty(cur) || !cur.equals(value)) {
                    valueView.setText(value);
                    arrowIcon.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    JsonArray jsonData;

    public void bindViews(View view, MasterSlaveBean fieldBean) {
        prefixLabel = view.findViewById(R.id.item_edit_prefix_label);
        labelView = view.findViewById(R.id.item_edit_label);
        clickArea = view.findViewById(R.id.item_edit_list_valueLayout);
        valueView = view.findViewById(R.id.item_edit_list_value_tv);
        arrowIcon = view.findViewById(R.id.item_edit_list_recall_iv);

        dividerView = view.findViewById(R.id.boltItemGroupDivide);
        if (dividerView != null) {
            if (fieldBean.getAfterblockdividingline() == 1)
                dividerView.setVisibility(VISIBLE);
            else dividerView.setVisibility(GONE);
        }

        // Keeps fk in two forms. The split parts give onRowPicked its key column, and the
        // comma-joined string is what loadRelation sends as the field list. For example,
        // "code;name" gives the parts [code, name] and the string "code,name".
        foreignKey = fieldBean.getFk();
        if (foreignKey != null) {
            foreignKeyParts = foreignKey.split(";");
            foreignKey = foreignKey.replace(";", ",");
        }

        // Suggest fields, when set, replace fk as the field list in loadRelation, so they get the
        // same semicolon-to-comma conversion.
        Object rawSuggestFields = fieldBean.getSuggestfileds();
        if (rawSuggestFields != null) {
            suggestFields = (String) rawSuggestFields;
        }
        if (!TextUtils.isEmpty(suggestFields)) {
            String resultStr = suggestFields.replace(";", ",");
            suggestFields = resultStr;
        }

        seekGroupId = fieldBean.getSeekgroupid();
        if (seekGroupId != null)
            seekGroupIds = seekGroupId.split(";");
        // This lower-cased local copy goes only to the arrow icon's click listener; the label
        // fallback below still uses the bean's own field id.
        String fieldId = fieldBean.getFieldid();
        if (!TextUtils.isEmpty(fieldId))
            fieldId = fieldId.toLowerCase();

        String fieldName = "";

        if (fieldBean.getFieldname() != null) {
            fieldName = StringUtils.convert(fieldBean.getFieldname());
        }
        if (!TextUtils.isEmpty(fieldName)) {
            // A name such as "Group|Amount" shows "Group" in the prefix label and "Amount" in the
            // main label; without a bar the prefix label is hidden. keyinput 1 appends a colored
            // asterisk through Html.fromHtml.
            String[] fieldNames = fieldName.split("\\|");//特殊处理
            fieldParts = fieldNames;
            if (fieldNames.length > 1) {
                prefixLabel.setVisibility(VISIBLE);
                prefixLabel.setText(fieldNames[0]);
                if (fieldBean.getKeyinput() == 1)
                    labelView.setText(Html.fromHtml(fieldNames[1] + "<font color=\"#f20f20\">*</font>"));
                else
                    labelView.setText(fieldNames[1]);
            } else {
                prefixLabel.setVisibility(GONE);
                if (fieldBean.getKeyinput() == 1)
                    labelView.setText(Html.fromHtml(fieldName + "<font color=\"#f20f20\">*</font>"));
                else
                    labelView.setText(fieldName);
            }
        } else {
            labelView.setText(fieldBean.getFieldid());
        }

        // Read-only fields (readonly 1) get a disabled click area, so the click listener set below
        // does not respond; any other value keeps the area tappable.
        boolean isCanClick = fieldBean.getReadonly() != 1;
        if (isCanClick)
            clickArea.setEnabled(true);
        else
            clickArea.setEnabled(false);
        String va = "";
        if (TextUtils.isEmpty(va)) {
            // The item starts in the placeholder state with the arrow icon hidden; setValue later
            // shows the icon when a value arrives.
            valueView.setText("点击选择");
            arrowIcon.setVisibility(GONE);
        } else {
            valueView.setText("");
            arrowIcon.setVisibility(VISIBLE);
        }
        clickArea.setOnClickListener(new ItemWebViewClient(this, fieldBean));
        arrowIcon.setOnClickListener(new RemindItemForwarder(this, fieldId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_edit_list_field_layout;
    }

    /**
     * Builds a filter of like clauses in two parts. Premise clauses come from dpremissfield and
     * spremissfield, with values looked up in infoArray and then in the user info. Relation
     * clauses match inputText against each relation field, or the field id when no relation field
     * is set. Every value is quote-escaped, and the joined text goes through StringUtils.convert.
     */
    String buildFilter(MasterSlaveBean fieldBean, String inputText) {
        StringBuilder filterBuilder = new StringBuilder();
        JsonObject infoArray = new JsonObject();
        String seekField = fieldBean.getSpremissfield() != null ? (String) fieldBean.getSpremissfield() : "";
        String seekValue = fieldBean.getDpremissfield();
        if (!TextUtils.isEmpty(seekValue) && !TextUtils.isEmpty(seekField)) {
            // With several premise pairs, dpremissfield lists the filter columns and spremissfield
            // the lookup keys, matched by position. All pairs are skipped when the two lists
            // differ in length. A single pair is skipped when its value is empty, and the clauses
            // that remain are joined with " and ".
            if (seekValue.contains(";")) {
                String[] seekFields = seekValue.split(";");
                String[] seekValues = seekField.split(";");
                if (seekFields != null && seekValues != null && seekFields.length == seekValues.length) {
                    for (int i = 0; i < seekValues.length; i++) {
                        String seekNameField = seekValues[i];
                        String seekFilterField = seekFields[i];
                        String seekNameValue = "";
                        if (hasJsonValue(infoArray, seekNameField)) {
                            seekNameValue = getJsonValue(seekNameField, infoArray);
                        } else if (hasJsonValue(UserUtils.getUserInfo(), seekNameField)) {
                            seekNameValue = getJsonValue(seekNameField, UserUtils.getUserInfo());
                        }
                        if (!TextUtils.isEmpty(seekNameValue) && !TextUtils.isEmpty(seekFilterField)) {
                            if (!TextUtils.isEmpty(filterBuilder.toString())) {
                                filterBuilder.append(" and ");
                            }
                            filterBuilder.append("(").append(seekFilterField).append(" like '@~").append(escapeLiteral(seekNameValue)).append("@~')");
                        }
                    }
                }
            } else {
                // A single pair, for example dpremissfield "dept" whose lookup finds X, gives
                // (dept like '@~X@~').
                String seekNameValue = "";
                if (hasJsonValue(infoArray, seekField)) {
                    seekNameValue = getJsonValue(seekField, infoArray);
                } else if (hasJsonValue(UserUtils.getUserInfo(), seekField)) {
                    seekNameValue = getJsonValue(seekField, UserUtils.getUserInfo());
                }
                if (!TextUtils.isEmpty(seekNameValue)) {
                    filterBuilder.append("(").append(seekValue).append(" like '@~").append(escapeLiteral(seekNameValue)).append("@~')");
                }
            }
        }
        String relationField = fieldBean.getRelationfield();
        if (TextUtils.isEmpty(relationField))
            relationField = fieldBean.getFieldid();
        if (!TextUtils.isEmpty(relationField)) {
            if (!TextUtils.isEmpty(filterBuilder.toString())) {
                // Premise clauses are wrapped so the relation part joins with "and". For example,
                // "(dept like '@~X@~')" becomes "((dept like '@~X@~')) and ", and the relation
                // clauses are then appended inside parentheses.
                filterBuilder = new StringBuilder("(").append(filterBuilder).append(") and ");
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Each non-empty relation field adds a clause joined by "or". For example, relation
            // "code;name" with input "a" gives (code like'@~a@~')or(name like'@~a@~').
            String[] fieldArrays = relationField.split(";");
            if (fieldArrays.length <= 0)
                fieldArrays[0] = relationField;
            for (String field : fieldArrays) {
                if (!TextUtils.isEmpty(field)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("or");
                    }
                    stringBuilder.append("(").append(field).append(" like'@~").append(escapeLiteral(inputText)).append("@~')");
                }
            }
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                if (!TextUtils.isEmpty(filterBuilder.toString())) {
                    filterBuilder.append("(").append(stringBuilder).append(")");
                } else {
                    filterBuilder = new StringBuilder(stringBuilder.toString());
                }
            }
        }
        return StringUtils.convert(filterBuilder.toString());
    }

    /**
     * Doubles single quotes so a value cannot end the quoted literal early: O'Neil becomes
     * O''Neil, and null passes through as null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    AlertDialog searchDialog;
    RecyclerView resultList;
    EditText searchEdit;
    TextView dialogTitle;
    int selectedIndex;

    /**
     * Each call builds and shows a new dialog and replaces the searchDialog, resultList,
     * searchEdit and dialogTitle fields that getSearchText and onRowPicked read.
     */
    void showSearchDialog(MasterSlaveBean fieldBean) {
        View view = View.inflate(context, R.layout.search_dialog, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The list gets two thirds of the screen height, for example 1280 px on a 1920 px screen.
        params.height = 2 * DensityUtils.getScreenHeight() / 3;
        dialogTitle = view.findViewById(R.id.title);
        ImageView closeIcon = view.findViewById(R.id.close);
        searchEdit = view.findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new SectionFoldClickListener(this, closeIcon, fieldBean));
        closeIcon.setOnClickListener(new CallbackTextClickListener(this));
        resultList = view.findViewById(R.id.recycler_view);
        resultList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        resultList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        resultList.setHasFixedSize(true);
        resultList.setLayoutParams(params);
        searchDialog = new AlertDialog.Builder(context).create();
        searchDialog.setView(view);
        searchDialog.show();
        // The window size is applied after show(): 80% of the screen width and 60% of its height,
        // for example 864 by 1152 on a 1080 by 1920 screen.
        Window dialogWindow = searchDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.dialog_shape);
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        windowParams.width = (int) (0.8 * DensityUtils.getScreenWidth());
        windowParams.height = (int) (0.6 * DensityUtils.getScreenHeight());
        dialogWindow.setAttributes(windowParams);
    }

    void loadFieldInfo(String fieldIds, String fieldId) {
        // Fetches the form settings for fieldIds on the IO scheduler and passes the result, with
        // both ids, to QuadFieldClickListener on the main thread. retryWhen with AutoReconnector
        // resubscribes a failing request under that reconnector's rules.
        ApiClient.getApi().getFormSetting(fieldIds).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuadFieldClickListener(this, fieldIds, fieldId));
    }

    final void openForm(String fieldIds, List<String> permissions, FunctionSettingBean fieldBean, String fieldId) {
        JsonObject currentForm = new JsonObject();
        currentForm.addProperty("formid", fieldIds);
        currentForm.addProperty("wintype", "1@p@0");
        currentForm.addProperty("b497", "false");
        currentForm.addProperty("b499", "false");
        // The request JSON is stored under "getFormInfo" with commit(), which writes
        // synchronously, before the request is sent.
        PreferenceHelper.getEditor(context).putString("getFormInfo", currentForm.toString()).commit();
        ApiClient.getApi().getFormInfo(currentForm).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new QuadFieldTapListener(this, permissions, fieldBean, fieldIds, fieldId));
    }

    /**
     * The referenced form's settings and list info once loaded (QuadFieldClickListener and
     * QuadFieldTapListener fill them), so later searches go straight to the rows.
     */
    FunctionSettingBean relationSetting;
    /**
     * These stay empty strings until a callback sets them.
     */
    String relationForm = "";
    String relationSort = "";
    String relationSortTypes = "";

    /**
     * Lists the referenced form's (ft) rows matching text in the search dialog: the first time the
     * form's settings and list info are loaded first.
     */
    void search(String text) {
        // Without a current field or a referenced form (ft empty) there is nothing to search, so
        // the call returns at once.
        String ft = currentField == null ? null : currentField.getFt();
        if (TextUtils.isEmpty(ft)) {
            return;
        }
        // On this first call the typed text is not searched; only loadFieldInfo is started, with
        // ft and fieldId.
        if (relationSetting == null) {
            loadFieldInfo(ft, fieldId);
            return;
        }
        // The arguments map relationForm to loadRelation's hostName, relationSort to both formName
        // and operation, relationSortTypes to fieldValue, and the filter to fieldKey. A null text
        // is searched as "".
        loadRelation(relationSetting, relationForm, relationSort, relationSort, relationSortTypes,
                buildFilter(currentField, text == null ? "" : text));
    }

    /** The text typed in the search dialog, "" when it is not open. */
    String getSearchText() {
        return searchEdit == null ? "" : searchEdit.getText().toString();
    }

    /**
     * A row picked in the search dialog: its value of the field's key (the first fk field, else
     * the field id) becomes the field's value and is reported; the dialog closes.
     */
    void onRowPicked(JsonObject row) {
        // For example, fk "code;name" takes the row's "code" value; with no fk, the field id names
        // the column.
        String key = foreignKeyParts != null && foreignKeyParts.length > 0 && !TextUtils.isEmpty(foreignKeyParts[0])
                ? foreignKeyParts[0] : fieldId;
        String value = getJsonValue(key, row);
        setValue(value);
        if (itemValueListener != null) {
            itemValueListener.onValueChanged(fieldId, value);
        }
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
    }

    /** Clears the picked value and reports the empty value. */
    void clearValue() {
        // Restores the same placeholder text and hidden arrow that bindViews sets at the start.
        if (valueView != null) {
            valueView.setText("点击选择");
        }
        if (arrowIcon != null) {
            arrowIcon.setVisibility(GONE);
        }
        if (itemValueListener != null) {
            itemValueListener.onValueChanged(fieldId, "");
        }
    }

    /**
     * Requests rows of the referenced form. The field list is suggestFields when set, otherwise
     * the comma-joined fk. PanelJsonBuilder turns formName, operation, that list and fieldValue
     * into the filter JSON, and BackClickListener receives the response on the main thread
     * together with fieldBean.
     */
    final void loadRelation(FunctionSettingBean fieldBean, String hostName, String formName, String operation, String fieldValue, String fieldKey) {
        String fieldIds = foreignKey;
        if (!TextUtils.isEmpty(suggestFields))
            fieldIds = suggestFields;
        String filterJson = PanelJsonBuilder.buildTgDataJson(context, formName, operation, fieldIds, fieldValue, "0", "", "", "", "", "");
        ApiClient.getApi().postGridData("load", hostName, "1" + "@p@" + "0", "", "0", "", "3", "1", fieldKey, "", "0", filterJson).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BackClickListener(this, fieldBean));
    }

}
