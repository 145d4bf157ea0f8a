package com.yc.onbus.erp.base;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SummaryBean;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.OAButtonListAdapter;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for the form screens. It holds the authority flags, template resolution, link buttons,
 * popup placement and form opening shared by subclasses.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {

    OAButtonListAdapter buttonListAdapter;
    ActionListener actionListener;
    private InputMethodManager mInputMethodManager;
    public FunctionSettingBean functionSetting;
    public int formType;
    public TextView textView;

    public final String className = getClass().getSimpleName();

    public interface BooleanCallback {
        void onResult(boolean value);
    }

    /**
     * Builds a comma-delimited string from the audited fields (audit == 1) of _$9802. Each field's
     * value is read case-insensitively from infoMap and from the JSON row. Any exception returns
     * the text built so far.
     */
    protected String collectFieldValues(FunctionSettingBean functionSetting, boolean head,
                                        JsonObject jsonHead, JsonObject jsonBody,
                                        Map<String, String> infoMap) {
        String strIds = "";
        try {
            if (functionSetting != null && functionSetting.get_$9802() != null) {
                for (FunctionSettingBean._$9802Bean fib : functionSetting.get_$9802()) {
                    if (fib == null) {
                        continue;
                    }
                    String fieldId = fib.getFieldid();
                    if (TextUtils.isEmpty(fieldId)) {
                        continue;
                    }
                    if (fib.getAudit() != 1) {
                        continue;
                    }

                    String headValue = "";
                    String bodyValue = "";
                    int headFlag = fib.getHeadflag();

                    // Head mode takes fields with headflag 0 and body mode takes those with
                    // headflag 1; the rest are skipped. In head mode the JSON value comes from
                    // jsonHead, and jsonBody is used only when jsonHead is null.
                    if (head && headFlag == 0) {
                        if (infoMap != null && hasMapKeyIgnoreCase(infoMap, fieldId)) {
                            headValue = getMapValueIgnoreCase(fieldId, infoMap);
                        }
                        if (jsonHead != null) {
                            if (hasJsonKeyIgnoreCase(jsonHead, fieldId)) {
                                bodyValue = getStringIgnoreCase(fieldId, jsonHead);
                            }
                        } else if (jsonBody != null) {
                            if (hasJsonKeyIgnoreCase(jsonBody, fieldId)) {
                                bodyValue = getStringIgnoreCase(fieldId, jsonBody);
                            }
                        }
                    } else if (!head && headFlag == 1) {
                        if (infoMap != null && hasMapKeyIgnoreCase(infoMap, fieldId)) {
                            headValue = getMapValueIgnoreCase(fieldId, infoMap);
                        }
                        if (jsonBody != null) {
                            if (hasJsonKeyIgnoreCase(jsonBody, fieldId)) {
                                bodyValue = getStringIgnoreCase(fieldId, jsonBody);
                            }
                        }
                    } else {
                        continue;
                    }

                    // When both sources hold the same value, it is written only once, through
                    // bodyValue.
                    if (!TextUtils.isEmpty(headValue) && !TextUtils.isEmpty(bodyValue)) {
                        if (headValue.equals(bodyValue)) {
                            headValue = "";
                        }
                    }

                    // Appends the head value and then the body value, each followed by a comma,
                    // with one leading comma. Head "A" and body "B" on the first field give
                    // ",A,B,". Empty values still leave their comma, so two empty values give
                    // ",,,".
                    if (TextUtils.isEmpty(strIds)) {
                        strIds = "," + headValue + ",";
                    } else {
                        strIds = strIds + headValue + ",";
                    }
                    if (TextUtils.isEmpty(strIds)) {
                        strIds = "," + bodyValue + ",";
                    } else {
                        strIds = strIds + bodyValue + ",";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strIds;
    }

    /**
     * 获取取消按钮对应的存储过程名
     */
    protected String getCancelProcName(FunctionSettingBean functionSetting) {
        // Empty when there's no _$9801 section or no procedure name. The result still passes
        // through replaceAtVars.
        String str = "";
        if (functionSetting != null) {
            FunctionSettingBean._$9801Bean bsb = functionSetting.get_$9801();
            if (bsb != null) {
                Object o = bsb.getCancelbtnprocname();
                if (o != null) {
                    str = StringUtils.toSafeString(o);
                }
            }
        }
        return StringUtils.toSafeString(replaceAtVars(str));
    }

    protected String resolveTemplate(String template, JsonObject jo, boolean isNewHead) {
        try {
            List<String> listFields = new ArrayList<>();
            // The match is non-greedy: "&a& and &b&" yields a and b, not one span. With a null jo
            // the template comes back unchanged.
            Pattern pattern = Pattern.compile("&(.*?)&");
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                listFields.add(matcher.group(1));
            }
            if (listFields.size() > 0) {
                for (String field : listFields) {
                    if (TextUtils.isEmpty(field)) {
                        continue;
                    }
                    if (jo == null) {
                        continue;
                    }
                    // With isNewHead, placeholders are replaced even when jo lacks the key.
                    if (hasJsonKeyIgnoreCase(jo, field) || isNewHead) {
                        String value = getStringIgnoreCase(field, jo);
                        if (TextUtils.isEmpty(value)) {
                            // An empty value inside an existing quote pair becomes nothing, and a
                            // bare placeholder becomes ''. So "a='&x&' and b=&y&" with x and y
                            // empty gives "a='' and b=''".
                            if (template.contains("'&" + field + "&'")) {
                                value = "";
                            } else {
                                value = "''";
                            }
                        }
                        // String.replace swaps every occurrence, so a field named twice is
                        // resolved on its first pass and later passes find nothing to replace.
                        template = template.replace("&" + field + "&", value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * Same as resolveTemplate, except that an empty value becomes '' or nothing according to
     * autoAddSingle alone, whatever quotes surround the placeholder.
     */
    protected String resolveTemplateStrict(String template, JsonObject jo, boolean isNewHead, boolean autoAddSingle) {
        try {
            List<String> listFields = new ArrayList<>();
            Pattern pattern = Pattern.compile("&(.*?)&");
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                listFields.add(matcher.group(1));
            }
            if (listFields.size() > 0) {
                for (String field : listFields) {
                    if (TextUtils.isEmpty(field)) {
                        continue;
                    }
                    if (jo == null) {
                        continue;
                    }
                    if (hasJsonKeyIgnoreCase(jo, field) || isNewHead) {
                        String value = getStringIgnoreCase(field, jo);
                        if (TextUtils.isEmpty(value)) {
                            if (autoAddSingle) {
                                value = "''";
                            } else {
                                value = "";
                            }
                        }
                        template = template.replace("&" + field + "&", value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return template;
    }

    /**
     * A linear scan, so the cost grows with the object's size. An empty keyName always yields
     * false.
     */
    public boolean hasJsonKeyIgnoreCase(JsonObject jo, String keyName) {
        if (jo != null && !TextUtils.isEmpty(keyName)) {
            for (Map.Entry<String, JsonElement> entry : jo.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (key.equalsIgnoreCase(keyName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Map counterpart of hasJsonKeyIgnoreCase; it compares lower-cased keys.
     */
    protected boolean hasMapKeyIgnoreCase(Map<String, String> info, String keyName) {
        if (info != null && !TextUtils.isEmpty(keyName)) {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (key.toLowerCase().equals(keyName.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<Integer> loadAuthorityTypes(String formId, String billStatus, int windowType) {
        return loadAuthorityTypesChecked(formId, billStatus, windowType, false);
    }

    protected ArrayList<Integer> loadAuthorityTypesChecked(String formId, String billStatus, int windowType,
                                                           boolean relBillChecked) {

        ArrayList<Integer> entityList = new ArrayList<>();
        // Window type 0 never has authority types.
        if (windowType == 0) {
            return entityList;
        }
        try {
            // The JSON asset maps each window type, as a string key, to an array of integer flags.
            // Null or non-integer entries are skipped. If the asset can't be opened, the reader
            // constructor throws and the method returns an empty list.
            InputStream is = getClass().getClassLoader().getResourceAsStream("assets/" + "AuthorityData.json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String inputString;
            while ((inputString = br.readLine()) != null) {
                stringBuilder.append(inputString);
            }
            br.close();
            isr.close();

            ArrayList<Integer> list = new ArrayList<>();
            String json = stringBuilder.toString();
            if (!TextUtils.isEmpty(json)) {
                JsonElement je = JsonUtils.parseJson(json);
                if (je != null && je.isJsonObject()) {
                    JsonObject jo = je.getAsJsonObject();
                    if (jo != null) {
                        if (jo.has("" + windowType)) {
                            JsonElement jee = jo.get("" + windowType);
                            if (jee != null && jee.isJsonArray()) {
                                JsonArray array = jee.getAsJsonArray();
                                for (JsonElement _elem : array) {
                                    if (_elem == null || _elem.isJsonNull()) {
                                        continue;
                                    }
                                    try {
                                        list.add(_elem.getAsInt());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // For window type 22 with form permission, the raw list from the file is returned and
            // the status and optype filters are skipped.
            if (windowType == 22) {
                if (PermissionUtil.isAllowed(formId)) {
                    return list;
                }
            }

            if (windowType == 9) {
                list.add(AppConfig.FLAG_BIT_13);
            }

            FunctionSettingBean._$9801Bean bsb = null;
            if (functionSetting != null) {
                bsb = functionSetting.get_$9801();
            }

            boolean hasStatusMismatch = false;
            // The status check applies to these window types, and to type 1 only when
            // relBillChecked is true.
            if (windowType == 5
                    || windowType == 8
                    || windowType == 16
                    || windowType == 17
                    || windowType == 496
                    || windowType == 497
                    || windowType == 498
                    || windowType == 1 && relBillChecked) {
                String preStatus = "";
                Integer predocstatus = bsb != null ? bsb.getPredocstatus() : null;
                if (predocstatus != null) {
                    try {
                        preStatus = String.valueOf(predocstatus);
                        if (!TextUtils.isEmpty(preStatus) && preStatus.contains(".")) {
                            preStatus = preStatus.substring(0, preStatus.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Object postdocstatus = bsb != null ? bsb.getPostdocstatus() : null;
                if (postdocstatus != null) {
                    try {
                        String sT = String.valueOf(postdocstatus);
                        if (!TextUtils.isEmpty(sT) && sT.contains(".")) {
                            sT = sT.substring(0, sT.indexOf("."));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Simplifies to: a mismatch unless billStatus and preStatus are both non-empty and
                // equal. An empty status on either side counts as a mismatch, so billStatus ""
                // with preStatus "2" still removes the four flags below.
                hasStatusMismatch = !((!TextUtils.isEmpty(billStatus) && !TextUtils.isEmpty(preStatus))
                        && (TextUtils.isEmpty(billStatus) || TextUtils.isEmpty(preStatus) ||
                        billStatus.equals(preStatus)));

                if (hasStatusMismatch) {
                    if (list.contains(AppConfig.FLAG_BIT_3)) {
                        list.remove(AppConfig.FLAG_BIT_3);
                    }
                    if (list.contains(AppConfig.FLAG_BIT_4)) {
                        list.remove(AppConfig.FLAG_BIT_4);
                    }
                    if (list.contains(AppConfig.FLAG_BIT_6)) {
                        list.remove(AppConfig.FLAG_BIT_6);
                    }
                    if (list.contains(AppConfig.FLAG_BIT_11)) {
                        list.remove(AppConfig.FLAG_BIT_11);
                    }
                }

            }

            // Without a _$9801 section tempList stays empty, so the result is empty too.
            ArrayList<Integer> tempList = new ArrayList<>();
            String strOptype;
            if (bsb != null) {
                strOptype = String.valueOf(bsb.getOptype());
                // Cuts a decimal form such as "12.0" to "12" so Integer.valueOf can parse it.
                if (!TextUtils.isEmpty(strOptype) && strOptype.contains(".")) {
                    strOptype = strOptype.substring(0, strOptype.indexOf("."));
                }
                // An empty value, "null" or "0" means there is no operation mask, and every type
                // from the file is kept.
                if (!TextUtils.isEmpty(strOptype) && !strOptype.contains("null") &&
                        !strOptype.equals("0")) {
                    int optype = 0;
                    try {
                        optype = Integer.valueOf(strOptype);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    for (int type : list) {
                        // Keeps a type only if all its bits are set in optype. With optype 6
                        // (binary 110), type 2 is kept because 6|2 == 6, and type 1 is dropped
                        // because 6|1 == 7. A non-numeric optype leaves 0 here, which drops every
                        // non-zero type.
                        if (optype == (optype | type)) {
                            tempList.add(type);
                        }
                    }
                } else {
                    tempList = list;
                }

            }

            // A per-form optype from the user's form authority map narrows the list a second time
            // with the same bit test. When the form has no entry, tempList is used unchanged.
            boolean hasEVSData = false;
            if (!com.yc.onbus.erp.tools.UserUtils.isUserInfoMissing()) {
                JsonObject evsData = com.yc.onbus.erp.tools.UserUtils.getFormAuthMap();
                if (evsData != null && evsData.has(formId)) {
                    JsonElement jee = evsData.get(formId);
                    if (jee != null && jee.isJsonObject()) {
                        JsonObject job = jee.getAsJsonObject();
                        if (job != null && job.has("optype")) {
                            JsonElement jee2 = job.get("optype");
                            if (jee2 != null && !jee2.isJsonNull()) {
                                int optype = jee2.getAsInt();
                                for (int type : tempList) {
                                    if (optype == (optype | type)) {
                                        entityList.add(type);
                                    }
                                }
                                hasEVSData = true;
                            }
                        }
                    }
                }
            }

            if (!hasEVSData) {
                entityList = tempList;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return entityList;
    }

    /**
     * 判断单据button权限列表中是否存在对应权限
     */
    public boolean containsOption(List<Integer> list, Integer optionType) {
        // A null list counts as not containing the option.
        return list != null && list.contains(optionType);
    }

    /**
     * 显示PopupWindow，API 24 及以上先将高度设为锚点下方的剩余屏幕高度
     *
     * @param window 窗口对象
     * @param view   需要屏幕坐标的View
     * @param x      X轴移动的位置
     * @param y      Y轴移动的位置
     */
    protected void showPopupCompat(PopupWindow window, View view, int x, int y) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                Rect visibleFrame = new Rect();
                view.getGlobalVisibleRect(visibleFrame);
                // With heightPixels 1920 and the anchor's visible bottom at 400, the popup gets
                // 1520 px, exactly the room below the anchor.
                int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                window.setHeight(height);
                window.showAsDropDown(view, x, y);
            } else {
                window.showAsDropDown(view, x, y);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算PopupWindow的显示位置
     */
    public static int[] calculatePopupLocation(View anchorView, View contentView) {
        // Returns absolute screen coordinates, or {0, 0} if measuring throws. A 1080 px wide
        // screen and a 300 px wide window give x 780 in both directions.
        int offset[] = new int[2];
        int location[] = new int[2];
        try {
            anchorView.getLocationOnScreen(location);
            int anchorLoc[] = new int[2];
            // 获取锚点View在屏幕上的左上角坐标位置
            int anchorX = location[0];
            int anchorY = location[1];
            anchorLoc[0] = anchorX;
            anchorLoc[1] = anchorY;
            // 获取锚点高度与屏幕的高宽
            int anchorHeight = anchorView.getHeight();
            int screenHeight = DensityUtils.getScreenHeight();
            int screenWidth = DensityUtils.getScreenWidth();

            // 测量View的高宽
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // 计算contentView的高宽
            int windowHeight = contentView.getMeasuredHeight();
            int windowWidth = contentView.getMeasuredWidth();
            // 判断需要向上弹出还是向下弹出显示
            // 如果锚点下方剩余的高度小于窗口高度，即底部显示不开窗口，则向上弹出
            boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
            int x;
            int y;
            if (isNeedShowUp) {
                // 向上弹出，窗口靠屏幕右边对齐
                x = screenWidth - windowWidth;
                y = anchorLoc[1] - windowHeight;

            } else {
                // 向下弹出，窗口靠屏幕右边对齐
                x = screenWidth - windowWidth;
                y = anchorLoc[1] + anchorHeight;
            }
            offset[0] = x;
            offset[1] = y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    public List<FunLinksBean> addLinkButtons(List<FunLinksBean> list, ArrayList<Integer> entityList,
                                             boolean greaterThanAEB) {

        FunLinksBean btnDelete = new FunLinksBean();
        btnDelete.setLinkscope(5);
        FunLinksBean btnVC = new FunLinksBean();
        btnVC.setLinkscope(5);
        new FunLinksBean().setLinkscope(5);

        // All buttons built here use link scope 5.
        boolean hasDelete = containsOption(entityList, AppConfig.FLAG_BIT_11);
        if (hasDelete) {
            btnDelete.setLinkdescribe("删除单据");
        }
        boolean hasViewChecklist = containsOption(entityList, AppConfig.FLAG_BIT_17);
        if (hasViewChecklist) {
            btnVC.setLinkdescribe("查看清单");
        }

        // Each prepend goes to index 0, so delete ends up first and view-checklist second. Summary
        // and QR code go at the end. A null list is returned as it is, with nothing added.
        if (list != null) {
            if (hasViewChecklist) {
                list.add(0, btnVC);
            }
            if (hasDelete) {
                list.add(0, btnDelete);
            }
            if (greaterThanAEB) {
                FunLinksBean btnSummary = new FunLinksBean();
                btnSummary.setLinkdescribe("单据概要");
                btnSummary.setLinkscope(5);
                list.add(btnSummary);
                FunLinksBean btnQRCode = new FunLinksBean();
                btnQRCode.setLinkdescribe("单据二维码");
                btnQRCode.setLinkscope(5);
                list.add(btnQRCode);
            }
        }

        return list;
    }

    public void openForm(String formName, int windowType, String billcode, Map<String, String> infoMap,
                         boolean open, boolean full) {
        if (TextUtils.isEmpty(formName)) {
            return;
        }
        // Permission is checked before any request, so a denied form never reaches the network.
        if (!PermissionUtil.isAllowed(formName)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        // Window type 38 opens through FormNavigator directly, without fetching form data.
        // otherInfo is put only when infoMap is given.
        if (windowType == 38) {
            Map keyValueMap = new HashMap<>();
            keyValueMap.put("formId", formName);
            keyValueMap.put("menuName", "");
            keyValueMap.put("formType", windowType + "");
            keyValueMap.put("docCode", billcode);
            if (infoMap != null) {
                keyValueMap.put("otherInfo", infoMap);
            }
            FormNavigator.openForm(this, keyValueMap);
            return;
        }
        ApiClient.getService().getFormData(formName)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuOpenCallback2(this, open, full, formName, infoMap, billcode));
    }

    public void openFormWithParams(String formType, String windowType, String billcode, String scanDataLinkName,
                                   Map<String, String> keyValueMap, String scanDatas, Map<String, String> infoMap) {
        if (TextUtils.isEmpty(formType)) {
            return;
        }
        if (!PermissionUtil.isAllowed(formType)) {
            ToastUtils.show("抱歉！您没有权限查看该页面。");
            return;
        }
        // The message isn't dismissed here; it stays up after this method returns.
        showMessageNoDismiss("正在加载，请稍后...");
        ApiClient.getService().getFormData(formType)
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuOpenWithQueryCallback(this, formType, keyValueMap, infoMap, windowType,
                        billcode, scanDataLinkName, scanDatas));
    }

    protected List<SummaryBean> fillSummary(List<SummaryBean> list, String functionName, String scanCode,
                                            JsonArray arrBillHead) {
        // A null list makes the first add throw; the exception is caught and null is returned.
        try {
            SummaryBean summaryBean = new SummaryBean();
            summaryBean.setTitle("单号");
            summaryBean.setContent(scanCode);
            list.add(summaryBean);

            // Only the first head row is read, and its rows are added only when it is a JSON
            // object.
            if (arrBillHead != null && arrBillHead.size() > 0) {
                JsonElement jee = arrBillHead.get(0);
                if (jee != null && jee.isJsonObject()) {
                    JsonObject headData = jee.getAsJsonObject();
                    if (headData != null) {
                        String enterName = getStringIgnoreCase("entername", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("制单人");
                        summaryBean.setContent(enterName);
                        list.add(summaryBean);

                        String enterDate = getStringIgnoreCase("enterdate", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("制单时间");
                        summaryBean.setContent(enterDate);
                        list.add(summaryBean);

                        String modifyName = getStringIgnoreCase("modifyname", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("最后修改人");
                        summaryBean.setContent(modifyName);
                        list.add(summaryBean);

                        String modifyDate = getStringIgnoreCase("modifydate", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("最后修改时间");
                        summaryBean.setContent(modifyDate);
                        list.add(summaryBean);

                        String confirmByName = getStringIgnoreCase("entername", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("确认人");
                        summaryBean.setContent(confirmByName);
                        list.add(summaryBean);

                        String confirmByDate = getStringIgnoreCase("enterdate", headData);
                        summaryBean = new SummaryBean();
                        summaryBean.setTitle("确认时间");
                        summaryBean.setContent(confirmByDate);
                        list.add(summaryBean);
                    }
                }
            }

            summaryBean = new SummaryBean();
            summaryBean.setTitle("功能号");
            if (!TextUtils.isEmpty(functionName)) {
                summaryBean.setContent(functionName);
            } else {
                summaryBean.setContent("");
            }
            list.add(summaryBean);

            summaryBean = new SummaryBean();
            summaryBean.setTitle("窗体类型");
            // Some window types are shown under another number: 9 as 5, 15 as 8, 17 as 16 and 497
            // as 496. Others are shown as they are.
            if (formType == 9) {
                summaryBean.setContent("5");
            } else if (formType == 15) {
                summaryBean.setContent("8");
            } else if (formType == 17) {
                summaryBean.setContent("16");
            } else if (formType == 497) {
                summaryBean.setContent("496");
            } else {
                summaryBean.setContent(formType + "");
            }
            list.add(summaryBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public Map<String, String> buildLinkFieldMap(JsonArray arrBillHead, FunLinksBean funLinksBean) {
        String linkfields = funLinksBean.getLinkfields();
        String origfields = funLinksBean.getOrigfields();
        Map<String, String> map = null;

        // Returns null when either field list is empty or there are no head rows. It also returns
        // null when no row is a JSON object.
        if (!TextUtils.isEmpty(linkfields) && !TextUtils.isEmpty(origfields) && arrBillHead != null) {
            if (arrBillHead.size() > 0) {
                for (int i = 0; i < arrBillHead.size(); i++) {
                    JsonElement job = arrBillHead.get(i);
                    if (job == null || !job.isJsonObject()) {
                        continue;
                    }
                    JsonObject _jo = job.getAsJsonObject();
                    if (_jo == null || _jo.isJsonNull()) {
                        continue;
                    }
                    // Semicolon lists pair link fields with source fields by position, so "a;b"
                    // with "x;y" maps a from x and b from y. Rows where the counts differ are
                    // skipped. String.split drops trailing empty parts, so "x;y;" counts as two.
                    if (linkfields.contains(";")) {
                        String fields1[] = linkfields.split(";");
                        String fields2[] = origfields.split(";");
                        if (fields1.length != fields2.length) {
                            continue;
                        }
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        for (int j = 0; j < fields2.length; j++) {
                            String orig = fields2[j];
                            String link = fields1[j];
                            String value = "";
                            if (TextUtils.isEmpty(link)) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(orig)) {
                                // A source field containing "@" is read from system parameters
                                // instead of the row. Surrounding quotes are stripped, so
                                // "@'dept'" looks up dept.
                                if (orig.contains("@")) {
                                    JsonObject _jo2 = UserUtils.getSysParamJson();
                                    orig = orig.replace("@", "");
                                    if (!TextUtils.isEmpty(orig) && orig.startsWith("'") && orig.endsWith("'")) {
                                        orig = orig.substring(1, orig.lastIndexOf("'"));
                                    }
                                    value = getStringIgnoreCase(orig, _jo2);
                                } else {
                                    value = getStringIgnoreCase(orig, _jo);
                                }
                            }
                            // Values from several head rows for the same link field are joined
                            // with commas, so "A" and "B" become "A,B".
                            if (map.containsKey(link)) {
                                if (!TextUtils.isEmpty(value)) {
                                    String content = map.get(link);
                                    if (!TextUtils.isEmpty(content)) {
                                        value = content + "," + value;
                                    }
                                    map.put(link, value);
                                } else {
                                    map.put(link, value);
                                }
                            } else {
                                map.put(link, value);
                            }
                        }
                    } else {
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        String value = getStringIgnoreCase(origfields, _jo);
                        if (map.containsKey(linkfields)) {
                            if (!TextUtils.isEmpty(value)) {
                                String content = map.get(linkfields);
                                if (!TextUtils.isEmpty(content)) {
                                    value = content + "," + value;
                                }
                                map.put(linkfields, value);
                            } else {
                                map.put(linkfields, value);
                            }
                        } else {
                            map.put(linkfields, value);
                        }
                    }
                }
            }
        }

        return map;
    }

    public void runAction(String tableName, Map<String, String> keyValueMap, String billcode) {
        showMessageNoDismiss("执行中，请稍后...");
        // With a bill code the action is submitted directly and no action data is fetched. The
        // loading message is shown on both paths.
        if (!TextUtils.isEmpty(billcode)) {
            requestSubmit(tableName, billcode);
            return;
        }
        ApiClient.getService().getActionData(tableName)
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new AutoReconnector(3, 3000))
                .subscribeOn(Schedulers.io())
                .subscribe(new FieldTextCallback(this, keyValueMap, tableName));
    }

}
