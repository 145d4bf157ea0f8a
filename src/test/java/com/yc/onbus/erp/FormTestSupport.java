package com.yc.onbus.erp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.UserUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the form tests (J05, J06, J09) share: the signed-in state a user has after J02/J03 (a token
 * login of the first company of the seed account, made through the app's own ApiClient so its
 * session cookie is the one the form requests send), and the seed forms of forms.json.
 */
final class FormTestSupport {

    private FormTestSupport() {
    }

    /**
     * Logs the seed account into its first company with the company token, as the company screen
     * does, and stores the reply as the app does (UserUtils). With admin false the stored user is
     * an ordinary user without any form right (isAdmin 0, empty perssion). Returns the company id.
     */
    static String logIn(Context context, Path seed, boolean admin) throws IOException {
        JsonObject account = AppDriver.seedAccount(seed);
        JsonObject company = account.getAsJsonArray("companies").get(0).getAsJsonObject();
        JsonElement reply = ApiClient.getApi().autoLoginByToken(company.get("token").getAsString()).blockingFirst();
        JsonObject info = reply.getAsJsonObject();
        if (!admin) {
            info.addProperty("isAdmin", "0");
            info.add("perssion", new JsonObject());
        }
        UserUtils.saveLoginInfo(context, info.toString(), account.get("account").getAsString(), "");
        return company.get("companyId").getAsString();
    }

    /** The form of forms.json with this id, of the company. */
    static JsonObject seedForm(Path seed, String companyId, String formId) throws IOException {
        return AppDriver.readSeed(seed, "forms.json").getAsJsonObject()
                .getAsJsonObject(companyId).getAsJsonObject(formId);
    }

    /** The values of one field in the seed rows of a form, in row order. */
    static List<String> seedColumn(JsonObject form, String field) {
        List<String> values = new ArrayList<>();
        JsonArray rows = form.getAsJsonArray("rows");
        for (JsonElement row : rows) {
            values.add(row.getAsJsonObject().get(field).getAsString());
        }
        return values;
    }

    /**
     * The Intent the app builds for a menu item of this form (what SecondMenuActivity hands to
     * FormNavigator: formId, formType, menuName).
     */
    static Intent menuIntent(Context context, String formId, JsonObject form) {
        Map<String, Object> item = new HashMap<>();
        item.put("formId", formId);
        item.put("formType", form.get("formType").getAsInt());
        item.put("menuName", form.get("menuname").getAsString());
        return FormNavigator.buildIntent(context, item);
    }
}
