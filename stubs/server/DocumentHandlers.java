// Stand-in ERP server, document endpoints: confirm / cancel / revoke / delete of a document, procedure runs, the approval track, the chat messages and users, and the attachments (with their bytes) of a document, on the rows that FormHandlers holds.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The document endpoints of the stand-in server. The documents themselves are the rows of the
 * forms that {@link FormHandlers} serves (formSetting, formData, gtGrid load and save); this class
 * changes their docstatus and adds what belongs to one document: its approval track, its chat
 * messages and its attachments, kept in memory per company, form and document code.
 * <p>
 * Own paths (register): POST panDelete.do?docstatus (form doccode, formid) deletes the row;
 * POST execProc.do (form formid, param) runs a procedure; GET getMsg.do?doccode&formid the
 * messages; POST addMsg.do (form doccode, formid, msg, ruc) adds one; GET links.do?m=formid the
 * users a message may go to (the company's users); POST attachment/uploadAttachmentV2.do
 * (multipart) stores a file under its upload id; POST attachment/getAttachmentList.do (form
 * pant={formid, fieldid, unid}) lists the files of an upload id; GET
 * attachment/deleteAttachmentV2.do deletes one; GET attachment/downLoadAttachment.do?filePath and
 * GET uploads/attachment/... (the picture host) send a file's bytes, without a session; POST
 * app/v2/dysql31.do (the rows of a field's query or a formula's values, FormHandlers#dynamicQuery) and
 * app/v2/forminitvalues.do ({state:0, info:{}}).
 * <p>
 * gtGrid.do and webmenu.do belong to FormHandlers and ErpStubServer; they hand these requests on:
 * {@link #grid} for gtGrid m=tran and m=newTran (confirm), m=oa, m=save with canPric or revokePric
 * (cancel and revoke) and m=dy asking whether a confirm, cancel or revoke button applies,
 * {@link #webMenu} for webmenu.do m=process (the steps: step, username, time, result).
 */
public final class DocumentHandlers {

    /** How the documents are found: the live form object (with "setting", "info", "rows") of a company. */
    public interface FormLookup {
        JsonObject form(String companyId, String formId);
    }

    private final ErpStubServer server;
    private final FormLookup forms;
    /** company|formid|doccode -> messages, steps, attachments. */
    private final Map<String, JsonArray> messages = new HashMap<>();
    private final Map<String, JsonArray> steps = new HashMap<>();
    private final Map<String, JsonArray> attachments = new HashMap<>();
    /** company|unid@p@seq -> the bytes of an uploaded file. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** Procedures run, as "formid:param", in order (for tests). */
    private final List<String> procedures = new ArrayList<>();

    private DocumentHandlers(ErpStubServer server, FormLookup forms) {
        this.server = server;
        this.forms = forms;
    }

    /** The handlers registered on each server, so tests can reach the state behind them. */
    private static final Map<ErpStubServer, DocumentHandlers> REGISTERED = new WeakHashMap<>();

    /**
     * Adds the document endpoints to the running HttpServer; the documents are the forms that
     * forms finds (FormHandlers). Registering twice on one server gives the first handlers.
     */
    public static DocumentHandlers register(HttpServer http, ErpStubServer server, FormLookup forms) {
        synchronized (REGISTERED) {
            DocumentHandlers registered = REGISTERED.get(server);
            if (registered != null) {
                return registered;
            }
        }
        DocumentHandlers handlers = new DocumentHandlers(server, forms);
        String[] paths = {"/panDelete.do", "/execProc.do", "/getMsg.do", "/addMsg.do",
                "/attachment/uploadAttachmentV2.do", "/attachment/getAttachmentList.do",
                "/attachment/deleteAttachmentV2.do", "/attachment/downLoadAttachment.do", "/uploads/attachment/",
                "/links.do", "/app/v2/dysql31.do", "/app/v2/forminitvalues.do"};
        for (String path : paths) {
            http.createContext(path, handlers::handle);
        }
        synchronized (REGISTERED) {
            REGISTERED.put(server, handlers);
        }
        return handlers;
    }

    /** The handlers registered on the server, or null. */
    public static DocumentHandlers of(ErpStubServer server) {
        synchronized (REGISTERED) {
            return REGISTERED.get(server);
        }
    }

    // ---------------------------------------------------------------- state, for tests

    public synchronized JsonArray messages(String companyId, String formId, String docCode) {
        return list(messages, companyId, formId, docCode).deepCopy();
    }

    public synchronized JsonArray steps(String companyId, String formId, String docCode) {
        return list(steps, companyId, formId, docCode).deepCopy();
    }

    public synchronized JsonArray attachments(String companyId, String formId, String docCode) {
        return list(attachments, companyId, formId, docCode).deepCopy();
    }

    /** The row of a document as the server holds it (a copy), or null. */
    public synchronized JsonObject document(String companyId, String formId, String docCode) {
        JsonObject form = forms.form(companyId, formId);
        JsonObject row = form == null ? null : find(form, docCode);
        return row == null ? null : row.deepCopy();
    }

    public synchronized List<String> procedures() {
        return new ArrayList<>(procedures);
    }

    // ---------------------------------------------------------------- hand-over from other handlers

    /**
     * gtGrid.do requests that concern a whole document; null for the other ones (load, func, dy,
     * plain saves), which FormHandlers answers itself.
     */
    public synchronized JsonElement grid(StubState.Session session, Map<String, String> params) {
        String companyId = session.membership.companyId;
        String m = params.getOrDefault("m", "");
        String formId = first(params, "formID", "formid");
        switch (m) {
            case "newTran": {
                // The confirm that follows a save which asked for no payment (formid, docCode),
                // its document named as the where of a confirm names it.
                Map<String, String> named = new HashMap<>(params);
                named.put("doccode", "doccode='" + params.getOrDefault("docCode", "") + "'");
                return changeStatus(session, formId, named, "confirm");
            }
            case "oa":
                return new JsonObject();
            case "dy": {
                // The confirm, cancel and revoke buttons ask whether they apply to the document;
                // any other pick-list query is FormHandlers' own.
                String pop = decode(params.getOrDefault("_pop_json", "")).trim();
                JsonObject query = pop.startsWith("{") ? JsonParser.parseString(pop).getAsJsonObject() : new JsonObject();
                String parm = text(query, "parm");
                if (!"confirm".equals(parm) && !"cancel".equals(parm) && !"revoke".equals(parm)) {
                    return null;
                }
                return buttonState(companyId, text(query, "formID"), text(query, "value"));
            }
            case "tran": {
                // The values typed in the document come in the save of _gt_json: stored as a save
                // stores them, then the document is confirmed; a failed save is the answer, and
                // the status stays.
                String gt = params.getOrDefault("_gt_json", "");
                JsonObject tran = gt.trim().startsWith("{") ? JsonParser.parseString(gt).getAsJsonObject() : new JsonObject();
                if (tran.has("save") && tran.get("save").isJsonObject()) {
                    JsonObject saved = new JsonObject();
                    saved.addProperty("info", "save failed: 功能号" + formId + "不存在");
                    if (forms.form(companyId, formId) != null) {
                        saved = FormHandlers.of(server).save(companyId, forms.form(companyId, formId), tran.get("save").toString()).getAsJsonObject();
                    }
                    if (!text(saved, "info").endsWith("save success")) {
                        return saved;
                    }
                }
                return changeStatus(session, formId, params, "confirm");
            }
            case "save":
                if (!params.getOrDefault("revokePric", "").isEmpty() && !"0".equals(params.get("revokePric"))) {
                    return changeStatus(session, formId, params, "revoke");
                }
                if (!params.getOrDefault("canPric", "").isEmpty() && !"0".equals(params.get("canPric"))
                        || !params.getOrDefault("cancelProc", "").isEmpty() && "1".equals(params.get("cancelisSave"))) {
                    return changeStatus(session, formId, params, "cancel");
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Keeps a file the server made (an export) with the uploaded ones; its filePath, as
     * attachment/downLoadAttachment.do takes it.
     */
    public synchronized String keepFile(String companyId, byte[] bytes, String type) {
        String key = UUID.randomUUID().toString().replace("-", "") + "@p@1";
        files.put(companyId + "|" + key, bytes);
        return key + "_" + companyId + "_0_" + type;
    }

    /** webmenu.do m=process: the approval track of a document (a JSON array of steps). */
    public synchronized JsonArray process(String companyId, Map<String, String> params) {
        return list(steps, companyId, params.get("formid"), params.get("doccode")).deepCopy();
    }

    /**
     * webmenu.do with m=process (answered here with the track); false for any other m, which the
     * caller answers.
     */
    public boolean webMenu(HttpExchange exchange, StubState.Session session, Map<String, String> params) throws IOException {
        if (!"process".equals(params.get("m"))) {
            return false;
        }
        ErpStubServer.send(exchange, 200, process(session.membership.companyId, params));
        return true;
    }

    // ---------------------------------------------------------------- own paths

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("//")) {
                path = path.substring(1);
            }
            Map<String, String> params = new HashMap<>(ErpStubServer.parseQuery(exchange.getRequestURI().getRawQuery()));
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = readBody(exchange.getRequestBody());
            JsonElement json = null;
            Object[] file = null;
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(ErpStubServer.parseQuery(new String(raw, StandardCharsets.UTF_8)));
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                file = filePart(raw, contentType);
            } else {
                String body = new String(raw, StandardCharsets.UTF_8).trim();
                if (body.startsWith("{") || body.startsWith("[")) {
                    json = JsonParser.parseString(body);
                }
            }
            if (path.startsWith("/uploads/attachment/")) {
                // The picture host: uploads/attachment/<company>/<upload id>/<unid@p@seq.type>,
                // read without a session (as an image loader asks for it).
                String[] parts = path.split("/");
                sendFile(exchange, parts.length > 3 ? parts[3] : "", parts[parts.length - 1]);
                return;
            }
            if (path.equals("/attachment/downLoadAttachment.do")) {
                // A listed file's staticUrl, which the image loader also reads without a session:
                // its filePath (unid@p@seq_company_0_type) names the company.
                String filePath = params.getOrDefault("filePath", "");
                String[] parts = filePath.split("_");
                sendFile(exchange, parts.length > 1 ? parts[1] : "", filePath);
                return;
            }
            StubState.Session session = session(exchange);
            if (session == null) {
                ErpStubServer.send(exchange, 401, msg("请重新登录"));
                return;
            }
            JsonElement reply;
            synchronized (this) {
                reply = answer(path, session, params, json, file);
            }
            ErpStubServer.send(exchange, 200, reply);
        } catch (RuntimeException e) {
            ErpStubServer.send(exchange, 500, msg(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, StubState.Session session, Map<String, String> params,
                               JsonElement json, Object[] file) {
        String companyId = session.membership.companyId;
        switch (path) {
            case "/panDelete.do":
                return delete(companyId, params.get("formid"), params.get("doccode"));
            case "/execProc.do": {
                procedures.add(params.get("formid") + ":" + params.getOrDefault("param", ""));
                JsonObject reply = new JsonObject();
                reply.addProperty("state", 0);
                reply.addProperty("msg", "");
                reply.addProperty("data", "");
                return reply;
            }
            case "/getMsg.do":
                return list(messages, companyId, params.get("formid"), params.get("doccode")).deepCopy();
            case "/addMsg.do": {
                String text = params.getOrDefault("msg", "");
                if (text.trim().isEmpty()) {
                    JsonObject reply = msg("消息内容不能为空");
                    reply.addProperty("state", -1);
                    return reply;
                }
                JsonObject message = new JsonObject();
                message.addProperty("username", userName(session));
                message.addProperty("avatar", "");
                message.addProperty("msg", text);
                message.addProperty("createtime", now());
                message.addProperty("ruc", params.getOrDefault("ruc", ""));
                list(messages, companyId, params.get("formid"), params.get("doccode")).add(message);
                JsonObject reply = new JsonObject();
                reply.addProperty("state", 0);
                reply.addProperty("msg", "");
                return reply;
            }
            case "/attachment/uploadAttachmentV2.do": {
                // The file joins the upload id (uuid) it is sent with, or a new one; the list
                // tells pictures (fileType "image") from other files, as the app reads it.
                String uuid = params.getOrDefault("uuid", "");
                if (uuid.isEmpty()) {
                    uuid = UUID.randomUUID().toString().replace("-", "");
                }
                if (file == null) {
                    JsonObject reply = msg("没有上传的文件");
                    reply.addProperty("status", "failed");
                    reply.addProperty("error", "没有上传的文件");
                    return reply;
                }
                JsonArray list = list(attachments, companyId, params.get("formid"), params.get("doccode"));
                int seq = 1;
                for (JsonArray held : attachments.values()) {
                    for (JsonElement element : held) {
                        if (uuid.equals(text(element.getAsJsonObject(), "unid"))) {
                            seq = Math.max(seq, toInt(text(element.getAsJsonObject(), "seq"), 0) + 1);
                        }
                    }
                }
                String name = (String) file[0];
                String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
                String key = uuid + "@p@" + seq;
                files.put(companyId + "|" + key, (byte[]) file[1]);
                JsonObject item = new JsonObject();
                item.addProperty("unid", uuid);
                item.addProperty("seq", String.valueOf(seq));
                item.addProperty("fieldid", params.getOrDefault("fieldid", ""));
                item.addProperty("originalFileName", name);
                item.addProperty("src", "uploads/attachment/" + companyId + "/" + uuid + "/" + key + "." + type + ";" + key);
                item.addProperty("staticUrl", "attachment/downLoadAttachment.do?filePath=" + key + "_" + companyId + "_0_" + type);
                item.addProperty("fileType", type.matches("jpg|jpeg|png|gif|bmp|webp") ? "image" : "file");
                item.addProperty("orgFileType", type);
                item.addProperty("allowView", true);
                item.addProperty("allowDownload", true);
                list.add(item);
                // The upload readers of the app take the id under uuid or (clock-in remarks) unid.
                JsonObject reply = new JsonObject();
                reply.addProperty("uuid", uuid);
                reply.addProperty("unid", uuid);
                reply.addProperty("status", "success");
                return reply;
            }
            case "/attachment/getAttachmentList.do": {
                // pant = {controltype, fieldid, formid, unid}: the files of that upload id.
                JsonObject pant = params.containsKey("pant") ? JsonParser.parseString(params.get("pant")).getAsJsonObject() : new JsonObject();
                String unid = text(pant, "unid");
                String formId = text(pant, "formid");
                JsonArray result = new JsonArray();
                for (Map.Entry<String, JsonArray> entry : attachments.entrySet()) {
                    if (!entry.getKey().startsWith(companyId + "|" + (formId.isEmpty() ? "" : formId + "|"))) {
                        continue;
                    }
                    for (JsonElement element : entry.getValue()) {
                        if (unid.isEmpty() || unid.equals(text(element.getAsJsonObject(), "unid"))) {
                            result.add(element.deepCopy());
                        }
                    }
                }
                return result;
            }
            case "/attachment/deleteAttachmentV2.do": {
                String unid = params.getOrDefault("unid", "");
                String seq = params.getOrDefault("seq", "");
                int removed = 0;
                for (JsonArray files : attachments.values()) {
                    for (int i = files.size() - 1; i >= 0; i--) {
                        JsonObject item = files.get(i).getAsJsonObject();
                        if (unid.equals(text(item, "unid")) && (seq.isEmpty() || seq.equals(text(item, "seq")))) {
                            this.files.remove(companyId + "|" + unid + "@p@" + text(item, "seq"));
                            files.remove(i);
                            removed++;
                        }
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", removed > 0 ? "success" : "failed");
                return reply;
            }
            case "/links.do":
                // The users a chat message may go to: the company's users (the users of its
                // attendance data, clockin.json), as {UserCode, UserName}.
                return users(companyId);
            case "/app/v2/dysql31.do": {
                // The query of a field (its sqlscript object, "value") with the values the app
                // gave it: {state, msg, info: its rows, or the object of a formula's values}; a
                // failure for a request without a query.
                FormHandlers formHandlers = FormHandlers.of(server);
                JsonObject request = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                if (formHandlers == null || text(request, "value").isEmpty()) {
                    JsonObject reply = msg("查询语句为空");
                    reply.addProperty("state", -1);
                    return reply;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("state", 0);
                reply.addProperty("msg", "");
                reply.add("info", formHandlers.dynamicQuery(companyId, request));
                return reply;
            }
            case "/app/v2/forminitvalues.do": {
                JsonObject reply = new JsonObject();
                reply.addProperty("state", 0);
                reply.addProperty("msg", "");
                reply.add("info", new JsonObject());
                return reply;
            }
            default:
                return msg("no such endpoint: " + path);
        }
    }

    // ---------------------------------------------------------------- documents

    /**
     * Confirm sets the docstatus of the document to the form's postdocstatus (1 when the setting
     * has none), cancel and revoke set it back to predocstatus; each adds a step to the track.
     */
    private JsonObject changeStatus(StubState.Session session, String formId, Map<String, String> params, String action) {
        String companyId = session.membership.companyId;
        // The document is that of the form its _gt_json names (a type-497 document sends the
        // form id of the part shown), else of formID.
        String gt = params.getOrDefault("_gt_json", "");
        JsonObject gtJson = gt.trim().startsWith("{") ? JsonParser.parseString(gt).getAsJsonObject() : new JsonObject();
        if (gtJson.has("save") && gtJson.get("save").isJsonObject()) {
            gtJson = gtJson.getAsJsonObject("save");
        }
        if (forms.form(companyId, text(gtJson, "formid")) != null) {
            formId = text(gtJson, "formid");
        }
        JsonObject form = forms.form(companyId, formId);
        if (form == null) {
            return msg("功能号" + formId + "不存在");
        }
        JsonObject row = find(form, docCodeOf(form, params));
        if (row == null) {
            return msg("单据不存在");
        }
        JsonObject formInfo = formInfo(form);
        int pre = toInt(text(formInfo, "predocstatus"), 0);
        int post = toInt(text(formInfo, "postdocstatus"), 1);
        int current = toInt(text(row, "docstatus"), pre);
        int next;
        String label;
        if ("confirm".equals(action)) {
            if (current >= post && post > pre) {
                return msg("单据已确认，不能重复确认");
            }
            next = post;
            label = "确认";
        } else if ("cancel".equals(action)) {
            next = pre;
            label = "取消确认";
        } else {
            next = pre;
            label = "撤回";
        }
        row.addProperty("docstatus", next);
        String docCode = text(row, "doccode").isEmpty() ? docCodeOf(form, params) : text(row, "doccode");
        JsonObject step = new JsonObject();
        step.addProperty("step", label);
        step.addProperty("username", userName(session));
        step.addProperty("time", now());
        step.addProperty("result", "状态 " + current + " → " + next);
        list(steps, companyId, formId, docCode).add(step);
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("info", label + " success");
        reply.addProperty("msg", "");
        reply.addProperty("infomessage", "");
        reply.addProperty("errorflag", 0);
        return reply;
    }

    /**
     * The answer to "select case when (expression) and docstatus in (a,b) then 1 else 0 end from
     * table where doccode='X'": [{fieldid:"1"}] when the document exists and its docstatus is in
     * the list (an expression of the form's own settings is taken as true), else [{fieldid:"0"}].
     */
    private JsonArray buttonState(String companyId, String formId, String sql) {
        JsonObject form = forms.form(companyId, formId);
        int where = sql.toLowerCase().lastIndexOf(" where ");
        JsonObject row = form == null || where < 0 ? null : find(form, docCodeOf(form, Map.of("doccode", sql.substring(where + 7))));
        boolean applies = row != null;
        java.util.regex.Matcher in = java.util.regex.Pattern.compile("docstatus in \\(([^)]*)\\)").matcher(sql);
        if (applies && in.find()) {
            applies = false;
            for (String status : in.group(1).split(",")) {
                applies |= toInt(status.replace("'", ""), Integer.MIN_VALUE) == toInt(text(row, "docstatus"), 0);
            }
        }
        JsonObject value = new JsonObject();
        value.addProperty("fieldid", applies ? "1" : "0");
        JsonArray reply = new JsonArray();
        reply.add(value);
        return reply;
    }

    private JsonObject delete(String companyId, String formId, String docCode) {
        JsonObject form = forms.form(companyId, formId);
        JsonObject reply = new JsonObject();
        JsonObject row = form == null ? null : find(form, docCode);
        if (row == null) {
            reply.addProperty("state", -1);
            reply.addProperty("msg", "单据不存在");
            return reply;
        }
        form.getAsJsonArray("rows").remove(row);
        reply.addProperty("state", 0);
        reply.addProperty("msg", "删除成功");
        return reply;
    }

    /**
     * The document a gtGrid request means: doccode (a condition such as doccode='X', URL-encoded,
     * Base64 or plain), else the panel record of _gt_json.
     */
    private static String docCodeOf(JsonObject form, Map<String, String> params) {
        String raw = params.getOrDefault("doccode", "");
        String where = decode(raw.contains("%") ? URLDecoder.decode(raw, StandardCharsets.UTF_8) : raw);
        int quote = where.indexOf('\'');
        if (quote >= 0) {
            int end = where.indexOf('\'', quote + 1);
            where = end > quote ? where.substring(quote + 1, end) : where.substring(quote + 1);
        }
        if (!where.trim().isEmpty()) {
            return where.trim();
        }
        String gt = params.get("_gt_json");
        if (gt != null && gt.trim().startsWith("{")) {
            JsonObject gtJson = JsonParser.parseString(gt).getAsJsonObject();
            String key = text(form.getAsJsonObject("info"), "primeKey");
            for (String name : new String[]{"panelRecords", "Changes"}) {
                if (gtJson.has(name) && gtJson.get(name).isJsonArray()) {
                    for (JsonElement element : gtJson.getAsJsonArray(name)) {
                        if (element.isJsonObject()) {
                            String value = text(element.getAsJsonObject(), key);
                            if (value.isEmpty()) {
                                value = text(element.getAsJsonObject(), "doccode");
                            }
                            if (!value.isEmpty()) {
                                return value;
                            }
                        }
                    }
                }
            }
            if (!text(gtJson, "doccode").isEmpty()) {
                return text(gtJson, "doccode");
            }
        }
        return "";
    }

    private static JsonObject find(JsonObject form, String docCode) {
        if (docCode == null || docCode.isEmpty() || !form.has("rows")) {
            return null;
        }
        String key = text(form.getAsJsonObject("info"), "primeKey");
        for (JsonElement element : form.getAsJsonArray("rows")) {
            JsonObject row = element.getAsJsonObject();
            if (docCode.equals(text(row, key)) || docCode.equals(text(row, "doccode"))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject formInfo(JsonObject form) {
        JsonObject setting = form.has("setting") ? form.getAsJsonObject("setting") : new JsonObject();
        return setting.has("9801") && setting.get("9801").isJsonObject() ? setting.getAsJsonObject("9801") : new JsonObject();
    }

    private static String decode(String text) {
        if (text == null || text.trim().isEmpty() || text.contains("'")) {
            return text == null ? "" : text;
        }
        try {
            return new String(Base64.getDecoder().decode(text.trim().replace("\n", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            try {
                return new String(Base64.getUrlDecoder().decode(text.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e2) {
                return text;
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray list(Map<String, JsonArray> map, String companyId, String formId, String docCode) {
        return map.computeIfAbsent(companyId + "|" + (formId == null ? "" : formId) + "|" + (docCode == null ? "" : docCode),
                k -> new JsonArray());
    }

    private StubState.Session session(HttpExchange exchange) {
        return server.session(exchange, ErpStubServer.parseQuery(exchange.getRequestURI().getRawQuery()));
    }

    private static String userName(StubState.Session session) {
        JsonObject user = session.membership.user;
        for (String key : new String[]{"username", "userName", "user_name", "usercode"}) {
            if (user != null && !text(user, key).isEmpty()) {
                return text(user, key);
            }
        }
        return session.account.account;
    }

    /** {file name, bytes} of the file part of a multipart body, or null without one. */
    private static Object[] filePart(byte[] raw, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").trim();
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        int at = body.indexOf("filename=\"");
        if (at < 0) {
            return null;
        }
        int end = body.indexOf('"', at + 10);
        int start = body.indexOf("\r\n\r\n", end) + 4;
        int stop = body.indexOf("\r\n" + boundary, start);
        if (end < 0 || start < 4 || stop < start) {
            return null;
        }
        String name = new String(body.substring(at + 10, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        return new Object[]{name, java.util.Arrays.copyOfRange(raw, start, stop)};
    }

    /**
     * The bytes of an uploaded file, named as the app names it: "unid@p@seq.type" (a picture's
     * path) or "unid@p@seq_company_0_type" (downLoadAttachment.do's filePath); {msg} when unknown.
     */
    private void sendFile(HttpExchange exchange, String companyId, String name) throws IOException {
        String key = name.contains("_") ? name.substring(0, name.indexOf('_'))
                : name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(companyId + "|" + key);
        }
        if (bytes == null) {
            ErpStubServer.send(exchange, 200, msg("文件不存在"));
            return;
        }
        String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1)
                : name.substring(name.lastIndexOf('_') + 1);
        String mime = java.net.URLConnection.guessContentTypeFromName("file." + type);
        exchange.getResponseHeaders().set("Content-Type", mime == null ? "application/octet-stream" : mime);
        exchange.sendResponseHeaders(200, bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The company's users in the seed data folder (clockin.json users), as {UserCode, UserName}. */
    private JsonArray users(String companyId) {
        JsonArray result = new JsonArray();
        java.nio.file.Path seed = server.dataDir().resolve("clockin.json");
        try {
            JsonObject all = java.nio.file.Files.exists(seed)
                    ? JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
            JsonObject company = all.has(companyId) ? all.getAsJsonObject(companyId) : new JsonObject();
            for (JsonElement element : company.has("users") ? company.getAsJsonArray("users") : new JsonArray()) {
                JsonObject user = new JsonObject();
                user.addProperty("UserCode", text(element.getAsJsonObject(), "usercode"));
                user.addProperty("UserName", text(element.getAsJsonObject(), "username"));
                result.add(user);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private static String first(Map<String, String> params, String... names) {
        for (String name : names) {
            if (params.get(name) != null && !params.get(name).isEmpty()) {
                return params.get(name);
            }
        }
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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


    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

}
