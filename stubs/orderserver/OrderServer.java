/*
 * Replies to a POST on either path with a JSON error_code, checked in this order: 2 when sign is
 * not the lowercase hex MD5 of "payment" plus orderid (sync) or plus subscription_id and timestamp
 * (query), 1 when the purchase token is not paid, and 0 with status 3 on success. It replies 3
 * when the body does not parse or lacks data, and an empty 404 for other methods or paths.
 */
package orderserver;

import com.huawei.hms.iap.IapClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the game maker's order server (stubs/, not HMS): a local HTTP server on 127.0.0.1
 * that checks the sign of order sync and subscription queries and accepts tokens the fake store
 * ({@link IapClient#isPaidToken}) knows as paid.
 */
public class OrderServer {
    private static final String SYNC = "/payment/order/sync";
    private static final String SUBSCRIPTION = "/payment/subscription/query";

    private final HttpServer server;

    private OrderServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on the given port (0 = a free port). */
    public static OrderServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", OrderServer::handle);
            server.start();
            return new OrderServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod()) || !(SYNC.equals(path) || SUBSCRIPTION.equals(path))) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            reply(ex, answer(path, readBody(ex.getRequestBody())));
        } finally {
            ex.close();
        }
    }

    private static String answer(String path, String body) {
        try {
            JSONObject req = new JSONObject(body);
            JSONObject data = req.getJSONObject("data");
            String sign = req.optString("sign");
            String expected;
            String token;
            if (SYNC.equals(path)) {
                expected = md5Hex("payment" + data.optString("orderid"));
                JSONObject extra = data.optJSONObject("extra");
                token = extra != null ? extra.optString("purchaseToken") : "";
            } else {
                expected = md5Hex("payment" + data.optString("subscription_id") + data.optString("timestamp"));
                token = data.optString("token");
            }
            JSONObject out = new JSONObject();
            if (!expected.equals(sign)) {
                out.put("error_code", "2").put("error", "bad sign");
            } else if (!IapClient.isPaidToken(token)) {
                out.put("error_code", "1").put("error", "unknown purchase");
            } else {
                out.put("error_code", "0").put("status", "3");
            }
            return out.toString();
        } catch (Exception e) {
            return "{\"error_code\":\"3\",\"error\":\"bad request\"}";
        }
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
