/*
 * Builds the lookup request for a selectable form field when onSingleClick fires. It turns the
 * typed search text and the field's fk keys into a where string, then adds premise conditions
 * whose values come from the current rows, the holder data or the user info. It stores the
 * return-one and only-one flags on the host. Then, by form type, it either loads the host
 * setting's form detail and shows the host dialog with a follow-up listener, starts a picker
 * activity with request code 1001, or falls back to host.openPage().
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;
import com.yc.onbus.erp.ui.activity.windows.FormType01Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType18Activity;
import com.yc.onbus.erp.ui.activity.windows.FormType497DetailActivityNew;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

import java.util.HashMap;

/**
 * All fields are fixed at construction. clearSearch drops the typed text, singleSelect forces the
 * only-one flag update, and position picks the row used for the filter and is sent as mPosition.
 */
class FormSelectClickListener extends DebouncedClickListener {
    final FunctionFieldViewHolder host;
    final FunctionSettingBean.MasterSlaveBean fieldSetting;
    final boolean clearSearch;
    final boolean singleSelect;
    final int position;

    FormSelectClickListener(FunctionFieldViewHolder host, FunctionSettingBean.MasterSlaveBean fieldSetting, boolean clearSearch, boolean singleSelect, int position) {
        this.host = host;
        this.fieldSetting = fieldSetting;
        this.clearSearch = clearSearch;
        this.singleSelect = singleSelect;
        this.position = position;
    }

    @Override
    protected void onSingleClick(View view) {
        int formType = fieldSetting.getFtformtype();

        // The typed text is trimmed. With clearSearch set the search runs with empty text, so no
        // search conditions are added below.
        String searchValue = host.editText.getText().toString().trim();
        if (clearSearch) {
            searchValue = "";
        }

        // fk lists the search columns separated by ';', so "code;name" gives two keys. An empty fk
        // leaves searchKeys null and skips the search conditions; the raw fk is also stored on the
        // host as valueText.
        host.valueText = fieldSetting.getFk();
        String[] searchKeys = null;
        if (!TextUtils.isEmpty(host.valueText)) {
            if (host.valueText.contains(";")) {
                searchKeys = host.valueText.split(";");
            } else {
                searchKeys = new String[]{host.valueText};
            }
        }

        host.valueHint = fieldSetting.getSeekgroupid();
        // Where clause over the search keys: "in" for comma separated input, "like" otherwise
        String whereValue = "";
        if (!TextUtils.isEmpty(searchValue) && searchKeys != null) {
            // A comma makes the input a list. For example, "A1,B2" over the keys code;name gives
            // "(code in ('A1','B2'))or(name in ('A1','B2'))". Empty keys produced by a doubled ';'
            // are skipped.
            if (searchValue.contains(",")) {
                String v = escapeLiteral(searchValue).replace(",", "','");
                for (String key : searchKeys) {
                    if (!TextUtils.isEmpty(key)) {
                        if (!TextUtils.isEmpty(whereValue)) {
                            whereValue += "or";
                        }
                        whereValue += "(" + key + " in ('" + v + "'))";
                    }
                }
            } else {
                // A single value gives one like condition per key, joined with "or" and no spaces,
                // e.g. "(code like '@~abc@~')or(name like '@~abc@~')".
                for (String key : searchKeys) {
                    if (!TextUtils.isEmpty(key)) {
                        if (!TextUtils.isEmpty(whereValue)) {
                            whereValue += "or";
                        }
                        whereValue += "(" + key + " like '@~" + escapeLiteral(searchValue) + "@~')";
                    }
                }
            }
        }

        // spremissfield names the source fields whose current values are looked up, and
        // dpremissfield names the columns they constrain. If either is empty, the whole premise
        // step is skipped.
        Object spFieldObj = fieldSetting.getSpremissfield();
        String spField = spFieldObj != null ? (String) spFieldObj : "";
        String dpField = fieldSetting.getDpremissfield();
        if (dpField == null) {
            dpField = "";
        }

        // Premise fields: source values are read from the current row, the holder data or the user info
        HashMap<String, String> extraInfo = new HashMap<>();
        if (!TextUtils.isEmpty(dpField) && !TextUtils.isEmpty(spField)) {
            // Several premises are paired by index after splitting on ';'. If the two lists differ
            // in length, no premise is applied at all.
            if (dpField.contains(";")) {
                String[] dpFields = dpField.split(";");
                String[] spFields = spField.split(";");
                if (dpFields != null && spFields != null && dpFields.length == spFields.length) {
                    for (int i = 0; i < spFields.length; i++) {
                        String spKey = spFields[i];
                        String dpKey = dpFields[i];
                        boolean exists = false;
                        String spValue = "";
                        // When the holder is editable and has rows, the lookup order is the first
                        // row of dataArray, then data, then the user info; otherwise it is data,
                        // then the user info. Keys are matched through hasKeyIgnoreCase.
                        if (host.editable && host.dataArray != null && host.dataArray.size() > 0) {
                            JsonElement el = host.dataArray.get(0);
                            if (el != null && el.isJsonObject()) {
                                exists = host.hasKeyIgnoreCase(el.getAsJsonObject(), spKey);
                                if (exists) {
                                    spValue = host.getJsonValue(spKey, el.getAsJsonObject());
                                }
                            }
                            if (!exists) {
                                if (host.hasKeyIgnoreCase(host.data, spKey)) {
                                    spValue = host.getJsonValue(spKey, host.data);
                                } else if (host.hasKeyIgnoreCase(UserUtils.getUserInfo(), spKey)) {
                                    spValue = host.getJsonValue(spKey, UserUtils.getUserInfo());
                                }
                            }
                        } else if (host.hasKeyIgnoreCase(host.data, spKey)) {
                            spValue = host.getJsonValue(spKey, host.data);
                        } else if (host.hasKeyIgnoreCase(UserUtils.getUserInfo(), spKey)) {
                            spValue = host.getJsonValue(spKey, UserUtils.getUserInfo());
                        }

                        // An empty source value in an editable holder with rows still adds a
                        // condition on an empty value and records "" for that column in extraInfo.
                        if (TextUtils.isEmpty(spValue)) {
                            if (host.editable && host.dataArray != null && host.dataArray.size() > 0) {
                                if (!TextUtils.isEmpty(dpKey)) {
                                    if (!TextUtils.isEmpty(whereValue)) {
                                        whereValue += "and";
                                    }
                                    whereValue += "(" + dpKey + " like '@~@~')";
                                    extraInfo.put(dpKey, "");
                                }
                            } else {
                                // Otherwise the source field's title is searched in settingList by
                                // fieldid, ignoring case. If a title is found, a non-cancelable
                                // dialog names the missing field and the whole click stops. With
                                // no title the premise is skipped and the loop goes on.
                                String title = "";
                                if (host.settingList != null) {
                                    for (FunctionSettingBean.MasterSlaveBean bean : host.settingList) {
                                        if (bean != null) {
                                            String fid = bean.getFieldid();
                                            if (!TextUtils.isEmpty(fid) && fid.toLowerCase().equals(spKey.toLowerCase())) {
                                                if (bean.getFieldname() != null) {
                                                    title = StringUtils.toDisplayText(bean.getFieldname());
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(title)) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(host.context);
                                    alert.setTitle("提示");
                                    alert.setMessage("\"" + title + "\"尚未录入");
                                    alert.setPositiveButton("确定", null);
                                    alert.setCancelable(false);
                                    alert.create().show();
                                    return;
                                }
                            }
                        } else if (!TextUtils.isEmpty(dpKey)) {
                            if (!TextUtils.isEmpty(whereValue)) {
                                whereValue += "and";
                            }
                            whereValue += "(" + dpKey + " like '@~" + escapeLiteral(spValue) + "@~')";
                            extraInfo.put(dpKey, spValue);
                        }
                    }
                }
            } else {
                // Single premise: the whole spField string is used as one key whenever dpField has
                // no ';'. It follows the same lookup order and empty-value rules as the loop
                // above, but the dialog message differs.
                String spValue = "";
                if (host.editable && host.dataArray != null && host.dataArray.size() > 0) {
                    JsonElement el = host.dataArray.get(0);
                    boolean exists = false;
                    if (el != null && el.isJsonObject()) {
                        exists = host.hasKeyIgnoreCase(el.getAsJsonObject(), spField);
                        if (exists) {
                            spValue = host.getJsonValue(spField, el.getAsJsonObject());
                        }
                    }
                    if (!exists) {
                        if (host.hasKeyIgnoreCase(host.data, spField)) {
                            spValue = host.getJsonValue(spField, host.data);
                        } else if (host.hasKeyIgnoreCase(UserUtils.getUserInfo(), spField)) {
                            spValue = host.getJsonValue(spField, UserUtils.getUserInfo());
                        }
                    }
                } else if (host.hasKeyIgnoreCase(host.data, spField)) {
                    spValue = host.getJsonValue(spField, host.data);
                } else if (host.hasKeyIgnoreCase(UserUtils.getUserInfo(), spField)) {
                    spValue = host.getJsonValue(spField, UserUtils.getUserInfo());
                }

                if (TextUtils.isEmpty(spValue)) {
                    if (host.editable && host.dataArray != null && host.dataArray.size() > 0) {
                        if (!TextUtils.isEmpty(whereValue)) {
                            whereValue += "and";
                        }
                        whereValue += "(" + dpField + " like '@~@~')";
                        extraInfo.put(dpField, "");
                    } else {
                        String title = "";
                        if (host.settingList != null) {
                            for (FunctionSettingBean.MasterSlaveBean bean : host.settingList) {
                                if (bean != null) {
                                    String fid = bean.getFieldid();
                                    if (!TextUtils.isEmpty(fid) && fid.toLowerCase().equals(spField.toLowerCase())) {
                                        if (bean.getFieldname() != null) {
                                            title = StringUtils.toDisplayText(bean.getFieldname());
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(title)) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(host.context);
                            alert.setTitle("提示");
                            alert.setMessage("\"" + title + "\"没有填写");
                            alert.setPositiveButton("确定", null);
                            alert.setCancelable(false);
                            alert.create().show();
                            return;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(whereValue)) {
                        whereValue += "and";
                    }
                    whereValue += "(" + dpField + " like '@~" + escapeLiteral(spValue) + "@~')";
                    extraInfo.put(dpField, spValue);
                }
            }
        }

        // stateFlag is refreshed from return_one_record on every click. visibleFlag is refreshed
        // only when singleSelect is set or the host mode is 5 or 9; otherwise it keeps the value
        // from an earlier click.
        host.stateFlag = fieldSetting.getReturn_one_record() == 1;
        if (singleSelect || host.mode == 5 || host.mode == 9) {
            host.visibleFlag = fieldSetting.getOnlyone() == 1;
        }

        if (formType == 1) {
            // For form type 1, the field's efilter is appended after the search and premise
            // conditions with " and ". Its tokens are filled from the row at position in
            // dataArray, or in rowArray when dataArray is too short. With neither row, the filter
            // is used unchanged.
            Object efilterObj = fieldSetting.getEfilter();
            if (efilterObj != null) {
                String efilter = efilterObj.toString();

                if (host.dataArray != null && host.dataArray.size() > position) {
                    JsonElement row = host.dataArray.get(position);
                    if (row != null && row.isJsonObject()) {
                        JsonObject rowObj = row.getAsJsonObject();
                        efilter = host.replaceAmpTokens(efilter, rowObj, true);
                        efilter = host.expandAtTokens(efilter);
                    }
                } else if (host.rowArray != null && host.rowArray.size() > position) {
                    JsonElement row = host.rowArray.get(position);
                    if (row != null && row.isJsonObject()) {
                        JsonObject rowObj = row.getAsJsonObject();
                        efilter = host.replaceAmpTokens(efilter, rowObj, true);
                        efilter = host.expandAtTokens(efilter);
                    }
                }

                if (!TextUtils.isEmpty(efilter)) {
                    if (!TextUtils.isEmpty(whereValue)) {
                        whereValue += " and " + efilter;
                    } else {
                        whereValue = efilter;
                    }
                }
            }

            // A relation field routes the pick through the host dialog. The host setting's form
            // detail is loaded when its ft is set, and the built search and where go to
            // OpenSelectClickListener as host.clickListener. The dialog listener is told unchecked
            // before the dialog is shown.
            if (host.setting != null && !TextUtils.isEmpty(fieldSetting.getRelationfield())) {
                String formId = host.setting.getFt();
                if (!TextUtils.isEmpty(formId)) {
                    host.loadDetail(formId);
                }

                host.clickListener = new OpenSelectClickListener(this, searchValue, whereValue);
                if (host.dialogListener != null) {
                    host.dialogListener.onChecked(false);
                }
                host.getDialog().show();
                return;
            }

            // Without a relation field the picker page opens directly. searchKey and where are
            // sent only when non-empty, and returnOneRecord and getOnlyOne carry the flags set
            // above.
            Intent intent = new Intent(FormSelectClickListener.this.host.itemView.getContext(), FormType01Activity.class);
            intent.putExtra("fieldId", fieldSetting.getFieldid());
            intent.putExtra("formId", fieldSetting.getFt());
            intent.putExtra("formType", fieldSetting.getFtformtype());
            intent.putExtra("mPosition", position);
            intent.putExtra("fk", fieldSetting.getFk());
            intent.putExtra("seekGroupId", fieldSetting.getSeekgroupid());
            intent.putExtra("isSelect", true);
            if (!TextUtils.isEmpty(searchValue)) {
                intent.putExtra("searchKey", searchValue);
            }
            intent.putExtra("returnOneRecord", host.stateFlag);
            intent.putExtra("getOnlyOne", host.visibleFlag);
            if (!TextUtils.isEmpty(whereValue)) {
                intent.putExtra("where", whereValue);
            }

            // The picker starts with request code 1001 only from a FormTypeDetailActivity or
            // FormType497DetailActivityNew. Any other activity, or a null context, leaves the
            // click without effect.
            if (host.context != null) {
                Activity activity = (Activity) host.context;
                if (activity == null) {
                    return;
                }

                if (activity instanceof FormTypeDetailActivity) {
                    ((FormTypeDetailActivity) host.context).startActivityForResult(intent, 1001);
                } else if (activity instanceof FormType497DetailActivityNew) {
                    ((FormType497DetailActivityNew) host.context).startActivityForResult(intent, 1001);
                }
            }
            return;
        }

        // Form type 18 follows the same two routes, but the where string is not sent. The premise
        // values go along as extraInfo instead: to OpenFormType18ClickListener, or as the
        // otherInfo extra when the map is non-empty.
        if (formType == 18) {
            if (host.setting != null && !TextUtils.isEmpty(fieldSetting.getRelationfield())) {
                String formId = host.setting.getFt();
                if (!TextUtils.isEmpty(formId)) {
                    host.loadDetail(formId);
                }

                host.clickListener = new OpenFormType18ClickListener(this, searchValue, extraInfo);
                if (host.dialogListener != null) {
                    host.dialogListener.onChecked(false);
                }
                host.getDialog().show();
                return;
            }

            Intent intent = new Intent(FormSelectClickListener.this.host.itemView.getContext(), FormType18Activity.class);
            intent.putExtra("fieldId", fieldSetting.getFieldid());
            intent.putExtra("formId", fieldSetting.getFt());
            intent.putExtra("formType", fieldSetting.getFtformtype());
            intent.putExtra("mPosition", position);
            intent.putExtra("fk", fieldSetting.getFk());
            intent.putExtra("seekGroupId", fieldSetting.getSeekgroupid());
            intent.putExtra("isSelect", true);
            if (!TextUtils.isEmpty(searchValue)) {
                intent.putExtra("searchKey", searchValue);
            }
            intent.putExtra("returnOneRecord", host.stateFlag);
            intent.putExtra("getOnlyOne", host.visibleFlag);
            if (extraInfo.size() > 0) {
                intent.putExtra("otherInfo", extraInfo);
            }

            if (host.context != null) {
                Activity activity = (Activity) host.context;
                if (activity == null) {
                    return;
                }

                if (activity instanceof FormTypeDetailActivity) {
                    ((FormTypeDetailActivity) host.context).startActivityForResult(intent, 1001);
                } else if (activity instanceof FormType497DetailActivityNew) {
                    ((FormType497DetailActivityNew) host.context).startActivityForResult(intent, 1001);
                }
            }
            return;
        }

        // Form type 3 returns without a host setting. With a relation field it shows the host
        // dialog with no follow-up listener, since clickListener is set to null; otherwise it
        // falls through to openPage.
        if (formType == 3) {
            if (host.setting == null) {
                return;
            }

            if (!TextUtils.isEmpty(fieldSetting.getRelationfield())) {
                String formId = host.setting.getFt();
                if (!TextUtils.isEmpty(formId)) {
                    host.loadDetail(formId);
                }

                host.clickListener = null;
                if (host.dialogListener != null) {
                    host.dialogListener.onChecked(false);
                }
                host.getDialog().show();
                return;
            }
        }

        // Reached by form type 3 without a relation field, and by every form type other than 1, 3
        // and 18.
        host.openPage();
    }

    @Override
    protected void onReset() {
    }

    /**
     * Doubles single quotes so the value stays inside its quoted literal, e.g. it's becomes it''s;
     * null becomes "".
     */
    private static String escapeLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
