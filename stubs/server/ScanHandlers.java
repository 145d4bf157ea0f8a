// Stand-in ERP server, the scanning and ordering jobs' endpoints (qr/*, shopping/getSkuParameterByMatCode.do, serial-number warehousing): per-company carts, scan documents, orders made from carts, clients and serial numbers in memory; seed data in stubs/server/data/scan.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Endpoints of the scanner, the cart, ordering and serial-number warehousing, registered on the
 * server's HttpServer ({@link #register(HttpServer, ErpStubServer)}). Every reply is
 * {state (0 ok, -1 refused), msg, data}; all need the session of a token login (else HTTP 401).
 * <ul>
 * <li>qr/qrScan.do (JSON {qrCode, ...}): data {qrCodeInfo {action, matCode, qrCode}, product} for a
 * goods code of the seed data ("qrCodes"); for another company's link code (erp-link:...) data
 * {qrCodeInfo {action auth, qrCode, queryString: the QR code bean of the new link}}
 * ({@link WebSocketHandlers#linkScanned}); an unknown code is refused.</li>
 * <li>qr/product.do?matCode: data = the goods (GoodsDetailBean keys); qr/productList.do (JSON
 * {matGroup, limit, page}), qr/searchProduct.do (JSON {value, limit, page}): data = goods rows
 * (GoodsSearchBean keys); qr/matGroups.do: data {nodes: groups, appSalesOrderStyle};
 * shopping/getSkuParameterByMatCode.do?matcode: data {list: goods, SkuParameterList, SkuMatCodeList}.</li>
 * <li>The cart of a scan document (its refDocCode, "" for the blank document): qr/addCart.do (JSON
 * {carts[], refDocCode, ...}) adds lines (each gets a cartId); qr/cartList.do?docCode: data {carts};
 * qr/updateCart.do (JSON {cartId, quantity}); qr/delCart.do?idList=1;2; qr/updateRef.do (JSON
 * {refDocCode, refFormId, refFormType, cartids}) moves lines to another scan document.</li>
 * <li>Orders: qr/createPost.do (JSON {formId, cartids, ...}) turns cart lines into a document of
 * form formId and takes them out of the cart; qr/postCarts.do (JSON {formId, carts[], cltCode,
 * ...}) makes a document from the lines given; both answer data {docCode, formType, delable}. The
 * document is a row of the form in forms.json, with its lines ({@link FormHandlers#form}), so the
 * app opens it as any document of that form; a form the company lacks is refused.
 * qr/getRefFormIds.do?refFormid: data = the document types to make ({formid, formname,
 * formtype}).</li>
 * <li>Scan documents (112005): qr/list112005.do: data = the user's scan documents; qr/save112005.do
 * ?qrCode&amp;targetFormId&amp;targetFormName records one; qr/del112005.do?docCode deletes it;
 * qr/qrScanType.do: the scan mode is taken.</li>
 * <li>Clients (170001): qr/list170001.do (JSON {value, limit, page}); qr/get170001.do?cltCode and
 * qr/get170001ByTel.do?tel: data {customer, cltType [{fieldId, fieldName}], 9802 []}; qr/save170001.do (JSON {cltCode, cltName,
 * tel, tel2, fullAddress, cltType}) adds or changes one and answers it as data (cltcode ...).</li>
 * <li>Serial numbers of a document ("serialDocs"): qr/showSerialNumberInfo.do (JSON {formid,
 * formType, docCode}): data = rows {matCode, matName, digit, serialNumbers ("a;b")};
 * qr/ScanSerialNumberIn.do (JSON {..., serialNumber, matCode}) books a serial in for the material;
 * qr/ScanSerialNumberOut.do (JSON {..., serialNumber}) books a serial of the stock ("serialStock")
 * out to the document and takes it from the stock; a repeated serial or a full row is refused. The reply carries matCode and matName both at
 * the top and in data.</li>
 * </ul>
 */
public final class ScanHandlers {

    static final String[] PATHS = {"/qr/qrScan.do", "/qr/product.do", "/qr/productList.do", "/qr/searchProduct.do",
            "/qr/matGroups.do", "/shopping/getSkuParameterByMatCode.do", "/qr/addCart.do", "/qr/cartList.do",
            "/qr/updateCart.do", "/qr/delCart.do", "/qr/updateRef.do", "/qr/createPost.do", "/qr/postCarts.do",
            "/qr/getRefFormIds.do", "/qr/getRefMatCodes.do", "/qr/list112005.do", "/qr/save112005.do",
            "/qr/del112005.do", "/qr/qrScanType.do", "/qr/list170001.do", "/qr/get170001.do",
            "/qr/get170001ByTel.do", "/qr/save170001.do", "/qr/showSerialNumberInfo.do",
            "/qr/ScanSerialNumberIn.do", "/qr/ScanSerialNumberOut.do"};

    private static final Map<ErpStubServer, ScanHandlers> REGISTERED = new WeakHashMap<>();

    private final ErpStubServer server;
    private final JsonObject seed;
    /** company id -> {carts, scanDocs, clients, serialDocs, serialStock, next}. */
    private final Map<String, JsonObject> companies = new LinkedHashMap<>();

    private ScanHandlers(ErpStubServer server, JsonObject seed) {
        this.server = server;
        this.seed = seed;
    }

    public static ScanHandlers register(HttpServer http, ErpStubServer server) throws IOException {
        return register(http, server, server.dataDir().resolve("scan.json"));
    }

    public static ScanHandlers register(HttpServer http, ErpStubServer server, Path seedFile) throws IOException {
        synchronized (REGISTERED) {
            ScanHandlers registered = REGISTERED.get(server);
            if (registered != null) {
                return registered;
            }
        }
        JsonObject seed = Files.exists(seedFile)
                ? JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        ScanHandlers handlers = new ScanHandlers(server, seed);
        for (String path : PATHS) {
            http.createContext(path, handlers::handle);
        }
        synchronized (REGISTERED) {
            REGISTERED.put(server, handlers);
        }
        return handlers;
    }

    public static ScanHandlers of(ErpStubServer server) {
        synchronized (REGISTERED) {
            return REGISTERED.get(server);
        }
    }

    // ------------------------------------------------------------------ state, for tests

    /** The cart lines of the company under the scan document refDocCode ("" for the blank one). */
    public synchronized JsonArray cart(String companyId, String refDocCode) {
        JsonArray lines = new JsonArray();
        for (JsonElement line : array(company(companyId), "carts")) {
            if (text(line.getAsJsonObject(), "refDocCode").equals(refDocCode == null ? "" : refDocCode)) {
                lines.add(line.deepCopy());
            }
        }
        return lines;
    }

    /** The scan documents (112005) of the company. */
    public synchronized JsonArray scanDocuments(String companyId) {
        return array(company(companyId), "scanDocs").deepCopy();
    }

    /** The serial rows of a document. */
    public synchronized JsonArray serialRows(String companyId, String docCode) {
        JsonElement rows = object(company(companyId), "serialDocs").get(docCode);
        return rows == null || !rows.isJsonArray() ? new JsonArray() : rows.getAsJsonArray().deepCopy();
    }

    /** The clients (170001) of the company. */
    public synchronized JsonArray clients(String companyId) {
        return array(company(companyId), "clients").deepCopy();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("//")) {
                path = path.substring(1);
            }
            Map<String, String> params = new HashMap<>(ErpStubServer.parseQuery(exchange.getRequestURI().getRawQuery()));
            JsonObject json = new JsonObject();
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                String body = ErpStubServer.readBody(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(ErpStubServer.parseQuery(body));
                } else if (body.trim().startsWith("{")) {
                    json = JsonParser.parseString(body).getAsJsonObject();
                }
            }
            StubState.Session session = server.session(exchange, params);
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
        JsonObject company = company(session.membership.companyId);
        String user = text(session.membership.user, "usercode");
        switch (path) {
            case "/qr/qrScan.do": {
                String code = text(json, "qrCode");
                if (code.startsWith("erp-link:") && server.webSockets() != null) {
                    // Another company's link code: action auth opens EmpowerAccessActivity on the
                    // QR code bean of the new link.
                    JsonObject qrCodeInfo = new JsonObject();
                    qrCodeInfo.addProperty("action", "auth");
                    qrCodeInfo.addProperty("qrCode", code);
                    try {
                        qrCodeInfo.addProperty("queryString", server.webSockets().linkScanned(code, session).toString());
                    } catch (IllegalStateException e) {
                        return fail(e.getMessage());
                    }
                    JsonObject data = new JsonObject();
                    data.add("qrCodeInfo", qrCodeInfo);
                    return ok(data);
                }
                JsonElement info = object(seed, "qrCodes").get(code);
                if (info == null || !info.isJsonObject()) {
                    return fail("无法识别的二维码：" + code);
                }
                JsonObject qrCodeInfo = info.getAsJsonObject().deepCopy();
                qrCodeInfo.addProperty("qrCode", code);
                if (!qrCodeInfo.has("queryString")) {
                    qrCodeInfo.addProperty("queryString", "");
                }
                JsonObject data = new JsonObject();
                data.add("qrCodeInfo", qrCodeInfo);
                JsonObject product = product(text(qrCodeInfo, "matCode"));
                data.add("product", product == null ? JsonNull.INSTANCE : product);
                return ok(data);
            }
            case "/qr/product.do": {
                JsonObject product = product(params.getOrDefault("matCode", ""));
                return product == null ? fail("商品不存在") : ok(product);
            }
            case "/qr/productList.do": {
                String group = text(json, "matGroup");
                JsonArray rows = new JsonArray();
                for (JsonElement p : array(seed, "products")) {
                    JsonObject product = p.getAsJsonObject();
                    if (group.isEmpty() || group.equals(text(product, "matGroup"))) {
                        rows.add(searchRow(product));
                    }
                }
                return ok(page(rows, json));
            }
            case "/qr/searchProduct.do": {
                String value = text(json, "value");
                JsonArray rows = new JsonArray();
                for (JsonElement p : array(seed, "products")) {
                    JsonObject product = p.getAsJsonObject();
                    if (value.isEmpty() || text(product, "MatName").contains(value) || text(product, "MatCode").contains(value)) {
                        rows.add(searchRow(product));
                    }
                }
                return ok(page(rows, json));
            }
            case "/qr/matGroups.do": {
                // The order screen reads the tabs from data.nodes ({MatGroup, MatGroupName}) and
                // its total style from data.appSalesOrderStyle (0: amount).
                JsonObject data = new JsonObject();
                data.add("nodes", array(seed, "groups").deepCopy());
                data.addProperty("appSalesOrderStyle", 0);
                return ok(data);
            }
            case "/shopping/getSkuParameterByMatCode.do": {
                JsonObject product = product(params.getOrDefault("matcode", ""));
                if (product == null) {
                    return fail("商品不存在");
                }
                JsonObject data = new JsonObject();
                data.add("list", product);
                data.add("SkuParameterList", new JsonArray());
                data.add("SkuMatCodeList", new JsonArray());
                return ok(data);
            }
            case "/qr/addCart.do": {
                String ref = text(json, "refDocCode");
                JsonArray carts = json.has("carts") && json.get("carts").isJsonArray() ? json.getAsJsonArray("carts") : new JsonArray();
                if (carts.size() == 0) {
                    return fail("购物车商品为空");
                }
                for (JsonElement c : carts) {
                    JsonObject line = c.getAsJsonObject().deepCopy();
                    line.addProperty("cartId", next(company, "cartId"));
                    line.addProperty("refDocCode", ref);
                    line.addProperty("refFormId", text(json, "refFormId"));
                    line.addProperty("refRowId", text(json, "refRowId"));
                    JsonObject product = product(text(line, "matCode"));
                    line.addProperty("mininum", product == null ? 1 : product.get("Mininum").getAsDouble());
                    if (!line.has("manualPrice")) {
                        line.addProperty("manualPrice", text(line, "price"));
                    }
                    array(company, "carts").add(line);
                }
                return ok(JsonNull.INSTANCE);
            }
            case "/qr/cartList.do": {
                JsonObject data = new JsonObject();
                data.add("carts", cart(session.membership.companyId, params.getOrDefault("docCode", "")));
                return ok(data);
            }
            case "/qr/updateCart.do": {
                JsonObject line = cartLine(company, text(json, "cartId"));
                if (line == null) {
                    return fail("购物车中没有该商品");
                }
                double quantity = json.has("quantity") ? json.get("quantity").getAsDouble() : 0;
                if (quantity <= 0) {
                    return fail("数量必须大于0");
                }
                line.addProperty("quantity", quantity);
                return ok(JsonNull.INSTANCE);
            }
            case "/qr/delCart.do": {
                List<String> ids = Arrays.asList(params.getOrDefault("idList", "").split(";"));
                JsonArray carts = array(company, "carts");
                for (int i = carts.size() - 1; i >= 0; i--) {
                    if (ids.contains(text(carts.get(i).getAsJsonObject(), "cartId"))) {
                        carts.remove(i);
                    }
                }
                return ok(JsonNull.INSTANCE);
            }
            case "/qr/updateRef.do": {
                for (String id : text(json, "cartids").split(";")) {
                    JsonObject line = cartLine(company, id);
                    if (line != null) {
                        line.addProperty("refDocCode", text(json, "refDocCode"));
                        line.addProperty("refFormId", text(json, "refFormId"));
                    }
                }
                return ok(JsonNull.INSTANCE);
            }
            case "/qr/createPost.do": {
                JsonArray lines = new JsonArray();
                JsonArray carts = array(company, "carts");
                List<String> ids = Arrays.asList(text(json, "cartids").split(";"));
                for (JsonElement line : carts) {
                    if (ids.contains(text(line.getAsJsonObject(), "cartId"))) {
                        lines.add(line);
                    }
                }
                if (lines.size() == 0) {
                    return fail("请先选择需要生成单据的商品");
                }
                JsonObject made = makeDocument(session.membership.companyId, json, lines);
                if (made.get("state").getAsInt() == 0) {
                    for (JsonElement line : lines) {
                        carts.remove(line);
                    }
                }
                return made;
            }
            case "/qr/postCarts.do": {
                JsonArray lines = json.has("carts") && json.get("carts").isJsonArray() ? json.getAsJsonArray("carts").deepCopy() : new JsonArray();
                if (lines.size() == 0) {
                    return fail("没有要下单的商品");
                }
                return makeDocument(session.membership.companyId, json, lines);
            }
            case "/qr/getRefFormIds.do":
                return ok(array(seed, "formTypes").deepCopy());
            case "/qr/getRefMatCodes.do":
                return ok(JsonNull.INSTANCE);
            case "/qr/list112005.do": {
                JsonArray docs = new JsonArray();
                for (JsonElement doc : array(company, "scanDocs")) {
                    if (text(doc.getAsJsonObject(), "userCode").equals(user)) {
                        docs.add(doc.deepCopy());
                    }
                }
                return ok(docs);
            }
            case "/qr/save112005.do": {
                String formId = params.getOrDefault("targetFormId", "");
                String formName = params.getOrDefault("targetFormName", "");
                if (formId.isEmpty()) {
                    return fail("目标功能号为空");
                }
                int n = next(company, "scanDoc");
                String docCode = "SM" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%03d", n);
                JsonObject doc = new JsonObject();
                doc.addProperty("qrCode", params.getOrDefault("qrCode", ""));
                doc.addProperty("qrCodeUnid", "QU" + n);
                doc.addProperty("refDocCode", docCode);
                doc.addProperty("refFormId", 112005);
                doc.addProperty("refFormType", 5);
                doc.addProperty("targetFormId", formId);
                doc.addProperty("targetFormName", formName);
                doc.addProperty("userCode", user);
                doc.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                JsonObject query = new JsonObject();
                query.addProperty("DocCode", docCode);
                query.addProperty("FormId", "112005");
                query.addProperty("FormType", 5);
                query.addProperty("DocDate", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
                query.add("SummaryList", new JsonArray());
                doc.addProperty("queryString", query.toString());
                array(company, "scanDocs").add(doc);
                JsonObject data = new JsonObject();
                data.addProperty("docCode", docCode);
                return ok(data);
            }
            case "/qr/del112005.do": {
                String docCode = params.getOrDefault("docCode", "");
                JsonArray docs = array(company, "scanDocs");
                for (int i = docs.size() - 1; i >= 0; i--) {
                    if (text(docs.get(i).getAsJsonObject(), "refDocCode").equals(docCode)) {
                        docs.remove(i);
                        return ok(JsonNull.INSTANCE);
                    }
                }
                return fail("单据不存在：" + docCode);
            }
            case "/qr/qrScanType.do":
                return ok(JsonNull.INSTANCE);
            case "/qr/list170001.do": {
                String value = text(json, "value");
                JsonArray rows = new JsonArray();
                for (JsonElement c : array(company, "clients")) {
                    JsonObject client = c.getAsJsonObject();
                    if (value.isEmpty() || text(client, "cltname").contains(value) || text(client, "cltcode").contains(value)
                            || text(client, "tel").contains(value) || client.getAsJsonArray("fulladdress").toString().contains(value)) {
                        rows.add(client.deepCopy());
                    }
                }
                return ok(page(rows, json));
            }
            case "/qr/get170001.do":
            case "/qr/get170001ByTel.do": {
                boolean byTel = path.endsWith("ByTel.do");
                String key = byTel ? params.getOrDefault("tel", "") : params.getOrDefault("cltCode", "");
                JsonObject found = null;
                for (JsonElement c : array(company, "clients")) {
                    JsonObject client = c.getAsJsonObject();
                    if (key.equals(text(client, byTel ? "tel" : "cltcode"))) {
                        found = client;
                    }
                }
                JsonObject data = new JsonObject();
                data.add("customer", found == null ? JsonNull.INSTANCE : found.deepCopy());
                data.add("cltType", array(seed, "clientTypes").deepCopy());
                data.add("9802", new JsonArray());
                return found == null && !key.isEmpty() && !byTel ? fail("客户不存在：" + key) : ok(data);
            }
            case "/qr/save170001.do": {
                String name = text(json, "cltName");
                if (name.isEmpty()) {
                    return fail("客户名称不能为空");
                }
                String code = text(json, "cltCode");
                JsonObject client = null;
                for (JsonElement c : array(company, "clients")) {
                    if (!code.isEmpty() && code.equals(text(c.getAsJsonObject(), "cltcode"))) {
                        client = c.getAsJsonObject();
                    }
                }
                if (client == null) {
                    client = new JsonObject();
                    code = code.isEmpty() ? String.format(Locale.ROOT, "C%03d", 100 + next(company, "client")) : code;
                    array(company, "clients").add(client);
                }
                client.addProperty("cltcode", code);
                client.addProperty("cltname", name);
                client.addProperty("clttype", text(json, "cltType"));
                client.addProperty("tel", text(json, "tel"));
                client.addProperty("tel2", text(json, "tel2"));
                client.addProperty("linkman", text(json, "linkman"));
                JsonArray address = new JsonArray();
                address.add(text(json, "fullAddress"));
                client.add("fulladdress", address);
                // The app reads the saved client back as a ClientDetailBean (cltcode, cltname ...).
                JsonObject data = client.deepCopy();
                data.addProperty("cltCode", code);
                return ok(data);
            }
            case "/qr/showSerialNumberInfo.do": {
                JsonElement rows = object(company, "serialDocs").get(text(json, "docCode"));
                return ok(rows == null ? new JsonArray() : rows.deepCopy());
            }
            case "/qr/ScanSerialNumberIn.do":
            case "/qr/ScanSerialNumberOut.do": {
                boolean in = path.endsWith("In.do");
                String serial = text(json, "serialNumber");
                if (serial.isEmpty()) {
                    return fail("序列号为空");
                }
                String matCode = text(json, "matCode");
                String matName = "";
                if (!in) {
                    JsonElement stock = object(company, "serialStock").get(serial);
                    if (stock == null) {
                        return fail("序列号不存在：" + serial);
                    }
                    matCode = text(stock.getAsJsonObject(), "matCode");
                    matName = text(stock.getAsJsonObject(), "matName");
                }
                JsonElement rowsElement = object(company, "serialDocs").get(text(json, "docCode"));
                if (rowsElement == null) {
                    return fail("单据不存在：" + text(json, "docCode"));
                }
                JsonObject target = null;
                for (JsonElement r : rowsElement.getAsJsonArray()) {
                    JsonObject row = r.getAsJsonObject();
                    for (String s : text(row, "serialNumbers").split(";")) {
                        if (s.equalsIgnoreCase(serial)) {
                            return fail("序列号重复：" + serial);
                        }
                    }
                    if (target == null && text(row, "matCode").equalsIgnoreCase(matCode)
                            && count(text(row, "serialNumbers")) < (int) Double.parseDouble(text(row, "digit"))) {
                        target = row;
                    }
                }
                if (target == null) {
                    return fail("物料（" + matCode + "）所属序列号已扫满或不在单据中");
                }
                String serials = text(target, "serialNumbers");
                target.addProperty("serialNumbers", serials.isEmpty() ? serial : serials + ";" + serial);
                if (!in) {
                    object(company, "serialStock").remove(serial);
                }
                matName = text(target, "matName");
                JsonObject data = new JsonObject();
                data.addProperty("matCode", text(target, "matCode"));
                data.addProperty("matName", matName);
                data.addProperty("serialNumber", serial);
                JsonObject reply = ok(data);
                reply.addProperty("matCode", text(target, "matCode"));
                reply.addProperty("matName", matName);
                reply.addProperty("serialNumber", serial);
                return reply;
            }
            default:
                return fail("no such endpoint: " + path);
        }
    }

    /**
     * Stores a document of form formId made from the lines as the form's documents are stored:
     * a head row (its key the new document code, numbered after the letters of the form's last
     * code, the client when sent, status 0) and a line a goods item (code, name, quantity, price).
     */
    private JsonObject makeDocument(String companyId, JsonObject json, JsonArray lines) {
        String formId = text(json, "formId");
        FormHandlers forms = FormHandlers.of(server);
        if (forms == null) {
            return fail("生成单据失败：功能号" + formId + "不存在");
        }
        synchronized (forms) {
            JsonObject form = forms.form(companyId, formId);
            if (form == null) {
                return fail("生成单据失败：功能号" + formId + "不存在");
            }
            String key = text(object(form, "info"), "primeKey");
            key = key.isEmpty() ? "doccode" : key;
            JsonArray rows = array(form, "rows");
            String last = rows.size() == 0 ? "" : text(rows.get(rows.size() - 1).getAsJsonObject(), key);
            String prefix = last.replaceAll("[^A-Za-z].*$", "");
            String date = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            String docCode = null;
            for (int n = 1; docCode == null; n++) {
                docCode = prefix + date + String.format(Locale.ROOT, "%03d", n);
                for (JsonElement row : rows) {
                    if (docCode.equalsIgnoreCase(text(row.getAsJsonObject(), key))) {
                        docCode = null;
                        break;
                    }
                }
            }
            JsonObject head = new JsonObject();
            head.addProperty(key, docCode);
            if (!text(json, "cltCode").isEmpty()) {
                head.addProperty("cltcode", text(json, "cltCode"));
            }
            head.addProperty("docstatus", 0);
            rows.add(head);
            JsonArray formLines = array(form, "lines");
            for (int i = 0; i < lines.size(); i++) {
                JsonObject goods = lines.get(i).getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("doccode", docCode);
                line.addProperty("rowid", docCode + "-" + (i + 1));
                line.addProperty("matcode", text(goods, "matCode"));
                line.addProperty("matname", text(goods, "matName"));
                line.add("qty", goods.get("quantity"));
                line.add("price", goods.get("price"));
                formLines.add(line);
            }
            JsonObject data = new JsonObject();
            data.addProperty("docCode", docCode);
            data.add("formType", form.get("formType"));
            data.addProperty("formId", formId);
            data.addProperty("delable", "0");
            return ok(data);
        }
    }

    private JsonObject product(String matCode) {
        for (JsonElement p : array(seed, "products")) {
            if (text(p.getAsJsonObject(), "MatCode").equalsIgnoreCase(matCode)) {
                return p.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private static JsonObject searchRow(JsonObject product) {
        JsonObject row = new JsonObject();
        row.addProperty("matCode", text(product, "MatCode"));
        row.addProperty("matName", text(product, "MatName"));
        row.addProperty("special", text(product, "Special"));
        row.addProperty("salesPrice", product.get("SalesPrice").getAsDouble());
        row.addProperty("purchasePrice", product.get("purchasePrice").getAsDouble());
        row.addProperty("mininum", product.get("Mininum").getAsDouble());
        row.addProperty("salesUOM", text(product, "Uom"));
        row.addProperty("baseUOM", text(product, "Uom"));
        row.addProperty("photoPath", text(product, "PhotoPath"));
        row.addProperty("photoPathUrl", text(product, "PhotoPath"));
        row.addProperty("discount", 1.0);
        row.addProperty("discountPrice", product.get("SalesPrice").getAsDouble());
        row.addProperty("startupSkuParameters", false);
        row.addProperty("quantity", 0);
        // On sale now: the order list reads 0 as "正常", a missing balance as "已停售".
        row.addProperty("workingTimeBalance", "0");
        return row;
    }

    private static JsonArray page(JsonArray rows, JsonObject json) {
        int limit = json.has("limit") ? json.get("limit").getAsInt() : 20;
        int page = json.has("page") ? Math.max(1, json.get("page").getAsInt()) : 1;
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * limit; i < rows.size() && i < page * limit; i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    private JsonObject company(String companyId) {
        return companies.computeIfAbsent(companyId, id -> {
            JsonObject company = new JsonObject();
            company.add("carts", new JsonArray());
            company.add("scanDocs", new JsonArray());
            company.add("clients", array(seed, "clients").deepCopy());
            company.add("serialDocs", object(seed, "serialDocs").deepCopy());
            company.add("serialStock", object(seed, "serialStock").deepCopy());
            company.add("next", new JsonObject());
            return company;
        });
    }

    private static JsonObject cartLine(JsonObject company, String cartId) {
        for (JsonElement line : array(company, "carts")) {
            if (text(line.getAsJsonObject(), "cartId").equals(cartId == null ? "" : cartId.trim())) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    private static int next(JsonObject company, String counter) {
        JsonObject next = object(company, "next");
        int value = next.has(counter) ? next.get(counter).getAsInt() + 1 : 1;
        next.addProperty(counter, value);
        return value;
    }

    private static int count(String serials) {
        int n = 0;
        for (String s : serials.split(";")) {
            if (!s.isEmpty()) {
                n++;
            }
        }
        return n;
    }


    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.addProperty("msg", "成功");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", -1);
        reply.addProperty("msg", message);
        reply.add("data", JsonNull.INSTANCE);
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
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }


}
