package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torteren.suimi.utils.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had: a small working server on 127.0.0.1 at a
 * free port. It answers POST /ssy/minfo/call.action with the form fields opttype and jdata, and
 * replies the JSON the app's response classes read ({ret, return_msg, datas, ...}). Users and
 * content come from data.json beside it; what users do is kept in memory until reset().
 */
public class ApiServer {
    private static ApiServer instance;

    private final HttpServer http;
    private JsonObject data;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/ssy/", this::handle);
        http.start();
        reset();
    }

    /** Starts the server once and points the app at it (AppUrl reads suimi.base.url). */
    public static synchronized ApiServer start() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("suimi.base.url", instance.baseUrl());
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Forgets what users did: the data file as it is. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        String jdata = form.get("jdata") == null ? "{}" : form.get("jdata");
        while (!jdata.trim().startsWith("{") && jdata.contains("%")) {
            jdata = URLDecoder.decode(jdata, "UTF-8");
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(form.get("opttype"), JsonParser.parseString(jdata).getAsJsonObject());
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String opttype, JsonObject request) {
        JsonObject pars = request.has("pars") && request.get("pars").isJsonObject()
                ? request.getAsJsonObject("pars") : new JsonObject();
        if ("LOGIN_MB".equals(opttype)) {
            return loginPhone(pars);
        }
        return fail("未知的请求: " + opttype);
    }

    private JsonObject loginPhone(JsonObject pars) {
        String password;
        try {
            password = CryptoUtils.getCipher(CryptoUtils.KEY)
                    .decode(URLDecoder.decode(str(pars, "password"), "UTF-8"));
        } catch (Exception e) {
            return fail("密码无法解析");
        }
        for (JsonElement element : array("users")) {
            JsonObject user = element.getAsJsonObject();
            if (str(user, "phone").equals(str(pars, "username"))) {
                if (!str(user, "password").equals(password)) {
                    return fail("密码错误");
                }
                return ok(loginDatas(user));
            }
        }
        return fail("该手机号未注册");
    }

    private static JsonObject loginDatas(JsonObject user) {
        JsonObject datas = new JsonObject();
        datas.addProperty("openid", str(user, "openid"));
        datas.addProperty("usercode", str(user, "usercode"));
        datas.addProperty("umengShareId", str(user, "umengShareId"));
        return datas;
    }

    private JsonArray array(String name) {
        return data.getAsJsonArray(name);
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject ok(JsonElement datas) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "ok");
        reply.addProperty("return_msg", "");
        reply.add("datas", datas);
        return reply;
    }

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", "fail");
        reply.addProperty("return_msg", message);
        return reply;
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
