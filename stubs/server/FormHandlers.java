// Stand-in ERP server, form endpoints: the settings, rows, links and report links of the forms in stubs/server/data/forms.json, kept in memory per company (list, search, delete, reports).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The form endpoints of the stand-in server, registered on the server's HttpServer next to its
 * own context ({@link #register(HttpServer, ErpStubServer)}). The forms of each company come from
 * forms.json in the seed data folder: per form id its type, menu name, form setting
 * (formSetting.do), form info (forminfo.do), function links, report links and rows. The rows are
 * the server's state: a delete (gtGrid.do m=save with Deleted=1) removes them for later requests.
 * <p>
 * Endpoints (all need the session of a token login, else HTTP 401):
 * GET existsFormid.do?formid (type and name of a form id), GET formSetting.do?formid,
 * POST forminfo.do {formid, wintype}, POST getFunLinksV2.do {formid, formtype, doccode},
 * POST app/v2/formData.do {formId, pos, pageSize, where, docCode}, POST gtGrid.do m=load|func
 * (TGData: Body[0].Pos is the page; where Base64 is a filter text), m=save (_gt_json Changes),
 * m=dy (pick lists: no rows), GET printReport.do m=printlink, GET treeList.do (no nodes),
 * GET gt38Grid.do (no statistics). gtGrid.do requests about a whole document (m=tran, newTran, oa,
 * cancel and revoke saves) go to DocumentHandlers when it is set ({@link #setDocuments}).
 */
public final class FormHandlers implements DocumentHandlers.FormLookup {

    /** Rows of one page, as the list screens ask for ("pageSize=20"). */
    static final int PAGE_SIZE = 20;

    /** The handlers of each running server, for the other handler classes (DocumentHandlers). */
    private static final Map<ErpStubServer, FormHandlers> REGISTERED = new java.util.WeakHashMap<>();

    private final ErpStubServer server;
    /** The document endpoints, which answer the gtGrid.do requests about a whole document. */
    private DocumentHandlers documents;
    /** company id -> form id -> form (setting, info, links, reports, rows). */
    private final Map<String, Map<String, JsonObject>> forms = new HashMap<>();

    private FormHandlers(ErpStubServer server, JsonObject seed) {
        this.server = server;
        for (Map.Entry<String, JsonElement> company : seed.entrySet()) {
            Map<String, JsonObject> byId = new HashMap<>();
            for (Map.Entry<String, JsonElement> form : company.getValue().getAsJsonObject().entrySet()) {
                byId.put(form.getKey(), form.getValue().getAsJsonObject().deepCopy());
            }
            forms.put(company.getKey(), byId);
        }
    }

    /**
     * Adds the form endpoints to the running HttpServer of the stand-in server, with the forms of
     * forms.json in the server's data folder.
     */
    public static FormHandlers register(HttpServer http, ErpStubServer server) throws IOException {
        return register(http, server, server.dataDir().resolve("forms.json"));
    }

    public static FormHandlers register(HttpServer http, ErpStubServer server, Path formsFile) throws IOException {
        JsonObject seed = Files.exists(formsFile)
                ? JsonParser.parseString(new String(Files.readAllBytes(formsFile), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        FormHandlers handlers = new FormHandlers(server, seed);
        synchronized (REGISTERED) {
            REGISTERED.put(server, handlers);
        }
        String[] paths = {"/existsFormid.do", "/formSetting.do", "/forminfo.do", "/getFunLinksV2.do",
                "/app/v2/formData.do", "/gtGrid.do", "/printReport.do", "/treeList.do", "/gt38Grid.do"};
        for (String path : paths) {
            http.createContext(path, handlers::handle);
        }
        return handlers;
    }

    /**
     * Hands the gtGrid.do requests that concern a whole document (confirm, cancel, revoke, OA) to
     * the document endpoints.
     */
    public synchronized void setDocuments(DocumentHandlers documents) {
        this.documents = documents;
    }

    /** The form endpoints registered on this server (null before register). */
    public static FormHandlers of(ErpStubServer server) {
        synchronized (REGISTERED) {
            return REGISTERED.get(server);
        }
    }

    /** The rows the server holds for a form of a company (a copy). */
    public synchronized JsonArray rows(String companyId, String formId) {
        JsonObject form = form(companyId, formId);
        return form == null ? new JsonArray() : form.getAsJsonArray("rows").deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>(ErpStubServer.parseQuery(exchange.getRequestURI().getRawQuery()));
            String body = ErpStubServer.readBody(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject json = null;
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(ErpStubServer.parseQuery(body));
            } else if (body.trim().startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
            }
            String companyId = companyOf(exchange);
            if (companyId == null) {
                ErpStubServer.send(exchange, 401, msg("请重新登录"));
                return;
            }
            JsonElement reply;
            synchronized (this) {
                reply = answer(path, companyId, params, json == null ? new JsonObject() : json);
            }
            ErpStubServer.send(exchange, 200, reply);
        } catch (RuntimeException e) {
            ErpStubServer.send(exchange, 500, msg(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, String companyId, Map<String, String> params, JsonObject json) {
        switch (path) {
            case "/existsFormid.do": {
                JsonObject form = form(companyId, params.get("formid"));
                if (form == null) {
                    return msg("功能号" + params.get("formid") + "不存在");
                }
                JsonObject reply = new JsonObject();
                reply.add("type", form.get("formType"));
                reply.add("menuname", form.get("menuname"));
                return reply;
            }
            case "/formSetting.do": {
                // The app may send "formid;type".
                JsonObject form = form(companyId, firstPart(params.get("formid")));
                return form == null ? msg("功能号不存在") : form.get("setting").deepCopy();
            }
            case "/forminfo.do": {
                JsonObject form = form(companyId, text(json, "formid"));
                return form == null ? msg("功能号不存在") : form.get("info").deepCopy();
            }
            case "/getFunLinksV2.do": {
                JsonObject form = form(companyId, text(json, "formid"));
                JsonObject reply = new JsonObject();
                reply.add("links", form == null ? new JsonArray() : form.get("links").deepCopy());
                return reply;
            }
            case "/app/v2/formData.do":
                return formData(companyId, json);
            case "/gtGrid.do":
                return grid(companyId, params);
            case "/printReport.do": {
                JsonObject form = form(companyId, params.get("formId"));
                return form == null || !form.has("reports") ? new JsonArray() : form.get("reports").deepCopy();
            }
            case "/treeList.do":
                return new JsonArray();
            case "/gt38Grid.do": {
                JsonObject reply = new JsonObject();
                reply.add("data", new JsonArray());
                reply.addProperty("msg", "");
                return reply;
            }
            default:
                return msg("no such endpoint: " + path);
        }
    }

    /** app/v2/formData.do: {state:0, info:{settings, data:[one page]}}; docCode picks one row. */
    private JsonElement formData(String companyId, JsonObject request) {
        String formId = text(request, "formId");
        JsonObject form = form(companyId, formId);
        if (form == null) {
            JsonObject reply = msg("功能号" + formId + "不存在");
            reply.addProperty("state", -1);
            return reply;
        }
        List<JsonObject> rows = matching(form, decodeWhere(text(request, "where")));
        String docCode = text(request, "docCode");
        if (!docCode.isEmpty()) {
            String key = text(form.getAsJsonObject("info"), "primeKey");
            List<JsonObject> one = new ArrayList<>();
            for (JsonObject row : rows) {
                if (docCode.equals(text(row, key)) || docCode.equals(text(row, "doccode"))) {
                    one.add(row);
                }
            }
            rows = one;
        }
        int pageSize = toInt(text(request, "pageSize"), PAGE_SIZE);
        JsonObject info = new JsonObject();
        info.add("settings", form.get("setting").deepCopy());
        info.add("data", page(rows, toInt(text(request, "pos"), 0), pageSize));
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("msg", "");
        reply.add("info", info);
        return reply;
    }

    /** gtGrid.do: m=load|func a page of rows, m=save the changes of _gt_json, m=dy no rows. */
    private JsonElement grid(String companyId, Map<String, String> params) {
        String m = params.getOrDefault("m", "");
        if (documents != null) {
            JsonElement handled = documents.grid(companyId, params);
            if (handled != null) {
                return handled;
            }
        }
        JsonObject form = form(companyId, params.get("formID"));
        if ("dy".equals(m) || "suggest".equals(m) || "formula".equals(m)) {
            return new JsonArray();
        }
        if (form == null) {
            return msg("功能号" + params.get("formID") + "不存在");
        }
        if ("save".equals(m)) {
            return save(form, params.get("_gt_json"));
        }
        // load / func: the page is Body[0].Pos of TGData (0 first), where a Base64 filter text.
        int pos = 0;
        String tgData = params.get("TGData");
        if (tgData != null && tgData.trim().startsWith("{")) {
            JsonObject tg = JsonParser.parseString(tgData).getAsJsonObject();
            JsonArray body = tg.has("Body") && tg.get("Body").isJsonArray() ? tg.getAsJsonArray("Body") : null;
            if (body != null && body.size() > 0 && body.get(0).isJsonObject()) {
                pos = toInt(text(body.get(0).getAsJsonObject(), "Pos"), 0);
            }
        }
        int pageSize = toInt(params.get("pageSize"), PAGE_SIZE);
        if (pageSize <= 0) {
            pageSize = PAGE_SIZE;
        }
        return page(matching(form, decodeWhere(params.get("where"))), pos * pageSize, pageSize);
    }

    /**
     * gtGrid.do m=save: each change with Deleted=1 removes the row with its prime key value; any
     * other change replaces the row with that key, or is added.
     */
    private JsonElement save(JsonObject form, String gtJson) {
        if (gtJson == null || !gtJson.trim().startsWith("{")) {
            return msg("_gt_json 为空");
        }
        JsonObject gt = JsonParser.parseString(gtJson).getAsJsonObject();
        String key = text(gt, "primeKey");
        if (key.isEmpty()) {
            key = text(form.getAsJsonObject("info"), "primeKey");
        }
        JsonArray rows = form.getAsJsonArray("rows");
        JsonArray changes = new JsonArray();
        for (String name : new String[]{"Changes", "panelRecords"}) {
            if (gt.has(name) && gt.get(name).isJsonArray()) {
                changes.addAll(gt.getAsJsonArray(name));
            }
        }
        int done = 0;
        for (JsonElement element : changes) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject change = element.getAsJsonObject();
            String value = text(change, key);
            int index = indexOf(rows, key, value);
            if ("1".equals(text(change, "Deleted"))) {
                if (index >= 0) {
                    rows.remove(index);
                    done++;
                }
            } else {
                JsonObject row = change.deepCopy();
                row.remove("Deleted");
                if (index >= 0) {
                    rows.set(index, row);
                } else {
                    rows.add(row);
                }
                done++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("info", done > 0 ? "save success" : "save failed: no matching row");
        return reply;
    }

    /** The live form object ("formType", "menuname", "setting", "info", "links", "reports", "rows"). */
    @Override
    public JsonObject form(String companyId, String formId) {
        Map<String, JsonObject> byId = forms.get(companyId);
        return byId == null || formId == null ? null : byId.get(formId);
    }

    /** The rows any of whose values contains the filter text (all rows for an empty filter). */
    private static List<JsonObject> matching(JsonObject form, String filter) {
        List<JsonObject> result = new ArrayList<>();
        String needle = filter == null ? "" : filter.trim();
        for (JsonElement element : form.getAsJsonArray("rows")) {
            JsonObject row = element.getAsJsonObject();
            if (needle.isEmpty() || row.toString().contains(needle)) {
                result.add(row);
            }
        }
        return result;
    }

    private static JsonArray page(List<JsonObject> rows, int from, int size) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < rows.size() && page.size() < size; i++) {
            page.add(rows.get(i).deepCopy());
        }
        return page;
    }

    private static int indexOf(JsonArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (!value.isEmpty() && value.equals(text(rows.get(i).getAsJsonObject(), key))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The filter text of a where parameter. The search screen sends its condition URL-encoded
     * (name like '@~text@~'), and a FormBase list Base64 text; a plain word is taken as it is.
     * The quoted value of a condition, without the @~ and % wildcards, is the filter text.
     */
    static String decodeWhere(String where) {
        if (where == null || where.trim().isEmpty()) {
            return "";
        }
        String text = where.trim();
        if (text.contains("%") || text.contains("+")) {
            try {
                text = URLDecoder.decode(text, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // not URL-encoded: the filter as sent
            }
        }
        if (!looksLikeCondition(text)) {
            try {
                String decoded = new String(Base64.getUrlDecoder().decode(
                        text.replace('+', '-').replace('/', '_').replace("=", "")), StandardCharsets.UTF_8);
                if (looksLikeCondition(decoded)) {
                    text = decoded;
                }
            } catch (IllegalArgumentException e) {
                // not Base64: the filter as sent
            }
        }
        int quote = text.indexOf('\'');
        if (quote >= 0) {
            int end = text.indexOf('\'', quote + 1);
            text = end > quote ? text.substring(quote + 1, end) : text.substring(quote + 1);
        }
        return text.replace("@~", "").replace("%", "").trim();
    }

    private static boolean looksLikeCondition(String text) {
        return text.contains("'") || text.contains(" like ") || text.contains("=");
    }

    /** The company of the session named by the JSESSIONID cookie, or null without a session. */
    private String companyOf(HttpExchange exchange) {
        StubState.Session session = server.session(exchange, new HashMap<>());
        return session == null ? null : session.membership.companyId;
    }

    private static String firstPart(String formId) {
        if (formId == null) {
            return null;
        }
        int semi = formId.indexOf(';');
        return semi >= 0 ? formId.substring(0, semi) : formId;
    }

    private static String text(JsonObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int toInt(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject msg(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", text);
        return reply;
    }



}
