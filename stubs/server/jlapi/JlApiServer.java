/*
 * Stand-in for the JL API server (https://api.sdk.example/Api/...), which cannot be had here.
 * A small server on the JDK's com.sun.net.httpserver: it checks each request's sign with the app
 * key of its appid and answers FusionInit, FusionLogin and FusionPay from the request; every other
 * endpoint answers ok. Point the SDK at it with -Djl.api.base=http://127.0.0.1:PORT.
 * Run on its own: java stubs/server/jlapi/JlApiServer.java PORT APPID=APPKEY [APPID=APPKEY ...]
 */
package jlapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JlApiServer {
    private static final Pattern VERINFO_UID = Pattern.compile("\"uid\"\\s*:\\s*\"?([^\",}\\]]*)");
    private final HttpServer server;
    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    private final Set<String> webPayApps = ConcurrentHashMap.newKeySet();
    private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
    private final Map<String, String> uidBySessid = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final AtomicLong orders = new AtomicLong();

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public JlApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String endpoint = exchange.getRequestURI().getPath().substring("/Api/".length());
                byte[] answer = answer(endpoint, parseForm(read(exchange.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        JlApiServer server = new JlApiServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] app = args[i].split("=", 2);
            server.app(Integer.parseInt(app[0]), app[1]);
        }
        System.out.println("JL API server on " + server.base());
    }

    /**
     * Serves the app with this id, signed with this key.
     */
    public JlApiServer app(int appId, String appKey) {
        appKeys.put(String.valueOf(appId), appKey);
        return this;
    }

    /**
     * Orders of this app are paid on the web page (payself "1").
     */
    public JlApiServer webPay(int appId) {
        webPayApps.add(String.valueOf(appId));
        return this;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * @param endpoint such as "Member/FusionPay"
     * @return the params of each accepted request to it, oldest first
     */
    public List<Map<String, String>> received(String endpoint) {
        List<Map<String, String>> list = received.get(endpoint);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String endpoint, Map<String, String> params) {
        String appId = params.get("appid");
        String key = appId == null ? null : appKeys.get(appId);
        if (key == null || !sign(params, key).equals(params.get("sign"))) {
            return fail("sign error");
        }
        received.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<Map<String, String>>())).add(params);
        String sessid = value(params, "sessid");
        switch (endpoint) {
            case "Common/FusionInit":
                return ok(object("sessid", UUID.randomUUID().toString(), "token", UUID.randomUUID().toString(),
                        "qq", "800" + appId, "phone", "400-800-" + appId));
            case "Common/FusionLogin": {
                Matcher matcher = VERINFO_UID.matcher(value(params, "verinfo"));
                String uid = matcher.find() ? matcher.group(1).trim() : "";
                if (uid.isEmpty()) {
                    return fail("verinfo has no uid");
                }
                uidBySessid.put(sessid, uid);
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String valid = loggedIn.add(appId + "/" + uid) ? base() + "/valid?uid=" + uid : "";
                return ok(object("uid", uid, "uname", "jl_" + uid, "time", time, "gametoken", md5(uid + sessid + time),
                        "userurl", base() + "/user?uid=" + uid, "orderurl", base() + "/order?uid=" + uid,
                        "gameurl", base() + "/game?appid=" + appId + "&uid=" + uid, "valid", valid));
            }
            case "Member/FusionPay": {
                if (value(params, "billno").isEmpty()) {
                    return fail("billno is empty");
                }
                double amount;
                try {
                    amount = Double.parseDouble(value(params, "amount"));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (!(amount > 0)) {
                    return fail("amount must be a positive number");
                }
                String orderId = "JL" + System.currentTimeMillis() + orders.incrementAndGet();
                String uid = uidBySessid.get(sessid);
                return ok(object("uid", uid == null ? "" : uid, "orderid", orderId, "payself", webPayApps.contains(appId) ? "1" : "0",
                        "purl", base() + "/pay?orderid=" + orderId));
            }
            default:
                return "{\"result\":true,\"msg\":\"ok\"}";
        }
    }

    /**
     * The SDK's sign: keys in ascending order, key=value joined with &, the key appended, MD5 hex.
     */
    private static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return md5(sb.append(key).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    private static String ok(String data) {
        return "{\"result\":true,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"result\":false,\"msg\":" + quote(msg) + "}";
    }

    private static String object(String... keysAndValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
