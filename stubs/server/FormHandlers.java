// Stand-in ERP server, form endpoints: the settings, rows, lines, links, reports and statistics of the forms in stubs/server/data/forms.json, kept in memory per company (lists, search, documents, saves, pick-lists, report files).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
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
 * (formSetting.do), form info (forminfo.do), function links, report links, rows, and where a form
 * has them, the lines of its documents ("lines", by doccode) and its statistics ("statistics").
 * A form without rows (a type-497 document) shares the rows of its main part (setting 9771). The
 * rows are the server's state: saves and deletes change them for later requests.
 * <p>
 * Endpoints (all need the session of a token login, else HTTP 401):
 * GET existsFormid.do?formid (type and name of a form id), GET formSetting.do?formid,
 * POST forminfo.do {formid, wintype}, POST getFunLinksV2.do {formid, formtype, doccode} (links, docNav),
 * POST app/v2/formData.do {formId, formType, pos, pageSize, where, docCode} (one page of rows, or
 * a document's {master, slave}), POST gtGrid.do m=load|func (TGData: Body[0].Pos is the page),
 * m=save (_gt_json: its records at the top, in panels and grids; onlinePay for a form that takes
 * online payment), m=dy|suggest|formula (the rows
 * their query names), GET printReport.do m=printlink (the report links) and m=download (a report
 * file), GET treeList.do (a tree form's nodes, a node's row), GET gt38Grid.do m=get (a statistic's rows). The where texts
 * are compared ignoring case. gtGrid.do requests about a whole document (m=tran, newTran, oa,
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
            // A form without rows of its own (a type-497 document) shares the rows of its main part,
            // the form of its group with TabID 0 (setting 9771).
            for (JsonObject form : byId.values()) {
                JsonElement groups = form.getAsJsonObject("setting").get("9771");
                for (JsonElement group : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
                    JsonObject main = byId.get(text(group.getAsJsonObject(), "formid"));
                    if (!form.has("rows") && main != null && toInt(text(group.getAsJsonObject(), "TabID"), -1) == 0) {
                        form.add("rows", main.get("rows"));
                    }
                }
            }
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

    /** The lines the server holds for the documents of a form of a company (a copy). */
    public synchronized JsonArray lines(String companyId, String formId) {
        JsonObject form = form(companyId, formId);
        return form == null || !form.has("lines") ? new JsonArray() : form.getAsJsonArray("lines").deepCopy();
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
            StubState.Session session = server.session(exchange, new HashMap<>());
            String companyId = session == null ? null : session.membership.companyId;
            if (companyId == null) {
                ErpStubServer.send(exchange, 401, msg("请重新登录"));
                return;
            }
            if ("/printReport.do".equals(path) && "download".equals(params.get("m"))) {
                byte[] report;
                synchronized (this) {
                    report = report(companyId, params);
                }
                String type = params.getOrDefault("p", "pdf").toLowerCase();
                exchange.getResponseHeaders().set("Content-Type", "pdf".equals(type) ? "application/pdf"
                        : type.startsWith("xls") ? "application/vnd.ms-excel" : "text/plain;charset=UTF-8");
                exchange.sendResponseHeaders(200, report.length);
                try (java.io.OutputStream out = exchange.getResponseBody()) {
                    out.write(report);
                }
                return;
            }
            JsonElement reply;
            synchronized (this) {
                reply = answer(path, session, params, json == null ? new JsonObject() : json);
            }
            ErpStubServer.send(exchange, 200, reply);
        } catch (RuntimeException e) {
            ErpStubServer.send(exchange, 500, msg(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, StubState.Session session, Map<String, String> params, JsonObject json) {
        String companyId = session.membership.companyId;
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
                reply.add("docNav", form == null ? new JsonArray() : docNav(form, text(json, "doccode")));
                return reply;
            }
            case "/app/v2/formData.do":
                return formData(companyId, json);
            case "/gtGrid.do":
                return grid(session, params);
            case "/printReport.do": {
                JsonObject form = form(companyId, params.get("formId"));
                return form == null || !form.has("reports") ? new JsonArray() : form.get("reports").deepCopy();
            }
            case "/treeList.do":
                return treeList(companyId, params);
            case "/gt38Grid.do":
                return statistic(companyId, params);
            default:
                return msg("no such endpoint: " + path);
        }
    }

    /**
     * treeList.do: the tree of the form formid by its first tree setting (9824: keyfield,
     * parentfield, displayfield, nodeid). With info empty, the nodes under rid (rid empty: the
     * roots, whose parent is empty or nodeid), each {id and nodevalue: its key, name: its
     * displayfield value, state "closed", tree: [] only when it has children}; with info set, the
     * row whose key is rid.
     */
    private JsonElement treeList(String companyId, Map<String, String> params) {
        JsonObject form = form(companyId, params.get("formid"));
        JsonObject tree = tree(form);
        if (tree == null) {
            return msg("功能号" + params.get("formid") + "没有树形设置");
        }
        String key = text(tree, "keyfield");
        String rid = params.getOrDefault("rid", "");
        if (!params.getOrDefault("info", "").isEmpty()) {
            int at = indexOf(form.getAsJsonArray("rows"), key, rid);
            return at < 0 ? msg("节点" + rid + "不存在") : form.getAsJsonArray("rows").get(at).deepCopy();
        }
        JsonArray nodes = new JsonArray();
        for (JsonObject row : under(form, rid)) {
            JsonObject node = new JsonObject();
            node.addProperty("id", value(row, key));
            node.addProperty("nodevalue", value(row, key));
            node.addProperty("name", value(row, text(tree, "displayfield")));
            node.addProperty("state", "closed");
            if (!under(form, value(row, key)).isEmpty()) {
                node.add("tree", new JsonArray());
            }
            nodes.add(node);
        }
        return nodes;
    }

    /** The first tree setting (9824) of a form, null for a form without one. */
    private static JsonObject tree(JsonObject form) {
        JsonElement trees = form == null ? null : form.getAsJsonObject("setting").get("9824");
        return trees != null && trees.isJsonArray() && trees.getAsJsonArray().size() > 0
                ? trees.getAsJsonArray().get(0).getAsJsonObject() : null;
    }

    /**
     * The rows of a tree form whose parentfield is node; for node "" the roots, whose parentfield
     * is empty or the tree's nodeid.
     */
    private static List<JsonObject> under(JsonObject form, String node) {
        JsonObject tree = tree(form);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : form.getAsJsonArray("rows")) {
            String parent = value(element.getAsJsonObject(), text(tree, "parentfield"));
            if (parent.equalsIgnoreCase(node) || node.isEmpty() && parent.equalsIgnoreCase(text(tree, "nodeid"))) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * app/v2/formData.do: {state:0, info:{settings, data}}. A document screen of head and lines
     * (formType 5 or 8, or 9 and 15 with a docCode) reads data as {master:[the document], slave:[one
     * page of its lines]}; the other screens read one page of rows. docCode and where pick the
     * rows (none for a new document: a 496 form or part asked with neither); pos is the page (0
     * first).
     */
    private JsonElement formData(String companyId, JsonObject request) {
        String formId = text(request, "formId");
        JsonObject form = form(companyId, formId);
        if (form == null) {
            JsonObject reply = msg("功能号" + formId + "不存在");
            reply.addProperty("state", -1);
            return reply;
        }
        List<JsonObject> rows = matching(form.getAsJsonArray("rows"), text(request, "where"));
        rows = filtered(rows, request.get("formFilter"));
        String docCode = text(request, "docCode");
        if (("496".equals(text(request, "formType")) || "1".equals(text(request, "is496")))
                && docCode.isEmpty() && text(request, "where").isEmpty()) {
            rows = new ArrayList<>();
        }
        if (!docCode.isEmpty()) {
            String key = text(form.getAsJsonObject("info"), "primeKey");
            List<JsonObject> one = new ArrayList<>();
            for (JsonObject row : rows) {
                if (docCode.equalsIgnoreCase(value(row, key)) || docCode.equalsIgnoreCase(value(row, "doccode"))) {
                    one.add(row);
                }
            }
            rows = one;
        }
        int pageSize = toInt(text(request, "pageSize"), PAGE_SIZE);
        int from = toInt(text(request, "pos"), 0) * pageSize;
        String formType = text(request, "formType");
        JsonElement data;
        if ("5".equals(formType) || "8".equals(formType)
                || ("9".equals(formType) || "15".equals(formType)) && !docCode.isEmpty()) {
            JsonArray master = new JsonArray();
            List<JsonObject> lines = new ArrayList<>();
            if (!rows.isEmpty()) {
                JsonObject head = rows.get(0);
                master.add(head.deepCopy());
                for (JsonElement line : form.has("lines") ? form.getAsJsonArray("lines") : new JsonArray()) {
                    if (value(line.getAsJsonObject(), "doccode").equalsIgnoreCase(value(head, "doccode"))) {
                        lines.add(line.getAsJsonObject());
                    }
                }
            }
            JsonObject both = new JsonObject();
            both.add("master", master);
            both.add("slave", page(lines, from, pageSize));
            data = both;
        } else {
            data = page(rows, from, pageSize);
        }
        JsonObject info = new JsonObject();
        info.add("settings", form.get("setting").deepCopy());
        info.add("data", data);
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("msg", "");
        reply.add("info", info);
        return reply;
    }

    /**
     * The documents around docCode in the form's rows, as the app reads them ({name, docCode}:
     * "frist" and "prev" before it, "next" and "last" after it; none that is the document itself).
     */
    private static JsonArray docNav(JsonObject form, String docCode) {
        JsonArray rows = form.has("rows") ? form.getAsJsonArray("rows") : new JsonArray();
        String key = text(form.getAsJsonObject("info"), "primeKey");
        int at = indexOf(rows, key, docCode);
        JsonArray nav = new JsonArray();
        if (at < 0) {
            return nav;
        }
        String[] names = {"frist", "prev", "next", "last"};
        int[] places = {0, at - 1, at + 1, rows.size() - 1};
        for (int i = 0; i < names.length; i++) {
            if (places[i] >= 0 && places[i] < rows.size() && places[i] != at) {
                JsonObject item = new JsonObject();
                item.addProperty("name", names[i]);
                item.addProperty("docCode", value(rows.get(places[i]).getAsJsonObject(), key));
                nav.add(item);
            }
        }
        return nav;
    }

    /**
     * gtGrid.do: m=load|func a page of rows, m=save the changes of _gt_json, m=dy, m=suggest and
     * m=formula the rows that their query names.
     */
    private JsonElement grid(StubState.Session session, Map<String, String> params) {
        String companyId = session.membership.companyId;
        String m = params.getOrDefault("m", "");
        if (documents != null) {
            JsonElement handled = documents.grid(session, params);
            if (handled != null) {
                return handled;
            }
        }
        if ("dy".equals(m) || "suggest".equals(m) || "formula".equals(m)) {
            return refer(companyId, m, params.getOrDefault("_pop_json", ""));
        }
        JsonObject form = form(companyId, params.get("formID"));
        if (form == null) {
            return msg("功能号" + params.get("formID") + "不存在");
        }
        if ("export".equals(m)) {
            return export(companyId, form, params.get("_gt_json"));
        }
        if ("save".equals(m)) {
            return save(companyId, form, params.get("_gt_json"));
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
        // A node's list of a tree form (types 3 and 30) names the node in where
        // ("tabIndex;nodevalue;[treecon;]treeformid;2|20;filter;"): the rows under that node.
        java.util.regex.Matcher node = java.util.regex.Pattern.compile("^\\d+;([^;]+);(?:[^;]*;)?\\d*;(?:2|20);.*")
                .matcher(decodeWhere(params.get("where")));
        if (node.matches() && tree(form) != null) {
            return page(under(form, node.group(1)), pos * pageSize, pageSize);
        }
        // A query form's head (winType "...@p@1") is its own record, its "head" rows where it has them.
        JsonArray source = params.getOrDefault("winType", "").endsWith("@p@1") && form.has("head")
                ? form.getAsJsonArray("head") : form.getAsJsonArray("rows");
        return page(matching(source, params.get("where"), "7".equals(text(form, "formType"))), pos * pageSize, pageSize);
    }

    /**
     * gtGrid.do m=export (_gt_json {Fields:[field ids], Body:[[values of one row], ...]}): the rows
     * whose Fields have the values of a Body entry, made into a file as printReport's download
     * makes a table (the form's field names, then a line a row, tab-separated, type xls), kept
     * with the document files: info {fileName, filePath} names it for attachment/downLoadAttachment.do.
     * No row picked: a failure.
     */
    private JsonElement export(String companyId, JsonObject form, String gtJson) {
        JsonObject request = gtJson != null && gtJson.trim().startsWith("{") ? JsonParser.parseString(gtJson).getAsJsonObject() : new JsonObject();
        JsonArray fields = request.has("Fields") ? request.getAsJsonArray("Fields") : new JsonArray();
        List<String> names = new ArrayList<>();
        StringBuilder head = new StringBuilder();
        for (JsonElement field : form.getAsJsonObject("setting").getAsJsonArray("9802")) {
            if (toInt(text(field.getAsJsonObject(), "showongrid"), 0) == 1) {
                names.add(text(field.getAsJsonObject(), "fieldid"));
                head.append(head.length() > 0 ? "\t" : "").append(text(field.getAsJsonObject(), "fieldname"));
            }
        }
        List<String> lines = new ArrayList<>();
        lines.add(head.toString());
        for (JsonElement element : form.getAsJsonArray("rows")) {
            JsonObject row = element.getAsJsonObject();
            boolean picked = false;
            for (JsonElement body : request.has("Body") ? request.getAsJsonArray("Body") : new JsonArray()) {
                JsonArray values = body.getAsJsonArray();
                boolean meets = values.size() > 0 && values.size() <= fields.size();
                for (int i = 0; meets && i < values.size(); i++) {
                    meets = values.get(i).getAsString().equalsIgnoreCase(value(row, fields.get(i).getAsString()));
                }
                picked |= meets;
            }
            if (picked) {
                StringBuilder line = new StringBuilder();
                for (String name : names) {
                    line.append(line.length() > 0 ? "\t" : "").append(value(row, name));
                }
                lines.add(line.toString());
            }
        }
        if (lines.size() < 2 || documents == null) {
            JsonObject reply = msg("没有可导出的数据");
            reply.addProperty("state", -1);
            return reply;
        }
        String name = text(form.getAsJsonObject("setting").getAsJsonObject("9801"), "formname") + ".xls";
        JsonObject info = new JsonObject();
        info.addProperty("fileName", name);
        info.addProperty("filePath", documents.keepFile(companyId, String.join("\r\n", lines).getBytes(StandardCharsets.UTF_8), "xls"));
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("msg", "");
        reply.add("info", info);
        return reply;
    }

    /**
     * m=dy: the rows of a query "select a, b[, c as x] from table [where ...]" over the rows of the
     * form with that table (or id), m=calc the same with each column under its name (or alias);
     * m=suggest ({formID, where, value:"field;text"}): the rows of formID whose field holds the
     * text; m=formula ({funName, fields, parm:"a='1',b=2"}): the fields of the first row of the
     * form funName names that has the parm values. Anything else has no rows.
     */
    private JsonArray refer(String companyId, String m, String popJson) {
        String text = popJson;
        if (!text.trim().startsWith("{")) {
            try {
                text = URLDecoder.decode(text, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // the query as sent
            }
        }
        JsonArray result = new JsonArray();
        if (!text.trim().startsWith("{")) {
            return result;
        }
        JsonObject query = JsonParser.parseString(text).getAsJsonObject();
        if ("dy".equals(m) || "calc".equals(m)) {
            java.util.regex.Matcher select = java.util.regex.Pattern.compile(
                    "(?is)^\\s*select\\s+(.+?)\\s+from\\s+([\\w.#]+)(?:\\s+where\\s+(.+?))?(?:\\s+order\\s+by.*)?$")
                    .matcher(text(query, "value").trim());
            JsonObject form = select.matches() ? formOfTable(companyId, select.group(2)) : null;
            if (form == null) {
                return result;
            }
            // As the app reads a pick-list (SelectDataBean), the first column is named fieldid and
            // the second fieldname; any further one keeps its name.
            for (JsonObject row : matching(form.getAsJsonArray("rows"), select.group(3))) {
                JsonObject picked = new JsonObject();
                String[] columns = select.group(1).split(",");
                for (int i = 0; i < columns.length; i++) {
                    String[] parts = columns[i].trim().split("(?i)\\s+as\\s+");
                    String name = parts[0].trim();
                    picked.addProperty(i == 0 && "dy".equals(m) ? "fieldid" : i == 1 && "dy".equals(m) ? "fieldname" : parts[parts.length - 1].trim(), value(row, name));
                }
                result.add(picked);
            }
        } else if ("suggest".equals(m)) {
            JsonObject form = form(companyId, text(query, "formID"));
            String[] wanted = text(query, "value").split(";", 2);
            if (form == null || wanted.length < 2) {
                return result;
            }
            for (JsonObject row : matching(form.getAsJsonArray("rows"), text(query, "where"))) {
                if (value(row, wanted[0]).toLowerCase().contains(wanted[1].toLowerCase())) {
                    result.add(row.deepCopy());
                }
            }
        } else {
            JsonObject form = formOfTable(companyId, text(query, "funName"));
            if (form == null) {
                return result;
            }
            List<JsonObject> rows = matching(form.getAsJsonArray("rows"), text(query, "parm").replace(",", " & "));
            if (!rows.isEmpty()) {
                JsonObject picked = new JsonObject();
                for (String field : text(query, "fields").split("[,;]")) {
                    if (!field.trim().isEmpty()) {
                        picked.addProperty(field.trim().toLowerCase(), value(rows.get(0), field.trim()));
                    }
                }
                result.add(picked);
            }
        }
        return result;
    }

    /**
     * app/v2/dysql31.do: the rows of the query in "value" of the request (a field's sqlscript
     * object), each "?" in it taking the next of the values of its parameters and then of its
     * sQlWhereParameters (joined by "," or ";"), answered as m=dy answers its query; the query of a
     * field's formula object (in a form's 9802) is answered as the one object of the values of its
     * first row, each column under its name (as the app's FormTypeSaveCallback reads it).
     */
    synchronized JsonElement dynamicQuery(String companyId, JsonObject request) {
        List<String> values = new ArrayList<>();
        for (String name : new String[]{"parameters", "sQlWhereParameters"}) {
            if (!text(request, name).isEmpty()) {
                values.addAll(java.util.Arrays.asList(text(request, name).split("[,;]", -1)));
            }
        }
        StringBuilder query = new StringBuilder();
        for (char c : text(request, "value").toCharArray()) {
            query.append(c == '?' && !values.isEmpty() ? values.remove(0) : String.valueOf(c));
        }
        JsonObject pop = new JsonObject();
        pop.addProperty("value", query.toString());
        boolean formula = false;
        for (JsonObject form : forms.getOrDefault(companyId, java.util.Collections.emptyMap()).values()) {
            JsonObject setting = form.getAsJsonObject("setting");
            for (JsonElement field : setting.has("9802") ? setting.getAsJsonArray("9802") : new JsonArray()) {
                JsonElement given = field.getAsJsonObject().get("formula");
                formula |= given != null && given.isJsonObject() && text(given.getAsJsonObject(), "value").equals(text(request, "value"));
            }
        }
        JsonArray rows = refer(companyId, formula ? "calc" : "dy", pop.toString());
        return !formula ? rows : rows.isEmpty() ? new JsonObject() : rows.get(0);
    }

    /**
     * The form of a company whose table (hdtable of 9801, or info.tableName) or id is name (the
     * app may add ";formType").
     */
    private JsonObject formOfTable(String companyId, String name) {
        Map<String, JsonObject> byId = forms.get(companyId);
        if (byId == null || name == null) {
            return null;
        }
        name = firstPart(name);
        for (Map.Entry<String, JsonObject> entry : byId.entrySet()) {
            JsonObject form = entry.getValue();
            JsonObject formInfo = form.getAsJsonObject("setting").has("9801")
                    ? form.getAsJsonObject("setting").getAsJsonObject("9801") : new JsonObject();
            if (name.equalsIgnoreCase(entry.getKey()) || name.equalsIgnoreCase(text(formInfo, "hdtable"))
                    || name.equalsIgnoreCase(text(form.getAsJsonObject("info"), "tableName"))) {
                return form;
            }
        }
        return null;
    }

    /**
     * gtGrid.do m=save: the records of _gt_json, at its top (Changes, panelRecords) or in its panels
     * and grids, each panel's records going to the form it names (formid or panelTable; the saved
     * form by default). A record with Deleted=1 removes the row with its prime key value; any other
     * record replaces that row (that of its old key value, <key>Orig, when it changes the key);
     * one sent as new (Added=1, or in a panel of panelAction add) is added.
     * Lines (records with a rowid, or added with a rowid field: of a form that holds lines,
     * else of the part keyed by rowid) are kept by rowid. An added record without its key gets
     * one: a document the next code of its form (answered Base64 before "#|#"), a line the next
     * rowid of its document (its doccode, else that of _gt_json, else the new document's code)
     * after those of the lines stored and added before it. Nothing is stored when a record finds no
     * row to go to.
     */
    JsonElement save(String companyId, JsonObject form, String gtJson) {
        if (gtJson == null || !gtJson.trim().startsWith("{")) {
            return msg("_gt_json 为空");
        }
        JsonObject gt = JsonParser.parseString(gtJson).getAsJsonObject();
        List<JsonObject[]> records = new ArrayList<>();
        collect(companyId, gt, form, records);
        // Lines come after the heads, so that the lines of a new document take the code it gets.
        records.sort(java.util.Comparator.comparing(record -> hasField(record[1], "rowid")));
        // {rows, change, key, index} of each record, stored once every record has its place.
        List<Object[]> planned = new ArrayList<>();
        boolean dropped = records.isEmpty();
        String docCode = "";
        String newDocCode = "";
        for (JsonObject[] record : records) {
            JsonObject change = record[1].deepCopy();
            boolean added = "1".equals(text(change, "Added"));
            // The rows the record belongs to: the lines of its form, else the rows of its form or
            // of a part of it (setting 9771) that hold its key value, else those it has a key for.
            JsonArray rows = null;
            String key = "";
            int index = -1;
            boolean lineRecord = !value(change, "rowid").isEmpty() || added && hasField(change, "rowid");
            for (JsonObject target : parts(companyId, record[0])) {
                boolean line = target.has("lines") && lineRecord;
                String targetKey = line ? "rowid" : text(target.getAsJsonObject("info"), "primeKey");
                if (lineRecord && !"rowid".equalsIgnoreCase(targetKey)) {
                    continue;
                }
                JsonArray targetRows = target.getAsJsonArray(line ? "lines" : "rows");
                String orig = value(change, targetKey + "Orig");
                int found = indexOf(targetRows, targetKey, orig.isEmpty() ? value(change, targetKey) : orig);
                if (found >= 0 || rows == null && (!value(change, targetKey).isEmpty() || added)) {
                    rows = targetRows;
                    key = targetKey;
                    index = found;
                }
                if (found >= 0) {
                    break;
                }
            }
            if (rows != null && added && value(change, key).isEmpty()) {
                if ("rowid".equalsIgnoreCase(key)) {
                    String owner = !value(change, "doccode").isEmpty() ? value(change, "doccode")
                            : !text(gt, "doccode").isEmpty() ? text(gt, "doccode") : newDocCode;
                    if (!owner.isEmpty()) {
                        change.addProperty("doccode", owner);
                        JsonArray taken = rows.deepCopy();
                        planned.forEach(plan -> taken.add((JsonObject) plan[1]));
                        change.addProperty("rowid", nextCode(taken, "rowid", owner + "-"));
                    }
                } else {
                    newDocCode = nextCode(rows, key, "");
                    change.addProperty(key, newDocCode);
                }
            }
            boolean deleted = "1".equals(text(change, "Deleted"));
            if (rows == null || value(change, key).isEmpty() || (deleted || !added) && index < 0) {
                dropped = true;
                continue;
            }
            docCode = docCode.isEmpty() ? value(change, "doccode") : docCode;
            planned.add(new Object[]{rows, change, key, index});
        }
        JsonObject reply = new JsonObject();
        if (dropped) {
            reply.addProperty("info", "save failed: no matching row");
            return reply;
        }
        for (Object[] plan : planned) {
            JsonArray rows = (JsonArray) plan[0];
            JsonObject change = (JsonObject) plan[1];
            String orig = value(change, plan[2] + "Orig");
            int index = indexOf(rows, (String) plan[2], orig.isEmpty() ? value(change, (String) plan[2]) : orig);
            if ("1".equals(text(change, "Deleted"))) {
                if (index >= 0) {
                    rows.remove(index);
                }
                continue;
            }
            JsonObject row = index >= 0 ? rows.get(index).getAsJsonObject() : new JsonObject();
            for (Map.Entry<String, JsonElement> field : change.entrySet()) {
                if (!"Deleted".equals(field.getKey()) && !"Changed".equals(field.getKey()) && !"Added".equals(field.getKey())
                        && !field.getKey().endsWith("Orig")) {
                    row.add(field.getKey().toLowerCase(), field.getValue().deepCopy());
                }
            }
            if (index < 0) {
                rows.add(row);
            }
        }
        reply.addProperty("info", (newDocCode.isEmpty() ? ""
                : Base64.getEncoder().encodeToString(newDocCode.getBytes(StandardCharsets.UTF_8)) + "#|#") + "save success");
        // A form that takes online payment (9801 isshowonlinepaymentbutton 1) asks for the payment
        // of the saved document while its order is unpaid and its row shows the payment
        // (onlinePaymentBtn_Visible 1): onlinePay "1", else goes on ("0").
        JsonElement formInfo = form.getAsJsonObject("setting").get("9801");
        if (formInfo != null && "1".equals(text(formInfo.getAsJsonObject(), "isshowonlinepaymentbutton"))) {
            MiscHandlers misc = MiscHandlers.of(server);
            int at = indexOf(form.getAsJsonArray("rows"), "doccode", docCode);
            boolean shown = at >= 0 && "1".equals(value(form.getAsJsonArray("rows").get(at).getAsJsonObject(), "onlinePaymentBtn_Visible"));
            reply.addProperty("onlinePay", shown && !(misc != null && misc.paid(docCode)) ? "1" : "0");
        }
        return reply;
    }

    /**
     * The next value of rows' key field among those that start with prefix and end in a number: the
     * highest one with its number one up (as wide, "RK0009" gives "RK0010"), else prefix and 1.
     */
    private static String nextCode(JsonArray rows, String key, String prefix) {
        String highest = "";
        for (JsonElement row : rows) {
            String code = value(row.getAsJsonObject(), key);
            if (code.startsWith(prefix) && code.matches(".*\\d$") && code.compareTo(highest) > 0) {
                highest = code;
            }
        }
        if (highest.isEmpty()) {
            return prefix + "1";
        }
        java.util.regex.Matcher digits = java.util.regex.Pattern.compile("(\\d+)$").matcher(highest);
        digits.find();
        String next = new java.math.BigInteger(digits.group(1)).add(java.math.BigInteger.ONE).toString();
        while (next.length() < digits.group(1).length()) {
            next = "0" + next;
        }
        return highest.substring(0, digits.start()) + next;
    }

    /** Whether a row has the field, its name compared ignoring case. */
    private static boolean hasField(JsonObject row, String field) {
        for (String name : row.keySet()) {
            if (name.equalsIgnoreCase(field)) {
                return true;
            }
        }
        return false;
    }

    /** A form and the forms of its parts (the groups of setting 9771), in that order. */
    private List<JsonObject> parts(String companyId, JsonObject form) {
        List<JsonObject> parts = new ArrayList<>();
        parts.add(form);
        JsonElement groups = form.getAsJsonObject("setting").get("9771");
        for (JsonElement group : groups != null && groups.isJsonArray() ? groups.getAsJsonArray() : new JsonArray()) {
            JsonObject part = form(companyId, text(group.getAsJsonObject(), "formid"));
            if (part != null && !parts.contains(part)) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** Adds {form, record} for every record under a panel object (see save). */
    private void collect(String companyId, JsonObject panel, JsonObject form, List<JsonObject[]> records) {
        for (String name : new String[]{"formid", "panelTable"}) {
            JsonObject named = panel.has(name) && panel.get(name).isJsonPrimitive() ? formOfTable(companyId, text(panel, name)) : null;
            if (named != null) {
                form = named;
                break;
            }
        }
        for (String name : new String[]{"Changes", "panelRecords"}) {
            JsonElement value = panel.get(name);
            JsonArray list = value == null ? new JsonArray() : value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
            if (value != null && value.isJsonObject()) {
                list.add(value);
            }
            for (JsonElement record : list) {
                if (record.isJsonObject()) {
                    if ("add".equals(text(panel, "panelAction"))) {
                        record.getAsJsonObject().addProperty("Added", "1");
                    }
                    // A record added under a node of a tree form (parentrowid) is a child of that node.
                    if (tree(form) != null && !text(record.getAsJsonObject(), "parentrowid").isEmpty()) {
                        record.getAsJsonObject().add(text(tree(form), "parentfield"), record.getAsJsonObject().remove("parentrowid"));
                    }
                    records.add(new JsonObject[]{form, record.getAsJsonObject()});
                }
            }
        }
        for (String name : new String[]{"panels", "grids"}) {
            if (panel.has(name) && panel.get(name).isJsonArray()) {
                for (JsonElement inner : panel.getAsJsonArray(name)) {
                    if (inner.isJsonObject()) {
                        collect(companyId, inner.getAsJsonObject(), form, records);
                    }
                }
            }
        }
    }

    /**
     * gt38Grid.do m=get: one page (pos, 1 first, 50 rows) of the statistic StatisID of the form
     * formIdHid, as its "statistics" entry of forms.json tells: the form's rows that meet where,
     * one row for each value of the "group" fields (each row when it has none), in the columns of
     * "cols" ("field=title;..."), the "sum" fields summed, and a summary row with their totals;
     * {data:[]} for an unknown statistic.
     */
    private JsonObject statistic(String companyId, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "");
        JsonObject form = form(companyId, params.get("formIdHid"));
        JsonObject statistics = form == null || !form.has("statistics") ? new JsonObject() : form.getAsJsonObject("statistics");
        JsonObject statistic = statistics.has(params.getOrDefault("StatisID", "")) ? statistics.getAsJsonObject(params.get("StatisID")) : null;
        JsonArray data = new JsonArray();
        reply.add("data", data);
        if (statistic == null) {
            return reply;
        }
        String cols = text(statistic, "cols");
        List<JsonObject> rows = matching(form.getAsJsonArray("rows"), params.get("where"), true);
        int from = (Math.max(1, toInt(params.getOrDefault("pos", "1"), 1)) - 1) * 50;
        Map<String, BigDecimal> totals = new java.util.LinkedHashMap<>();
        for (String field : text(statistic, "sum").split(";")) {
            if (!field.isEmpty()) {
                totals.put(field, BigDecimal.ZERO);
            }
        }
        // Rows of the same values in the "group" fields are one row, their "sum" fields summed.
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonObject row : rows) {
            StringBuilder group = new StringBuilder();
            for (String field : text(statistic, "group").split(";")) {
                group.append(field.isEmpty() ? "" : value(row, field)).append('\u0001');
            }
            String name = text(statistic, "group").isEmpty() ? String.valueOf(groups.size()) : group.toString();
            JsonObject shown = groups.get(name);
            if (shown == null) {
                shown = new JsonObject();
                for (String column : cols.split(";")) {
                    String field = column.split("=")[0];
                    shown.addProperty(field, totals.containsKey(field) ? "0" : value(row, field));
                }
                groups.put(name, shown);
            }
            for (String field : totals.keySet()) {
                BigDecimal sum = toDecimal(text(shown, field)).add(toDecimal(value(row, field)));
                if (shown.has(field)) {
                    shown.addProperty(field, sum.stripTrailingZeros().toPlainString());
                }
                totals.put(field, totals.get(field).add(toDecimal(value(row, field))));
            }
        }
        for (JsonElement row : page(new ArrayList<>(groups.values()), from, 50)) {
            data.add(row);
        }
        reply.addProperty("cols", cols);
        StringBuilder summary = new StringBuilder();
        for (Map.Entry<String, BigDecimal> total : totals.entrySet()) {
            summary.append(summary.length() > 0 ? ";" : "").append(total.getKey()).append('=')
                    .append(total.getValue().stripTrailingZeros().toPlainString());
        }
        reply.addProperty("summary", summary.toString());
        return reply;
    }

    /**
     * printReport.do m=download: the report reportId of the form formId as a file of the type p
     * (pdf by default; any other type a tab-separated table): the report's name, the form's field
     * names, and the rows whose fields have the values of the parameter (a JSON object; empty
     * values and unknown names pick nothing).
     */
    private byte[] report(String companyId, Map<String, String> params) {
        JsonObject form = form(companyId, params.get("formId"));
        List<String> lines = new ArrayList<>();
        if (form == null) {
            lines.add("功能号" + params.get("formId") + "不存在");
        } else {
            for (JsonElement report : form.has("reports") ? form.getAsJsonArray("reports") : new JsonArray()) {
                if (text(report.getAsJsonObject(), "reportid").equals(params.getOrDefault("reportId", ""))) {
                    lines.add(text(report.getAsJsonObject(), "reportname"));
                }
            }
            List<String> fields = new ArrayList<>();
            StringBuilder head = new StringBuilder();
            for (JsonElement field : form.getAsJsonObject("setting").getAsJsonArray("9802")) {
                if (toInt(text(field.getAsJsonObject(), "showongrid"), 0) == 1) {
                    fields.add(text(field.getAsJsonObject(), "fieldid"));
                    head.append(head.length() > 0 ? "\t" : "").append(text(field.getAsJsonObject(), "fieldname"));
                }
            }
            lines.add(head.toString());
            String parameter = params.getOrDefault("parameter", "");
            JsonObject values = parameter.trim().startsWith("{") ? JsonParser.parseString(parameter).getAsJsonObject() : new JsonObject();
            for (JsonElement element : form.getAsJsonArray("rows")) {
                JsonObject row = element.getAsJsonObject();
                boolean meets = true;
                for (Map.Entry<String, JsonElement> wanted : values.entrySet()) {
                    String value = wanted.getValue().isJsonPrimitive() ? wanted.getValue().getAsString() : "";
                    if (!value.isEmpty() && !value(row, wanted.getKey()).isEmpty()) {
                        meets &= value.equalsIgnoreCase(value(row, wanted.getKey()));
                    }
                }
                if (meets) {
                    StringBuilder line = new StringBuilder();
                    for (String field : fields) {
                        line.append(line.length() > 0 ? "\t" : "").append(value(row, field));
                    }
                    lines.add(line.toString());
                }
            }
        }
        if (!"pdf".equalsIgnoreCase(params.getOrDefault("p", "pdf"))) {
            return String.join("\r\n", lines).getBytes(StandardCharsets.UTF_8);
        }
        return pdf(lines);
    }

    /** A one-page PDF that shows the lines (the Chinese standard font STSong-Light, not embedded). */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 40 800 Td 16 TL\n");
        for (String line : lines) {
            StringBuilder hex = new StringBuilder();
            for (char c : line.replace('\t', ' ').toCharArray()) {
                hex.append(String.format("%04X", (int) c));
            }
            text.append('<').append(hex).append("> Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                        + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 4 >> >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The live form object ("formType", "menuname", "setting", "info", "links", "reports", "rows"). */
    @Override
    public JsonObject form(String companyId, String formId) {
        Map<String, JsonObject> byId = forms.get(companyId);
        return byId == null || formId == null ? null : byId.get(formId);
    }

    /**
     * The rows that meet a where text as the app sends it (URL-encoded, Base64 or plain):
     * conditions "name='value'", "name like '@~text@~'" or "name in ('a','b')" joined by "&" or
     * "and" (all must hold) and by "or" (one group must) compare that field, ignoring case (the app
     * lowercases some clauses); a plain word is looked for in every value. All rows for an empty
     * filter. With query (the conditions of a type-7 query form or of a statistic) an empty
     * condition does not filter, and keyvalue, accurate and keyword are the keyword search: keyword
     * in the fields keyvalue names (in any value for all), the whole value where accurate is 1.
     */
    static List<JsonObject> matching(JsonArray rows, String where) {
        return matching(rows, where, false);
    }

    static List<JsonObject> matching(JsonArray rows, String where, boolean query) {
        List<List<String[]>> groups = new ArrayList<>();
        for (String group : decodeWhere(where).split("(?i)\\s+or\\s+")) {
            groups.add(conditions(group));
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            boolean meetsAny = false;
            for (List<String[]> conditions : groups) {
                boolean meets = true;
                for (String[] condition : conditions) {
                    String wanted = condition[2].toLowerCase();
                    if (query && (wanted.isEmpty() || condition[0] != null && condition[0].matches("(?i)keyvalue|accurate"))) {
                        continue;
                    } else if (query && "keyword".equalsIgnoreCase(condition[0])) {
                        String fields = conditionValue(conditions, "keyvalue");
                        boolean found = false;
                        for (String field : fields.isEmpty() || "all".equalsIgnoreCase(fields) ? row.keySet() : java.util.Arrays.asList(fields.split("[;,]"))) {
                            found |= "1".equals(conditionValue(conditions, "accurate")) ? value(row, field.trim()).equalsIgnoreCase(wanted)
                                    : value(row, field.trim()).toLowerCase().contains(wanted);
                        }
                        meets &= found;
                    } else if (condition[0] == null) {
                        meets &= row.toString().toLowerCase().contains(wanted);
                    } else if ("like".equals(condition[1])) {
                        meets &= value(row, condition[0]).toLowerCase().contains(wanted);
                    } else if ("in".equals(condition[1])) {
                        meets &= java.util.Arrays.asList(wanted.replace("'", "").split("\\s*,\\s*"))
                                .contains(value(row, condition[0]).toLowerCase());
                    } else {
                        meets &= value(row, condition[0]).equalsIgnoreCase(condition[2]);
                    }
                }
                meetsAny |= meets;
            }
            if (meetsAny) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * The rows that meet the formFilter of app/v2/formData.do ({searchTxt, queryFields "a;b",
     * isLike, field, beginDay, endDay}): searchTxt in one of queryFields (in any value when none),
     * the whole value where isLike is "1" (the app's 精确) else a part, ignoring case; where field
     * is named, its day from beginDay to endDay. All rows without a filter.
     */
    private static List<JsonObject> filtered(List<JsonObject> rows, JsonElement filter) {
        if (filter == null || !filter.isJsonObject()) {
            return rows;
        }
        JsonObject wanted = filter.getAsJsonObject();
        String text = text(wanted, "searchTxt").trim();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows) {
            List<String> values = new ArrayList<>();
            for (String field : text(wanted, "queryFields").split(";")) {
                if (!field.trim().isEmpty()) {
                    values.add(value(row, field.trim()));
                }
            }
            if (values.isEmpty()) {
                for (String field : row.keySet()) {
                    values.add(value(row, field));
                }
            }
            boolean meets = text.isEmpty();
            for (String value : values) {
                meets |= "1".equals(text(wanted, "isLike")) ? value.equalsIgnoreCase(text)
                        : value.toLowerCase().contains(text.toLowerCase());
            }
            String day = value(row, text(wanted, "field"));
            if (!text(wanted, "field").isEmpty() && day.length() >= 10) {
                day = day.substring(0, 10);
                meets &= day.compareTo(text(wanted, "beginDay")) >= 0
                        && (text(wanted, "endDay").isEmpty() || day.compareTo(text(wanted, "endDay")) <= 0);
            }
            if (meets) {
                result.add(row);
            }
        }
        return result;
    }

    /** The value of the condition on this field, "" without one. */
    private static String conditionValue(List<String[]> conditions, String field) {
        for (String[] condition : conditions) {
            if (field.equalsIgnoreCase(condition[0])) {
                return condition[2];
            }
        }
        return "";
    }

    /** {field or null, operator, value} of each condition of a decoded where text. */
    private static List<String[]> conditions(String text) {
        List<String[]> result = new ArrayList<>();
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(
                "(?is)^\\(?\\s*([\\w.]+)\\s*(=|like|in)\\s*\\(?\\s*(.*?)\\s*\\)?\\s*\\)?$");
        for (String part : text.split("(?i)\\s+and\\s+|\\s*&\\s*")) {
            part = part.trim();
            if (part.isEmpty() || "1=1".equals(part.replace(" ", ""))) {
                continue;
            }
            java.util.regex.Matcher matcher = pattern.matcher(part);
            if (matcher.matches()) {
                String value = matcher.group(3).trim();
                String operator = matcher.group(2).toLowerCase();
                if (!"in".equals(operator) && value.startsWith("'") && value.endsWith("'") && value.length() > 1) {
                    value = value.substring(1, value.length() - 1);
                }
                String field = matcher.group(1);
                result.add(new String[]{field.contains(".") ? field.substring(field.lastIndexOf('.') + 1) : field,
                        operator, value.replace("@~", "").replace("%", "").trim()});
            } else {
                result.add(new String[]{null, "", part.replace("@~", "").replace("%", "").replace("'", "").trim()});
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
            if (!value.isEmpty() && value.equalsIgnoreCase(value(rows.get(i).getAsJsonObject(), key))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The text of a where parameter. The search screen sends its condition URL-encoded
     * (name like '@~text@~'), and a FormBase list Base64 text; a plain word is taken as it is.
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
        return text.trim();
    }

    private static boolean looksLikeCondition(String text) {
        return text.contains("'") || text.contains(" like ") || text.contains("=");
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

    /** The value of a field of a row, its name compared ignoring case ("" when absent). */
    static String value(JsonObject row, String field) {
        if (row == null || field == null) {
            return "";
        }
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(field) && !entry.getValue().isJsonNull()) {
                JsonElement value = entry.getValue();
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return "";
    }

    private static BigDecimal toDecimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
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
