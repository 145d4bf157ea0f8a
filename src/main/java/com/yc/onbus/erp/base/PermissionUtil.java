/*
 * Static, process-wide holder of the current form's identifiers, settings and user info. It offers
 * two permission checks: a bitmask test against userInfo and a key lookup against UserUtils data.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;

public class PermissionUtil {
    public static String formCode;
    public static String formId;
    public static String formName;
    public static String formTitle;
    public static String formType;
    public static Map<String, Object> userInfo;
    public static FunctionSettingBean formSetting;
    public static FunctionSettingBean functionSetting;

    /**
     * Admins (isAdmin "1") pass for every fid. Other users need an optype entry for fid whose bits
     * cover all the requested bits.
     */
    public static boolean hasPermission(int permission, String fid) {
        if (userInfo == null)
            return false;
        Map perms = (Map) userInfo.get("perssion");
        Map permission2 = (Map) perms.get(fid);
        boolean admin = String.valueOf(userInfo.get("isAdmin")).equals("1");
        if (admin)
            return true;
        if (permission2 == null)
            return false;
        // optype is parsed through Double, so a value like "7.0" works. Optype 7 with permission 4
        // gives 7&4=4, true; optype 5 with permission 6 gives 4, false.
        int value = Double.valueOf(String.valueOf(permission2.get("optype"))).intValue();
        return ((value & permission) == permission);
    }

    /**
     * Returns true when the user is an admin or the module permissions contain fid as a key. An
     * empty fid gives false, and an exception returns whatever was reached before it.
     */
    public static boolean isAllowed(String fid) {
        boolean admin = false;
        try {
            if(!TextUtils.isEmpty(fid)) {
                JsonObject info = UserUtils.getUserInfo();
                if(info != null && info.has("isAdmin")) {
                    JsonElement jsonAdmin = info.get("isAdmin");
                    if(jsonAdmin != null && jsonAdmin.isJsonNull() == false) {
                        String adminCode = jsonAdmin.getAsString();
                        if(!TextUtils.isEmpty(adminCode) && adminCode.equals("1")) {
                            admin = true;
                        }
                    }
                }
                JsonObject moduleAuth = UserUtils.getPermissions();
                if(moduleAuth != null && moduleAuth.size() > 0) {
                    if(moduleAuth.has(fid)) {
                        admin = true;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return admin;
    }
}
