/*
 * Stand-in for the app's own server, which cannot be had: a small HTTP server on this machine.
 * It answers the calls of com.pay.pro.Utility.WebServiceApi (form POSTs to /<call name>) from
 * in-memory state loaded from the seed files in stubs/seed, serves the static pages of
 * stubs/pages and the picture of stubs/images named by an image address (placeholder.png for any
 * other name). What the real server would send by SMS it writes to its log (standard output).
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.pay.stub.StubServer
 */
package com.pay.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    /** One call: reads the form fields, answers an object that is sent as JSON. */
    public interface Route {
        Object handle(Map<String, String> form) throws Exception;
    }

    /** A registered user: vendor ("V") or employee ("E"). */
    public static class User {
        public String cell_number, password, first_name, last_name, email, town, plot_number, omang_number;
        public String user_type = "V";
        public String employer;          // an employee's vendor (cell number)
        public String v_profile_img = "profile.png";
        public String v_bank_acc_name = "", v_bank_number = "";
        public double balance;
        public transient String api_token;
    }

    /**
     * One movement of money, kept for the histories and notifications. kind is one of "topup",
     * "payment", "share", "withdraw"; credit tells whether it added to the owner's balance.
     * category is "prepaid" for a service, "bank" for a bank or RSA company, "topup", "share",
     * "withdraw". fields holds the rest (smartcard_number, voucher_number, meter_number,
     * account_number, sender_name, receipt_name, cell_number, reference, status_color…).
     */
    public static class Record {
        public int id;
        public String user, kind, category, service_id, service_name, status = "Success", date;
        public double amount, fee, total;
        public boolean credit;
        public Map<String, String> fields = new LinkedHashMap<>();

        public String transactionId() {
            return "TX" + (100000 + id);
        }
    }

    /** A notification of a record, for its owner. */
    public static class Notification {
        public int id, record_id;
        public String user, type, title, message, date;
        public boolean read;
    }

    public static final int DEFAULT_PORT = 8765;
    private static StubServer running;

    public final Gson gson = new Gson();
    public final File home;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public JsonObject seed;
    public List<User> users;
    public List<Record> records;
    public List<Notification> notifications;
    private int nextId;

    public StubServer(File home) {
        this.home = home;
        reset();
    }

    /** The server the tests share on the default port (started again where another sandbox's took it). */
    public static synchronized StubServer shared() throws IOException {
        int port = Integer.getInteger("stub.port", DEFAULT_PORT);
        if (running == null) {
            String seedDir = System.getProperty("stub.seed", "stubs/seed");
            running = new StubServer(new File(seedDir).getAbsoluteFile().getParentFile());
        }
        if (running.http == null || System.getProperties().get("stub.server." + port) != running.http) {
            running.start(port);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        shared();
        log("listening on port " + Integer.getInteger("stub.port", DEFAULT_PORT));
    }

    /** Loads the seed files and the calls again, dropping all that happened since. */
    public synchronized void reset() {
        routes.clear();
        SignupCalls.register(this);
        DashboardCalls.register(this);
        PaymentCalls.register(this);
        HistoryCalls.register(this);
        StoreCalls.register(this);
        seed = new JsonObject();
        File[] files = new File(home, "seed").listFiles((d, n) -> n.endsWith(".json"));
        try {
            for (File f : files) {
                JsonObject part = gson.fromJson(Files.readString(f.toPath()), JsonObject.class);
                for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                    seed.add(e.getKey(), e.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(gson.fromJson(e, User.class));
        }
        records = new ArrayList<>();
        notifications = new ArrayList<>();
        nextId = 1;
    }

    public void start(int port) throws IOException {
        // Robolectric loads this class again in each sandbox: the server of an earlier one gives way.
        Object earlier = System.getProperties().get("stub.server." + port);
        if (earlier instanceof HttpServer) {
            ((HttpServer) earlier).stop(0);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        System.getProperties().put("stub.server." + port, http);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public void on(String call, Route route) {
        routes.put(call, route);
    }

    /** The route of a call, so that a test can change its answer. */
    public Route route(String call) {
        return routes.get(call);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        int status = 200;
        try {
            Route route = routes.get(path);
            if (route != null) {
                Map<String, String> form = parseForm(exchange.getRequestBody());
                Object answer;
                synchronized (this) {
                    answer = route.handle(form);
                }
                body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("images/")) {
                File image = new File(home, "images/" + new File(path).getName());
                body = Files.readAllBytes((image.isFile() ? image : new File(home, "images/placeholder.png")).toPath());
                contentType = "image/png";
            } else if (new File(home, "pages/" + path).isFile() && !path.contains("..")) {
                body = Files.readAllBytes(new File(home, "pages/" + path).toPath());
                contentType = "text/html; charset=utf-8";
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
                contentType = "text/plain";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }

    // ---- helpers the calls share ----

    public static void log(String line) {
        System.out.println("[stub server] " + line);
    }

    /** {code, message} */
    public static Map<String, Object> reply(int code, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        return map;
    }

    /** {code: 109} for a token that belongs to nobody. */
    public static Map<String, Object> expired() {
        return reply(109, "Your session has expired. Please log in again.");
    }

    public User userByToken(Map<String, String> form) {
        String token = form.get("api_token");
        for (User u : users) {
            if (token != null && token.equals(u.api_token)) {
                return u;
            }
        }
        return null;
    }

    public User userByCell(String cell) {
        for (User u : users) {
            if (u.cell_number.equals(cell == null ? null : cell.trim())) {
                return u;
            }
        }
        return null;
    }

    public String newToken(User user) {
        user.api_token = UUID.randomUUID().toString().replace("-", "");
        return user.api_token;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Money with two decimals, as the app shows it. */
    public static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    public static double number(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public Record record(User owner, String kind, String category) {
        Record r = new Record();
        r.id = nextId++;
        r.user = owner.cell_number;
        r.kind = kind;
        r.category = category;
        r.date = now();
        records.add(r);
        return r;
    }

    public Notification notify(User owner, Record record, String type, String title, String message) {
        Notification n = new Notification();
        n.id = nextId++;
        n.record_id = record == null ? 0 : record.id;
        n.user = owner.cell_number;
        n.type = type;
        n.title = title;
        n.message = message;
        n.date = now();
        notifications.add(n);
        return n;
    }

    public List<Record> recordsOf(User user) {
        List<Record> list = new ArrayList<>();
        for (Record r : records) {
            if (r.user.equals(user.cell_number)) {
                list.add(r);
            }
        }
        return list;
    }

    public JsonArray seedArray(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }
}
