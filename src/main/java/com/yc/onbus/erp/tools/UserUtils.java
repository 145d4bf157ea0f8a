package com.yc.onbus.erp.tools;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.Map;

/**
 * The logged-in user, kept as the JSON reply of the login call (saveLoginInfo/saveUser) in the
 * "app_setting" file under "key_user_info", and read back from there after a restart.
 *
 * The reply carries isAdmin, perssion (rights per form id), sessionid and a sessionInfo object with
 * the user's fields (usercode, username, companyid, cccode, rolename, ...). getUserInfo() returns
 * one flat object holding the top-level values and, over them, the sessionInfo fields, so "isAdmin"
 * and "usercode" are both found in it.
 *
 * Callers name the same things in many ways; the getters below fall into these groups:
 * - the user's code (getUserId, getUserCode, getLoginUserKey, ...): sessionInfo "usercode", the key
 *   part of every per-user setting such as "key_scan_doc_code_&lt;user&gt;_&lt;company&gt;";
 * - the selected company (getCompanyId, getDbId, getDatabaseName, ...): "key_company_select_id",
 *   or sessionInfo "companyid" before one is selected;
 * - the login account as typed and the password encrypted ("key_user_account", "key_user_password");
 * - the session ("key_session_id", or the reply's "sessionid") and the company token
 *   ("key_token").
 */
public class UserUtils {

    private static final String FILE = "app_setting";
    private static final String KEY_USER_INFO = "key_user_info";

    /**
     * The flat user object, built on first use after each save or clear.
     */
    private static JsonObject userInfo;

    // ---------------------------------------------------------------------------------------
    // Saving and loading

    /**
     * Stores the login reply.
     */
    public static void saveLoginInfo(Context context, String json, String account, String password) {
        saveUser(context, json, account, password);
    }

    /**
     * Stores the login reply (the auto-login reply after a token login). The account and the last
     * argument are not stored: the silent re-login passes the encrypted account, and the login
     * screens keep the account and password under their own keys.
     */
    public static void saveUser(Context context, String json, String account, String extra) {
        SpUtils.put(FILE, KEY_USER_INFO, json == null ? "" : json);
        userInfo = null;
    }

    public static void clearUserInfo(Context context) {
        SpUtils.remove(FILE, KEY_USER_INFO);
        userInfo = null;
    }

    public static void clearLoginInfo(Context context) {
        clearUserInfo(context);
    }

    /**
     * Loads the stored user again and returns the user's code.
     */
    public static String init() {
        userInfo = null;
        return getUserId();
    }

    public static String init(Context context) {
        return init();
    }

    public static boolean isUserInfoMissing() {
        JsonObject info = getUserInfo();
        return info == null || info.size() == 0;
    }

    /**
     * The flat user object described above, or null when nobody is logged in or the stored text is
     * not a JSON object. Callers read it and must not change it.
     */
    public static JsonObject getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        String json = SpUtils.getString(FILE, KEY_USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonUtils.parse(json);
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            JsonObject reply = element.getAsJsonObject();
            JsonObject flat = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : reply.entrySet()) {
                if (!"sessionInfo".equals(entry.getKey())) {
                    flat.add(entry.getKey(), entry.getValue());
                }
            }
            JsonElement session = reply.get("sessionInfo");
            if (session != null && session.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : session.getAsJsonObject().entrySet()) {
                    flat.add(entry.getKey(), entry.getValue());
                }
            }
            userInfo = flat;
            return flat;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The flat user object as JSON text, "{}" when nobody is logged in.
     */
    public static String getUserInfo(Context context) {
        JsonObject info = getUserInfo();
        return info == null ? "{}" : info.toString();
    }

    public static JsonObject getUserJson() {
        return getUserInfo();
    }

    public static JsonObject getLoginInfo() {
        return getUserInfo();
    }

    public static JsonObject getCurrentUser() {
        return getUserInfo();
    }

    /**
     * The values "@name" parameters are filled from, which are the user's fields.
     */
    public static JsonObject getSysParamJson() {
        return getUserInfo();
    }

    /**
     * A field of the user object as text, "" when absent or JSON null.
     */
    private static String field(String key) {
        JsonObject info = getUserInfo();
        if (info == null) {
            return "";
        }
        JsonElement value = info.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Rights

    /**
     * The "perssion" object: form id to {optype, formtype, datelimit}. Null when absent.
     */
    public static JsonObject getPermissions() {
        JsonObject info = getUserInfo();
        if (info == null) {
            return null;
        }
        JsonElement rights = info.get("perssion");
        return rights != null && rights.isJsonObject() ? rights.getAsJsonObject() : null;
    }

    public static JsonObject getDocRights() {
        return getPermissions();
    }

    public static JsonObject getFormRights() {
        return getPermissions();
    }

    public static JsonObject getFormAuthMap() {
        return getPermissions();
    }

    /**
     * True when the reply's isAdmin is 1.
     */
    public static boolean isAdmin() {
        String admin = field("isAdmin");
        try {
            return !TextUtils.isEmpty(admin) && Double.parseDouble(admin) == 1;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Clock-in records and reports of other people are for administrators.
     */
    public static boolean hasClockInManagePermission() {
        return isAdmin();
    }

    // ---------------------------------------------------------------------------------------
    // The user

    public static String getUserId() {
        return field("usercode");
    }

    public static String getUserId(Context context) {
        return getUserId();
    }

    public static String getUserCode(Context context) {
        return getUserId();
    }

    public static String getCurrentId() {
        return getUserId();
    }

    public static String getLoginUserKey(Context context) {
        return getUserId();
    }

    public static String getClassCode(Context context) {
        return getUserId();
    }

    /**
     * The user's name: sessionInfo "username", else "user_name", else the reply's "userName".
     */
    public static String getUserName(Context context) {
        String name = field("username");
        if (TextUtils.isEmpty(name)) {
            name = field("user_name");
        }
        if (TextUtils.isEmpty(name)) {
            name = field("userName");
        }
        return name;
    }

    /**
     * The account typed at login (a phone number or a user code).
     */
    public static String getAccount(Context context) {
        return SpUtils.getString(FILE, "key_user_account", "");
    }

    public static String getUserAccount(Context context) {
        return getAccount(context);
    }

    public static String getAccountName(Context context) {
        return getAccount(context);
    }

    public static String getDbAccount(Context context) {
        return getAccount(context);
    }

    public static String getUserMobile(Context context) {
        return getAccount(context);
    }

    /**
     * The password as the login screen stored it.
     */
    public static String getPassword(Context context) {
        return SpUtils.getString(FILE, "key_user_password", "");
    }

    /**
     * The company login token.
     */
    public static String getToken(Context context) {
        return SpUtils.getString(FILE, "key_token", "");
    }

    /**
     * The session id of the current login, sent (encrypted) with uploads.
     */
    public static String getSessionTokenKey(Context context) {
        String session = SpUtils.getString(FILE, "key_session_id", "");
        if (TextUtils.isEmpty(session)) {
            session = field("sessionid");
        }
        return session;
    }

    public static String getUserToken(Context context) {
        return getSessionTokenKey(context);
    }

    public static String getUserKey(Context context) {
        return getSessionTokenKey(context);
    }

    public static String getDeviceNo(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getAvatar() {
        return field("avatar");
    }

    public static String getOrganizationCode(Context context) {
        return field("cccode");
    }

    public static String getOrgCode(Context context) {
        return getOrganizationCode(context);
    }

    public static String getRoleCode(Context context) {
        return field("rolename");
    }

    // ---------------------------------------------------------------------------------------
    // The company

    /**
     * The selected company, else the one of the login reply.
     */
    public static String getCompanyId(Context context) {
        String company = SpUtils.getString(FILE, "key_company_select_id", "");
        if (TextUtils.isEmpty(company)) {
            company = field("companyid");
        }
        return company;
    }

    public static String getCompanyCode(Context context) {
        return getCompanyId(context);
    }

    public static String getDbId(Context context) {
        return getCompanyId(context);
    }

    public static String getCacheInfo(Context context) {
        return getCompanyId(context);
    }

    public static String getCachePrefix(Context context) {
        return getCompanyId(context);
    }

    public static String getDatabaseName(Context context) {
        return getCompanyId(context);
    }

    public static String getCompanyGid(Context context) {
        return getCompanyId(context);
    }

    public static String getCorpId(Context context) {
        return getCompanyId(context);
    }

    public static String getCompanyNo(Context context) {
        return getCompanyId(context);
    }

    public static String getErpCode(Context context) {
        return getCompanyId(context);
    }

    public static String getBusinessId(Context context) {
        return getCompanyId(context);
    }

    public static String getGroupCode(Context context) {
        return getCompanyId(context);
    }

    public static String getUserGroupCode(Context context) {
        return getCompanyId(context);
    }

    public static String getTenancy(Context context) {
        return getCompanyId(context);
    }

    public static String getAccountCode(Context context) {
        return getCompanyId(context);
    }

    public static String getPlantCode(Context context) {
        return getCompanyId(context);
    }

    // ---------------------------------------------------------------------------------------
    // Ordering and scanning

    /**
     * The user's price-edit setting from the login reply ("priceEditFlag"), 1 when prices may be
     * edited; 0 when absent.
     */
    public static int getPriceEditFlag() {
        String flag = field("priceEditFlag");
        try {
            return TextUtils.isEmpty(flag) ? 0 : (int) Double.parseDouble(flag);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getPriceEditMode() {
        return getPriceEditFlag();
    }

    public static boolean isPriceEditable() {
        return getPriceEditFlag() == 1;
    }

    /**
     * The user's ordering access setting from the login reply ("accessControl"), "" when absent.
     * Callers look for a "1" in it.
     */
    public static String getAccessControl(Context context) {
        return field("accessControl");
    }

    public static String getOrderConfig(Context context) {
        return getAccessControl(context);
    }

    /**
     * The scan mode the user chose, stored per user under "key_has_show_scan_tip_&lt;user&gt;"; 0
     * when none was chosen yet.
     */
    public static int getScanMode() {
        return SpUtils.getInt(FILE, "key_has_show_scan_tip_" + getUserId(), 0);
    }

    public static void setScanMode(Context context, int scanMode) {
        SpUtils.put(FILE, "key_has_show_scan_tip_" + getUserId(), scanMode);
    }

    /**
     * The scan screen's theme (0 or 1), per user; 0 by default.
     */
    public static int getThemeStyle() {
        return SpUtils.getInt(FILE, "key_scan_theme_style_" + getUserId(), 0);
    }

    /**
     * The scan screen's flash mode (1 on), per user; 0 by default.
     */
    public static int getFlashMode() {
        return SpUtils.getInt(FILE, "key_scan_flash_mode_" + getUserId(), 0);
    }

    /**
     * Records the document the scan and order screens work on, per user and company:
     * "key_scan_doc_code_", "key_scan_form_id_" and "key_scan_form_type_" followed by
     * "&lt;user&gt;_&lt;company&gt;". Empty values clear it, as after the document was deleted or
     * turned into an order. The last two arguments (the caller's form code and row id, or target
     * code and name) are not part of the record.
     */
    public static void saveDocInfo(Context context, String docCode, String formId, int formType,
                                   String code, String name) {
        String suffix = getUserId() + "_" + getCompanyId(context);
        SpUtils.put(FILE, "key_scan_doc_code_" + suffix, docCode == null ? "" : docCode);
        SpUtils.put(FILE, "key_scan_form_id_" + suffix, formId == null ? "" : formId);
        SpUtils.put(FILE, "key_scan_form_type_" + suffix, formType);
    }

    public static void saveFormInfo(Context context, String docCode, String formId, int formType,
                                    String code, String name) {
        saveDocInfo(context, docCode, formId, formType, code, name);
    }

    public static void saveDocument(Context context, String docCode, String formId, int formType,
                                    String code, String name) {
        saveDocInfo(context, docCode, formId, formType, code, name);
    }

    public static void save(Context context, String docCode, String formId, int formType,
                            String code, String name) {
        saveDocInfo(context, docCode, formId, formType, code, name);
    }

    public static void navigateTo(Context context, String docCode, String formId, int formType,
                                  String code, String name) {
        saveDocInfo(context, docCode, formId, formType, code, name);
    }
}
