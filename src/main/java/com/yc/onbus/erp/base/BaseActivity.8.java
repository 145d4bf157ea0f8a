package com.yc.onbus.erp.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.ChatTargetBean;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.MenuBean;
import com.yc.onbus.erp.tools.MapUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ChatOnlineListAdapter;
import com.yc.onbus.erp.ui.adapter.OAButtonListAdapter;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the screens that show configurable buttons, approval tabs and chat. All network results
 * are delivered on the main thread to callback objects that hold this activity.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {

    public final String className = getClass().getSimpleName();
    protected final int layoutResId;
    protected final int modeFirst;
    protected final int modeSecond;
    public int formType;
    protected Bundle savedExtras;
    private ProgressDialog progressDialog;
    protected Dialog dialog;
    private DialogListener dialogListener;
    /**
     * Server reply that maps each button id, as text, to a numeric state. Only a state that parses
     * to 1 makes the button visible.
     */
    protected JsonObject buttonStates;
    BooleanCallback executeListener;

    /**
     * Uploads one item for every field whose name text is wrapped in braces. Each item's
     * "parameters" list of names is replaced by the matching values from mainDataObj. If
     * mainDataObj is null, or an item has no parameters, the item is still sent as it is. Nothing
     * is sent when no item qualifies.
     */
    protected void fillParameters(FunctionSettingBean functionSetting, JsonObject mainDataObj) {
        if (functionSetting == null)
            return;
        List<FunctionSettingBean.FieldBean> fieldList = functionSetting.getFieldList();

        if (fieldList != null && fieldList.size() != 0) {
            JsonArray array = new JsonArray();

            for (FunctionSettingBean.FieldBean fieldBean : fieldList) {
                if (fieldBean == null) {
                    continue;
                }
                Object obj = fieldBean.getFieldname();
                if (obj == null) {
                    continue;
                }
                String fieldname = StringUtils.toText(obj);

                if (fieldname.startsWith("{") && fieldname.endsWith("}")) {
                    // Serialises the original object rather than its text, so the item keeps its
                    // structure. Only a JSON object result goes on.
                    JsonElement element = JsonUtils.parse(JsonUtils.gson.toJson(obj));
                    if (element != null && element.isJsonObject()) {
                        JsonObject item = element.getAsJsonObject();
                        if (item == null) {
                            continue;
                        }
                        JsonElement var = item.get("parameters");
                        if (var != null && !var.isJsonNull()) {
                            if (mainDataObj != null) {
                                String paramNames = StringUtils.toText(var);
                                String fillStr = "";

                                if (!TextUtils.isEmpty(paramNames)) {
                                    // A comma takes precedence over a semicolon. With "a;b,c" the
                                    // names become "a;b" and "c". Values are joined with the same
                                    // separator that split the names.
                                    if (paramNames.contains(",")) {
                                        String[] names = paramNames.split(",");
                                        if (names != null && names.length > 0) {
                                            for (String name : names) {
                                                if (!TextUtils.isEmpty(name)) {
                                                    String value = getStringIgnoreCase(name, mainDataObj);
                                                    String symbol = ",";
                                                    // A separator is added only once fillStr is
                                                    // non-empty, so leading empty values vanish. Values
                                                    // "" and "2" give "2", not ",2".
                                                    if (!TextUtils.isEmpty(fillStr)) {
                                                        fillStr = fillStr + symbol;
                                                    }
                                                    fillStr = fillStr + value;
                                                }
                                            }
                                        }
                                    } else if (paramNames.contains(";")) {
                                        String[] names = paramNames.split(";");

                                        if (names != null && names.length > 0) {
                                            for (String name : names) {
                                                if (!TextUtils.isEmpty(name)) {
                                                    String value = getStringIgnoreCase(name, mainDataObj);
                                                    String symbol = ";";
                                                    if (!TextUtils.isEmpty(fillStr)) {
                                                        fillStr = fillStr + symbol;
                                                    }
                                                    fillStr = fillStr + value;
                                                }
                                            }
                                        }
                                    } else {
                                        fillStr = getStringIgnoreCase(paramNames, mainDataObj);
                                    }
                                }

                                item.addProperty("parameters", fillStr);
                            }
                        }
                        array.add(item);
                    }
                }
            }
            if (array.size() > 0) {
                uploadArray(array);
            }
        }
    }

    protected void uploadArray(JsonArray array) {

        ApiClient.getInstance().
                upload(array).
                retryWhen(new AutoReconnector(2, 3000)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new InfoCallback(this));
    }

    private void sendDocMessage(String tabString, String doccode, Map<String, String> map) {
        // Captured before tabString can be rewritten, so the callback sees the tag as it was on
        // the tab. A null tag becomes the text "null".
        String finalTag = tabString + "";
        JsonObject mainObject = new JsonObject();
        if (!TextUtils.isEmpty(doccode)) {
            mainObject.addProperty("doccode", doccode);
        }
        if (map != null) {
            // Entries with an empty key are skipped and null values are sent as "". Since doccode
            // is added first, a map key "doccode" replaces it.
            for (Map.Entry<String, String> entry : map.entrySet()) {

                String f = entry.getKey();
                String t = entry.getValue();
                if (TextUtils.isEmpty(t)) {
                    t = "";
                }
                if (!TextUtils.isEmpty(f)) {
                    mainObject.addProperty(f, t);
                }
            }
        }

        // Only tags starting with "!" trigger a request. The template step runs only when the tag
        // holds at least two "&".
        if (!TextUtils.isEmpty(tabString) && tabString.startsWith("!")) {

            if (StringUtils.countOf(tabString, "&") >= 2) {
                tabString = resolveTemplate(tabString, mainObject, true);
            }

            // replace removes every "!", not only the leading one.
            String params = buildParamJson(formType + "", getIntent().getStringExtra("formId"), tabString.replace("!", ""), "");

            String encodeData = StringUtils.encode(params);

            ApiClient.getInstance().
                    postData("dy", encodeData).
                    retryWhen(new AutoReconnector(3, 3000)).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new TabSelectCallback(this, finalTag));
        }
    }

    /**
     * Returns a deep copy without the keys ending in "expr". The caller's object is left
     * untouched. A null input gives an empty object, and a failure returns the original object
     * itself.
     */
    protected JsonObject copyWithoutExpr(JsonObject mainObject) {

        JsonObject tmp = new JsonObject();
        try {
            if (mainObject != null) {
                tmp = mainObject.deepCopy();
                // Keys are gathered first and removed afterwards, because removing while iterating
                // entrySet would throw ConcurrentModificationException.
                List<String> keys = new ArrayList<>();
                for (Map.Entry<String, JsonElement> entry : tmp.entrySet()) {

                    if (entry != null) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(key) && key.endsWith("expr")) {
                            keys.add(key);
                        }
                    }
                }
                if (keys.size() > 0) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key)) {
                            tmp.remove(key);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return mainObject;
        }
        return tmp;
    }

    /**
     * Keys are matched case-insensitively. With isAdd the first value kept wins. Without it, the
     * old key is replaced, including its casing. For example {"Name":"a"} with ("name","b",false)
     * gives {"name":"b"}, while with true it stays unchanged. A null map does nothing and null
     * text is stored as "".
     */
    public void putMapValue(Map<String, String> map, String fieldname, String text, boolean isAdd) {
        try {
            if (TextUtils.isEmpty(fieldname)) {
                return;
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            if (map != null) {
                String key = fieldname;
                boolean isContain = false;
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String k = entry.getKey();
                    if (!TextUtils.isEmpty(k) && k.toLowerCase().equals(key.toLowerCase())) {
                        isContain = true;
                        if (!isAdd) {
                            // The loop breaks right after remove, so the iterator is never
                            // advanced over a modified map.
                            map.remove(k);
                            break;
                        } else {
                            break;
                        }
                    }
                }
                if (isAdd && isContain) {
                    return;
                }
                map.put(fieldname, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the button list in buttonBeans, which bindButtonStates and showButtonPopup read
     * later. It also builds one query string for all buttons.
     */
    protected void loadButtons(String fenStr, JsonObject mainDataObj, int extra) {

        FunctionSettingBean functionSetting = this.functionSetting;
        if (functionSetting != null) {
            buttonBeans = functionSetting.getButtonList();
            FunctionSettingBean.TableInfoBean tableInfo = functionSetting.getTableInfo();
            String hdTable = tableInfo != null ? tableInfo.getHdtable() : "";
            String queryStr = "";
            if (buttonBeans != null && buttonBeans.size() > 0) {

                for (FunctionSettingBean.ButtonBean bean : buttonBeans) {
                    if (bean != null) {
                        // Each button adds five fields, each ending in ";pb#": id, show
                        // expression, user id, edit status and head table. Then comes fenStr plus
                        // ";fen#", or the bare text "null". Button 7 with an empty expression,
                        // user u1, status "1", table T and fen "D01" gives
                        // "7;pb#;pb#u1;pb#1;pb#T;pb#D01;fen#".
                        queryStr = queryStr + bean.getButtonID();
                        queryStr = queryStr + ";pb#";
                        String b = bean.getShowItemExpression();
                        // The literal text "null" is treated like an empty expression.
                        if (TextUtils.isEmpty(b) ||
                                (!TextUtils.isEmpty(b) && b.equals("null"))) {
                            b = "";
                        }
                        if (b.contains("@")) {
                            b = replaceAtVars(b);
                        }

                        queryStr = queryStr + b + ";pb#";
                        queryStr = queryStr + UserUtils.getUserId(this) + ";pb#";
                        b = bean.getEditStatus();
                        if (TextUtils.isEmpty(b) ||
                                (!TextUtils.isEmpty(b) && b.equals("null"))) {
                            b = "";
                        }
                        queryStr = queryStr + b + ";pb#";
                        queryStr = queryStr + hdTable + ";pb#";

                        if (!TextUtils.isEmpty(fenStr)) {
                            queryStr = queryStr + fenStr + ";fen#";
                        } else {
                            queryStr = queryStr + "null";
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(queryStr)) {
                fetchButtons(queryStr, mainDataObj, extra, fenStr);
            }
        }
    }

    private void fetchButtons(String queryStr, JsonObject mainDataObj, int extra, String fenStr) {

        final List<FunctionSettingBean.ButtonBean> reBeans = new ArrayList<>();

        // subscribeOn affects the source subscription wherever it sits in the chain. observeOn
        // comes before retryWhen, so the retry timing runs after the switch to the main thread.
        ApiClient.getInstance().fetchOa("oa", queryStr).
                observeOn(AndroidSchedulers.mainThread()).
                retryWhen(new AutoReconnector(3, 3000)).
                subscribeOn(Schedulers.io()).
                subscribe(new JsonResponseCallback(this));
    }

    protected void bindButtonStates(JsonObject root, JsonObject mainDataObj, int extra, String fenStr) {

        try {
            // Must be stored before showButtonPopup, which reads buttonStates to decide which
            // buttons are visible.
            this.buttonStates = root;
            showButtonPopup(mainDataObj, extra, fenStr);
            if (buttonBeans != null && buttonBeans.size() > 0) {

                Map<String, Integer> map = new HashMap<>();
                for (FunctionSettingBean.ButtonBean bean : buttonBeans) {
                    if (bean == null) {
                        continue;
                    }
                    int buttonId = bean.getButtonID();
                    int isNull = 0;
                    if (buttonStates != null && buttonStates.has(buttonId + "")) {

                        JsonElement ele = buttonStates.get(buttonId + "");
                        if (ele != null && !ele.isJsonNull()) {
                            // getAsString throws on an array or object. The outer catch then ends
                            // the whole loop, and onMapResult is not called.
                            String var = ele.getAsString();
                            if (!TextUtils.isEmpty(var)) {
                                try {
                                    isNull = Integer.valueOf(var);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // One state is kept per lower-cased field id. A later button replaces it
                        // only while the stored state is 0, so a non-zero state always survives.
                        // States 0 then 1 give 1, and 1 then 0 also give 1. A non-numeric state
                        // counts as 0.
                        if (!TextUtils.isEmpty(bean.getFieldid())) {
                            if (!map.containsKey(bean.getFieldid().toLowerCase())) {
                                map.put(bean.getFieldid().toLowerCase(), isNull);
                            } else if (map.get(bean.getFieldid().toLowerCase()) == 0) {
                                map.put(bean.getFieldid().toLowerCase(), isNull);
                            }
                        }
                    }
                }

                if (dialogListener != null) {
                    dialogListener.onMapResult(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    OAButtonListAdapter oaButtonAdapter;
    public PopupWindow buttonPopup;
    TabLayout tabLayout;

    protected void showButtonPopup(JsonObject mainDataObj, int extra, String fenStr) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_oa_buttons, null);
        // -1 is MATCH_PARENT for both width and height.
        buttonPopup = new PopupWindow(-1, -1);
        buttonPopup.setContentView(contentView);
        buttonPopup.setFocusable(true);
        final RecyclerView recyclerView = contentView.findViewById(R.id.oa_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        final EditText tv = contentView.findViewById(R.id.tv_showNote);
        // The note field is shown only when the table info flag equals 1.
        if (functionSetting != null && functionSetting.getTableInfo() != null &&
                functionSetting.getTableInfo().getIsshowmemowhenapprovals() == 1) {
            tv.setVisibility(View.VISIBLE);
        }
        tabLayout = contentView.findViewById(R.id.oa_pop_tab);
        oaButtonAdapter = new OAButtonListAdapter(this);
        recyclerView.setAdapter(oaButtonAdapter);
        oaButtonAdapter.setListClick(new MenuActionDialog(this, tv));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new PopupDismissListener2(this));
        List<FunctionSettingBean.FieldBean> fieldBeans = new ArrayList<>();
        if (buttonBeans != null && buttonBeans.size() > 0) {

            final Map<String, List<MenuBean>> map = new HashMap<>();
            List<FunctionSettingBean.FieldBean> fieldBeanList = null;

            if (functionSetting != null) {
                fieldBeanList = functionSetting.getFieldList();
            }
            List<Map<String, MenuBean>> rList = new ArrayList<>();

            for (FunctionSettingBean.ButtonBean bean : buttonBeans) {
                if (bean == null) {
                    continue;
                }

                int buttonId = bean.getButtonID();
                boolean isSee = false;
                if (buttonStates != null && buttonStates.has(buttonId + "")) {

                    JsonElement ele = buttonStates.get(buttonId + "");
                    if (ele != null && !ele.isJsonNull()) {
                        String var = ele.getAsString();
                        if (!TextUtils.isEmpty(var)) {
                            int num = 0;
                            try {
                                num = Integer.valueOf(var);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only state 1 shows a button. A missing, empty or non-numeric state
                            // hides it.
                            if (num == 1) {
                                isSee = true;
                            }
                        }
                    }
                }
                if (isSee) {

                    MenuBean menuBean = new MenuBean();
                    String buttonName = bean.getButtonName();
                    String fieldname = "";
                    String fieldId = bean.getFieldid();
                    if (!TextUtils.isEmpty(fieldId)) {
                        fieldId = fieldId.toLowerCase();
                    }
                    String appImagepath = bean.getIconPath();
                    int docitem = bean.getDocitem();
                    Object isReturnToLastPage = bean.getIsReturnToLastPage();
                    if (isReturnToLastPage != null) {
                        menuBean.setIsReturnToLastPage(isReturnToLastPage);
                    }
                    menuBean.setButtonid(buttonId);
                    menuBean.setMenuname(buttonName);
                    menuBean.setFieldid(fieldId);
                    menuBean.setappImagepath(appImagepath);
                    menuBean.setDocitem(docitem + "");

                    if (fieldBeanList != null) {
                        for (FunctionSettingBean.FieldBean fieldBean : fieldBeanList) {
                            if (fieldBean == null) {
                                continue;
                            }
                            String k = fieldBean.getFieldid();
                            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(fieldId)) {
                                // The tab name comes from the last field whose id matches. A
                                // matching field with no name is grouped under "审核". A button that
                                // matches no field is skipped.
                                if (k.equalsIgnoreCase(fieldId)) {
                                    fieldname = StringUtils.toText(fieldBean.getFieldname());
                                    if (TextUtils.isEmpty(fieldname)) {
                                        fieldname = "审核";
                                    }
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(fieldname)) {
                        continue;
                    }

                    // Buttons whose name contains "通过" are held apart so they can be appended
                    // after the other buttons of the same tab.
                    if (!TextUtils.isEmpty(buttonName) && buttonName.contains("通过")) {

                        Map<String, MenuBean> mapTmp = new HashMap<>();
                        mapTmp.put(fieldname, menuBean);
                        rList.add(mapTmp);
                        continue;
                    }
                    List<MenuBean> list = new ArrayList<>();
                    if (map.containsKey(fieldname)) {

                        List<MenuBean> mBeans = map.get(fieldname);
                        if (mBeans != null) {
                            list.addAll(mBeans);
                        }
                        list.add(menuBean);
                        map.remove(fieldname);
                        map.put(fieldname, list);
                    } else {
                        list.add(menuBean);
                        map.put(fieldname, list);
                    }
                }
            }
            if (map.size() <= 0 && rList.size() <= 0) {
                return;
            }

            if (rList.size() > 0) {

                // Entries are read from the converted map while map itself is rewritten inside the
                // loop. A held button is added only to a tab that already has other buttons.
                Map<String, List<MenuBean>> mapTmp = (Map<String, List<MenuBean>>)
                        MapUtils.convert(map);
                if (mapTmp == null) {
                    mapTmp = new HashMap<>();
                }
                if (mapTmp.size() > 0) {

                    for (Map.Entry<String, List<MenuBean>> entry : mapTmp.entrySet()) {
                        if (entry != null) {
                            String f = entry.getKey();
                            List<MenuBean> mList = entry.getValue();
                            if (!TextUtils.isEmpty(f) && mList != null) {

                                List<MenuBean> beanList = new ArrayList<>();
                                for (Map<String, MenuBean> one : rList) {
                                    if (one != null && one.containsKey(f)) {
                                        MenuBean setBean = one.get(f);
                                        beanList.addAll(mList);
                                        beanList.add(setBean);
                                        map.remove(f);
                                        map.put(f, beanList);
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // When no tab has other buttons, every held button goes into one shared list.
                    // Each of their tab names maps to that same list.
                    List<MenuBean> beanList = new ArrayList<>();
                    for (Map<String, MenuBean> one : rList) {
                        if (one == null) {
                            continue;
                        }
                        for (Map.Entry<String, MenuBean> entry : one.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            MenuBean bean = entry.getValue();
                            if (bean == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                beanList.add(bean);
                                map.put(entry.getKey(), beanList);
                            }

                        }
                    }
                }
            }
            int index = 0;
            // map is a HashMap, so the tab order and which tab shows first follow hash order, not
            // button order.
            for (Map.Entry<String, List<MenuBean>> entry : map.entrySet()) {

                if (entry != null) {
                    String fieldS = entry.getKey();
                    List<MenuBean> menuBeans = entry.getValue();
                    if (!TextUtils.isEmpty(fieldS)) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setText(fieldS);
                        tab.setTag(fieldS);
                        tabLayout.addTab(tab);

                        // fenStr is passed on as the doccode for these tab-driven requests.
                        if (fieldS.startsWith("!")) {
                            sendDocMessage(fieldS, fenStr, null);
                        }
                        if (fieldS.startsWith("{") && fieldS.endsWith("}")) {
                            postJsonParams(fieldS, fenStr, null);
                        }
                    }
                    // Fills the first tab directly. The note is set to mainDataObj's value for the
                    // first button's field id.
                    if (index == 0) {
                        //默认显示第一项
                        String fieldname = "";

                        if (menuBeans != null && menuBeans.size() > 0) {
                            MenuBean mBean = menuBeans.get(0);
                            if (mBean != null) {

                                String fieldId = mBean.getFieldid();
                                if (!TextUtils.isEmpty(fieldId)) {
                                    fieldname = getStringIgnoreCase(fieldId, mainDataObj);
                                }
                            }

                        }

                        if (TextUtils.isEmpty(fieldname)) {
                            fieldname = "";
                        }
                        tv.setText(fieldname);
                        oaButtonAdapter.setMenus(menuBeans);
                    }
                }
                // Counts every entry, including those with an empty name, so only the very first
                // entry fills the defaults.
                index++;
            }

            // Attached after the tabs are added. The automatic selection of the first added tab
            // therefore does not reach the listener, which is why the first tab was filled above.
            TabSelectListener listener = new TabSelectListener(this, map, mainDataObj,
                    fieldBeanList, extra, tv);
            tabLayout.addOnTabSelectedListener(listener);
        }
    }

    protected PopupWindow chatPopupWindow;
    RecyclerView chatRecyclerView;
    List<ChatTargetBean> chatTargets;
    ChatOnlineListAdapter chatAdapter;

    protected void showChatPopup(String commandKey, String groupName, LinearLayout layout) {

        // The selected chat targets start empty each time the popup is built.
        chatTargets = new ArrayList<>();
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_oa_chat_send, null);
        chatPopupWindow = new PopupWindow(-1, -1);
        chatPopupWindow.setContentView(contentView);
        chatPopupWindow.setFocusable(true);
        chatRecyclerView = contentView.findViewById(R.id.im_recycler);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new ChatOnlineListAdapter(this);
        chatRecyclerView.setAdapter(chatAdapter);
        chatAdapter.setOnLongClickListener(new ItemClickCallback(this));

        final EditText searchEt = contentView.findViewById(R.id.im_oa_searchv2);
        contentView.findViewById(R.id.tv_chat_cancel).setOnClickListener(new DismissClickListener(this));

        ImageView toggleIv = contentView.findViewById(R.id.im_ic_toggle);
        toggleIv.setOnClickListener(new ToggleListClickListener(this, layout));

        TextView sendTv = contentView.findViewById(R.id.im_oa_send);
        sendTv.setOnClickListener(
                new ChatSendClickListener(this, searchEt, commandKey, groupName)
        );
    }

    private void sendChatMessage(String content, String commandKey, String groupName, EditText searchEt) {

        // The progress message is shown before the request and is not dismissed here.
        showMessageNoDismiss("正在发送...");

        String showUserCodes = "";
        try {
            if (chatTargets != null && chatTargets.size() > 0) {

                // Non-empty user codes are joined with commas. "a", "" and "b" give "a,b", and no
                // targets give "".
                for (ChatTargetBean bean : chatTargets) {
                    if (bean == null) {
                        continue;
                    }
                    String usercode = bean.getUserCode();
                    if (!TextUtils.isEmpty(usercode)) {
                        if (!TextUtils.isEmpty(showUserCodes)) {
                            showUserCodes = showUserCodes + ",";
                        }
                        showUserCodes = showUserCodes + usercode;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().sendChat(commandKey, groupName, content, showUserCodes).
                observeOn(AndroidSchedulers.mainThread()).
                retryWhen(new AutoReconnector(3, 3000)).
                subscribeOn(Schedulers.io()).
                subscribe(new ChatSendCallback(this, commandKey, groupName, searchEt));
    }

    protected void loadChatHistory(String commandKey, String groupName) {

        ApiClient.getInstance().queryChatHistory(commandKey, groupName).
                observeOn(AndroidSchedulers.mainThread()).
                retryWhen(new AutoReconnector(3, 3000)).
                subscribeOn(Schedulers.io()).
                subscribe(new ChatHistoryCallback(this));
    }

    /**
     * fieldBean must be non-null. A non-null editstatus must be a String, or the cast throws. A
     * null or empty editstatus means the field is always editable.
     */
    protected boolean isEditable(FunctionSettingBean.FieldBean fieldBean, int extra) {

        Object o = fieldBean.getEditstatus();
        boolean canClick = false;
        String var = "";
        if (o != null) {
            if (o != null) {
                var = (String) o;
                if (TextUtils.isEmpty(var)) {
                    canClick = true;
                }
            }

        } else {
            canClick = true;
        }
        //editstatus 若为空 客户端可以进行编辑
        if (canClick) {
            return canClick;
        }

        //若不为空 根据editstatus结合extra的值 判断是否能进行编辑
        int num = 0;
        try {
            num = extra;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String numText = num + "";
        // Otherwise editstatus lists the allowed extra values, separated by ";". Each must equal
        // extra's decimal text exactly. "1;3" allows 3 but not 2, and " 3" with a space never
        // matches.
        if (var.contains(";")) {
            //包含;号 需要解析分隔
            String[] splits = var.split(";");
            if (splits != null) {
                for (String split : splits) {
                    if (TextUtils.isEmpty(split)) {
                        continue;
                    }
                    if (split.equals(numText)) {
                        canClick = true;
                        break;
                    }
                }
            }
        } else {
            //不包含;号 直接判断即可
            if (var.equals(numText)) {
                canClick = true;
            }
        }
        return canClick;
    }

    public FunctionSettingBean functionSetting;
    public List<FunctionSettingBean.ButtonBean> buttonBeans;
    public String currentText;

    /**
     * fbean and its table info must be non-null, or the failure is caught and nothing is set. Head
     * and detail tables are stored as raw JSON text. If element is not an object, the existing
     * table bean is kept.
     */
    public void setTableBeans(FunctionSettingBean fbean, JsonElement element) {

        try {
            FunctionSettingBean.TableInfoBean tableInfo = fbean.getTableInfo();
            String hdTable = tableInfo.getHdtable();
            String dtTable = tableInfo.getDttable();

            if (element != null && element.isJsonObject()) {
                FunctionSettingBean.TableBean tableBean = new FunctionSettingBean.TableBean();
                JsonObject sanJson = element.getAsJsonObject();

                if (sanJson.has(hdTable)) {
                    JsonElement jsonElement = sanJson.get(hdTable);
                    if (jsonElement != null && !jsonElement.isJsonNull()) {
                        tableBean.setHdTable(jsonElement.toString());
                    }
                }
                if (sanJson.has(dtTable)) {
                    JsonElement jsonElement = sanJson.get(dtTable);
                    if (jsonElement != null && !jsonElement.isJsonNull()) {
                        tableBean.setDtTable(jsonElement.toString());
                    }
                }
                fbean.setTableBean(tableBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BooleanCallback {
        void onResult(boolean excute);
    }

}
