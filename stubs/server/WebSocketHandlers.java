// Stand-in ERP server, the websocket channels: the web page's QR login (/ws/qrLogin/...) and the linking of two companies' systems (/ws/websocketMessage/...), served by Java-WebSocket's server behind a front door that shares the HTTP server's port; state in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The websocket channels the app opens on its company host, on the same address as the HTTP
 * endpoints (ws://host:port/ws/...): a front door listens on the server's port and hands a
 * connection whose request asks for /ws/... to the websocket server, every other one to the HTTP
 * server. Messages are JSON texts, in the shapes the app's clients read.
 * <ul>
 * <li>/ws/qrLogin/&lt;companyId&gt;/&lt;code&gt;/1 (client.ScanClient): the app has scanned the
 * login code of a web page ({@link #newLoginCode}). On open: {state 0, msg, data "1"} for a code
 * the server issued for that company, else {state -1, msg}. The app then sends {qrCode, token}: the
 * login token of a user of that company logs the web page in ({@link #webLogin}) and gets
 * {state 0, msg, data "2"}; anything else {state -1, msg}.</li>
 * <li>/ws/websocketMessage/&lt;user&gt;/&lt;companyId&gt;/&lt;code&gt;/2
 * (client.ApplySystemLinkingClient): both sides of a link. The applying side waits on it with its
 * link code (erp-link:&lt;companyId&gt;:&lt;n&gt; from mutual/createQrCode.do). The other company's
 * scan of that code (qr/qrScan.do, {@link #linkScanned}) starts a link with a new dbId; then the
 * sides take turns: the authorising side agrees (setup 1), the applying side confirms (3), the
 * authorising side confirms (5). After each step both sides get {state 0, info {dbId, setup,
 * msg [{msgLocation content, ownCompanyName, companyName, ...}, {msgLocation tips, msg}]}} with the
 * next setup (0 scanned, 2, 4, 6 done); after 5 the server holds the link ({@link #links}). A
 * step out of turn gets {state -1, info {msg}}.</li>
 * </ul>
 */
public final class WebSocketHandlers {

    /** The message type of the link channel, as the app sends it back. */
    private static final int LINK_MSG_TYPE = 6008;

    private final ErpStubServer server;
    private final Channels channels;
    private final FrontDoor frontDoor;
    /** company id + "/" + user code -> user name, from the seed accounts. */
    private final Map<String, String> userNames = new HashMap<>();
    /** login code -> company id, for the codes the web page shows and no one has used yet. */
    private final Map<String, String> loginCodes = new HashMap<>();
    /** login code -> the session the web page was given. */
    private final Map<String, StubState.Session> webLogins = new HashMap<>();
    private final List<Link> links = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** One link between an applying and an authorising company. */
    private static final class Link {
        int dbId;
        String applicantCompany;
        String applicantUser;
        String authoriserCompany;
        String authoriserUser;
        WebSocket applicant;
        WebSocket authoriser;
        int setup;
    }

    /** What a connection of the link channel is: its user, company and link (null while waiting). */
    private static final class LinkPeer {
        String user;
        String companyId;
        Link link;
    }

    /** What a connection of the QR login channel is: the code it scanned. */
    private static final class LoginPeer {
        String code;
    }

    private WebSocketHandlers(ErpStubServer server, int httpPort) throws IOException {
        this.server = server;
        Path accounts = server.dataDir().resolve("accounts.json");
        if (Files.exists(accounts)) {
            JsonElement seed = JsonParser.parseString(new String(Files.readAllBytes(accounts), StandardCharsets.UTF_8));
            for (JsonElement account : seed.getAsJsonArray()) {
                for (JsonElement membership : account.getAsJsonObject().getAsJsonArray("companies")) {
                    JsonObject m = membership.getAsJsonObject();
                    userNames.put(text(m, "companyId") + "/" + text(m, "usercode"), text(m, "username"));
                }
            }
        }
        channels = new Channels();
        channels.start();
        try {
            if (!channels.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("the websocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        frontDoor = new FrontDoor(httpPort, channels.getPort());
    }

    /** Starts the channels and their front door, which hands HTTP on to the server on httpPort. */
    static WebSocketHandlers start(ErpStubServer server, int httpPort) throws IOException {
        return new WebSocketHandlers(server, httpPort);
    }

    /** The port of the front door: the server's port. */
    int port() {
        return frontDoor.socket.getLocalPort();
    }

    void stop() {
        frontDoor.close();
        try {
            channels.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------ the web page's side, for tests

    /** A login code as the web page of the company shows it (the app reads codes starting 1001). */
    public synchronized String newLoginCode(String companyId) {
        String code = String.format(Locale.ROOT, "1001%012d", Math.floorMod(random.nextLong(), 1_000_000_000_000L));
        loginCodes.put(code, companyId);
        return code;
    }

    /** The session the web page showing code was logged in with, or null. */
    public synchronized StubState.Session webLogin(String code) {
        return webLogins.get(code);
    }

    /** The links the server holds: {dbId, applicantCompanyId, applicantUser, authoriserCompanyId, authoriserUser, setup}; setup 6 is a finished link. */
    public synchronized JsonArray links() {
        JsonArray result = new JsonArray();
        for (Link link : links) {
            JsonObject item = new JsonObject();
            item.addProperty("dbId", link.dbId);
            item.addProperty("applicantCompanyId", link.applicantCompany);
            item.addProperty("applicantUser", link.applicantUser);
            item.addProperty("authoriserCompanyId", link.authoriserCompany);
            item.addProperty("authoriserUser", link.authoriserUser);
            item.addProperty("setup", link.setup);
            result.add(item);
        }
        return result;
    }

    // ------------------------------------------------------------------ the link code, scanned

    /**
     * qr/qrScan.do of a link code (erp-link:&lt;companyId&gt;:&lt;n&gt;) by the session's user: a
     * new link with the applying company's connection that waits, and the QR code bean
     * ({qrCodeData {companyName, ownCompanyName, logo, ownLogo, userCode, userName, domain, dbId,
     * msgType, setup}}) that EmpowerAccessActivity shows; the applying side is told who scanned.
     * Refused (IllegalStateException with the message) when no one of that company waits.
     */
    synchronized JsonObject linkScanned(String code, StubState.Session scanner) {
        String[] parts = code.split(":");
        String applicantCompany = parts.length == 3 ? parts[1] : "";
        String scannerCompany = scanner.membership.companyId;
        if (applicantCompany.equals(scannerCompany)) {
            throw new IllegalStateException("不能授权本企业的对接申请");
        }
        WebSocket applicant = null;
        for (WebSocket connection : channels.getConnections()) {
            Object peer = connection.getAttachment();
            if (connection.isOpen() && peer instanceof LinkPeer && ((LinkPeer) peer).link == null
                    && ((LinkPeer) peer).companyId.equals(applicantCompany)) {
                applicant = connection;
            }
        }
        if (applicant == null) {
            throw new IllegalStateException("二维码已失效：申请方已不在等待授权");
        }
        Link link = new Link();
        link.dbId = nextDbId(applicantCompany, scannerCompany);
        link.applicantCompany = applicantCompany;
        link.applicantUser = ((LinkPeer) applicant.getAttachment()).user;
        link.authoriserCompany = scannerCompany;
        link.authoriserUser = text(scanner.membership.user, "usercode");
        link.applicant = applicant;
        ((LinkPeer) applicant.getAttachment()).link = link;
        links.add(link);
        send(link, true, "tips", companyName(scannerCompany) + "已扫码，等待对方同意授权");
        JsonObject bean = new JsonObject();
        bean.add("qrCodeData", content(link, false));
        return bean;
    }

    /** One more than every dbId the two companies use (their bindings and the links). */
    private int nextDbId(String first, String second) {
        int max = 0;
        MiscHandlers misc = MiscHandlers.of(server);
        for (String companyId : new String[]{first, second}) {
            if (misc == null) {
                break;
            }
            for (JsonElement binding : misc.bindings(companyId)) {
                max = Math.max(max, binding.getAsJsonObject().get("dbId").getAsInt());
            }
        }
        for (Link link : links) {
            max = Math.max(max, link.dbId);
        }
        return max + 1;
    }

    // ------------------------------------------------------------------ the link channel

    private synchronized void linkOpened(WebSocket connection, String user, String companyId) {
        LinkPeer peer = new LinkPeer();
        peer.user = user;
        peer.companyId = companyId;
        connection.setAttachment(peer);
        // The user who scanned a link code is the authorising side of that link: it is shown the
        // link (setup 0) and asked to agree.
        for (Link link : links) {
            if (link.authoriser == null && link.setup == 0 && link.authoriserCompany.equals(companyId)
                    && link.authoriserUser.equals(user)) {
                link.authoriser = connection;
                peer.link = link;
                send(link, false, "tips", companyName(link.applicantCompany) + "申请系统对接，请同意授权");
                return;
            }
        }
    }

    /** A step of one side: {msg: content (object or JSON text) with setup, setup, msgType}. */
    private synchronized void linkMessage(WebSocket connection, LinkPeer peer, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        JsonObject content = null;
        JsonElement msg = message.get("msg");
        if (msg != null && msg.isJsonObject()) {
            content = msg.getAsJsonObject();
        } else if (msg != null && msg.isJsonPrimitive() && msg.getAsString().trim().startsWith("{")) {
            content = JsonParser.parseString(msg.getAsString()).getAsJsonObject();
        }
        int setup = message.has("setup") ? message.get("setup").getAsInt()
                : content != null && content.has("setup") ? content.get("setup").getAsInt() : -1;
        Link link = peer.link;
        if (link == null) {
            connection.send(refusal("没有待处理的授权申请").toString());
            return;
        }
        boolean fromApplicant = connection == link.applicant;
        if (!fromApplicant && setup == 1 && link.setup == 0) {
            link.setup = 2;
            send(link, true, "tips", companyName(link.authoriserCompany) + "已同意授权，请确认授权");
            send(link, false, "tips", "等待" + companyName(link.applicantCompany) + "确认授权");
        } else if (fromApplicant && setup == 3 && link.setup == 2) {
            link.setup = 4;
            send(link, true, "tips", "等待" + companyName(link.authoriserCompany) + "确认授权");
            send(link, false, "tips", companyName(link.applicantCompany) + "已确认授权，请确认授权");
        } else if (!fromApplicant && setup == 5 && link.setup == 4) {
            link.setup = 6;
            send(link, true, "tips", "授权完成，请关联供应商");
            send(link, false, "tips", "授权完成，请关联客户");
        } else {
            connection.send(refusal("授权步骤不符：" + setup).toString());
        }
    }

    /** Sends one side ({state 0, info {dbId, setup, msg [content, tips]}}) the link's setup. */
    private void send(Link link, boolean toApplicant, String location, String tip) {
        WebSocket connection = toApplicant ? link.applicant : link.authoriser;
        if (connection == null || !connection.isOpen()) {
            return;
        }
        JsonObject tips = new JsonObject();
        tips.addProperty("msgLocation", location);
        tips.addProperty("msg", tip);
        tips.addProperty("setup", link.setup);
        JsonArray msg = new JsonArray();
        msg.add(content(link, toApplicant));
        msg.add(tips);
        JsonObject info = new JsonObject();
        info.addProperty("dbId", link.dbId);
        info.addProperty("setup", link.setup);
        info.add("msg", msg);
        JsonObject reply = new JsonObject();
        reply.addProperty("state", 0);
        reply.add("info", info);
        connection.send(reply.toString());
    }

    /** The link as one side sees it: its own company, the other company, the applying user. */
    private JsonObject content(Link link, boolean forApplicant) {
        String own = forApplicant ? link.applicantCompany : link.authoriserCompany;
        String other = forApplicant ? link.authoriserCompany : link.applicantCompany;
        JsonObject content = new JsonObject();
        content.addProperty("msgLocation", "content");
        content.addProperty("dbId", String.valueOf(link.dbId));
        content.addProperty("ownCompanyName", companyName(own));
        content.addProperty("ownLogo", "");
        content.addProperty("companyName", companyName(other));
        content.addProperty("logo", "");
        content.addProperty("userCode", link.applicantUser);
        content.addProperty("userName", userNames.getOrDefault(link.applicantCompany + "/" + link.applicantUser, link.applicantUser));
        content.addProperty("domain", server.companyDomain());
        content.addProperty("msgType", LINK_MSG_TYPE);
        content.addProperty("setup", link.setup);
        return content;
    }

    private String companyName(String companyId) {
        JsonObject company = server.state().company(companyId);
        return company == null ? companyId : text(company, "name");
    }

    private static JsonObject refusal(String message) {
        JsonObject info = new JsonObject();
        info.addProperty("msg", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("state", -1);
        reply.add("info", info);
        return reply;
    }

    // ------------------------------------------------------------------ the QR login channel

    private synchronized void loginOpened(WebSocket connection, String companyId, String code) {
        String issuedFor = loginCodes.get(code);
        if (issuedFor == null) {
            connection.send(loginReply(-1, "二维码已失效，请刷新网页后重新扫码", "").toString());
            return;
        }
        if (!issuedFor.equals(companyId)) {
            connection.send(loginReply(-1, "该二维码不是当前企业的登录码", "").toString());
            return;
        }
        LoginPeer peer = new LoginPeer();
        peer.code = code;
        connection.setAttachment(peer);
        connection.send(loginReply(0, "扫码成功", "1").toString());
    }

    /** {qrCode, token}: the token's user logs the web page in, once. */
    private synchronized void loginMessage(WebSocket connection, LoginPeer peer, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String companyId = loginCodes.get(peer.code);
        if (companyId == null || !peer.code.equals(text(message, "qrCode"))) {
            connection.send(loginReply(-1, "二维码已失效，请刷新网页后重新扫码", "").toString());
            return;
        }
        StubState.Session session = server.state().login(text(message, "token"));
        if (session == null || !session.membership.companyId.equals(companyId)) {
            connection.send(loginReply(-1, "登录失败：登录信息无效，请重新登录后再扫码", "").toString());
            return;
        }
        loginCodes.remove(peer.code);
        webLogins.put(peer.code, session);
        connection.send(loginReply(0, "登录成功", "2").toString());
    }

    private static JsonObject loginReply(int state, String msg, String data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("msg", msg);
        reply.addProperty("data", data);
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ------------------------------------------------------------------ the servers

    /** Java-WebSocket's server on 127.0.0.1 and a free port; each path names its channel. */
    private final class Channels extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Channels() {
            super(new InetSocketAddress("127.0.0.1", 0));
            setReuseAddr(true);
            setDaemon(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket connection, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor().replaceFirst("^/+", "/");
            String[] parts = path.split("/");
            // "", "ws", channel, then the channel's segments.
            if (parts.length == 6 && parts[2].equals("qrLogin")) {
                loginOpened(connection, parts[3], parts[4]);
            } else if (parts.length == 7 && parts[2].equals("websocketMessage")) {
                linkOpened(connection, parts[3], parts[4]);
            } else {
                connection.close(1008, "no such channel: " + path);
            }
        }

        @Override
        public void onMessage(WebSocket connection, String message) {
            Object peer = connection.getAttachment();
            if (peer instanceof LinkPeer) {
                linkMessage(connection, (LinkPeer) peer, message);
            } else if (peer instanceof LoginPeer) {
                loginMessage(connection, (LoginPeer) peer, message);
            }
        }

        @Override
        public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket connection, Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The server's port: reads the request line of each connection and relays the connection to
     * the websocket server when it asks for /ws/..., else to the HTTP server.
     */
    private static final class FrontDoor {
        final ServerSocket socket;
        final int httpPort;
        final int wsPort;
        final Set<Socket> open = ConcurrentHashMap.newKeySet();

        FrontDoor(int httpPort, int wsPort) throws IOException {
            this.httpPort = httpPort;
            this.wsPort = wsPort;
            socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(this::accept);
        }

        private void accept() {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    client.setTcpNoDelay(true);
                    open.add(client);
                    daemon(() -> route(client));
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void route(Socket client) {
            try {
                InputStream in = client.getInputStream();
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    line.write(b);
                    if (b == '\n' || line.size() > 8192) {
                        break;
                    }
                }
                String[] request = line.toString(StandardCharsets.ISO_8859_1).split(" ");
                String target = request.length > 1 ? request[1].replaceFirst("^/+", "/") : "";
                Socket backend = new Socket("127.0.0.1", target.startsWith("/ws/") ? wsPort : httpPort);
                backend.setTcpNoDelay(true);
                open.add(backend);
                backend.getOutputStream().write(line.toByteArray());
                daemon(() -> pump(backend, client));
                pump(client, backend);
            } catch (IOException e) {
                close(client);
            }
        }

        private void pump(Socket from, Socket to) {
            byte[] buffer = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
                // the other direction closes both
            } finally {
                close(from);
                close(to);
            }
        }

        private void close(Socket s) {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
                // closed already
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
            for (Socket s : open.toArray(new Socket[0])) {
                close(s);
            }
        }

        private static void daemon(Runnable task) {
            Thread thread = new Thread(task, "stub front door");
            thread.setDaemon(true);
            thread.start();
        }
    }
}
