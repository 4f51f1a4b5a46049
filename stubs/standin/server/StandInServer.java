/*
 * Stand-in for the maker's HTTP API server, which can't be had: a small working server on this
 * machine (127.0.0.1) that serves the endpoints the app calls, doing the work on data it keeps
 * (accounts, codes, tokens, devices, readings, messages...). Each group of endpoints registers
 * itself from its own class (AccountRoutes, ...). Answers have the shape of the app's result
 * models: {"success": true|false, "errorMsg": "...", "data": ...}. What a real server would send
 * elsewhere (SMS codes, mails) is written to its log (standard output and, when the system
 * property "standin.log" names a file, that file too).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One endpoint: the request's fields (form, multipart text parts, query) in, an answer out. */
    public interface Route {
        Object handle(Request request) throws Failure;
    }

    /** Thrown by a route to answer {"success": false, "errorMsg": message}. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> fields;
        public final Map<String, byte[]> files;

        Request(String path, Map<String, String> fields, Map<String, byte[]> files) {
            this.path = path;
            this.fields = fields;
            this.files = files;
        }

        public String get(String name) {
            return fields.get(name);
        }

        /** The field's value; a missing or empty one fails with the given message. */
        public String need(String name, String message) throws Failure {
            String value = fields.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Failure(message);
            }
            return value.trim();
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> files = new HashMap<>();
    public final Store store;

    private StandInServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        AirRoutes.register(this);
        DeviceRoutes.register(this);
        ProfileRoutes.register(this);
        ShareRoutes.register(this);
        ChartRoutes.register(this);
        FilterRoutes.register(this);
        SettingRoutes.register(this);
        http.start();
        log("listening on 127.0.0.1:" + port);
    }

    /**
     * Starts the server on the port of the app's setting (system property air352.host), with
     * fresh data, stopping one that runs already.
     */
    public static synchronized StandInServer start() throws IOException {
        stop();
        String host = System.getProperty("air352.host", "127.0.0.1:18080");
        int port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
        running = new StandInServer(port, new Store());
        // The secret of the run: the app signs its requests with this key in place of its
        // placeholder (see the app's RunSetting).
        StringBuilder hex = new StringBuilder();
        for (byte b : running.store.signKeys.getPrivate().getEncoded()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        System.setProperty("air352.YOUR_PKCS8_PRIVATE_KEY_HEX", hex.toString());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static StandInServer get() {
        return running;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves a fixed body (a page or a data file) at the path. */
    public void file(String path, String body) {
        files.put(path, body);
    }

    public static void log(String line) {
        String text = "[stand-in server] " + line;
        System.out.println(text);
        String file = System.getProperty("standin.log");
        if (file != null) {
            new File(file).getAbsoluteFile().getParentFile().mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(text);
            } catch (IOException e) {
                System.out.println("[stand-in server] cannot write its log: " + e);
            }
        }
    }

    /** The data part of a successful answer. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("errorMsg", null);
        answer.put("data", data);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> uploads = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, uploads);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        Route route = routes.get(path);
        String answer;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] raw = null;
        if (route != null) {
            Object result;
            try {
                checkSign(fields);
                result = route.handle(new Request(path, fields, uploads));
            } catch (Failure failure) {
                Map<String, Object> refused = new LinkedHashMap<>();
                refused.put("success", false);
                refused.put("errorMsg", failure.getMessage());
                result = refused;
            } catch (RuntimeException e) {
                log(path + " failed: " + e);
                result = null;
                status = 500;
            }
            // A route may answer with bytes (a data file it makes, such as a zip): sent as they are.
            raw = result instanceof byte[] ? (byte[]) result : null;
            contentType = raw != null ? "application/octet-stream" : contentType;
            answer = result == null || raw != null ? "" : GSON.toJson(result);
        } else if (files.containsKey(path)) {
            answer = files.get(path);
            contentType = path.endsWith(".json") ? contentType : "text/html; charset=utf-8";
        } else {
            answer = "";
            status = 404;
        }
        log(exchange.getRequestMethod() + " /" + path + " " + fields.keySet() + " -> " + status);
        byte[] bytes = raw != null ? raw : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A request that carries a sign must carry the right one: the SHA1withRSA signature (Base64) of
     * its other fields as "k=v" pairs in key order joined by "&", or (the token check) the MD5 of
     * that string.
     */
    private void checkSign(Map<String, String> fields) throws Failure {
        String sign = fields.get("sign");
        if (sign == null) {
            return;
        }
        StringBuilder data = new StringBuilder();
        new java.util.TreeMap<>(fields).forEach((name, value) -> {
            if (!name.equals("sign")) {
                data.append(data.length() == 0 ? "" : "&").append(name).append('=').append(value);
            }
        });
        byte[] bytes = data.toString().getBytes(StandardCharsets.UTF_8);
        try {
            java.security.Signature rsa = java.security.Signature.getInstance("SHA1withRSA");
            rsa.initVerify(store.signKeys.getPublic());
            rsa.update(bytes);
            if (rsa.verify(java.util.Base64.getMimeDecoder().decode(sign))) {
                return;
            }
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            // not an RSA signature: the MD5 form is checked below
        }
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                md5.append(String.format("%02x", b & 0xff));
            }
            if (md5.toString().equals(sign)) {
                return;
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        log("bad sign over: " + data);
        throw new Failure("验证签名失败");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Form fields. The app sends its fields unencoded (Retrofit's encoded FieldMap), so a '+'
     * stands for itself (as in the Base64 of a sign) and only %XX escapes are decoded.
     */
    static void parseForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
                                       Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
    }
}
