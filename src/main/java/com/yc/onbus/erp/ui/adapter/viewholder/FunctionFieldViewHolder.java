/*
 * Binds one form field row in a RecyclerView: the caption, the value, whether it can be edited,
 * its text colour, an optional hyperlink to another form, and a lookup dialog listing suggestions.
 * bindSetting is the per-row entry point. It reads a MasterSlaveBean setting and the row JSON,
 * stores both in fields, and wires fresh listeners onto recycled views. Later, refreshFilter
 * builds a filter clause from row values, user info and the typed text, and saveSuggestion sends
 * it to the server; SaveSuggestionObserver handles the reply on the main thread. getDialog builds
 * the dialog once and shares the suggestion adapter, so bindSetting must run before refreshFilter,
 * openPage or the dialog.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.FunctionSettingBean.MasterSlaveBean;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.PanelJsonBuilder;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.tools.ValueUtil;
import com.yc.onbus.erp.ui.adapter.FormAdapter;
import com.yc.onbus.erp.ui.adapter.FormAdapter2;
import com.yc.onbus.erp.ui.adapter.SuggestAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FunctionFieldViewHolder extends FunctionItemHolder {
    /**
     * Parts of the caption split on "|"; the first part is a group label and the second the field
     * caption.
     */
    private String[] fieldNameParts;
    /**
     * Field setting from the last bindSetting call; refreshFilter, openPage, saveSuggestion and
     * buildSuggestAdapter all read it.
     */
    MasterSlaveBean setting;
    List<MasterSlaveBean> settingList;
    /**
     * bindSetting fills this from its datas parameter, not from its dataArray parameter.
     * refreshFilter prefers it over rowArray when looking up the current row.
     */
    JsonArray dataArray;
    /**
     * Holds the dataArray argument of bindSetting. The displayed value is read from that argument
     * at mPosition.
     */
    JsonArray rowArray;
    boolean editable;
    String formId;
    String formTitle;
    String formCode;
    String formType;
    boolean required;
    private SuggestAdapter suggestAdapter;
    FormAdapter2 listAdapter;
    /**
     * Row index from bindSetting, used to pick the row object when expanding the efilter
     * expression.
     */
    int mPosition;
    FormAdapter gridAdapter;
    Dialog dialog;
    SmartRefreshLayout refreshLayout;
    View.OnClickListener clickListener;
    String filterWhere;
    String filterText;
    List<MasterSlaveBean> suggestSettings;
    FunctionSettingBean functionSetting;
    JsonArray suggestArray;
    /**
     * Request counter. saveSuggestion raises it only for text-change searches and sends it as the
     * second getRefer argument.
     */
    int suggestCount;
    boolean stateFlag;
    boolean visibleFlag;
    String valueHint;
    String valueText;
    private LinearLayout groupLayout;
    private TextView topLabel;
    private TextView captionText;
    EditText editText;
    private ImageView clearIcon;
    ImageView hintIcon;
    private ImageView scanIcon;
    private LinearLayout hiddenGroupLayout;
    private TextView topLabelSecond;
    private TextView captionTextSecond;
    private LinearLayout pickerLayout;
    private TextView linkText;
    private View dividerBlock;
    private ImageView searchIcon;

    /**
     * Looks up every child view once, so later binds only change their state. The type argument is
     * kept as mode; the clear icon is tinted grey.
     */
    public FunctionFieldViewHolder(View itemView, Context context, int type, DialogActionListener dialogActionListener, Map<String, String> extras, int userType, FieldActionListener fieldActionListener) {
        super(itemView);
        this.context = context;
        this.mode = type;
        this.stateFlag = false;
        this.visibleFlag = true;
        this.valueHint = "";
        this.valueText = "";
        this.groupLayout = (LinearLayout) itemView.findViewById(R.id.group);
        this.topLabel = (TextView) itemView.findViewById(R.id.topLabel);
        this.captionText = (TextView) itemView.findViewById(R.id.captionText);
        this.editText = (EditText) itemView.findViewById(R.id.editValue);
        this.clearIcon = (ImageView) itemView.findViewById(R.id.btnClear);
        this.clearIcon.setColorFilter(context.getResources().getColor(R.color.black_666666));
        this.hintIcon = (ImageView) itemView.findViewById(R.id.btnHint);
        this.scanIcon = (ImageView) itemView.findViewById(R.id.btnScan);
        this.tipsIcon = (ImageView) itemView.findViewById(R.id.hingtValue);
        this.fieldView = itemView.findViewById(R.id.item);
        this.hiddenGroupLayout = (LinearLayout) itemView.findViewById(R.id.hiddengroup);
        this.topLabelSecond = (TextView) itemView.findViewById(R.id.topLabel_second);
        this.captionTextSecond = (TextView) itemView.findViewById(R.id.captionText_second);
        this.pickerLayout = (LinearLayout) itemView.findViewById(R.id.pickerLayout);
        this.linkText = (TextView) itemView.findViewById(R.id.icon_picker_link);
        this.dividerBlock = itemView.findViewById(R.id.dividerBlock);
        this.searchIcon = (ImageView) itemView.findViewById(R.id.searchIcon);
        this.dialogListener = dialogActionListener;
        this.fieldListener = fieldActionListener;
    }

    /**
     * Builds the suggestion dialog on first use and returns the same instance after that. Any
     * field changes made after the first call, such as clickListener, have no effect on the dialog
     * already built.
     */
    final Dialog getDialog() {
        if (this.dialog == null) {
            View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_autocomplate, (ViewGroup) null);
            this.dialog = new Dialog(this.context);
            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or
            // the platform throws.
            this.dialog.requestWindowFeature(1);
            this.dialog.setContentView(contentView);
            RecyclerView listView = (RecyclerView) contentView.findViewById(R.id.listView);
            // The list uses the cached suggestion adapter, so data later pushed into that adapter
            // appears in this dialog.
            listView.setAdapter(buildSuggestAdapter(false));
            listView.setLayoutManager(new LinearLayoutManager(this.context));
            Window dialogWindow = this.dialog.getWindow();
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            // The dialog takes 90% of screen width and 60% of screen height. On a 1080 x 2000
            // screen that is 972 x 1200 pixels.
            wlp.width = (int) (DensityUtils.getScreenWidth() * 0.9d);
            wlp.height = (int) (DensityUtils.getScreenHeight() * 0.6d);
            dialogWindow.setAttributes(wlp);
            ImageView searchIcon = (ImageView) contentView.findViewById(R.id.searchClear);
            EditText inputText = (EditText) contentView.findViewById(R.id.editText);
            inputText.addTextChangedListener(new ClearIconWatcher(this, searchIcon));
            this.refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refreshLayout);
            // Pull-to-refresh and automatic load-more are both off, so more results are requested
            // only through the load-more listener, which receives the dialog's input box.
            this.refreshLayout.setEnableRefresh(false);
            this.refreshLayout.setEnableAutoLoadMore(false);
            this.refreshLayout.setRefreshHeader(new ClassicsHeader(this.context));
            this.refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this, inputText));
            searchIcon.setOnClickListener(new DialogClearClickListener(this, inputText));
            ImageView closeIcon = (ImageView) contentView.findViewById(R.id.typelistimgclose);
            // A close handler set before the dialog was first built replaces the default
            // DismissClickListener.
            if (this.clickListener != null) {
                closeIcon.setOnClickListener(this.clickListener);
            } else {
                closeIcon.setOnClickListener(new DismissClickListener(this));
            }
        }
        return this.dialog;
    }

    /**
     * Returns silently when there is no setting or no ft code. It shows a toast and stops when
     * PermissionUtil refuses the code; otherwise it asks the server whether the form exists.
     */
    final void openPage() {
        if (this.setting == null) {
            return;
        }
        String formTypeCode = this.setting.getFt();
        if (TextUtils.isEmpty(formTypeCode)) {
            return;
        }
        boolean allowed = PermissionUtil.isAllowed(formTypeCode);
        if (!allowed) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        // The request runs on the io scheduler, retries through AutoReconnector(3, 3000), and
        // delivers its result to OpenPageObserver on the main thread with the form code.
        ApiClient.getApi().existsFormid(formTypeCode).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpenPageObserver(this, formTypeCode));
    }

    /**
     * The listener is told onChecked(true) before the dismiss. Calling this before the dialog
     * exists builds it first and then dismisses it.
     */
    final void dismissDialog() {
        if (this.dialogListener != null) {
            this.dialogListener.onChecked(true);
        }
        getDialog().dismiss();
    }

    /**
     * Fetches the form setting for the given value. The reply goes to LoadDetailObserver on the
     * main thread, along with the same value.
     */
    final void loadDetail(String value) {
        ApiClient.getApi().getFormSetting(value).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadDetailObserver(this, value));
    }

    /**
     * Returns the cached adapter unless none exists or rebuild is true. In those cases it
     * recomputes the column list: a field id and caption pair for each name in suggestfileds,
     * falling back to fk, that matches a visible entry in suggestSettings.
     */
    SuggestAdapter buildSuggestAdapter(boolean rebuild) {
        List<String[]> mSuggsets = new ArrayList<>();
        List<String> temp = new ArrayList<>();
        if (this.suggestAdapter == null || rebuild) {
            String[] suggestFields = new String[0];
            // suggestfileds comes from the setting as an Object cast to String. When it is empty,
            // the setting's fk is used instead, and its ";"-separated names give the column order.
            String suggestfileds = this.setting != null && this.setting.getSuggestfileds() != null ? (String) this.setting.getSuggestfileds() : "";
            if (TextUtils.isEmpty(suggestfileds)) {
                suggestfileds = this.setting.getFk();
            }
            if (!TextUtils.isEmpty(suggestfileds)) {
                suggestFields = suggestfileds.split(";");
            }
            if (suggestFields != null && suggestFields.length > 0) {
                for (String suggestField : suggestFields) {
                    if (!TextUtils.isEmpty(suggestField) && this.suggestSettings != null) {
                        for (MasterSlaveBean setting : this.suggestSettings) {
                            if (setting != null) {
                                String filedVisible = setting.getAppvisible();
                                // An entry qualifies only when appvisible is exactly "1" or
                                // showongrid is non-zero. An empty appvisible relies on showongrid
                                // alone.
                                if ((!TextUtils.isEmpty(filedVisible) && (TextUtils.isEmpty(filedVisible) || filedVisible.equals("1"))) || setting.getShowongrid() != 0) {
                                    String filedId = setting.getFieldid();
                                    if (!TextUtils.isEmpty(filedId)) {
                                        String filedId2 = filedId.toLowerCase();
                                        // Ids are compared in lower case, and temp stops the same
                                        // id being added twice. For names "Code;code", only one
                                        // column "code" results.
                                        if (filedId2.equals(suggestField.toLowerCase()) && !temp.contains(filedId2)) {
                                            mSuggsets.add(new String[]{filedId2, setting.getFieldname() != null ? StringUtils.unescape(setting.getFieldname()) : ""});
                                            temp.add(filedId2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The first build starts with an empty JsonArray. Later rebuilds keep the same adapter
            // instance and pass it the new columns and functionSetting through updateData.
            if (this.suggestAdapter == null) {
                this.suggestAdapter = new SuggestAdapter(this.context, new JsonArray(), mSuggsets);
            } else {
                this.suggestAdapter.updateData(mSuggsets, this.functionSetting);
            }
            // The item click listener is set again on every rebuild, so it always points at this
            // holder.
            this.suggestAdapter.setListClick(new SuggestItemClickListener(this));
        }
        return this.suggestAdapter;
    }

    public void setSettingList(List<MasterSlaveBean> dataSettings) {
        this.settingList = dataSettings;
    }

    /**
     * The adapter is cast by kind: FormAdapter2 when isList is true and FormAdapter otherwise.
     * Passing the other type throws ClassCastException.
     */
    public void setAdapter(RecyclerView.Adapter adapter, boolean isList) {
        if (isList) {
            this.listAdapter = (FormAdapter2) adapter;
        } else {
            this.gridAdapter = (FormAdapter) adapter;
        }
    }

    /**
     * Binds one row. The editable argument is stored as locked and isEditable as editable. The
     * datas argument goes to the dataArray field, and the dataArray argument to rowArray and also
     * supplies the shown value. mArrays is shared across rows to place group labels, and changed
     * decides whether the row is shown.
     */
    public void bindSetting(MasterSlaveBean setting, JsonArray dataArray, JsonArray datas, int position, boolean changed, boolean editable, boolean required, int userType, JsonObject data2, Map<String, String> extras, Map<String, Integer> mArrays, int mPositionTem, boolean isEditable, boolean clear) {
        try {
            this.userType = userType;
            this.required = required;
            this.locked = editable;
            this.mPosition = position;
            this.setting = setting;
            this.dataArray = datas;
            this.editable = isEditable;
            this.rowArray = dataArray;
            this.extras = extras;
            // Filters are cleared on every bind so a recycled holder never reuses the previous
            // row's clause.
            this.filterWhere = "";
            this.filterText = "";
            // A null setting stops here, after the fields above are stored, and leaves the views
            // as the previous row left them.
            if (setting == null) {
                return;
            }
            // A non-empty relationfield switches to the hidden-group layout with a picker;
            // otherwise the plain group layout is shown.
            boolean hasRelation = setting != null && !TextUtils.isEmpty(setting.getRelationfield());
            if (hasRelation) {
                this.groupLayout.setVisibility(View.GONE);
                this.hiddenGroupLayout.setVisibility(View.VISIBLE);
            } else {
                this.groupLayout.setVisibility(View.VISIBLE);
                this.hiddenGroupLayout.setVisibility(View.GONE);
            }
            // The afterblockdividingline flag (1 means visible) toggles dividerBlock in the
            // relation layout, and the item view otherwise.
            if (hasRelation) {
                if (this.dividerBlock != null) {
                    if (setting.getAfterblockdividingline() == 1) {
                        this.dividerBlock.setVisibility(View.VISIBLE);
                    } else {
                        this.dividerBlock.setVisibility(View.GONE);
                    }
                }
            } else if (this.fieldView != null) {
                if (setting.getAfterblockdividingline() == 1) {
                    this.fieldView.setVisibility(View.VISIBLE);
                } else {
                    this.fieldView.setVisibility(View.GONE);
                }
            }
            String fieldName = setting.getFieldname() != null ? StringUtils.unescape(setting.getFieldname()) : "";
            try {
                // Strips one pair of surrounding double quotes, so "\"Name\"" becomes "Name".
                if (!TextUtils.isEmpty(fieldName) && fieldName.startsWith("\"") && fieldName.endsWith("\"")) {
                    fieldName = fieldName.substring(1, fieldName.lastIndexOf("\""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(fieldName)) {
                // A field name of the form "group|caption" shows the group label only on its first row
                this.fieldNameParts = fieldName.split("\\|");
                if (this.fieldNameParts.length > 1) {
                    String cap1 = this.fieldNameParts[0];
                    // mArrays records the first position at which each group label appears, so
                    // only that row shows it. For "Base|Name" at position 3 the label is stored as
                    // 3 and shown. "Base|Phone" at position 4 finds 3 < 4 and hides it, and
                    // rebinding position 3 shows it again.
                    if (!TextUtils.isEmpty(cap1) && mArrays != null) {
                        boolean isMatched = false;
                        Iterator<Map.Entry<String, Integer>> iterator = mArrays.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Integer> entry = iterator.next();
                            if (entry != null) {
                                String scap = entry.getKey();
                                if (!TextUtils.isEmpty(scap)) {
                                    int sindex = entry.getValue().intValue();
                                    if (scap.equals(cap1)) {
                                        isMatched = true;
                                        if (sindex < mPositionTem) {
                                            this.topLabel.setVisibility(View.GONE);
                                            this.topLabel.setText("");
                                            this.topLabelSecond.setVisibility(View.GONE);
                                            this.topLabelSecond.setText("");
                                        } else {
                                            this.topLabel.setVisibility(View.VISIBLE);
                                            this.topLabel.setText(cap1);
                                            this.topLabelSecond.setVisibility(View.VISIBLE);
                                            this.topLabelSecond.setText(cap1);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (!isMatched) {
                            mArrays.put(cap1, Integer.valueOf(mPositionTem));
                            this.topLabel.setVisibility(View.VISIBLE);
                            this.topLabel.setText(cap1);
                            this.topLabelSecond.setVisibility(View.VISIBLE);
                            this.topLabelSecond.setText(cap1);
                        }
                    }
                    // keyinput 1 marks a required field by appending a red "*" through
                    // Html.fromHtml.
                    if (setting.getKeyinput() == 1) {
                        this.captionText.setText(Html.fromHtml(this.fieldNameParts[1] + "<font color=\"#f20f20\">*</font>"));
                        this.captionTextSecond.setText(Html.fromHtml(this.fieldNameParts[1] + "<font color=\"#f20f20\">*</font>"));
                    } else {
                        this.captionText.setText(this.fieldNameParts[1]);
                        this.captionTextSecond.setText(this.fieldNameParts[1]);
                    }
                } else {
                    this.topLabel.setVisibility(View.GONE);
                    this.topLabelSecond.setVisibility(View.GONE);
                    String showOnGirdText2 = setting.getFieldname() != null ? StringUtils.unescape(setting.getFieldname()) : "";
                    try {
                        if (!TextUtils.isEmpty(showOnGirdText2) && showOnGirdText2.startsWith("\"") && showOnGirdText2.endsWith("\"")) {
                            showOnGirdText2 = showOnGirdText2.substring(1, showOnGirdText2.lastIndexOf("\""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A caption written as {…} or starting with "!" is replaced by this field's
                    // value from data2, when data2 has entries and the value is non-empty.
                    if (!TextUtils.isEmpty(showOnGirdText2) && ((showOnGirdText2.startsWith("{") && showOnGirdText2.endsWith("}")) || showOnGirdText2.startsWith("!"))) {
                        if (data2 != null && data2.size() > 0 && !TextUtils.isEmpty(setting.getFieldid())) {
                            String temvalues = getJsonValue(setting.getFieldid(), data2);
                            if (!TextUtils.isEmpty(temvalues)) {
                                showOnGirdText2 = temvalues;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(showOnGirdText2) && !TextUtils.isEmpty(fieldName)) {
                        showOnGirdText2 = fieldName;
                    }
                    Object gridCaption;
                    // The grid caption is used only when showongrid is exactly 1 and the caption
                    // is non-empty. It then overrides the caption chosen above.
                    String captionText2 = (setting.getShowongrid() != 1 || (gridCaption = setting.getGridcaption()) == null || TextUtils.isEmpty(String.valueOf(gridCaption))) ? "" : String.valueOf(gridCaption);
                    try {
                        if (!TextUtils.isEmpty(captionText2) && captionText2.contains("|") && captionText2.split("|").length > 1 && !TextUtils.isEmpty(captionText2.split("\\|")[0])) {
                            String tem = captionText2.split("\\|")[0];
                            // A prefix containing "@" is expanded and computed through
                            // ValueUtil.calculate, and anything after the first "." is dropped. If
                            // the result is "12.5" and the caption ends in "|pcs", the shown
                            // caption is "12|pcs".
                            if (tem.contains("@")) {
                                String showString = ValueUtil.calculate(expandAtTokens(tem));
                                if (!TextUtils.isEmpty(showString)) {
                                    if (showString.contains(".")) {
                                        String[] showNames = showString.split("\\.");
                                        if (showNames != null && showNames.length > 0 && !TextUtils.isEmpty(showNames[0])) {
                                            showString = showNames[0];
                                        }
                                    }
                                    captionText2 = showString + "|" + captionText2.split("\\|")[1];
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(captionText2)) {
                        showOnGirdText2 = captionText2;
                    }
                    if (setting.getKeyinput() == 1) {
                        this.captionText.setText(Html.fromHtml(showOnGirdText2 + "<font color=\"#f20f20\">*</font>"));
                        this.captionTextSecond.setText(Html.fromHtml(showOnGirdText2 + "<font color=\"#f20f20\">*</font>"));
                    } else {
                        this.captionText.setText(showOnGirdText2);
                        this.captionTextSecond.setText(showOnGirdText2);
                    }
                }
            } else {
                this.captionText.setText(setting.getFieldid());
                this.captionTextSecond.setText(setting.getFieldid());
            }
            // When shouldLock is true, locked keeps the caller's editable flag. Otherwise readonly
            // 1 forces locked to false, and any other value lets isEditable decide.
            boolean isUserIdField = shouldLock(setting);
            boolean isPwdField = isFieldHidden(setting);
            if (!isUserIdField) {
                if (setting.getReadonly() == 1) {
                    this.locked = false;
                } else {
                    this.locked = isEditable(setting);
                }
            }
            this.scanIcon.setVisibility(View.GONE);
            // A false locked makes the field display-only: no focus, no hint, and all action icons
            // hidden.
            if (!this.locked) {
                this.pickerLayout.setEnabled(false);
                this.editText.setFocusable(false);
                this.editText.setFocusableInTouchMode(false);
                this.editText.setEnabled(false);
                this.editText.setHint("");
                this.clearIcon.setEnabled(false);
                this.clearIcon.setVisibility(View.GONE);
                this.scanIcon.setVisibility(View.GONE);
                this.hintIcon.setVisibility(View.GONE);
            } else {
                this.pickerLayout.setEnabled(true);
                this.editText.setFocusable(true);
                this.editText.setFocusableInTouchMode(true);
                this.editText.setEnabled(true);
                this.clearIcon.setEnabled(true);
                this.clearIcon.setVisibility(View.VISIBLE);
                this.editText.setHint("添加内容");
                // Scancodefield is read as text with any decimal part cut off, so both "1" and
                // "1.0" show the scan icon.
                if (setting.getScancodefield() != null) {
                    String scancodefieldValue = String.valueOf(setting.getScancodefield());
                    if (!TextUtils.isEmpty(scancodefieldValue)) {
                        if (scancodefieldValue.contains(".")) {
                            scancodefieldValue = scancodefieldValue.substring(0, scancodefieldValue.indexOf("."));
                        }
                        if (scancodefieldValue.equals("1")) {
                            this.scanIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            String fielId = setting.getFieldid();
            String fielId2 = TextUtils.isEmpty(fielId) ? "" : fielId.toLowerCase();
            // Recycled holders still carry the previous row's click listener and watcher. Both are
            // removed here so typing does not fire handlers bound to another row.
            this.editText.setOnClickListener(null);
            if (this.editText.getTag() != null && (this.editText.getTag() instanceof TextWatcher)) {
                this.editText.removeTextChangedListener((TextWatcher) this.editText.getTag());
            }
            String value = "";
            // data is updated only when the row at position is a JSON object; otherwise it keeps
            // the object from an earlier bind. A value in extras under the lower-cased field id
            // overrides the row value.
            if (dataArray.size() > 0) {
                JsonElement oitem = dataArray.size() > position ? dataArray.get(position) : null;
                if (oitem != null && oitem.isJsonObject()) {
                    this.data = oitem.getAsJsonObject();
                }
                value = getStringAt(dataArray, position, fielId2);
            }
            if (this.extras != null && this.extras.containsKey(fielId2)) {
                value = this.extras.get(fielId2);
            }
            this.editText.setText(value);
            if (hasRelation) {
                if (TextUtils.isEmpty(value)) {
                    this.linkText.setText("");
                } else {
                    this.linkText.setText(value);
                }
            }
            // A style expression is read from the row key "<fieldid>_cssexpr" only when the
            // setting has stylecss. "color:#FF0000" is parsed directly, a known colour name maps
            // to an app colour resource, and any other name leaves the text colour as it was.
            String cssExpress = setting.getStylecss() != null && !TextUtils.isEmpty(String.valueOf(setting.getStylecss())) && !TextUtils.isEmpty(setting.getFieldid()) ? getJsonValue(setting.getFieldid() + "_cssexpr", this.data) : "";
            if (!TextUtils.isEmpty(cssExpress) && cssExpress.contains("color:")) {
                String textColor = cssExpress.replace("color:", "");
                if (!TextUtils.isEmpty(textColor)) {
                    if (textColor.contains("#")) {
                        this.editText.setTextColor(Color.parseColor(textColor));
                    } else {
                        switch (textColor) {
                            case "black":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.black_666666));
                                break;
                            case "blue":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.blue_355dc5));
                                break;
                            case "green":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.green_88cd0b));
                                break;
                            case "orange":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.orange_EE802F));
                                break;
                            case "purple":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.purple_9A57C8));
                                break;
                            case "red":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.red_DC453A));
                                break;
                            case "white":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.white_ffffff));
                                break;
                            case "yellow":
                                this.editText.setTextColor(this.context.getResources().getColor(R.color.yellow_F7BB00));
                                break;
                        }
                    }
                }
            }
            String hyperlinkDpremissfield = "";
            // A non-empty value in a display-only field is always shown in the plain layout with
            // icons hidden, and may become a link to another form.
            if (!TextUtils.isEmpty(value) && !this.locked) {
                this.hiddenGroupLayout.setVisibility(View.GONE);
                this.groupLayout.setVisibility(View.VISIBLE);
                this.clearIcon.setVisibility(View.GONE);
                this.scanIcon.setVisibility(View.GONE);
                this.editText.setFocusable(false);
                String hyperlinkFt = setting.getHyperlinkft() != null ? (String) setting.getHyperlinkft() : "";
                String hyperlinkFtformtype = setting.getHyperlinkftformtype() != null ? (String) setting.getHyperlinkftformtype() : "";
                String hyperlinkDpremissfield2 = setting.getHyperlinkdpremissfield() != null ? (String) setting.getHyperlinkdpremissfield() : "";
                String hyperlinkSpremissfield = setting.getHyperlinkspremissfield() != null ? (String) setting.getHyperlinkspremissfield() : "";
                String fid = "";
                String ffield = "";
                // A single source field, with no ";", supplies both the record id and the field
                // value from the row data.
                if (!TextUtils.isEmpty(hyperlinkSpremissfield) && !hyperlinkSpremissfield.contains(";")) {
                    fid = getJsonValue(hyperlinkSpremissfield, this.data);
                    ffield = getJsonValue(hyperlinkSpremissfield, this.data);
                }
                // The record id falls back first to the row's doccode and then to the shown value
                // itself.
                if (TextUtils.isEmpty(fid)) {
                    fid = getJsonValue("doccode", this.data);
                    if (TextUtils.isEmpty(fid)) {
                        fid = value;
                    }
                }
                if (TextUtils.isEmpty(ffield)) {
                    ffield = value;
                }
                String premiss = "";
                // Builds the link condition by pairing target and source names. For targets "a;b",
                // sources "x;y", x = "O'K" and y empty, the result is "a='O''K' & b=' '".
                // Mismatched counts leave it empty.
                if (!TextUtils.isEmpty(hyperlinkDpremissfield2) && !TextUtils.isEmpty(hyperlinkSpremissfield)) {
                    if (!hyperlinkSpremissfield.contains(";")) {
                        premiss = hyperlinkDpremissfield2;
                        String premissval = getJsonValue(hyperlinkSpremissfield, this.data);
                        if (!TextUtils.isEmpty(premissval)) {
                            premiss = premiss + "='" + escapeQuotes(premissval) + "'";
                        } else {
                            premiss = premiss + "='" + escapeQuotes(value) + "'";
                        }
                        hyperlinkDpremissfield = premiss;
                    } else {
                        String[] hyperlinkDpremissfields = hyperlinkDpremissfield2.split(";");
                        String[] hyperlinkSpremissfields = hyperlinkSpremissfield.split(";");
                        if (hyperlinkDpremissfields != null && hyperlinkSpremissfields != null && hyperlinkDpremissfields.length == hyperlinkSpremissfields.length) {
                            for (int i = 0; i < hyperlinkSpremissfields.length; i++) {
                                String fileds = hyperlinkSpremissfields[i];
                                String dpremissfield = hyperlinkDpremissfields[i];
                                if (!TextUtils.isEmpty(fileds) && !TextUtils.isEmpty(dpremissfield)) {
                                    String value2 = getJsonValue(fileds, this.data);
                                    if (TextUtils.isEmpty(value2)) {
                                        value2 = " ";
                                    }
                                    String flag = dpremissfield + "='" + escapeQuotes(value2) + "'";
                                    if (!TextUtils.isEmpty(premiss)) {
                                        premiss = premiss + " & ";
                                    }
                                    premiss = premiss + flag;
                                }
                            }
                            hyperlinkDpremissfield = premiss;
                        }
                    }
                }
                // With no condition built, the link targets doccode equal to the shown value, with
                // quotes doubled.
                if (TextUtils.isEmpty(hyperlinkDpremissfield)) {
                    hyperlinkDpremissfield = "doccode='" + escapeQuotes(value) + "'";
                }
                // Holds the same pairs as raw values with no quoting, and missing values become
                // empty strings. It is filled only when both lists have the same length.
                Map<String, String> filters = new HashMap<>();
                if (!TextUtils.isEmpty(hyperlinkDpremissfield2) && !TextUtils.isEmpty(hyperlinkSpremissfield)) {
                    String[] hyperlinkDpremissfields2 = hyperlinkDpremissfield2.split(";");
                    String[] hyperlinkSpremissfields2 = hyperlinkSpremissfield.split(";");
                    if (hyperlinkDpremissfields2 != null && hyperlinkSpremissfields2 != null && hyperlinkDpremissfields2.length == hyperlinkSpremissfields2.length) {
                        for (int j = 0; j < hyperlinkSpremissfields2.length; j++) {
                            String fileds2 = hyperlinkSpremissfields2[j];
                            String dpremissfield2 = hyperlinkDpremissfields2[j];
                            if (!TextUtils.isEmpty(fileds2) && !TextUtils.isEmpty(dpremissfield2)) {
                                String value3 = getJsonValue(fileds2, this.data);
                                if (TextUtils.isEmpty(value3)) {
                                    value3 = "";
                                }
                                filters.put(dpremissfield2, value3);
                            }
                        }
                    }
                }
                // A read-only value with a hyperlink target is shown underlined and opens the linked form
                Spanned linkSpanned;
                // The link is active only when both the target form and its form type are set. The
                // field is then enabled for clicks but not focus, and the value is drawn blue and
                // underlined.
                if (!TextUtils.isEmpty(hyperlinkFt) && !TextUtils.isEmpty(hyperlinkFtformtype)) {
                    this.editText.setOnClickListener(new FunctionHyperlinkClickListener(this, hyperlinkFt, fid, ffield, hyperlinkDpremissfield, filters));
                    this.editText.setEnabled(true);
                    this.editText.setFocusable(false);
                    linkSpanned = Html.fromHtml("<u><font color=\"#0000FF\" >" + value + "</font></u>");
                } else {
                    this.editText.setOnClickListener(null);
                    this.editText.setEnabled(this.locked);
                    linkSpanned = null;
                }
                if (linkSpanned != null) {
                    this.editText.setText(linkSpanned);
                } else {
                    this.editText.setText(value);
                    this.editText.setOnClickListener(null);
                }
            }
            // Editable fields get the focus listener. Display-only password fields show a fixed
            // mask instead of the value.
            if (this.locked) {
                this.editText.setOnFocusChangeListener(new FocusListener(this));
            } else if (isPwdField) {
                this.editText.setText("******");
            }
            // The watcher is attached after every setText in this method, so filling in the value
            // does not trigger it. It is saved in the tag so the next bind can remove it.
            SearchTextWatcher textWatch = new SearchTextWatcher(this, fielId2);
            this.editText.addTextChangedListener(textWatch);
            this.editText.setTag(textWatch);
            this.hintIcon.setOnClickListener(new ClearClickListener(this));
            // One listener serves both the clear icon and, for relation fields, the picker. It
            // receives the clear flag and row position.
            FormSelectClickListener clickListener = new FormSelectClickListener(this, setting, hasRelation, clear, position);
            this.clearIcon.setOnClickListener(clickListener);
            if (hasRelation) {
                this.pickerLayout.setOnClickListener(clickListener);
            }
            if (this.fieldListener != null) {
                // The scan icon gets a handler only when a field listener was passed to the
                // constructor.
                this.scanIcon.setOnClickListener(new FormClickListener(this, setting, fielId2));
            }
            bindTipsIcon(setting);
            // changed decides visibility: false collapses the row to zero size.
            if (changed) {
                setItemVisible(true);
            } else {
                setItemVisible(false);
            }
        } catch (Exception e3) {
            // Any exception is printed and the remaining steps are skipped, so views keep whatever
            // state was set before the failure.
            e3.printStackTrace();
        }
    }

    /**
     * Builds the filter for the suggestion search, stores it in filterText and filterWhere, and
     * sends the request. Returns without a request when no setting is bound.
     */
    final void refreshFilter(String searText, boolean isTextChanged) {
        if (this.setting == null) {
            return;
        }
        String suggestValue = this.setting.getSpremissfield() != null ? (String) this.setting.getSpremissfield() : "";
        String filter = this.setting.getDpremissfield();
        String willDel = "";
        if (!TextUtils.isEmpty(filter) && !TextUtils.isEmpty(suggestValue)) {
            if (filter.contains(";")) {
                String[] dpremissfields = filter.split(";");
                String[] spremissfieldss = suggestValue.split(";");
                if (dpremissfields != null && spremissfieldss != null && dpremissfields.length == spremissfieldss.length) {
                    for (int i = 0; i < spremissfieldss.length; i++) {
                        String fileds = spremissfieldss[i];
                        String dpremissfield = dpremissfields[i];
                        String value = "";
                        // Each source name is looked up case-insensitively in the row data first
                        // and in the user info second. Pairs with an empty value or empty target
                        // are left out.
                        if (hasKeyIgnoreCase(this.data, fileds)) {
                            value = getJsonValue(fileds, this.data);
                        } else if (hasKeyIgnoreCase(UserUtils.getUserInfo(), fileds)) {
                            value = getJsonValue(fileds, UserUtils.getUserInfo());
                        }
                        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(dpremissfield)) {
                            if (!TextUtils.isEmpty(willDel)) {
                                willDel = willDel + " and ";
                            }
                            // Conditions are joined with " and ". For target a, source x and x =
                            // 1, the clause is "(a like '@~1@~')".
                            willDel = willDel + "(" + dpremissfield + " like '@~" + value + "@~')";
                        }
                    }
                }
            } else {
                String value2 = "";
                if (hasKeyIgnoreCase(this.data, suggestValue)) {
                    value2 = getJsonValue(suggestValue, this.data);
                } else if (hasKeyIgnoreCase(UserUtils.getUserInfo(), suggestValue)) {
                    value2 = getJsonValue(suggestValue, UserUtils.getUserInfo());
                }
                if (!TextUtils.isEmpty(value2)) {
                    willDel = "(" + filter + " like '@~" + value2 + "@~')";
                }
            }
        }
        // The extra filter expression has its tokens replaced from the current row object; the
        // text is used unchanged when neither array has an object at mPosition.
        if (this.setting.getEfilter() != null) {
            String value3 = this.setting.getEfilter().toString();
            // The row data is preferred; the other array is only used when it has no row at this position
            if (this.dataArray != null && this.dataArray.size() > this.mPosition) {
                JsonElement oitem = this.dataArray.get(this.mPosition);
                if (oitem != null && oitem.isJsonObject()) {
                    value3 = replaceAmpTokens(value3, oitem.getAsJsonObject(), true);
                    value3 = expandAtTokens(value3);
                }
            } else if (this.rowArray != null && this.rowArray.size() > this.mPosition) {
                JsonElement oitem2 = this.rowArray.get(this.mPosition);
                if (oitem2 != null && oitem2.isJsonObject()) {
                    value3 = replaceAmpTokens(value3, oitem2.getAsJsonObject(), true);
                    value3 = expandAtTokens(value3);
                }
            }
            if (!TextUtils.isEmpty(value3)) {
                if (!TextUtils.isEmpty(willDel)) {
                    willDel = willDel + " and " + value3;
                } else {
                    willDel = value3;
                }
            }
        }
        // The search text is matched against each relation field, or the field's own id when there
        // is none. With prior clause P, fields "code;name" and text "ab", the result is "(P) and
        // ((code like'@~ab@~')or(name like'@~ab@~'))".
        String relationfield = this.setting.getRelationfield();
        String suggestfileds = this.setting.getSuggestfileds() != null ? String.valueOf(this.setting.getSuggestfileds()) : "";
        if (TextUtils.isEmpty(relationfield)) {
            relationfield = this.setting.getFieldid();
        }
        if (!TextUtils.isEmpty(relationfield)) {
            if (!TextUtils.isEmpty(willDel)) {
                willDel = "(" + willDel + ") and ";
            }
            String fileds2 = "";
            String[] flds = relationfield.split(";");
            if (flds.length <= 0) {
                flds[0] = relationfield;
            }
            for (String fld : flds) {
                if (!TextUtils.isEmpty(fld)) {
                    if (fileds2.length() > 0) {
                        fileds2 = fileds2 + "or";
                    }
                    // Quotes in the search text are doubled before it enters the clause.
                    fileds2 = fileds2 + "(" + fld + " like'@~" + escapeQuotes(searText) + "@~')";
                }
            }
            if (!TextUtils.isEmpty(fileds2)) {
                if (!TextUtils.isEmpty(willDel)) {
                    willDel = willDel + "(" + fileds2 + ")";
                } else {
                    willDel = fileds2;
                }
            }
        }
        this.filterText = willDel;
        // An empty clause stays empty; otherwise it is wrapped as "@G@  ( clause )".
        this.filterWhere = TextUtils.isEmpty(willDel) ? willDel : "@G@  ( " + willDel + " )";
        // formCode is passed as both the title and the form name, and formTitle as the destination
        // form name.
        saveSuggestion(this.formId, this.formCode, this.formCode, this.formTitle, searText, this.filterWhere, suggestfileds, isTextChanged);
    }

    /**
     * Doubles single quotes for embedding inside '…' literals, so "O'K" becomes "O''K". Null is
     * returned as null.
     */
    private static String escapeQuotes(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    void loadSuggestions(String key, int mWinType, List<String> mSuggsets) {
        final JsonObject parm = new JsonObject();
        parm.addProperty("formid", key);
        parm.addProperty("wintype", mWinType + "@p@0");
        ApiClient.getApi().getFormInfo(parm).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuggestLoadObserver(this, key, mSuggsets));
    }

    /**
     * Builds the suggestion query: formID, the where clause, the lower-cased comma-separated field
     * list, and the form type. That type is 3 unless the setting's ftformtype is non-zero.
     */
    private void saveSuggestion(String formId, String title, String formName, String destformname, String searText, String where, String suggestValue, final boolean isTextChanged) {
        String parmtemp = "";
        String fk = this.setting.getFk();
        if (!TextUtils.isEmpty(suggestValue)) {
            parmtemp = suggestValue.replace(";", ",").toLowerCase();
        } else if (!TextUtils.isEmpty(fk)) {
            parmtemp = fk.replace(";", ",").toLowerCase();
        }
        int formType = 3;
        if (this.setting.getFtformtype() != 0) {
            formType = this.setting.getFtformtype();
        }
        final JsonObject parm = new JsonObject();
        parm.addProperty("formID", formId);
        parm.addProperty("where", where);
        parm.addProperty("parm", parmtemp);
        parm.addProperty("exp", "");
        parm.addProperty("type", formType + "");
        String searchKey = "";
        String seekgroupid = this.setting.getSeekgroupid();
        // seekgroupid and the field list are matched by position. With seekgroupid "f1;f2", fields
        // "c1,c2" and field id "F2", the search key is "c2". With no match the key is the
        // lower-cased field id, and value is sent as "key;searchText".
        if (!TextUtils.isEmpty(this.setting.getFieldid()) && !TextUtils.isEmpty(seekgroupid) && !TextUtils.isEmpty(parmtemp)) {
            String[] kes = seekgroupid.replace(";", ",").split(",");
            String[] fields = parmtemp.split(",");
            for (int i = 0; i < kes.length; i++) {
                if (!TextUtils.isEmpty(kes[i]) && this.setting.getFieldid().equalsIgnoreCase(kes[i])) {
                    if (i < fields.length) {
                        searchKey = fields[i];
                        if (!TextUtils.isEmpty(searchKey)) {
                            searchKey = searchKey.toLowerCase();
                        }
                    }
                    break;
                }
            }
        }
        searchKey = (TextUtils.isEmpty(searchKey) && !TextUtils.isEmpty(this.setting.getFieldid())) ? this.setting.getFieldid().toLowerCase() : searchKey;
        parm.addProperty("value", searchKey + ";" + searText);
        if (isTextChanged) {
            this.suggestCount++;
        }
        // The panel JSON is built before the request is sent, using the show values derived from
        // functionSetting and userType.
        PanelJsonBuilder.buildTgDataJson(this.context, title, formName, parmtemp, destformname, "0", "", "", buildShowValues(this.functionSetting, this.userType + ""), "", "");
        // The reply goes to SaveSuggestionObserver with the text-change flag, and the counter
        // value is sent with the request.
        ApiClient.getApi().getRefer("suggest", this.suggestCount + "", parm.toString()).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveSuggestionObserver(this, isTextChanged));
    }

    /**
     * The layout params are cast to RecyclerView.LayoutParams, so this holder must sit in a
     * RecyclerView.
     */
    public void setItemVisible(boolean visible) {
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            // Hiding alone would leave an empty slot, so the size is also set to 0 x 0 to collapse
            // the row.
            this.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        this.itemView.setLayoutParams(params);
    }
}
