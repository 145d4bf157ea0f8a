/*
 * Form field that lets the user pick several options from a list loaded from the server, shows the
 * picks as a horizontal row, and reports them as comma-joined ids. The constructor binds the
 * views, builds the pick dialog and sends the options request at once, and LoadDataObserver
 * receives the response on the main thread. sourceList holds the offered options and selectedList
 * the picked ones, and both adapters are built on these lists. Preset values arrive through
 * setValue or, once options load, from extraParams under the field id. reportSelection sends the
 * current picks to the item value listener.
 */
package com.yc.onbus.erp.ui.item;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseItemLayout;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.OptionAdapter;
import com.yc.onbus.erp.ui.adapter.SelectedOptionAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多选弹出列表对象；
 */
public class MultiSelectListItem extends BaseItemLayout {
    private TextView labelView; //标签名
    private TextView titleView; //显示内容
    private LinearLayout contentLayout; //根布局
    private RecyclerView selectRecyclerView;
    private JsonArray cachedJson;
    private int cachedInt;
    /**
     * The field name split on "|": part 0 is the label and part 1 the title.
     */
    private String[] nameParts;//命名数组
    private Map<String, List<SelectDataBean>> selectDataMap = new HashMap<>();
    /**
     * 选项列表；
     */
    List<SelectDataBean> sourceList;

    /**
     * 已选择的选项列表；
     */
    List<SelectDataBean> selectedList;

    SelectedOptionAdapter horizontalAdapter;

    /**
     * 选项列表弹窗；
     */
    AlertDialog selectDialog;

    /**
     * 选项列表
     */
    OptionAdapter dialogAdapter;

    /**
     * 字段标识ID字符；
     */
    String fieldKey;
    private Context context;

    /**
     * Form parameters. They are copied into the JSON passed to fillParams when the option script
     * has two or more "&", and they are searched by field id for a preset value in
     * onOptionsLoaded.
     */
    private Map<String, String> extraParams;

    /**
     * A null bean returns before initItem, leaving the views unbound and sourceList and
     * selectedList null, so setValue then does nothing.
     */
    public MultiSelectListItem(Context context, FunctionSettingBean.MasterSlaveBean bean, BaseItemLayout.ItemValueListener listener, Map<String, String> extraParams) {
        super(context);
        this.context = context;
        this.extraParams = extraParams;
        if (bean == null) {
            return;
        }
        this.initItem(bean, listener);
        this.bindViews(this.rootView, bean);
        this.setupView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_multi_select_list_view;

    }

    /**
     * 设置选择列表
     */
    private void setMultiSelectDialog(String key) {
        // The dialog content is a vertical list over sourceList, with selectedList handed to the
        // adapter through setSelectedList.
        RecyclerView recyclerView = new RecyclerView(this.context);
        this.dialogAdapter = new OptionAdapter(this.context, this.sourceList);
        this.dialogAdapter.setSelectedList(this.selectedList);
        this.dialogAdapter.setListClick(new RevokeClickListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.dialogAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(recyclerView);
        builder.setPositiveButton("确定", new PositiveClickListener(this, key));
        this.selectDialog = builder.create();
        // The dialog is not cancelable, so a back press or an outside tap does not close it. The
        // 确定 button, whose listener gets the field key, is the way out offered here.
        this.selectDialog.setCancelable(false);
    }

    /**
     * 显示已选值；
     */
    private void setOriginSelectData(String selectedIds) {
        try {
            // Ids arrive comma-separated. Each option in sourceList whose fieldid equals one of
            // them is appended, in sourceList order, to whatever selectedList already holds.
            // Example: "7,3" against options 1, 3 and 7 adds 3 then 7, and a repeated id such as
            // "3,3" adds option 3 twice.
            if (!TextUtils.isEmpty(selectedIds)) {
                String[] split = selectedIds.split(",");
                if (split != null) {
                    for (SelectDataBean tmpBean : this.sourceList) {
                        if (tmpBean != null) {
                            String fieldId = tmpBean.getFieldid();
                            if (!TextUtils.isEmpty(fieldId)) {
                                for (String value : split) {
                                    if (!TextUtils.isEmpty(value) && value.equals(fieldId)) {
                                        this.selectedList.add(tmpBean);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                this.selectedList = new ArrayList();
            }
            // Only the horizontal row of picks is refreshed here.
            if (this.horizontalAdapter != null) {
                this.horizontalAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置已选项的横向列表
     */
    private void setSelectListView(boolean haveCanDelete) {
        // Horizontal row of picks. The flag is passed to SelectedListClickListener, and bindViews
        // passes true.
        this.horizontalAdapter = new SelectedOptionAdapter(this.context, this.selectedList);
        this.horizontalAdapter.setListClick(new SelectedListClickListener(this, haveCanDelete));
        this.selectRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        this.selectRecyclerView.setHasFixedSize(true);
        this.selectRecyclerView.setAdapter(this.horizontalAdapter);
    }

    @Override
    public void setValue(String value) {
        try {
            // Nothing happens until bindViews has created selectedList.
            if (this.selectedList != null) {
                // One surrounding pair of single quotes is stripped: "'3,7'" gives "3,7"
                // (substring 1 to 4). A lone "'" makes substring throw, which the catch below
                // swallows.
                if (!TextUtils.isEmpty(value) && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(value.indexOf("'", 0) + 1, value.lastIndexOf("'"));
                }
                // An empty value is ignored, so setValue cannot clear the picks.
                if (!TextUtils.isEmpty(value)) {
                    this.setOriginSelectData(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen values (option fieldids joined with ",") go to the listener under the field id,
     * and the row of chosen values is redrawn.
     */
    void reportSelection() {
        // Ids are joined in selectedList order, skipping null beans and empty ids. Picks 3 and 7
        // give "3,7", and no picks give "".
        StringBuilder value = new StringBuilder();
        if (this.selectedList != null) {
            for (SelectDataBean bean : this.selectedList) {
                if (bean == null || TextUtils.isEmpty(bean.getFieldid())) {
                    continue;
                }
                if (value.length() > 0) {
                    value.append(",");
                }
                value.append(bean.getFieldid());
            }
        }
        if (this.horizontalAdapter != null) {
            this.horizontalAdapter.notifyDataSetChanged();
        }
        // The listener is keyed by the lower-cased field id set in bindViews.
        if (this.itemValueListener != null) {
            this.itemValueListener.onValueChanged(this.fieldKey, value.toString());
        }
    }

    /**
     * The options the server sent replace the shown ones; the value the item started with (from
     * the parameters, by field id) is marked chosen again.
     */
    void onOptionsLoaded(List<SelectDataBean> options) {
        // sourceList is refilled in place rather than replaced; a null response leaves it empty.
        this.sourceList.clear();
        if (options != null) {
            this.sourceList.addAll(options);
        }
        if (this.dialogAdapter != null) {
            this.dialogAdapter.setData(this.sourceList);
        }
        // A preset is applied only while nothing is picked. Keys are compared ignoring case
        // because fieldKey is lower-cased, and the first matching entry is used.
        if (this.selectedList != null && this.selectedList.isEmpty() && this.extraParams != null) {
            for (Map.Entry<String, String> entry : this.extraParams.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(this.fieldKey)) {
                    setValue(entry.getValue());
                    break;
                }
            }
        }
    }

    // 供点击监听类重新请求选项数据
    static void loadOptions(MultiSelectListItem item, FunctionSettingBean.MasterSlaveBean bean) {
        // Being static and in the same class, it can reach the private loadSqlData.
        item.loadSqlData(bean);
    }

    /**
     * 绑定控件
     */
    private void bindViews(View itemView, FunctionSettingBean.MasterSlaveBean itemBean) {
        this.labelView = (TextView) itemView.findViewById(R.id.label_form_item_select_list);
        this.titleView = (TextView) itemView.findViewById(R.id.title_form_item_select_list);
        this.contentLayout = (LinearLayout) itemView.findViewById(R.id.parent_form_item_select_list);
        this.selectRecyclerView = (RecyclerView) itemView.findViewById(R.id.selected_recycler_view);
        // The divider after the block shows only when getAfterblockdividingline() is 1.
        this.dividerLine = itemView.findViewById(R.id.divid_line);
        if (this.dividerLine != null) {
            if (itemBean.getAfterblockdividingline()==1) {
                this.dividerLine.setVisibility(View.VISIBLE);
            } else {
                this.dividerLine.setVisibility(View.GONE);
            }
        }
        this.cachedJson = this.cachedJson;
        this.cachedInt = this.cachedInt;

        String fieldName = "";
        if (itemBean.getFieldname()!=null) {
            fieldName = StringUtils.cleanLabel(itemBean.getFieldname());
        }
        // A cleaned name such as "Type|Size" puts "Type" in the label and "Size" in the title.
        // "Type|" splits to one part, so the label is hidden and the title shows "Type|". When
        // getKeyinput() is 1, a red "*" is appended as HTML.
        if (!TextUtils.isEmpty(fieldName)) {
            this.nameParts = fieldName.split("\\|");
            if (this.nameParts.length > 1) {
                this.labelView.setVisibility(View.VISIBLE);
                this.labelView.setText(this.nameParts[0]);
                if (itemBean.getKeyinput()==1) {
                    this.titleView.setText(Html.fromHtml(this.nameParts[1] + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.titleView.setText(this.nameParts[1]);
                }
            } else {
                this.labelView.setVisibility(View.GONE);
                if (itemBean.getKeyinput()==1) {
                    this.titleView.setText(Html.fromHtml(fieldName + "<font color=\"#f20f20\">*</font>"));
                } else {
                    this.titleView.setText(fieldName);
                }
            }
        } else {
            // An empty name falls back to the raw field id.
            this.titleView.setText(itemBean.getFieldid());
        }
        // getFieldid() must be non-null here. The lower-cased id is the key reported to the
        // listener and given to the dialog.
        this.fieldKey = itemBean.getFieldid().toLowerCase();
        if (this.sourceList == null) {
            this.sourceList = new ArrayList();
        }
        // selectedList must exist before both adapters are built, so it is created here, before
        // setSelectListView and setMultiSelectDialog.
        this.selectedList = new ArrayList();
        this.setSelectListView(true);
        this.setMultiSelectDialog(this.fieldKey);
        this.contentLayout.setOnClickListener(new SerialNumberAdapter(this, itemBean));
        // The options request goes out last, once fieldKey, both lists and both adapters are set.
        this.loadSqlData(itemBean);
    }

    private void loadSqlData(FunctionSettingBean.MasterSlaveBean bean) {
        String baseUrl;
        String key = bean.getFieldid().toLowerCase();
        String formType = "" + bean.getFtformtype();
        String formId = "" + bean.getFormid();
        // With no script, the options come from the _sysdict rows whose dictid is getFt(), in
        // sequence order.
        if (bean.getSqlscript()==null) {
            baseUrl = buildRequestJson(formType, formId, "select interValue,dictvalue from _sysdict where dictid=" + bean.getFt() + " order by sequence asc");
        } else {
            Map<String, String> map;
            Iterator<Map.Entry<String, String>> it;
            if (bean.getSqlscript()!=null) {
                baseUrl = bean.getSqlscript().toString();
            } else {
                baseUrl = "";
            }
            // "@" markers are resolved by resolveAtMarkers before any "&" handling.
            if (baseUrl.contains("@")) {
                baseUrl = resolveAtMarkers(baseUrl);
            }
            // Parameters are filled only when the script holds two or more "&" and extraParams
            // exists. Every entry with a non-empty key is copied, with null or empty values as "",
            // and the current user id is then put in through replaceUserId.
            int count = StringUtils.countOccurrences(baseUrl, "&");
            if (count >= 2 && (map = this.extraParams) != null) {
                JsonObject params = new JsonObject();
                it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> next = it.next();
                    if (next != null) {
                        String entryKey = next.getKey();
                        String entryValue = next.getValue();
                        if(TextUtils.isEmpty(entryValue)) {
                            entryValue = "";
                        }
                        if (!TextUtils.isEmpty(entryKey)) {
                            params.addProperty(entryKey, entryValue);
                        }
                    }
                }
                baseUrl = replaceUserId(fillParams(baseUrl, params, false), UserUtils.getUserId(), true);
            }
            // Only this script path goes through StringUtils.escapeJson; the dictionary query path
            // is sent as built.
            baseUrl = StringUtils.escapeJson(buildRequestJson(formType, formId, baseUrl));
        }
        // The request runs on the io scheduler and is retried through AutoReconnector.
        // LoadDataObserver is called back on the main thread, so it can update views.
        ApiClient.getApi().postRefer("dy", baseUrl).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadDataObserver(this));
    }

    /**
     * 请求json数据
     */
    private String buildRequestJson(String ftformtype, String formid, String sqlscript) {
        // Example: ("2", "15", "select ...") gives {"type":"2","formID":"15","value":"select
        // ..."}. Gson escapes the strings, so any text fits in value.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", ftformtype);
        jsonObject.addProperty("formID", formid);
        jsonObject.addProperty("value", sqlscript);
        return jsonObject.toString();
    }
}
