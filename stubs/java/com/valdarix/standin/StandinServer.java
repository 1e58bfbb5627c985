/*
 * Stand-in for the maker's servers (online config, install/open report, pay, feedback page,
 * sensitive-word list, statistics upload, ad report). In-process on 127.0.0.1: http 80, https 443
 * (keystore stubs/standin.p12) and the ad report's TCP port 7001; stubs/hosts maps the code's host
 * names here. ENCODE_DATA is read back as the JNI stand-in writes it (hex of UTF-8). Answers come
 * from what the test or the example sets; every request and report line is kept for them to read.
 */
package com.valdarix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valdarix.common.utils.AESCrypt;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandinServer implements HttpHandler {
    public static final String ONLINE_CONFIG = "/opsQry/query.do";
    public static final String INSTALL_REPORT = "/weshare_wx/adReq.do";
    public static final String NEW_ORDER = "/pay/newOrder.do";
    public static final String QRY_ORDER = "/pay/qryOrderStatus.do";
    public static final String SEND_RESULT = "/pay/upSendResultClient.do";
    public static final String PAY_RESULT = "/pay/upPayResult.do";
    public static final String FEEDBACK = "/FeedbackServer/feedback/new.do";
    public static final String STATISTICS = "/statistic/upEvent.do";
    public static final int REPORT_PORT = 7001;
    // The code's own key constants: DBTOnlineConfigAgent decrypts with the first, DBTNetUtil (PASSWORD) with the second.
    static final String CONFIG_KEY = "AES_KEY_PLACEHOLDER", PAY_KEY = "YOUR_AES_PASSWORD", IV = "0000000000000000";

    /** One request as received: path, ENCODE_DATA decoded, and its fields. */
    public static class Received {
        public final String path;
        public final String data;
        public final Map<String, String> fields;

        Received(String path, String data) {
            this.path = path;
            this.data = data;
            this.fields = fieldsOf(data);
        }
    }

    /** An order made by /pay/newOrder.do; status "0" (unpaid) until markPaid. */
    public static class Order {
        public final String orderNo;
        public final Map<String, String> fields;
        public volatile String status = "0", platOrderNo = "";
        public volatile long statusDate = System.currentTimeMillis();
        public volatile Map<String, String> cpResult;

        Order(String orderNo, Map<String, String> fields) {
            this.orderNo = orderNo;
            this.fields = fields;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger();
    private volatile JsonElement onlineConfig = new JsonObject();
    private volatile String wordList;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket reportSocket;
    private ExecutorService pool;

    public synchronized StandinServer start() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this);
            s.setExecutor(pool);
            s.start();
        }
        reportSocket = new ServerSocket(REPORT_PORT, 50, local);
        final ServerSocket socket = reportSocket;
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try (Socket c = socket.accept()) {
                    String line = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    if (line != null) reports.add(line);
                } catch (IOException ignored) {
                }
            }
        });
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        try {
            if (reportSocket != null) reportSocket.close();
        } catch (IOException ignored) {
        }
        if (pool != null) pool.shutdownNow();
        http = https = null;
        reportSocket = null;
    }

    /** Values that /opsQry/query.do serves as opsContents. */
    public StandinServer setOnlineConfig(Map<String, ?> config) {
        onlineConfig = new Gson().toJsonTree(config);
        return this;
    }

    /** Text served for any path ending in ".txt" (the word list that the online key minganciku names). */
    public StandinServer setWordList(String text) {
        wordList = text;
        return this;
    }

    /** The endpoint at this path answers its error (a non-zero code, or HTTP 500 where the code has none). */
    public StandinServer setFailing(String path, boolean fail) {
        if (fail) failing.add(path); else failing.remove(path);
        return this;
    }

    /** The endpoint at this path answers exactly this body (null to go back to its normal answer). */
    public StandinServer setReply(String path, String body) {
        if (body == null) replies.remove(path); else replies.put(path, body);
        return this;
    }

    /** The test's own payment: the order becomes paid (status "1"). False if no such order. */
    public boolean markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) return false;
        order.platOrderNo = "PLAT" + orderNo;
        order.statusDate = System.currentTimeMillis();
        order.status = "1";
        return true;
    }

    public List<Received> received(String path) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) if (r.path.equals(path)) out.add(r);
        return out;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        putForm(ex.getRequestURI().getRawQuery(), params);
        putForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        String encoded = params.containsKey("ENCODE_DATA") ? params.get("ENCODE_DATA") : ex.getRequestHeaders().getFirst("ENCODE_DATA");
        Received r = new Received(path, unhex(encoded));
        received.add(r);
        boolean fail = failing.contains(path);
        int status = 200;
        String type = "application/json; charset=utf-8", body;
        if (replies.containsKey(path)) {
            body = replies.get(path);
        } else if (path.equals(ONLINE_CONFIG)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", fail ? "-1" : "0");
            if (!fail) o.add("opsContents", onlineConfig);
            body = AESCrypt.encrypt(o.toString(), CONFIG_KEY, IV);
        } else if (path.equals(INSTALL_REPORT)) {
            body = "{\"resultCode\":" + (fail ? -1 : 0) + "}";
        } else if (path.equals(STATISTICS)) {
            boolean ok = !fail && r.data != null && r.fields.containsKey("events");
            if (ok) {
                for (JsonElement e : JsonParser.parseString(r.data).getAsJsonObject().getAsJsonArray("events")) events.add(e.getAsJsonObject());
            }
            body = "{\"code\":\"" + (ok ? "0" : "-1") + "\"}";
        } else if (path.startsWith("/pay/")) {
            body = AESCrypt.encrypt(new Gson().toJson(fail ? result("-1", "server failing") : pay(path, r.fields)), PAY_KEY, IV);
        } else if (path.equals(FEEDBACK) && !fail) {
            type = "text/html; charset=utf-8";
            body = feedbackPage(params, ex.getRequestMethod());
        } else if (path.endsWith(".txt") && !fail && wordList != null) {
            type = "text/plain; charset=utf-8";
            body = wordList;
        } else {
            status = fail ? 500 : 404;
            body = fail ? "failing" : "not found";
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> pay(String path, Map<String, String> in) {
        Order order = orders.get(String.valueOf(in.get("orderNo")));
        switch (path) {
            case NEW_ORDER: {
                order = new Order("SO" + System.currentTimeMillis() + "_" + orderSeq.incrementAndGet(), in);
                orders.put(order.orderNo, order);
                Map<String, Object> out = result("0", "ok");
                out.put("orderNo", order.orderNo);
                out.put("pingppResult", new Gson().toJson(in));
                return out;
            }
            case QRY_ORDER: {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String no : String.valueOf(in.get("orderNos")).split(",")) {
                    Order o = orders.get(no.trim());
                    if (o == null) continue;
                    Map<String, Object> s = new HashMap<>();
                    s.put("orderNo", o.orderNo);
                    s.put("prodId", o.fields.get("prodId"));
                    s.put("platStatus", o.status);
                    s.put("platOrderNo", o.platOrderNo);
                    s.put("platStatusDate", o.statusDate);
                    list.add(s);
                }
                Map<String, Object> out = result("0", "ok");
                out.put("result", list);
                return out;
            }
            case SEND_RESULT:
            case PAY_RESULT:
                if (order == null) return result("1", "no such order");
                if (path.equals(SEND_RESULT)) order.cpResult = in; // the client's word never pays an order
                return result("0", "ok");
            default:
                return result("404", "no such method");
        }
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** The feedback form for the app that the query names; posting it back gives the thanks page. */
    private static String feedbackPage(Map<String, String> params, String method) {
        if ("POST".equals(method)) return "<html><body><p>Thanks, feedback received.</p></body></html>";
        StringBuilder b = new StringBuilder("<html><head><title>Feedback</title></head><body><form method=\"post\">");
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.append("<input type=\"hidden\" name=\"").append(html(e.getKey())).append("\" value=\"").append(html(e.getValue())).append("\">");
        }
        return b.append("<textarea name=\"content\"></textarea><button type=\"submit\">Send</button></form></body></html>").toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** Fields of decoded data: a JSON object's members, or the key=value pairs of a query text. */
    static Map<String, String> fieldsOf(String data) {
        Map<String, String> m = new LinkedHashMap<>();
        if (data == null) return m;
        if (data.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                    m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
            }
            return m;
        }
        for (String pair : data.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return m;
    }

    private static void putForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static String unhex(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return new String(b, StandardCharsets.UTF_8);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/standin.p12")) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
