package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.base.PermissionUtil;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.activity.DocActivity;
import com.yc.onbus.erp.ui.activity.LogisticsInfoActivity;
import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanExWarehousingHomeActivity;
import java.util.List;
import java.util.Map;

public class FormTypeDetailActivity extends BaseActivity {

    TextView titleView;

    private LinearLayout bottomBar;

    String formId;
    String docCode;
    int rowIndex;
    int docStatus;

    JsonArray dataArray;
    JsonArray originalArray;
    JsonArray detailRows2;

    /**
     * Dispatches a function link by its description. Early returns inside the try still reach the
     * finally block, so a dialog button is dismissed unless keepDialog was set.
     */
    private void handleLinkClick(FunLinksBean funLink, boolean isDialogBtn) {
        // 链接
        if (funLink == null) {
            if (isDialogBtn && funcDialog != null) {
                funcDialog.dismiss();
            }
            return;
        }
        // 不显示按钮时不关闭对话框
        boolean keepDialog = false;
        try {
            String name = funLink.getLinkdescribe();
            int linkFormType = funLink.getLinkformtype();
            if (TextUtils.isEmpty(name)) return;

            switch (name) {
                case "序列号扫码入库":{
                    Intent intent = new Intent();
                    intent.setClass(this, ScanExWarehousingHomeActivity.class);
                    intent.putExtra("formId", formId);
                    intent.putExtra("docCode", docCode);
                    intent.putExtra("formType", formType);
                    if (dataArray != null) {
                        String formCode = dataArray.toString();
                        if (!TextUtils.isEmpty(formCode)) {
                            // This is a static field shared across screens. It is overwritten with
                            // the full serialized dataArray and keeps its previous value when
                            // dataArray is null.
                            PermissionUtil.formCode = formCode;
                        }
                    }
                    boolean buttonEnable = false;
                    if (functionSetting != null) {
                        FunctionSettingBean._$9801Bean _$9801Bean = functionSetting.get_$9801();
                        if (_$9801Bean != null) {
                            String inBtnState = _$9801Bean.getInserialbtneditstatus();
                            if (!TextUtils.isEmpty(inBtnState)) {
                                // Editing is enabled when docStatus equals one of the
                                // semicolon-separated entries, ignoring case and skipping empty
                                // entries. For example, "1;3" enables statuses 1 and 3. An empty
                                // setting enables editing for every status. A missing settings
                                // bean leaves canEdit false and sends no formName.
                                String[] in = inBtnState.split(";");
                                if (in != null) {
                                    for (String state : in) {
                                        if (!TextUtils.isEmpty(state)) {
                                            if (state.equalsIgnoreCase(String.valueOf(docStatus))) {
                                                buttonEnable = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                buttonEnable = true;
                            }
                            intent.putExtra("formName", _$9801Bean.getFormname());
                        }
                    }
                    intent.putExtra("canEdit", buttonEnable);
                    // Both scan links open the same screen, and only the request code (238 here,
                    // 5238 below) tells their results apart.
                    startActivityForResult(intent, 238);
                    break;
                }
                case "序列号扫码出库":{
                    Intent intent = new Intent();
                    intent.setClass(this, ScanExWarehousingHomeActivity.class);
                    intent.putExtra("formId", formId);
                    intent.putExtra("docCode", docCode);
                    intent.putExtra("formType", formType);
                    if (dataArray != null) {
                        String formCode = dataArray.toString();
                        if (!TextUtils.isEmpty(formCode)) {
                            PermissionUtil.formCode = formCode;
                        }
                    }
                    boolean buttonEnable = false;
                    if (functionSetting != null) {
                        FunctionSettingBean._$9801Bean _$9801Bean = functionSetting.get_$9801();
                        if (_$9801Bean != null) {
                            String outBtnState = _$9801Bean.getOutserialbtneditstatus();
                            if (!TextUtils.isEmpty(outBtnState)) {
                                // Same status rule as the inbound case, but it reads the outbound
                                // setting.
                                String[] out = outBtnState.split(";");
                                if (out != null) {
                                    for (String state : out) {
                                        if (!TextUtils.isEmpty(state)) {
                                            if (state.equalsIgnoreCase(String.valueOf(docStatus))) {
                                                buttonEnable = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                buttonEnable = true;
                            }
                            intent.putExtra("formName", _$9801Bean.getFormname());
                        }
                    }
                    intent.putExtra("canEdit", buttonEnable);
                    startActivityForResult(intent, 5238);
                    break;
                }
                case "概况": {
                    PopupWindow pw = getSummaryPopup(true);
                    pw.showAsDropDown(titleView);
                    break;
                }
                case "二维码": {
                    // An already loaded code is shown directly. Otherwise the qrcode field is read
                    // from the first detail row, falling back to the first data row.
                    if (!TextUtils.isEmpty(currentCode)) {
                        showImageDialog().show();
                    } else {
                        JsonElement jsonElement = null;
                        if (detailRows2 != null && detailRows2.size() > 0) {
                            jsonElement = detailRows2.get(0);
                        } else if (dataArray != null && dataArray.size() > 0) {
                            jsonElement = dataArray.get(0);
                        }
                        // No usable row object means no toast, and the link silently does nothing.
                        if (jsonElement == null || !jsonElement.isJsonObject()) return;

                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject == null) return;
                        JsonElement value = jsonObject.get("qrcode");
                        if (value != null && !value.isJsonNull()) {
                            String code = value.getAsString();
                            if (TextUtils.isEmpty(code)) {
                                ToastUtils.show("暂无二维码信息！");
                                return;
                            }
                            showQrCode(code);
                        } else {
                            ToastUtils.show("暂无二维码信息！");
                        }
                    }
                    break;
                }
                case "物流信息": {
                    Intent intent = new Intent();
                    intent.setClass(this, LogisticsInfoActivity.class);
                    JsonElement jsonElement = null;
                    if (detailRows2 != null && detailRows2.size() > 0) {
                        jsonElement = detailRows2.get(0);
                    } else if (dataArray != null && dataArray.size() > 0) {
                        jsonElement = dataArray.get(0);
                    }
                    if (jsonElement == null || !jsonElement.isJsonObject()) return;
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject == null) return;

                    // Shipper code, shipper name and logistics code are required, and a missing
                    // one returns without opening the logistics screen. Only the phone is optional
                    // and defaults to an empty string.
                    String shipperCode = null, shipperName = null, logisticsCode = null, phone = "";
                    JsonElement itemEle = jsonObject.get("shippercode");
                    if (itemEle != null && !itemEle.isJsonNull()) {
                        shipperCode = itemEle.getAsString();
                        if (TextUtils.isEmpty(shipperCode)) return;
                        itemEle = jsonObject.get("shippername");
                        if (itemEle != null && !itemEle.isJsonNull()) {
                            shipperName = itemEle.getAsString();
                        } else {
                            return;
                        }
                        itemEle = jsonObject.get("logisticscode");
                        if (itemEle != null && !itemEle.isJsonNull()) {
                            logisticsCode = itemEle.getAsString();
                            if (TextUtils.isEmpty(logisticsCode)) return;
                            itemEle = jsonObject.get("receiptertelephone");
                            if (itemEle != null && !itemEle.isJsonNull()) {
                                phone = itemEle.getAsString();
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    intent.putExtra("shipper_code", shipperCode);
                    intent.putExtra("shipper_name", shipperName);
                    intent.putExtra("logistics_code", logisticsCode);
                    intent.putExtra("form_id", formId);
                    intent.putExtra("doc_code", docCode);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    break;
                }
                case "单据列表":
                    openForm(formId, linkFormType, "", null, true, false);
                    break;
                case "复单": {
                    // Copying applies only to form types 16 and 17; other types ignore the link.
                    if (formType == 16 || formType == 17) {
                        copyDocument();
                    }
                    break;
                }
                case "计算器": {
                    if (calcDialog != null) {
                        // An already visible calculator is not shown a second time.
                        if (calcDialog.isVisible()) {
                            return;
                        }
                        calcDialog.show(getSupportFragmentManager(), "");
                        return;
                    }
                    break;
                }

                default: { // 其余链接
                    // Report links are checked before any name comparison, so a report link is
                    // always opened as a report whatever its description.
                    if (funLink.isReport())// 报表
                    {
                        if (!TextUtils.isEmpty(funLink.getWarnmessage())) {
                            showMessage(funLink.getWarnmessage(), false, new FunLinkDialogConfirm(this, funLink), true);
                        } else {
                            openReport(funLink);
                        }
                        return;
                    }
                    if (name.equals("删单")) {
                        showConfirmDialogWithLink("是否确认删除此单据？",
                                false, new DialogConfirmCallback(this), "确认", true, "取消");
                        return;
                    }
                    if (name.equals("首单")
                            || name.equals("上一单")
                            || name.equals("下一单")
                            || name.equals("末单")
                    ) {
                        String warnMessage = funLink.getWarnmessage();
                        // With showbutton at 0 the navigation link does nothing and the function
                        // dialog stays open, because keepDialog suppresses the dismiss in the
                        // finally block.
                        if (funLink.getShowbutton() == 0) {
                            keepDialog = true;
                            return;
                        }
                        // Record navigation reopens the same formId and formType and passes the
                        // warn message as the third argument. An empty warn message makes the link
                        // do nothing.
                        if (!TextUtils.isEmpty(warnMessage)) {
                            openForm(formId, formType, warnMessage, null, false, true);
                        }
                        return;
                    }// 其他链接
                    JsonArray jsonArray = new JsonArray();
                    // A valid rowIndex sends only the selected row. Otherwise the whole dataArray
                    // is nested as a single element, so the template step below finds an array
                    // rather than an object and leaves the message unresolved.
                    if (dataArray != null && rowIndex > -1 && dataArray.size() > rowIndex) {
                        jsonArray.add(dataArray.get(rowIndex));
                    } else if (dataArray != null) {
                        jsonArray.add(dataArray);
                    }
                    String formId2 = funLink.getLinkformid();
                    // Without a target form id the link does nothing, even when a warning is
                    // configured.
                    if (TextUtils.isEmpty(formId2)) return;
                    String warnMsg = funLink.getWarnmessage();
                    if (!TextUtils.isEmpty(warnMsg)) {
                        JsonObject jsonObject = null;
                        if (jsonArray.size() > 0) {
                            JsonElement firstElement = jsonArray.get(0);
                            if (firstElement != null && firstElement.isJsonObject()) {
                                jsonObject = firstElement.getAsJsonObject();
                            }
                        }
                        if (jsonObject != null) {
                            // The warning text is resolved only against a single row object.
                            warnMsg = resolveTemplate(warnMsg, jsonObject, false);
                        }
                        // The confirm callback carries the same target and rows, so the link
                        // proceeds only after the user confirms.
                        showMessage(warnMsg, false, new ActionConfirmCallback(this, funLink, formId2, linkFormType, jsonArray), true);
                        return;
                    } else {
                        handleFormLink(funLink, formId2, linkFormType, jsonArray);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!keepDialog && isDialogBtn && funcDialog != null) {
                funcDialog.dismiss();
            }
        }
    }

    /**
     * Opens a linked form with fields taken from the given rows. For link form type 22 with link
     * mode 1, it sets values on formId2 instead of opening a form.
     */
    private void handleFormLink(FunLinksBean funcLink, String formId2, int linkFormType, JsonArray jsonArray) {
        try {
            if (funcLink.getLinkformtype() == 22 && funcLink.getLinkmode() == 1) {
                setPropertyIgnoreCase(formId2, null, buildLinkValues(jsonArray, funcLink));
            } else {
                Map<String, String> eNdtoParams = buildLinkFieldMap(jsonArray, funcLink);
                if (!TextUtils.isEmpty(formId2)) {
                    openForm(formId2, linkFormType, "", eNdtoParams, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the report viewer for a report link. It sends the first detail row when present,
     * otherwise the data row at rowIndex, as a JSON string.
     */
    private void openReport(FunLinksBean funLink) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, DocActivity.class);

            intent.putExtra("can_share", true);
            if (detailRows2 != null && detailRows2.size() > 0) {
                JsonElement jsonElement = detailRows2.get(0);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    intent.putExtra("jsonObject", jsonElement.toString());
                }
            } else if (dataArray != null && dataArray.size() > rowIndex) {
                JsonElement jsonElement = dataArray.get(rowIndex);
                if (jsonElement != null && jsonElement.isJsonObject()) {
                    intent.putExtra("jsonObject", jsonElement.toString());
                }
            }
            intent.putExtra("docCode", docCode);
            intent.putExtra("report_name", funLink.getLinkdescribe());
            // Concatenating with an empty string sends these as string extras.
            intent.putExtra("report_formId", "" + funLink.getOrigformid());
            intent.putExtra("report_formType", "" + funLink.getOrigformtype());
            intent.putExtra("report_type", funLink.getLinklabel());
            intent.putExtra("report_id", funLink.getLinkformid());
            intent.putExtra("report_params", funLink.getLinkfields());
            // The refresh flag is only added when the value is 1. Otherwise the extra is absent
            // rather than false.
            if (funLink.getIsshowpwdedit() == 1) {
                intent.putExtra("report_refresh_pwd", true);
            }
            intent.putExtra("is_report", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This screen does nothing with select data.
     */
    @Override
    protected void fillSelectData(Map<String, List<SelectDataBean>> kv, boolean showCopy) {
    }

    @Override
    public int getLayoutId() {
        return 2131492984;
    }

}
