// Stand-in ERP server, the smaller jobs' endpoints: to-do messages and groups (webmenu.do m=msgList|msgGroup|read|delMsg), reminder desk (/remind/*), linked systems (/mutual/*), logistics traces, bank payment (/abc/*, a billing service: it never collects), help, version history and logout; per-company state in memory, seed data in stubs/server/data/misc.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Endpoints of the to-do, reminder, linking, logistics, payment, help and settings screens,
 * registered on the server's HttpServer ({@link #register(HttpServer, ErpStubServer)}); webmenu.do
 * stays with ErpStubServer, which hands m=msgList|msgGroup|read|delMsg here ({@link #webMenu}).
 * <p>
 * Replies, as the app reads them (all need the session of a token login, else HTTP 401):
 * <ul>
 * <li>webmenu.do m=msgList (formid, msgType, actionType, isfinshed, searchKey, pageIndex; 20 rows a
 * page): JSON array of groups {key: day, value: [message rows]}; m=msgGroup: the to-do groups,
 * a JSON array of {key: 待办事项 | 已办事项, isFinish, msgType, actionType, value: [{FormId (a
 * number), FormName, FormIdCount, largImagePath}]}, one cell a form with its messages;
 * m=read|delMsg (unid): {success: true} or {msg}.</li>
 * <li>/remind/deskTop.do?userCode: {code: 0, msg, data: [the user's reminder panels {formId,
 * formName, formType, isShow, fold, panelShowType, content}]}, entries read leave out;
 * /remind/setDeskTop.do (JSON, a panel row with userCode): stores its isShow and fold, {code, msg};
 * /remind/isRead.do?unid: the reminder entry of the session's user with that unid is read,
 * {code, msg}.</li>
 * <li>/mutual/*: {state (0 ok, -1 failure), msg[, data]}. createQrCode: data = URL of a QR image
 * (served by /mutual/qrImage.do); getCompanyInfo: data {company[{companyid, CompanyName}],
 * department[{cccode, ccname}]}; getDepartmentInfo?companyId: data [departments];
 * get110203List?cltName&amp;pageNumber, get110302List?vndName&amp;pageNumber: data [clients |
 * suppliers]; save110203 / save110302 (JSON {dbId, cltCode|vndCode, companyId, companyName,
 * ccCode, ccName}) and GET save110302?dbId&amp;vndCode bind a client or supplier to the linked
 * system dbId; changeRef110203?dbId&amp;oldCltCode&amp;newCltCode, changeRef110302?dbId&amp;oldVndCode&amp;newVndCode;
 * unbind?dbId&amp;code&amp;action; getLogo?dbId: data = logo URL; authList?pageNumber&amp;action&amp;searchTxt:
 * data [{NO, dbId, cltCode, cltName | vndCode, vndName}]; getTraces (JSON {shipperCode,
 * logisticsCode, ...}): data {stateDesc, reason, shipperName, shipperCode, logisticCode,
 * traces[{acceptTime, acceptStation}]}.</li>
 * <li>/abc/pay.do (JSON {orderNo}): data {tokenId, amount}; /abc/payByQrCode.do (JSON {qrCode,
 * orderNo}): data {orderNo, thirdOrderNo, amount}; abc/queryOrder.do?orderNo: data {orderNo, stt,
 * msg}. The bank is a billing service: nothing is ever collected here, every order stays unpaid
 * (stt 9999); only a test may mark an order paid ({@link #markPaid}).</li>
 * <li>/help/FirstPage.do, /help/HelpMenu.do (JSON {nodeId}), /help/helpQuestion.do,
 * /help/helpAnswer.do (JSON {nodeId} or {rowID}): {state, msg, data}.</li>
 * <li>versionHistory.do: JSON array of {version, date, content}; logout.do?JSESSIONID: ends the
 * session, {success: true}.</li>
 * </ul>
 */
public final class MiscHandlers {

    static final String[] PATHS = {"/mutual/createQrCode.do", "/mutual/qrImage.do", "/mutual/getCompanyInfo.do",
            "/mutual/getDepartmentInfo.do", "/mutual/get110203List.do", "/mutual/get110302List.do",
            "/mutual/save110203.do", "/mutual/save110302.do", "/mutual/changeRef110203.do",
            "/mutual/changeRef110302.do", "/mutual/unbind.do", "/mutual/getLogo.do", "/mutual/authList.do",
            "/mutual/getTraces.do", "/abc/pay.do", "/abc/payByQrCode.do", "/abc/queryOrder.do",
            "/help/FirstPage.do", "/help/HelpMenu.do", "/help/helpQuestion.do", "/help/helpAnswer.do",
            "/versionHistory.do", "/logout.do", "/remind/deskTop.do", "/remind/setDeskTop.do", "/remind/isRead.do"};

    private static final int PAGE_SIZE = 20;
    private static final Map<ErpStubServer, MiscHandlers> REGISTERED = new WeakHashMap<>();

    private final ErpStubServer server;
    /** company id -> that company's data (seed data, changed by the requests). */
    private final Map<String, JsonObject> companies = new LinkedHashMap<>();
    private final Map<String, String> paidOrders = new HashMap<>();
    private int nextNumber = 1;

    private MiscHandlers(ErpStubServer server, JsonObject seed) {
        this.server = server;
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            companies.put(entry.getKey(), entry.getValue().getAsJsonObject().deepCopy());
        }
    }

    public static MiscHandlers register(HttpServer http, ErpStubServer server) throws IOException {
        return register(http, server, server.dataDir().resolve("misc.json"));
    }

    public static MiscHandlers register(HttpServer http, ErpStubServer server, Path seedFile) throws IOException {
        synchronized (REGISTERED) {
            MiscHandlers registered = REGISTERED.get(server);
            if (registered != null) {
                return registered;
            }
        }
        JsonObject seed = Files.exists(seedFile)
                ? JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        MiscHandlers handlers = new MiscHandlers(server, seed);
        for (String path : PATHS) {
            http.createContext(path, handlers::handle);
        }
        synchronized (REGISTERED) {
            REGISTERED.put(server, handlers);
        }
        return handlers;
    }

    /** The handlers registered on the server, or null. */
    public static MiscHandlers of(ErpStubServer server) {
        synchronized (REGISTERED) {
            return REGISTERED.get(server);
        }
    }

    // ------------------------------------------------------------------ state, for tests

    /** A copy of the company's data (messages, mutual, traces, orders, help, versions). */
    public synchronized JsonObject company(String companyId) {
        JsonObject company = companies.get(companyId);
        return company == null ? new JsonObject() : company.deepCopy();
    }

    /** The to-do messages of the company as the server holds them. */
    public synchronized JsonArray messages(String companyId) {
        return array(company(companyId), "messages");
    }

    /** The reminder panels of a user of the company as the server holds them. */
    public synchronized JsonArray reminders(String companyId, String userCode) {
        return desk(company(companyId), userCode).deepCopy();
    }

    /** The bindings (linked systems) of the company as the server holds them. */
    public synchronized JsonArray bindings(String companyId) {
        return array(object(company(companyId), "mutual"), "bindings");
    }

    /** Whether an order is paid (only after markPaid). */
    public synchronized boolean paid(String orderNo) {
        return paidOrders.containsKey(orderNo);
    }

    /** Marks an order paid. Only a test's own call does this; the server itself never collects. */
    public synchronized void markPaid(String orderNo, String message) {
        paidOrders.put(orderNo, message == null ? "" : message);
    }

    // ------------------------------------------------------------------ webmenu.do

    /**
     * webmenu.do with m=msgList, read or delMsg; false for any other m (the caller answers those).
     */
    public boolean webMenu(HttpExchange exchange, StubState.Session session, Map<String, String> params) throws IOException {
        String m = params.get("m");
        if (!"msgList".equals(m) && !"msgGroup".equals(m) && !"read".equals(m) && !"delMsg".equals(m)) {
            return false;
        }
        JsonElement reply;
        synchronized (this) {
            JsonObject company = companyOf(session);
            JsonArray messages = array(company, "messages");
            if ("msgList".equals(m)) {
                reply = messageGroups(messages, params);
            } else if ("msgGroup".equals(m)) {
                reply = formGroups(messages);
            } else {
                String unid = params.get("unid");
                JsonObject found = null;
                int index = -1;
                for (int i = 0; i < messages.size(); i++) {
                    JsonObject message = messages.get(i).getAsJsonObject();
                    if (text(message, "UNID").equals(unid)) {
                        found = message;
                        index = i;
                    }
                }
                if (found == null) {
                    reply = msg("没有找到该消息");
                } else {
                    if ("read".equals(m)) {
                        found.addProperty("isRead", 1);
                    } else {
                        messages.remove(index);
                    }
                    JsonObject ok = new JsonObject();
                    ok.addProperty("success", true);
                    reply = ok;
                }
            }
        }
        ErpStubServer.send(exchange, 200, reply);
        return true;
    }

    private static JsonArray messageGroups(JsonArray messages, Map<String, String> params) {
        String formId = params.getOrDefault("formid", "");
        String finished = params.getOrDefault("isfinshed", "0");
        String key = params.getOrDefault("searchKey", "");
        int page = Math.max(1, toInt(params.get("pageIndex"), 1));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            if (!formId.isEmpty() && !text(message, "formid").equals(formId)) {
                continue;
            }
            if (!text(message, "isfinshed").isEmpty() && !text(message, "isfinshed").equals(finished)) {
                continue;
            }
            if (!key.isEmpty() && !(text(message, "topic") + text(message, "doccode") + text(message, "formname")).contains(key)) {
                continue;
            }
            rows.add(message);
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            JsonObject row = rows.get(i);
            String day = text(row, "inserttime").split(" ")[0];
            groups.computeIfAbsent(day, d -> new JsonArray()).add(row.deepCopy());
        }
        JsonArray reply = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("key", group.getKey());
            item.add("value", group.getValue());
            reply.add(item);
        }
        return reply;
    }

    /** The to-do groups: finished or not, each with its forms and their message counts. */
    private static JsonArray formGroups(JsonArray messages) {
        JsonArray reply = new JsonArray();
        String[][] groups = {{"0", "待办事项"}, {"1", "已办事项"}};
        for (String[] group : groups) {
            Map<String, JsonObject> forms = new LinkedHashMap<>();
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                String finished = text(message, "isfinshed").isEmpty() ? "0" : text(message, "isfinshed");
                if (!finished.equals(group[0])) {
                    continue;
                }
                JsonObject cell = forms.computeIfAbsent(text(message, "formid"), id -> {
                    JsonObject created = new JsonObject();
                    created.addProperty("FormId", toInt(id, 0));
                    created.add("FormName", message.get("formname"));
                    created.addProperty("FormIdCount", 0);
                    created.addProperty("largImagePath", text(message, "largImagePath"));
                    return created;
                });
                cell.addProperty("FormIdCount", cell.get("FormIdCount").getAsInt() + 1);
            }
            if (forms.isEmpty()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("key", group[1]);
            item.addProperty("isFinish", group[0]);
            item.addProperty("msgType", "0");
            item.addProperty("actionType", "");
            JsonArray cells = new JsonArray();
            forms.values().forEach(cells::add);
            item.add("value", cells);
            reply.add(item);
        }
        return reply;
    }

    // ------------------------------------------------------------------ reminder desk

    /** The reminder panels of a user of the company (created empty for a user without any). */
    private static JsonArray desk(JsonObject company, String userCode) {
        return array(object(company, "desk"), userCode == null ? "" : userCode);
    }

    private static JsonObject deskTop(JsonObject company, String userCode) {
        JsonArray panels = new JsonArray();
        for (JsonElement element : desk(company, userCode)) {
            JsonObject panel = element.getAsJsonObject().deepCopy();
            JsonArray content = new JsonArray();
            for (JsonElement entry : array(panel, "content")) {
                if (!entry.getAsJsonObject().has("isRead")) {
                    content.add(entry);
                }
            }
            panel.add("content", content);
            panels.add(panel);
        }
        return remindReply(0, "", panels);
    }

    private static JsonObject setDeskTop(JsonObject company, JsonObject row) {
        JsonObject panel = find(desk(company, text(row, "userCode")), "formId", text(row, "formId"));
        if (panel == null) {
            return remindReply(-1, "没有找到该提醒：" + text(row, "formId"), null);
        }
        for (String key : new String[]{"isShow", "fold"}) {
            if (row.has(key)) {
                panel.add(key, row.get(key));
            }
        }
        return remindReply(0, "设置成功", null);
    }

    /** The entry of a panel whose display holds the unid is read: it leaves the desk. */
    private static JsonObject isRead(JsonObject company, String userCode, String unid) {
        for (JsonElement panel : desk(company, userCode)) {
            for (JsonElement entry : array(panel.getAsJsonObject(), "content")) {
                for (JsonElement display : array(entry.getAsJsonObject(), "display")) {
                    if (!unid.isEmpty() && unid.equals(text(display.getAsJsonObject(), "unid"))) {
                        entry.getAsJsonObject().addProperty("isRead", 1);
                        return remindReply(0, "操作成功", null);
                    }
                }
            }
        }
        return remindReply(-1, "没有找到该提醒", null);
    }

    private static JsonObject remindReply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    // ------------------------------------------------------------------ the other endpoints

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("//")) {
                path = path.substring(1);
            }
            Map<String, String> params = new HashMap<>(ErpStubServer.parseQuery(exchange.getRequestURI().getRawQuery()));
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = ErpStubServer.readBody(exchange.getRequestBody()).trim();
            JsonObject json = new JsonObject();
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(ErpStubServer.parseQuery(body));
            } else if (body.startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
            }
            if (path.equals("/mutual/qrImage.do")) {
                sendQrImage(exchange, params.getOrDefault("text", ""));
                return;
            }
            if (path.equals("/logout.do")) {
                StubState.Session ended = server.state().endSession(params.get("JSESSIONID"));
                JsonObject reply = new JsonObject();
                reply.addProperty("success", ended != null);
                ErpStubServer.send(exchange, 200, reply);
                return;
            }
            StubState.Session session = session(exchange);
            if (session == null) {
                ErpStubServer.send(exchange, 401, msg("请重新登录"));
                return;
            }
            JsonElement reply;
            synchronized (this) {
                reply = answer(path, session, params, json);
            }
            ErpStubServer.send(exchange, 200, reply);
        } catch (RuntimeException e) {
            ErpStubServer.send(exchange, 500, msg(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, StubState.Session session, Map<String, String> params, JsonObject json) {
        JsonObject company = companyOf(session);
        JsonObject mutual = object(company, "mutual");
        switch (path) {
            case "/mutual/createQrCode.do": {
                String text = "erp-link:" + session.membership.companyId + ":" + (nextNumber++);
                return ok(new com.google.gson.JsonPrimitive(server.baseUrl() + "mutual/qrImage.do?text=" + text));
            }
            case "/mutual/getCompanyInfo.do": {
                JsonObject data = new JsonObject();
                data.add("company", array(mutual, "companies").deepCopy());
                JsonObject departments = object(mutual, "departments");
                JsonArray first = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : departments.entrySet()) {
                    first = entry.getValue().getAsJsonArray().deepCopy();
                    break;
                }
                data.add("department", first);
                return ok(data);
            }
            case "/mutual/getDepartmentInfo.do": {
                JsonElement list = object(mutual, "departments").get(params.getOrDefault("companyId", ""));
                return ok(list == null ? new JsonArray() : list.deepCopy());
            }
            case "/mutual/get110203List.do":
                return ok(page(array(mutual, "clients"), "cltName", params.get("cltName"), params.get("pageNumber")));
            case "/mutual/get110302List.do":
                return ok(page(array(mutual, "suppliers"), "vndName", params.get("vndName"), params.get("pageNumber")));
            case "/mutual/save110203.do":
                return bind(mutual, "110203", json, "cltCode", "cltName", "clients");
            case "/mutual/save110302.do":
                if (json.size() == 0) {
                    json.addProperty("dbId", params.getOrDefault("dbId", ""));
                    json.addProperty("vndCode", params.getOrDefault("vndCode", ""));
                }
                return bind(mutual, "110302", json, "vndCode", "vndName", "suppliers");
            case "/mutual/changeRef110203.do":
                return change(mutual, "110203", params.get("dbId"), params.get("oldCltCode"), params.get("newCltCode"),
                        "cltCode", "cltName", "clients");
            case "/mutual/changeRef110302.do":
                return change(mutual, "110302", params.get("dbId"), params.get("oldVndCode"), params.get("newVndCode"),
                        "vndCode", "vndName", "suppliers");
            case "/mutual/unbind.do": {
                JsonArray bindings = array(mutual, "bindings");
                String codeKey = "110302".equals(params.get("action")) ? "vndCode" : "cltCode";
                for (int i = 0; i < bindings.size(); i++) {
                    JsonObject binding = bindings.get(i).getAsJsonObject();
                    if (text(binding, "dbId").equals(params.get("dbId")) && text(binding, "action").equals(params.get("action"))
                            && text(binding, codeKey).equals(params.get("code"))) {
                        bindings.remove(i);
                        return ok(null);
                    }
                }
                return fail("没有找到该绑定关系");
            }
            case "/mutual/getLogo.do": {
                for (JsonElement element : array(mutual, "bindings")) {
                    JsonObject binding = element.getAsJsonObject();
                    if (text(binding, "dbId").equals(params.get("dbId"))) {
                        return ok(new com.google.gson.JsonPrimitive(text(mutual, "logo")));
                    }
                }
                return fail("没有找到该系统");
            }
            case "/mutual/authList.do": {
                JsonArray matching = new JsonArray();
                String action = params.getOrDefault("action", "");
                String nameKey = "110302".equals(action) ? "vndName" : "cltName";
                int number = 1;
                for (JsonElement element : array(mutual, "bindings")) {
                    JsonObject binding = element.getAsJsonObject();
                    if (text(binding, "action").equals(action)) {
                        JsonObject row = binding.deepCopy();
                        row.addProperty("NO", number++);
                        matching.add(row);
                    }
                }
                return ok(page(matching, nameKey, params.get("searchTxt"), params.get("pageNumber")));
            }
            case "/mutual/getTraces.do": {
                JsonElement trace = object(company, "traces").get(text(json, "logisticsCode"));
                if (trace == null) {
                    return fail("没有查询到物流信息");
                }
                return ok(trace.deepCopy());
            }
            case "/abc/pay.do": {
                JsonObject order = order(company, text(json, "orderNo"));
                if (order == null) {
                    return fail("没有找到该单据的支付信息");
                }
                JsonObject data = new JsonObject();
                data.addProperty("tokenId", "TK" + text(json, "orderNo") + "-" + (nextNumber++));
                data.add("amount", order.get("amount"));
                return ok(data);
            }
            case "/abc/payByQrCode.do": {
                String orderNo = text(json, "orderNo");
                JsonObject order = order(company, orderNo);
                if (order == null || text(json, "qrCode").isEmpty()) {
                    return fail(order == null ? "没有找到该单据的支付信息" : "付款码为空");
                }
                JsonObject data = new JsonObject();
                data.addProperty("orderNo", orderNo);
                data.addProperty("thirdOrderNo", "ABC" + orderNo + "-" + (nextNumber++));
                data.add("amount", order.get("amount"));
                return ok(data);
            }
            case "/abc/queryOrder.do": {
                String orderNo = params.getOrDefault("orderNo", "");
                if (order(company, orderNo) == null) {
                    return fail("没有找到该订单");
                }
                JsonObject data = new JsonObject();
                data.addProperty("orderNo", orderNo);
                if (paidOrders.containsKey(orderNo)) {
                    data.addProperty("stt", "0000");
                    data.addProperty("msg", paidOrders.get(orderNo));
                } else {
                    data.addProperty("stt", "9999");
                    data.addProperty("msg", "支付未完成！");
                }
                return ok(data);
            }
            case "/help/FirstPage.do":
                return ok(helpNodes(company, ""));
            case "/help/HelpMenu.do":
                return ok(helpNodes(company, text(json, "nodeId")));
            case "/help/helpQuestion.do":
                return ok(array(object(company, "help"), "questions").deepCopy());
            case "/help/helpAnswer.do": {
                JsonObject help = object(company, "help");
                JsonElement content = json.has("rowID")
                        ? object(help, "faqAnswers").get(text(json, "rowID"))
                        : object(help, "answers").get(text(json, "nodeId"));
                if (content == null) {
                    return fail("没有找到帮助内容");
                }
                JsonObject data = new JsonObject();
                data.add("content", content.deepCopy());
                return ok(data);
            }
            case "/versionHistory.do":
                return array(company, "versions").deepCopy();
            case "/remind/deskTop.do":
                return deskTop(company, params.get("userCode"));
            case "/remind/setDeskTop.do":
                return setDeskTop(company, json);
            case "/remind/isRead.do":
                return isRead(company, text(session.membership.user, "usercode"), params.getOrDefault("unid", ""));
            default:
                return msg("no such endpoint: " + path);
        }
    }

    /** Binds a client (110203) or supplier (110302) of this company to the linked system dbId. */
    private static JsonElement bind(JsonObject mutual, String action, JsonObject json, String codeKey, String nameKey, String listKey) {
        String dbId = text(json, "dbId");
        String code = text(json, codeKey);
        if (dbId.isEmpty() || code.isEmpty()) {
            return fail("参数不完整");
        }
        JsonObject partner = find(array(mutual, listKey), codeKey, code);
        if (partner == null) {
            return fail("没有找到该业务伙伴：" + code);
        }
        JsonArray bindings = array(mutual, "bindings");
        for (JsonElement element : bindings) {
            JsonObject binding = element.getAsJsonObject();
            if (text(binding, "dbId").equals(dbId) && text(binding, "action").equals(action)) {
                return fail("该系统已绑定：" + text(binding, nameKey));
            }
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("dbId", toInt(dbId, 0));
        binding.addProperty("action", action);
        binding.addProperty(codeKey, code);
        binding.add(nameKey, partner.get(nameKey));
        for (String key : new String[]{"companyId", "companyName", "ccCode", "ccName"}) {
            if (json.has(key)) {
                binding.add(key, json.get(key));
            }
        }
        bindings.add(binding);
        return ok(null);
    }

    private static JsonElement change(JsonObject mutual, String action, String dbId, String oldCode, String newCode,
                                      String codeKey, String nameKey, String listKey) {
        JsonObject partner = find(array(mutual, listKey), codeKey, newCode == null ? "" : newCode);
        if (partner == null) {
            return fail("没有找到该业务伙伴：" + newCode);
        }
        for (JsonElement element : array(mutual, "bindings")) {
            JsonObject binding = element.getAsJsonObject();
            if (text(binding, "dbId").equals(dbId) && text(binding, "action").equals(action)
                    && text(binding, codeKey).equals(oldCode)) {
                binding.addProperty(codeKey, newCode);
                binding.add(nameKey, partner.get(nameKey));
                return ok(null);
            }
        }
        return fail("没有找到该绑定关系");
    }

    private static JsonArray helpNodes(JsonObject company, String parent) {
        JsonArray nodes = new JsonArray();
        for (JsonElement element : array(object(company, "help"), "nodes")) {
            JsonObject node = element.getAsJsonObject();
            if (text(node, "parent").equals(parent)) {
                JsonObject copy = node.deepCopy();
                copy.remove("parent");
                nodes.add(copy);
            }
        }
        return nodes;
    }

    private static JsonObject order(JsonObject company, String orderNo) {
        JsonElement order = object(company, "orders").get(orderNo);
        return order != null && order.isJsonObject() ? order.getAsJsonObject() : null;
    }

    /** One page (20 rows) of the list, filtered by the name containing the key. */
    private static JsonArray page(JsonArray list, String nameKey, String key, String pageNumber) {
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement element : list) {
            if (key == null || key.isEmpty() || text(element.getAsJsonObject(), nameKey).contains(key)) {
                matching.add(element);
            }
        }
        int page = Math.max(1, toInt(pageNumber, 1));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            result.add(matching.get(i).deepCopy());
        }
        return result;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject companyOf(StubState.Session session) {
        return companies.computeIfAbsent(session.membership.companyId, id -> new JsonObject());
    }

    private StubState.Session session(HttpExchange exchange) {
        return server.session(exchange, new HashMap<>());
    }

    private static void sendQrImage(HttpExchange exchange, String text) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text.isEmpty() ? " " : text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            byte[] bytes = png.toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (WriterException e) {
            ErpStubServer.send(exchange, 500, msg(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("msg", "操作成功");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", -1);
        reply.addProperty("msg", message);
        return reply;
    }

    private static JsonObject msg(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", message);
        return reply;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonArray()) {
            JsonArray created = new JsonArray();
            object.add(key, created);
            return created;
        }
        return value.getAsJsonArray();
    }

    private static JsonObject object(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonObject()) {
            JsonObject created = new JsonObject();
            object.add(key, created);
            return created;
        }
        return value.getAsJsonObject();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int toInt(String text, int fallback) {
        try {
            return text == null ? fallback : (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }


}
