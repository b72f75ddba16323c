/*
 * Stand-in for the app's HTTP backend (the hosts in conn/Conn.java, which can't be had here): a
 * small server on 127.0.0.1 with an in-memory store. Each route does its work on the store and
 * answers in the JSON shape the app's Post parser reads; start data that a real backend would
 * hold (categories, agreement texts, ...) comes from data.json beside this file. What an outside
 * party would do is the plain part: an SMS code is printed, not sent.
 *
 * Run alone: java backend.Backend [port]; the app finds it through the system property
 * qisen.service (see the README).
 */
package backend;

import backend.Store.Row;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class Backend {

    /** Answers one route; the result is sent as JSON. */
    public interface Route {
        Object answer(Req req) throws Exception;
    }

    /** Settles what a wallet payment paid for; registered per purpose code (first field of body). */
    public interface Settler {
        void settle(Row payer, String[] body, double money) throws Exception;
    }

    public final Store store = new Store();
    public final JsonObject data;
    final Map<String, Route> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, Settler> settlers = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;
    private final File uploads;

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    private Backend(int port) throws IOException {
        data = readData();
        uploads = Files.createTempDirectory("qisen-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        new AccountRoutes(this);
        new PayRoutes(this);
        new InfoRoutes(this);
        new MallRoutes(this);
        new PeopleRoutes(this);
        new MeRoutes(this);
        new CharityRoutes(this);
        new ShopRoutes(this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("qisen.service=" + backend.service());
    }

    /** The address to give the app as qisen.service. */
    public String service() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/interfaces/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    public void settler(String purpose, Settler settler) {
        settlers.put(purpose, settler);
    }

    /** A start-data string, e.g. data("agreement.xieyi"). */
    public String data(String path) {
        JsonObject object = data;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            object = object.getAsJsonObject(keys[i]);
        }
        return object.get(keys[keys.length - 1]).getAsString();
    }

    /** "Sends" an SMS code: prints it and remembers it for check. */
    public void sendCode(String phone, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        synchronized (codes) {
            codes.put(phone + "|" + type, code);
        }
        System.out.println("SMS to " + phone + " (" + type + "): " + code);
    }

    /** The code last sent to this phone for this type, as the phone's owner would read it. */
    public String sentCode(String phone, String type) {
        synchronized (codes) {
            return codes.get(phone + "|" + type);
        }
    }

    public boolean checkCode(String phone, String type, String code) {
        return code != null && code.equals(sentCode(phone, type));
    }

    /** A fresh order number. */
    public String orderNumber() {
        return System.currentTimeMillis() + "" + (1000 + random.nextInt(9000));
    }

    public static Map<String, Object> ok(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("message", message);
        return answer;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    /** Money as the app shows it: two decimals. */
    public static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/uploads/")) {
                File file = new File(uploads, new File(path).getName());
                out = Files.readAllBytes(file.toPath());
                type = "image/jpeg";
            } else {
                String name = path.startsWith("/interfaces/") ? path.substring("/interfaces/".length()) : path.substring(1);
                Route route = routes.get(name);
                Object answer;
                if (route == null) {
                    status = 404;
                    answer = fail(404, "no route " + name);
                } else {
                    Req req = new Req(this, exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
                    synchronized (store) {
                        answer = route.answer(req);
                    }
                }
                out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new Gson().toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** Keeps an uploaded file and gives the address it is served at. */
    String keep(String fileName, byte[] content) throws IOException {
        String name = System.nanoTime() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        try (OutputStream out = new FileOutputStream(new File(uploads, name))) {
            out.write(content);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/uploads/" + name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject readData() throws IOException {
        String path = System.getProperty("qisen.backend.data", "stubs/backend/data.json");
        try (Reader reader = new InputStreamReader(new java.io.FileInputStream(path), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
