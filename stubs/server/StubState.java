// Stand-in ERP server for tests and the start command: in-memory state (accounts, companies, menus, sessions) loaded from the seed data files.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Seed data: accounts.json (account, password, companies[] with companyId, token and the user's
 * data in that company), companies.json (id, name, cccode, ccname, Protocol, isdebug, status),
 * menus.json (company id → menu items). Sessions are made by the token login and live in memory,
 * as do the verification codes of the password reset.
 */
public final class StubState {

    public static final class Membership {
        public final String companyId;
        public final String token;
        public final JsonObject user;

        Membership(String companyId, String token, JsonObject user) {
            this.companyId = companyId;
            this.token = token;
            this.user = user;
        }
    }

    public static final class Account {
        public final String account;
        public String password;
        public final List<Membership> memberships = new ArrayList<>();

        Account(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }

    public static final class Session {
        public final String id;
        public final Account account;
        public final Membership membership;

        Session(String id, Account account, Membership membership) {
            this.id = id;
            this.account = account;
            this.membership = membership;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, JsonObject> companies = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> menus = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Verification codes issued by api/sendSms.do, by phone number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private String[] lastSignIn;

    private StubState() {
    }

    public static StubState load(Path dataDir) throws IOException {
        StubState state = new StubState();
        for (JsonElement element : read(dataDir.resolve("companies.json")).getAsJsonArray()) {
            JsonObject company = element.getAsJsonObject();
            state.companies.put(company.get("id").getAsString(), company);
        }
        for (JsonElement element : read(dataDir.resolve("accounts.json")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Account account = new Account(item.get("account").getAsString(), item.get("password").getAsString());
            for (JsonElement m : item.getAsJsonArray("companies")) {
                JsonObject user = m.getAsJsonObject();
                account.memberships.add(new Membership(user.get("companyId").getAsString(),
                        user.get("token").getAsString(), user));
            }
            state.accounts.add(account);
        }
        for (Map.Entry<String, JsonElement> entry : read(dataDir.resolve("menus.json")).getAsJsonObject().entrySet()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                items.add(element.getAsJsonObject());
            }
            state.menus.put(entry.getKey(), items);
        }
        return state;
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /**
     * The first account of the seed data, whatever is sent: telephone and pwd arrive encrypted
     * with the app's public key, and this stand-in of a sign-in service does not read them. Null
     * only when the seed data has no account.
     */
    public synchronized Account signIn(String telephone, String pwd) {
        lastSignIn = new String[]{telephone, pwd};
        if (accounts.isEmpty()) {
            return null;
        }
        return accounts.get(0);
    }

    /** telephone and pwd of the last sign-in as they were sent, or null before any. */
    public synchronized String[] lastSignIn() {
        return lastSignIn;
    }

    /** The account of the phone number (the account name), or null. */
    public synchronized Account account(String phone) {
        for (Account account : accounts) {
            if (account.account.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    /** A new six-digit verification code for a known phone number, or null for an unknown one. */
    public synchronized String issueSmsCode(String phone) {
        if (account(phone) == null) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code issued for the phone number and not yet used (what the phone received). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Sets the account's new password when the code is the one issued for the phone number; the
     * code is then used up. Null when done, else why not.
     */
    public synchronized String resetPassword(String phone, String code, String password) {
        Account account = account(phone);
        if (account == null) {
            return "该手机号未注册";
        }
        if (code == null || !code.equals(smsCodes.get(phone))) {
            return "验证码错误";
        }
        smsCodes.remove(phone);
        account.password = password;
        return null;
    }

    public synchronized JsonObject company(String id) {
        return companies.get(id);
    }

    public synchronized List<JsonObject> menus(String companyId) {
        List<JsonObject> items = menus.get(companyId);
        return items == null ? Collections.<JsonObject>emptyList() : items;
    }

    /**
     * True when the user of the session may open the menu item: an administrator (isAdmin 1) every
     * item, another user a form of the rights ("perssion", by form id) and a group that holds one.
     */
    public synchronized boolean mayOpen(Session session, JsonObject menu) {
        JsonObject user = session.membership.user;
        if ("1".equals(text(user, "isAdmin"))) {
            return true;
        }
        String formId = text(menu, "formid");
        if (!formId.isEmpty()) {
            JsonElement rights = user.get("perssion");
            return rights != null && rights.isJsonObject() && rights.getAsJsonObject().has(formId);
        }
        for (JsonObject item : menus(session.membership.companyId)) {
            if (text(menu, "menuid").equals(text(item, "parentid")) && mayOpen(session, item)) {
                return true;
            }
        }
        return false;
    }

    /** A new session for the company login token, or null for an unknown token. */
    public synchronized Session login(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account account : accounts) {
            for (Membership membership : account.memberships) {
                if (membership.token.equals(token)) {
                    Session session = new Session(UUID.randomUUID().toString().replace("-", "").toUpperCase(),
                            account, membership);
                    sessions.put(session.id, session);
                    return session;
                }
            }
        }
        return null;
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** Ends the session (logout); the ended session, or null for an unknown id. */
    public Session endSession(String id) {
        return id == null ? null : sessions.remove(id);
    }

    /** The login reply: sessionid, sessionInfo, isAdmin, perssion and the user fields. */
    public synchronized JsonObject loginInfo(Session session) {
        JsonObject user = session.membership.user;
        JsonObject company = companies.get(session.membership.companyId);
        JsonObject info = new JsonObject();
        info.addProperty("usercode", text(user, "usercode"));
        info.addProperty("username", text(user, "username"));
        info.addProperty("user_name", text(user, "username"));
        info.addProperty("user", session.account.account);
        info.addProperty("companyid", session.membership.companyId);
        info.addProperty("companyname", company == null ? "" : text(company, "name"));
        info.addProperty("cccode", company == null ? "" : text(company, "cccode"));
        info.addProperty("ccname", company == null ? "" : text(company, "ccname"));
        info.addProperty("hrcode", text(user, "hrcode"));
        info.addProperty("hrname", text(user, "hrname"));
        info.addProperty("rolename", text(user, "rolename"));
        info.addProperty("department", text(user, "department"));
        info.addProperty("versionID", 1);
        info.addProperty("superuser", text(user, "superuser"));
        info.addProperty("defaultacctcode", "");
        info.addProperty("defaultstcode", "");
        info.addProperty("originalusercode", text(user, "usercode"));
        info.addProperty("originalusername", text(user, "username"));
        info.addProperty("system_language", "zh_CN");
        info.addProperty("logintype", "token");

        JsonObject reply = new JsonObject();
        reply.addProperty("sessionid", session.id);
        reply.add("sessionInfo", info);
        reply.addProperty("isAdmin", text(user, "isAdmin"));
        reply.add("perssion", user.has("perssion") ? user.get("perssion").deepCopy() : new JsonObject());
        reply.addProperty("qrDisplayType", 0);
        reply.addProperty("success", "true");
        reply.addProperty("userName", text(user, "username"));
        reply.addProperty("url", "");
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
