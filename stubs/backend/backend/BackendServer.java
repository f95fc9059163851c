// A stand-in for the app's backend server: a small HTTP server on this machine that answers, from
// its own data file (backend/data.json on the class path), the endpoints that the app's code calls.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

    /** One request: its query (or form) parameters, headers, JSON body and the caller's address. */
    static class Request {
        Map<String, String> params = new HashMap<>();
        HttpExchange exchange;
        String body;

        String param(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new IllegalArgumentException("missing " + name);
            }
            return value;
        }

        int intParam(String name, int fallback) {
            return params.containsKey(name) ? Integer.parseInt(param(name)) : fallback;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** Answers a request: a JsonElement is sent as JSON, a String as HTML, a byte[] as a PNG, null as 404. */
    interface Route {
        Object answer(Request request) throws Exception;
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<JsonObject> accessData = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private long lastAccessDataId;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        routes.put("GET /api/Registration/Nationality", r -> data.get("nationalities"));
        routes.put("GET /api/Registration/States", r -> data.get("states"));
        routes.put("GET /api/Registration/Gender", r -> data.get("genders"));
        routes.put("POST /api/Home/StartSave", this::startSave);
        routes.put("GET /api/Home/ShowNews", r -> data.get("mainScreen"));
        routes.put("GET /api/Home/TermsAndServices", this::terms);
        routes.put("GET /api/News/AllNews", r -> page(data.getAsJsonArray("news"), r.intParam("page", 1)));
        routes.put("GET /api/News/UsefulInformation", r -> page(data.getAsJsonArray("usefulInformation"), r.intParam("page", 1)));
        routes.put("GET /api/News/Single", this::singleNews);
        routes.put("GET /api/News/SearchNews", this::searchNews);
        routes.put("GET /api/SuportServices/AllCategoryes", this::categories);
        routes.put("GET /api/SuportServices/All", r -> servicesOf(Long.parseLong(r.param("categoryId")), false));
        routes.put("GET /api/SuportServices/ServicesWithCategory", r -> page(r.params.containsKey("PkCategoryID")
                ? servicesOf(Long.parseLong(r.param("PkCategoryID")), true) : servicesOf(-1, true), r.intParam("page", 1)));
        routes.put("GET /api/SuportServices/GetAllServices", r -> servicesOf(-1, true));
        routes.put("GET /api/SuportServices/GetCovidNews", r -> data.get("covid"));
        routes.put("GET /api/ReportAProblem/GetText", this::reportText);
        routes.put("POST /api/ReportAProblem/SaveRating", this::saveRating);
        routes.put("GET /MiraWB", r -> data.get("miraWb").getAsString());
        routes.put("POST /json/", this::geoIp);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's address without a trailing slash, e.g. "http://127.0.0.1:8080". */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The access data posted to StartSave, each with the language, state and nationality headers. */
    public synchronized List<JsonObject> savedAccessData() {
        return new ArrayList<>(accessData);
    }

    /** The reports posted to SaveRating: Message, App_Rating and Helpful_Rating. */
    public synchronized List<JsonObject> savedRatings() {
        return new ArrayList<>(ratings);
    }

    /** Runs the server alone on the given port (default 8080) until the process ends. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request();
            request.exchange = exchange;
            request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            parseParams(exchange.getRequestURI().getRawQuery(), request.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(request.body, request.params);
            }
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(exchange.getRequestMethod() + " " + path);
            Object answer;
            if (route != null) {
                answer = route.answer(request);
            } else if (exchange.getRequestMethod().equals("GET") && path.matches("/images/[A-Za-z0-9_]+\\.png")) {
                answer = image(path.substring("/images/".length()));
            } else {
                answer = null;
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "image/png", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A missing or malformed parameter or body
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e.getMessage()));
            send(exchange, 400, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The given 1-based page of items, pageSize (from the data) items long; empty past the last. */
    private JsonArray page(JsonArray items, int page) {
        int size = data.get("pageSize").getAsInt();
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); page >= 1 && i < Math.min(items.size(), page * size); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private synchronized JsonElement startSave(Request r) {
        JsonObject saved = JsonParser.parseString(r.body).getAsJsonObject();
        long id = saved.has("AccessData_ID") ? saved.get("AccessData_ID").getAsLong() : 0;
        // 0 (nothing stored yet) is a new access: it gets the next id; a known id is replaced.
        if (id <= 0) {
            id = ++lastAccessDataId;
        }
        final long savedId = id;
        accessData.removeIf(o -> o.get("AccessData_ID").getAsLong() == savedId);
        saved.addProperty("AccessData_ID", id);
        for (String header : new String[]{"language_id", "state_id", "nationality_id"}) {
            saved.addProperty(header, r.header(header));
        }
        accessData.add(saved);
        JsonObject answer = new JsonObject();
        answer.addProperty("AccessData_ID", id);
        return answer;
    }

    /** The terms whose languages name the asked one (by tag, code or name), else the English ones. */
    private JsonElement terms(Request r) {
        String language = r.params.getOrDefault("language", "");
        JsonObject english = null;
        for (JsonElement element : data.getAsJsonArray("terms")) {
            JsonObject terms = element.getAsJsonObject();
            for (JsonElement name : terms.getAsJsonArray("languages")) {
                if (name.getAsString().equalsIgnoreCase(language)) {
                    return text(terms.get("text").getAsString());
                }
                if (name.getAsString().equals("en")) {
                    english = terms;
                }
            }
        }
        return text(english.get("text").getAsString());
    }

    /** The intro text for the language_id header (the app's server language ids), else for 1, English. */
    private JsonElement reportText(Request r) {
        JsonObject texts = data.getAsJsonObject("reportText");
        String language = r.header("language_id");
        return text(texts.get(language != null && texts.has(language) ? language : "1").getAsString());
    }

    private static JsonObject text(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("text", text);
        return answer;
    }

    private JsonElement singleNews(Request r) {
        int id = Integer.parseInt(r.param("PK_News_ID"));
        for (String list : new String[]{"news", "usefulInformation"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                if (item.getAsJsonObject().get("PK_News_ID").getAsInt() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Items of newsType (the data's newsTypes name its list) whose title or texts hold search, any case. */
    private JsonElement searchNews(Request r) {
        JsonElement list = data.getAsJsonObject("newsTypes").get(r.param("newsType"));
        String search = r.params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        if (list != null) {
            for (JsonElement item : data.getAsJsonArray(list.getAsString())) {
                JsonObject news = item.getAsJsonObject();
                for (String field : new String[]{"Title", "Introductory_Text", "More"}) {
                    if (news.get(field).getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                        found.add(news);
                        break;
                    }
                }
            }
        }
        return page(found, r.intParam("page", 1));
    }

    private JsonElement categories(Request r) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            category.add("Services", servicesOf(category.get("PK_Category_ID").getAsLong(), false));
            answer.add(category);
        }
        return answer;
    }

    /**
     * The services of a category (-1: all), each as the app's ServiceEntry (name, id, category,
     * coordinates and its Service_Record) or as its ServiceDetail (the service's own fields).
     */
    private JsonArray servicesOf(long categoryId, boolean asEntries) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            if (categoryId != -1 && service.get("Category_ID").getAsLong() != categoryId) {
                continue;
            }
            JsonObject item = new JsonObject();
            String[] fields = asEntries
                    ? new String[]{"Service_Name", "PK_Sevice_ID", "Category_ID", "Latitude", "Longitude"}
                    : new String[]{"PK_Sevice_ID", "Service_Name", "Service_Address", "Phone_Number", "Contact_Details",
                    "Latitude", "Longitude", "Service_Description"};
            for (String field : fields) {
                item.add(field, service.get(field));
            }
            if (asEntries) {
                JsonObject record = new JsonObject();
                for (String field : new String[]{"Service_Address", "Phone_Number", "Working_Hours"}) {
                    record.add(field, service.get(field));
                }
                item.add("Service_Record", record);
            }
            answer.add(item);
        }
        return answer;
    }

    private synchronized JsonElement saveRating(Request r) {
        JsonObject rating = new JsonObject();
        rating.addProperty("Message", r.param("Message"));
        rating.addProperty("App_Rating", Integer.parseInt(r.param("App_Rating")));
        rating.addProperty("Helpful_Rating", Integer.parseInt(r.param("Helpful_Rating")));
        ratings.add(rating);
        return rating;
    }

    /** The country of the caller's IPv4 address from the data's address ranges ("a.b.c.d/bits"). */
    private JsonElement geoIp(Request r) {
        InetAddress caller = r.exchange.getRemoteAddress().getAddress();
        if (!(caller instanceof Inet4Address)) {
            return null;
        }
        long address = toLong(caller.getAddress());
        for (JsonElement element : data.getAsJsonArray("geoIp")) {
            JsonObject range = element.getAsJsonObject();
            String[] parts = range.get("range").getAsString().split("/");
            int bits = Integer.parseInt(parts[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            long network;
            try {
                network = toLong(InetAddress.getByName(parts[0]).getAddress());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if ((address & mask) == (network & mask)) {
                JsonObject answer = new JsonObject();
                answer.add("country_name", range.get("country_name"));
                return answer;
            }
        }
        return null;
    }

    private static long toLong(byte[] address) {
        long value = 0;
        for (byte b : address) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** A placeholder picture from backend/images/ on the class path. */
    private static byte[] image(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/images/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
