package com.yc.onbus.erp.base;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import com.bin.david.form.data.column.Column;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.ReportInfoBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.FileUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ItemClickListener;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;
import com.yc.onbus.erp.ui.view.FunLinksDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the base for the ERP screens. Subclasses supply the layout id, view setup, data loading
 * and the select/form fill hooks. Because this class is abstract, they must also provide the
 * MeasuredLayout.MeasureListener methods it leaves unimplemented.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {
    /**
     * Holds the runtime subclass's simple name, not "BaseActivity".
     */
    public final String className = this.getClass().getSimpleName();//获取类名
    protected boolean hasQrCode;
    protected boolean editable;
    protected FunctionSettingBean functionSetting;
    public List<FunLinksBean> funLinks;
    /**
     * Filled by buildReportLinks with report output entries and handed to both dialogs.
     */
    protected List<FunLinksBean> protectedFunLinks;
    public int formType;
    public int levelIndex;
    /**
     * 单号
     */
    public String currentCode;
    /**
     * 按钮权限
     */
    public List<FunctionSettingBean.ButtonBean> buttonBeans;
    public FunLinksDialog listView;
    protected Dialog dialog;
    public FunLinksDialog funcDialog;
    protected final int layoutResId;
    private InputMethodManager inputMethodManager;
    private ProgressDialog progressDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    protected abstract void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isGroup);

    protected abstract void fillFormData(JsonObject jsonObject);

    /**
     * Empty by default, so subclasses override it only when they handle clicks.
     */
    @Override
    public void onClick(View view) {

    }

    public interface ActionCallback {
        void onAction(String s, String s1, JsonObject reqData, boolean isAction, boolean needMsg);
    }

    public interface ArrayCallback {
        void onArray(JsonArray jsArr);
    }

    public interface LinkArrayCallback {
        void onLinkArray(FunLinksBean linksBean, JsonArray jsArr);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    public interface DialogListener {
        void onMapResult(Map<String, Integer> result);
    }

    public interface KeyboardHideListener {
        void onKeyboardHide(boolean isHide);
    }

    /*功能按钮弹框*/
    public void showSerialDialog(ArrayList<Integer> selected, boolean isList, boolean isShow, boolean scanAdd, boolean isOrig, ItemClickListener itemClickListener, int changeFlag) {
        // The function-link dialog is built once and then reused. It is recreated only when isList
        // is true, so later calls with isList false keep the selection, listener and flags of the
        // dialog already built.
        try {
            List<FunLinksBean> listLinks;
            // A negative changeFlag falls back to scope 1; zero and above are passed through
            // unchanged.
            if (changeFlag >= 0) {
                listLinks = filterLinksByScope(changeFlag);
            } else {
                listLinks = filterLinksByScope(1);
            }
            if (funcDialog == null) {
                funcDialog = new FunLinksDialog(this, isOrig, selected, true, !scanAdd, isOrig, listLinks, funLinks, protectedFunLinks, levelIndex);
                funcDialog.setListClick(itemClickListener);
                funcDialog.setHasQrCode(hasQrCode);
                funcDialog.setHasLogisticsInfo(editable);
                if (functionSetting != null) {
                    FunctionSettingBean.SerialConfigBean serialConfig = functionSetting.getSerialConfig();
                    if (serialConfig != null) {
                        // The scan-out and scan-in buttons appear only when isOrig is true and the
                        // matching serial config flag is exactly 1.
                        if (serialConfig.getIsshowoutserialbtn() == 1 && isOrig) {
                            funcDialog.showScanOut();
                        }
                        if (serialConfig.getIsshowinserialbtn() == 1 && isOrig) {
                            funcDialog.showScanIn();
                        }
                    }
                }
            } else if (isList) {
                funcDialog = null;
                funcDialog = new FunLinksDialog(this, isOrig, selected, true, !scanAdd, isOrig, listLinks, funLinks, protectedFunLinks, levelIndex);
                funcDialog.setListClick(itemClickListener);
                funcDialog.setHasQrCode(hasQrCode);
                funcDialog.setHasLogisticsInfo(editable);
                if (functionSetting != null) {
                    FunctionSettingBean.SerialConfigBean serialConfig = functionSetting.getSerialConfig();
                    if (serialConfig != null) {
                        if (serialConfig.getIsshowoutserialbtn() == 1 && isOrig) {
                            funcDialog.showScanOut();
                        }
                        if (serialConfig.getIsshowinserialbtn() == 1 && isOrig) {
                            funcDialog.showScanIn();
                        }
                    }
                }
            }

            if (isShow) {
                // Checking visibility first avoids showing an already visible dialog again.
                if (!funcDialog.isVisible()) {
                    funcDialog.show(getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /*显示报表数据*/
    public void showReportDialog(ArrayList<Integer> selected, boolean isList, boolean isShow, boolean scanAdd) {
        // This uses scope 2 and passes no funLinks, level 0 and the current formType. Like the
        // function dialog, it is recreated only when isList is true.
        try {
            List<FunLinksBean> listLinks = filterLinksByScope(2);
            if (listView == null) {
                listView = new FunLinksDialog(this, false, selected, false, scanAdd, false, listLinks, null, protectedFunLinks, 0, formType);
            } else {
                if (isList) {
                    listView = null;
                    listView = new FunLinksDialog(this, false, selected, false, scanAdd, false, listLinks, null, protectedFunLinks, 0, formType);
                }
            }
            if (isShow) {
                if (!listView.isVisible()) {
                    listView.show(getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*组合关联表单跳转条件*/
    private void runLink(FunLinksBean funLinks, JsonArray selectedData, String tempJson, int flag, Map<String, String> linkData, String title) {
        // Link form type 22 with link mode 1 runs an action with the joined values. Type 22 in any
        // other mode, and every other type, opens a form with the field map.
        try {
            if (funLinks.getLinkformtype() == 22) {
                String acticonStr = buildLinkValues(selectedData, funLinks);
                if (funLinks.getLinkmode() == 1) {
                    runAction(tempJson, linkData, acticonStr);
                } else {
                    Map<String, String> reqData = buildLinkFieldMap(selectedData, funLinks);
                    openForm(tempJson, flag, "", reqData, false, false);
                }

            } else {
                Map<String, String> reqData = buildLinkFieldMap(selectedData, funLinks);
                // For non-22 links, a title containing "新建" with no field map opens the form with
                // action=add.
                if (title.contains("新建") && reqData == null) {
                    reqData = new HashMap<>();
                    reqData.put("action", "add");
                }
                openForm(tempJson, flag, "", reqData, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*报表输出*/
    public void buildReportLinks(List<ReportInfoBean> reportLinksBeanList, ArrayList<Integer> selected, boolean scanAdd, ItemClickListener adapterListener, int changeFlag, boolean isOrig) {
        // This rebuilds protectedFunLinks from the report list, then recreates both dialogs
        // without showing them. The result puts show-button reports first in input order, then
        // default entries inserted at the front (later reports before earlier ones), then
        // per-format entries in input order. Example: report A with outformat "pdf,xls" and
        // default "doc", then report B with "xls" and default "pdf", gives [B:pdf, A:doc, A:pdf,
        // A:xls, B:xls].
        try {
            List<FunLinksBean> topBtnLinks = new ArrayList<>();
            // The list is cleared before the empty check. A null or empty report list therefore
            // leaves it empty and returns without recreating the dialogs.
            if (protectedFunLinks == null) {
                protectedFunLinks = new ArrayList<>();
            } else {
                protectedFunLinks.clear();
            }
            if (reportLinksBeanList != null && reportLinksBeanList.size() > 0) {
                for (ReportInfoBean reportLinksBean : reportLinksBeanList) {
                    if (reportLinksBean == null) continue;
                    FunLinksBean linksBean;
                    String singleLabel;
                    String popupInfo;
                    int showButton = reportLinksBean.getShowbutton();
                    String reportname = reportLinksBean.getReportname();
                    // Reports without a name, or with neither an output format nor a default,
                    // produce no entry.
                    if (TextUtils.isEmpty(reportname)) continue;
                    String outFormat = reportLinksBean.getOutformat();
                    String defaultoutformat = reportLinksBean.getDefaultoutformat();
                    if (TextUtils.isEmpty(outFormat) && TextUtils.isEmpty(defaultoutformat)) continue;
                    // A show-button report needs only one of the two formats. It becomes a single
                    // entry labelled with the default format, is kept apart, and is moved to the
                    // front after the loop.
                    if (showButton == 1) {
                        linksBean = new FunLinksBean();
                        popupInfo = reportLinksBean.getWarnnessage();
                        if (!TextUtils.isEmpty(popupInfo)) {
                            linksBean.setWarnmessage(popupInfo);
                        }
                        // A report that refreshes content first is marked on the link with
                        // isshowpwdedit = 1.
                        if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                            linksBean.setIsshowpwdedit(1);
                        }


                        linksBean.setLinkdescribe(reportLinksBean.getReportname());
                        linksBean.setOrigformid(reportLinksBean.getFormid());
                        linksBean.setOrigformtype(reportLinksBean.getFormtype());
                        linksBean.setLinklabel(reportLinksBean.getDefaultoutformat());
                        linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                        linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                        linksBean.setReport(true);
                        topBtnLinks.add(linksBean);
                        continue;
                    }
                    // Every report that is not a show-button report needs both formats to be
                    // present.
                    if (TextUtils.isEmpty(defaultoutformat) || TextUtils.isEmpty(outFormat))
                        continue;
                    if (outFormat.contains(",")) {
                        String[] splits = outFormat.split(",");
                        /*分割数组*/
                        if (splits != null) {
                            //breakFlag==0时，默认格式不在列表中，要重新添加
                            int breakFlag = 0;
                            for (String singleFormat : splits) {
                                // Empty pieces are skipped, so "pdf,,xls" gives two entries. The
                                // piece equal to the default is titled with the report name; the
                                // other pieces are titled with their own format text.
                                if (TextUtils.isEmpty(singleFormat)) continue;
                                if (defaultoutformat.equals(singleFormat)) {
                                    breakFlag = 1;
                                    singleLabel = reportLinksBean.getReportname();
                                } else {
                                    singleLabel = singleFormat;
                                }
                                linksBean = new FunLinksBean();
                                popupInfo = reportLinksBean.getWarnnessage();
                                if (!TextUtils.isEmpty(popupInfo)) {
                                    linksBean.setWarnmessage(popupInfo);
                                }
                                if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                    linksBean.setIsshowpwdedit(1);
                                }
                                linksBean.setLinkdescribe(singleLabel);
                                linksBean.setOrigformid(reportLinksBean.getFormid());
                                linksBean.setOrigformtype(reportLinksBean.getFormtype());
                                linksBean.setLinklabel(singleFormat);
                                linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                                linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                                linksBean.setReport(true);

                                protectedFunLinks.add(linksBean);

                            }
                            // When the default is not among the pieces, an extra entry titled with
                            // the report name is inserted at index 0.
                            if (breakFlag == 0) {
                                //默认标识不在通用列表里，需添加
                                linksBean = new FunLinksBean();
                                popupInfo = reportLinksBean.getWarnnessage();
                                if (!TextUtils.isEmpty(popupInfo)) {
                                    linksBean.setWarnmessage(popupInfo);
                                }
                                if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                    linksBean.setIsshowpwdedit(1);
                                }
                                linksBean.setLinkdescribe(reportLinksBean.getReportname());
                                linksBean.setOrigformid(reportLinksBean.getFormid());
                                linksBean.setOrigformtype(reportLinksBean.getFormtype());
                                linksBean.setLinklabel(reportLinksBean.getDefaultoutformat());
                                linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                                linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                                linksBean.setReport(true);

                                protectedFunLinks.add(0, linksBean);
                            }
                        }
                    } else {
                        // A single format equal to the default gives one entry. Otherwise the
                        // format gets its own appended entry, and the default, titled with the
                        // report name, is inserted at index 0.
                        if (defaultoutformat.equals(outFormat)) {
                            singleLabel = reportLinksBean.getReportname();
                            linksBean = new FunLinksBean();
                            popupInfo = reportLinksBean.getWarnnessage();
                            if (!TextUtils.isEmpty(popupInfo)) {
                                linksBean.setWarnmessage(popupInfo);
                            }
                            if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                linksBean.setIsshowpwdedit(1);
                            }
                            linksBean.setLinkdescribe(singleLabel);
                            linksBean.setOrigformid(reportLinksBean.getFormid());
                            linksBean.setOrigformtype(reportLinksBean.getFormtype());
                            linksBean.setLinklabel(outFormat);
                            linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                            linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                            linksBean.setReport(true);//标记：报表数据
                            protectedFunLinks.add(linksBean);
                        } else {
                            linksBean = new FunLinksBean();
                            popupInfo = reportLinksBean.getWarnnessage();
                            if (!TextUtils.isEmpty(popupInfo)) {
                                linksBean.setWarnmessage(popupInfo);
                            }
                            if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                linksBean.setIsshowpwdedit(1);
                            }
                            linksBean.setLinkdescribe(outFormat);
                            linksBean.setOrigformid(reportLinksBean.getFormid());
                            linksBean.setOrigformtype(reportLinksBean.getFormtype());
                            linksBean.setLinklabel(outFormat);
                            linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                            linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                            linksBean.setReport(true);//标记：报表数据
                            protectedFunLinks.add(linksBean);
                            //默认标识不一致，需要添加
                            linksBean = new FunLinksBean();
                            popupInfo = reportLinksBean.getWarnnessage();
                            if (!TextUtils.isEmpty(popupInfo)) {
                                linksBean.setWarnmessage(popupInfo);
                            }
                            if (reportLinksBean.getIsbeforerefreshcontent() == 1) {
                                linksBean.setIsshowpwdedit(1);
                            }
                            linksBean.setLinkdescribe(reportLinksBean.getReportname());
                            linksBean.setOrigformid(reportLinksBean.getFormid());
                            linksBean.setOrigformtype(reportLinksBean.getFormtype());
                            linksBean.setLinklabel(reportLinksBean.getDefaultoutformat());
                            linksBean.setLinkformid(reportLinksBean.getReportid() + "");
                            linksBean.setLinkfields(reportLinksBean.getIreportparameters());//报表打印参数
                            linksBean.setReport(true);
                            protectedFunLinks.add(0, linksBean);
                        }
                    }


                }


            } else {
                return;
            }
            if (topBtnLinks.size() > 0) {
                // Show-button entries go ahead of everything else, keeping their input order.
                protectedFunLinks.addAll(0, topBtnLinks);
            }
            if (protectedFunLinks != null || protectedFunLinks.size() > 0) {
                // Both dialogs are recreated with the new links (isList true) but not shown
                // (isShow false).
                showSerialDialog(selected, true, false, scanAdd, isOrig, adapterListener, changeFlag);
                showReportDialog(selected, true, false, scanAdd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*功能设置缓存*/
    public void saveSetting(FunctionSettingBean columnSettingBean, String type, int changeFlag) {
        // A null setting writes nothing.
        if (columnSettingBean == null) return;
        try {
            // The cache name is the user id, then "_" plus the account and "_" plus the type when
            // non-empty, then "_" plus changeFlag, or plus the setting's form type when changeFlag
            // is zero or less. Example: id 7, account "abc", type "list", changeFlag 0, form type
            // 9 gives "7_abc_list_9.txt". Any reader of this cache must build the same name.
            String cacheName = UserUtils.getUserId(this) + "";
            String userAccount = UserUtils.getUserAccount(this);
            if (!TextUtils.isEmpty(userAccount)) {
                cacheName += ("_" + userAccount);
            }
            if (!TextUtils.isEmpty(type)) {
                cacheName += ("_" + type);
            }
            cacheName += ("_" + (changeFlag <= 0 ? columnSettingBean.getFormType() : changeFlag));
            // The setting is stored as Gson JSON text, and write errors are only logged.
            FileUtils.writeText(this, cacheName + ".txt", JsonUtils.gson.toJson(columnSettingBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*解析 onclick 中的 funcLink(...) 或 wOpen(...)，为列设置点击监听*/
    public void parseOnClick(FunctionSettingBean.ColumnBean columnBean, Column<Object> tableListener, String onClickStr) {
        try {
            if (TextUtils.isEmpty(onClickStr)) return;
            int start = onClickStr.indexOf("onclick");
            int end;
            String after = "";
            try {
                // "onclick" is seven characters long, so this cut starts right after the keyword,
                // and the fragment ends at the next ">". With no ">", the second substring throws,
                // the error is logged, and after keeps the whole tail.
                after = onClickStr.substring(start + 7);
                end = after.indexOf(">");
                after = after.substring(0, end);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(after)) return;
            if (after.contains("(") && after.contains(")")) {
                if (after.contains("funcLink")) {
                    // The argument text runs from the first "(" to the first ")", so a ")" inside
                    // an argument cuts it short. Example: funcLink(12,34,'a;b','x;y','_self')
                    // gives firstArr {"12,34,'a;b", "x;y", "_self'"} and strArr {"12", "34",
                    // "a;b", "x;y", "_self'"}.
                    after = after.substring(after.indexOf("(") + 1, after.indexOf(")"));
                    if (TextUtils.isEmpty(after)) return;
                    String[] strArr = {"", "", "", "", ""};
                    String fieldValue;
                    // Without a "','" separator every slot stays empty, and the empty ID makes the
                    // method return without attaching a listener.
                    if (after.contains("','")) {
                        String[] firstArr = after.split("','");
                        if (firstArr != null) {
                            if (firstArr.length > 0) {
                                fieldValue = firstArr[0];
                                if (!TextUtils.isEmpty(fieldValue) && fieldValue.contains(",'")) {
                                    String[] subArr2 = fieldValue.split(",'");
                                    // ID and Fileid are filled only when the head splits into
                                    // exactly two parts at ",'" and then into exactly two at ",";
                                    // any other shape leaves them empty.
                                    if (subArr2 != null && subArr2.length == 2) {
                                        fieldValue = subArr2[0];
                                        if (!TextUtils.isEmpty(fieldValue) && fieldValue.contains(",")) {
                                            String[] subArr3 = fieldValue.split(",");
                                            if (subArr3 != null && subArr3.length == 2) {
                                                fieldValue = subArr3[0];
                                                if (!TextUtils.isEmpty(fieldValue)) {
                                                    strArr[0] = fieldValue;
                                                }
                                                fieldValue = subArr3[1];
                                                if (!TextUtils.isEmpty(fieldValue)) {
                                                    strArr[1] = fieldValue;
                                                }

                                            }
                                        }
                                        fieldValue = subArr2[1];
                                        if (!TextUtils.isEmpty(fieldValue)) {
                                            strArr[2] = fieldValue;
                                        }
                                    }
                                }
                            }
                            if (firstArr.length > 1) {
                                fieldValue = firstArr[1];
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    strArr[3] = fieldValue;
                                }
                            }
                            if (firstArr.length > 2) {
                                fieldValue = firstArr[2];
                                if (!TextUtils.isEmpty(fieldValue)) {
                                    strArr[4] = fieldValue;
                                }
                            }
                        }
                    }
                    Map<String, String> dataArr = new HashMap<>();
                    String ID = strArr.length > 0 ? strArr[0] : "";
                    String Fileid = strArr.length > 1 ? strArr[1] : "";
                    String Fieldxyz = "";
                    String Fieldabc = "";
                    if (strArr.length > 3) {
                        fieldValue = strArr[2];
                        Fieldxyz = strArr[3];
                        // Fieldabc is set only when both the value list and the key list contain
                        // ";". A single value "a" with key "x" leaves Fieldabc empty, so no
                        // listener is attached.
                        if (!TextUtils.isEmpty(fieldValue) && fieldValue.contains(";")
                                && !TextUtils.isEmpty(Fieldxyz) && Fieldxyz.contains(";")) {
                            String[] abcArr = fieldValue.split(";");
                            String[] xyzArr = Fieldxyz.split(";");
                            if (abcArr != null && xyzArr != null) {
                                Fieldabc = abcArr.length > 0 ? abcArr[0] : "";
                                // Values pair with keys by position, so "a;b" with "x;y" gives
                                // {x=a, y=b}. Empty keys are skipped, and a repeated key keeps its
                                // last value.
                                if (abcArr.length == xyzArr.length) {
                                    for (int i = 0; i < abcArr.length; i++) {
                                        fieldValue = abcArr[i];
                                        String xzy = xyzArr[i];
                                        if (!TextUtils.isEmpty(xzy)) {
                                            dataArr.put(xzy, fieldValue);
                                        }
                                    }
                                } else {
                                    // With unequal lengths, pairs are taken only up to the shorter
                                    // list, and surplus values are dropped.
                                    for (int m = 0; m < abcArr.length; m++) {
                                        try {
                                            if (m < xyzArr.length) {
                                                fieldValue = abcArr[m];
                                                String xzy = xyzArr[m];
                                                if (!TextUtils.isEmpty(xzy)) {
                                                    dataArr.put(xzy, fieldValue);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // This runs only when there are more keys than values, and
                                    // each extra key gets an empty value. "a;b" with "x;y;z" gives
                                    // {x=a, y=b, z=""}. String.split drops trailing empty pieces,
                                    // so "a;b;" counts as two values.
                                    for (int m = xyzArr.length - 1; m >= abcArr.length; m--) {
                                        try {
                                            String xzy = xyzArr[m];
                                            if (!TextUtils.isEmpty(xzy)) {
                                                dataArr.put(xzy, "");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    String target = "";
                    if (strArr.length >= 4) {
                        target = strArr[4];
                    }
                    // All three are needed. Otherwise the method returns and the column keeps
                    // whatever click listener it already had.
                    if (TextUtils.isEmpty(ID) || TextUtils.isEmpty(Fileid) || TextUtils.isEmpty(Fieldabc))
                        return;
                    FormCellClickListener clickLinkListener = new FormCellClickListener(this, Fileid, target, ID, dataArr, Fieldabc);
                    tableListener.setOnColumnItemClickListener(clickLinkListener);
                } else if (after.contains("wOpen")) {
                    after = after.substring(after.indexOf("(") + 1, after.indexOf(")"));
                    if (TextUtils.isEmpty(after)) return;
                    // The wOpen arguments are split on every ",", so a comma inside the third
                    // argument cuts it. Example: wOpen(_blank,88,'billid=\'1001\'') yields target
                    // "_blank", Fileid "88" and strArr[2] "'billid=\'1001\''".
                    String[] strArr = after.split(",");
                    String fieldValue;
                    if (strArr != null) {
                        String target = strArr.length > 0 ? strArr[0] : "";
                        String Fileid = strArr.length > 1 ? strArr[1] : "";
                        String Fieldabc = "";
                        String fieldName = "";
                        Map<String, String> dataArr = new HashMap<>();
                        if (strArr.length > 2) {
                            fieldValue = strArr[2];
                            if (!TextUtils.isEmpty(fieldValue)) {
                                // Continuing the example, the outer quotes are stripped and the
                                // backslashes removed, giving billid='1001'. Splitting on "=" then
                                // gives fieldName "billid", and with the quotes removed Fieldabc
                                // is "1001", so dataArr is {billid=1001}. Only the first two "="
                                // pieces are used.
                                if (fieldValue.startsWith("'") && fieldValue.endsWith("'")) {
                                    fieldValue = fieldValue.substring(1, fieldValue.lastIndexOf("'"));
                                }
                                if (fieldValue.contains("\\")) {
                                    fieldValue = fieldValue.replace("\\", "");
                                }
                                if (fieldValue.contains("=")) {
                                    String[] firstArr = fieldValue.split("=");
                                    if (firstArr != null && firstArr.length > 1) {
                                        fieldName = firstArr[0];
                                        fieldValue = firstArr[1];
                                        if (!TextUtils.isEmpty(fieldValue)
                                                && fieldValue.contains("'")) {
                                            fieldValue = fieldValue.replace("'", "");
                                        }
                                        Fieldabc = fieldValue;
                                        if (!TextUtils.isEmpty(fieldName)) {
                                            dataArr.put(fieldName, fieldValue);
                                        }
                                    }
                                }
                            }
                        }
                        // All four values must be non-empty, or no listener is attached.
                        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(Fileid) || TextUtils.isEmpty(fieldName)
                                || TextUtils.isEmpty(Fieldabc)) return;
                        FormCellActionListener actionListener = new FormCellActionListener(this, target, Fieldabc, dataArr);
                        tableListener.setOnColumnItemClickListener(actionListener);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty suffix by default; subclasses may override it.
     */
    public String getTitleSuffix(FunctionSettingBean functionSettingBean, boolean isList) {
        return "";
    }
}
