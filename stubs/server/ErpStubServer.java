// Stand-in ERP server for tests and the start command: answers the app's HTTP endpoints from in-memory state (seed data in stubs/server/data).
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The central host (company list) and every company host in one HTTP server on 127.0.0.1 and a
 * free port. Each company's "domain" in the company list is this server's own address (setting
 * {@link #setCompanyDomain(String)}; by default host:port of this server), so the app reaches the
 * same server for the company calls, and the session made by the token login tells the companies
 * apart.
 * <p>
 * Endpoints: POST api/myCompany.do (telephone, pwd), POST autoLoginV2.do (token[, refresh]),
 * GET webmenu.do (menus of the session's company that the user may open; menuid picks the
 * children of a menu),
 * GET api/sendSms.do (telephone) and POST api/forgotPwd.do (telephone, code, pwd): the password
 * reset; POST get22ParamInfo.do (formid): the parameter names of a type-22 form's procedure.
 * Calls that need a session answer HTTP 401 without one (the app then logs in again).
 */
public final class ErpStubServer {

    private final StubState state;
    private HttpServer server;
    private String companyDomain;
    private Path dataDir;
    private WebSocketHandlers webSockets;

    public ErpStubServer(StubState state) {
        this.state = state;
    }

    /** A server on the seed data in the given folder; every handler reads its file there. */
    public static ErpStubServer fromData(Path dataDir) throws IOException {
        ErpStubServer server = new ErpStubServer(StubState.load(dataDir));
        server.dataDir = dataDir;
        return server;
    }

    /** The folder the server's data comes from: the one given to fromData, else the default. */
    public Path dataDir() {
        return dataDir != null ? dataDir : defaultDataDir();
    }

    /**
     * The seed data folder: system property erp.stub.data, else stubs/server/data under the
     * working directory.
     */
    public static Path defaultDataDir() {
        return Paths.get(System.getProperty("erp.stub.data", "stubs/server/data"));
    }

    public synchronized ErpStubServer start() throws IOException {
        // Replies go out at once: the JDK server otherwise holds a reply's body behind its
        // headers until the client acknowledges them (about 40 ms a call).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        MiscHandlers.register(server, this);
        ScanHandlers.register(server, this);
        ClockInHandlers.register(server, this);
        FormHandlers forms = FormHandlers.register(server, this);
        forms.setDocuments(DocumentHandlers.register(server, this, forms));
        server.start();
        // The websocket channels share the port: their front door takes it and hands HTTP on.
        webSockets = WebSocketHandlers.start(this, server.getAddress().getPort());
        return this;
    }

    public synchronized void stop() {
        if (webSockets != null) {
            webSockets.stop();
            webSockets = null;
        }
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return webSockets != null ? webSockets.port() : server.getAddress().getPort();
    }

    /** The websocket channels (QR login, system linking), or null before start. */
    public WebSocketHandlers webSockets() {
        return webSockets;
    }

    /** http://127.0.0.1:port/ (with the trailing slash the app's base URLs have). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The "domain" handed out for every company: by default 127.0.0.1:port. */
    public String companyDomain() {
        return companyDomain != null ? companyDomain : "127.0.0.1:" + port();
    }

    public void setCompanyDomain(String domain) {
        this.companyDomain = domain;
    }

    public StubState state() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>(parseQuery(exchange.getRequestURI().getRawQuery()));
            String body = "";
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                body = readBody(exchange.getRequestBody());
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseQuery(body));
                }
            }
            switch (path) {
                case "/api/myCompany.do":
                    companyList(exchange, params);
                    break;
                case "/autoLoginV2.do":
                    tokenLogin(exchange, params);
                    break;
                case "/webmenu.do":
                    menus(exchange, params);
                    break;
                case "/api/sendSms.do":
                    sendSms(exchange, params);
                    break;
                case "/api/forgotPwd.do":
                    forgotPassword(exchange, JsonParser.parseString(body).getAsJsonObject());
                    break;
                case "/get22ParamInfo.do":
                    procedureParameters(exchange, params);
                    break;
                default:
                    send(exchange, 404, error("no such endpoint: " + path));
                    break;
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /**
     * api/myCompany.do: the companies of the account that StubState.signIn gives (the first seed
     * account; the encrypted telephone and pwd are not read), or {error} without one.
     */
    private void companyList(HttpExchange exchange, Map<String, String> params) throws IOException {
        StubState.Account account = state.signIn(params.get("telephone"), params.get("pwd"));
        if (account == null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error", "账号或密码错误");
            send(exchange, 200, reply);
            return;
        }
        JsonArray list = new JsonArray();
        for (StubState.Membership membership : account.memberships) {
            JsonObject company = state.company(membership.companyId);
            if (company == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", membership.companyId);
            item.add("name", company.get("name"));
            item.addProperty("domain", companyDomain());
            item.addProperty("token", membership.token);
            item.add("Protocol", company.get("Protocol"));
            item.add("isdebug", company.get("isdebug"));
            item.add("status", company.get("status"));
            list.add(item);
        }
        send(exchange, 200, list);
    }

    /** autoLoginV2.do: a session for the account and company of the token. */
    private void tokenLogin(HttpExchange exchange, Map<String, String> params) throws IOException {
        StubState.Session session = state.login(params.get("token"));
        if (session == null) {
            send(exchange, 200, error("登录token无效，请重新登录"));
            return;
        }
        exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/; HttpOnly");
        send(exchange, 200, state.loginInfo(session));
    }

    /**
     * api/sendSms.do (telephone): issues a verification code for a known phone number, {status}
     * with 发送成功; {error} for an unknown one. The code is kept in the state (the phone's SMS).
     */
    private void sendSms(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject reply = new JsonObject();
        if (state.issueSmsCode(params.get("telephone")) == null) {
            reply.addProperty("error", "该手机号未注册");
        } else {
            reply.addProperty("status", "验证码发送成功");
        }
        send(exchange, 200, reply);
    }

    /**
     * api/forgotPwd.do (JSON telephone, code, pwd): stores the new password when the code is the
     * one issued for the phone number, {state:0, msg}; {error} otherwise.
     */
    private void forgotPassword(HttpExchange exchange, JsonObject request) throws IOException {
        String error = state.resetPassword(text(request, "telephone"), text(request, "code"), text(request, "pwd"));
        JsonObject reply = new JsonObject();
        if (error != null) {
            reply.addProperty("error", error);
        } else {
            reply.addProperty("state", 0);
            reply.addProperty("msg", "密码修改成功");
        }
        send(exchange, 200, reply);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * webmenu.do: the menu items of the session's company under menuid (top level without it) that
     * the user may open ({@link StubState#mayOpen}).
     */
    private void menus(HttpExchange exchange, Map<String, String> params) throws IOException {
        StubState.Session session = session(exchange, params);
        if (session == null) {
            send(exchange, 401, error("请重新登录"));
            return;
        }
        MiscHandlers misc = MiscHandlers.of(this);
        if (misc != null && misc.webMenu(exchange, session, params)) {
            return;
        }
        DocumentHandlers documents = DocumentHandlers.of(this);
        if (documents != null && documents.webMenu(exchange, session, params)) {
            return;
        }
        String parent = params.get("menuid");
        JsonArray items = new JsonArray();
        for (JsonObject menu : state.menus(session.membership.companyId)) {
            String parentId = menu.has("parentid") ? menu.get("parentid").getAsString() : "";
            if (((parent == null || parent.isEmpty()) ? parentId.isEmpty() : parent.equals(parentId))
                    && state.mayOpen(session, menu)) {
                items.add(menu.deepCopy());
            }
        }
        send(exchange, 200, items);
    }

    /**
     * get22ParamInfo.do (formid): the parameter names of the procedure of a type-22 form, as its
     * "procedure" in forms.json holds them, {msg:"['a','b']"}; {msg:""} for a form without one.
     */
    private void procedureParameters(HttpExchange exchange, Map<String, String> params) throws IOException {
        StubState.Session session = session(exchange, params);
        if (session == null) {
            send(exchange, 401, error("请重新登录"));
            return;
        }
        FormHandlers forms = FormHandlers.of(this);
        JsonObject form = forms == null ? null : forms.form(session.membership.companyId, params.get("formid"));
        StringBuilder names = new StringBuilder();
        JsonElement procedure = form == null ? null : form.get("procedure");
        for (JsonElement name : procedure != null && procedure.isJsonObject() ? procedure.getAsJsonObject().getAsJsonArray("parameters") : new JsonArray()) {
            names.append(names.length() > 0 ? "," : "").append('\'').append(name.getAsString()).append('\'');
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", names.length() > 0 ? "[" + names + "]" : "");
        send(exchange, 200, reply);
    }

    /** The session named by the JSESSIONID cookie (or the JSESSIONID parameter). */
    StubState.Session session(HttpExchange exchange, Map<String, String> params) {
        String id = params.get("JSESSIONID");
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String part : header.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
                        id = pair[1];
                    }
                }
            }
        }
        return state.session(id);
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", msg);
        return reply;
    }

    static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            result.put(key, value);
        }
        return result;
    }

    /** Starts the server on the seed data and prints its URL; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        Path data = args.length > 0 ? Paths.get(args[0]) : defaultDataDir();
        ErpStubServer server = fromData(data).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }
}
