/*
 * Stand-in for the app's own backend and the network-details lookup (servers that can't be had
 * here): a small HTTP server on this machine, at the address of the build setting backend.url.
 * Every answer is computed from stubs/backend-data.json and from what the app sends:
 *   POST api/GetServers                     userHash (stable per AndroidId), settings, a new group
 *   POST api/ConnectionReport               records statuses; isSucussful for a group it handed out
 *   POST api/ConnectionReportAndGetServer   records statuses, then a new group
 *   POST api/JustGetServers                 a new group
 *   POST api/ReportAdsAction                counts per ad and report type
 *   GET  json/                              countryCode, org, isp
 *   GET  images/NAME                        the ads' placeholder images in stubs/images
 * GetServers, asked at each start, always answers a group with every server of the data file.
 * The other two leave out the servers this user reported FAILED; with none left they answer no
 * group. In the data file, {backend}, {backendHost} and {backendPort} stand
 * for the address this server listens on.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendServer {

    private static BackendServer instance;

    private final String baseUrl;
    private final Path dataFile;
    private final HttpServer server;
    private JsonObject data;

    private final Map<String, String> userHashByAndroidId = new HashMap<>();
    private final Map<String, String> userByGroup = new HashMap<>();
    private final Map<String, Integer> serverByRequestHash = new HashMap<>();
    private final Map<String, Set<Integer>> failedServersByUser = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, Integer> adActions = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    private int nextId = 1;

    private BackendServer(String baseUrl, Path dataFile) throws IOException {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.dataFile = dataFile;
        reload();
        URI uri = URI.create(this.baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /**
     * Starts the one server of this JVM, from the system properties backend.url and backend.data.
     */
    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            instance = new BackendServer(System.getProperty("backend.url", "http://127.0.0.1:18080/"),
                    Paths.get(System.getProperty("backend.data", "stubs/backend-data.json")));
        }
        return instance;
    }

    public String url(String path) {
        return baseUrl + path;
    }

    /**
     * Reads the data file again and forgets every user, group and count.
     */
    public synchronized void reload() throws IOException {
        URI uri = URI.create(baseUrl);
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)
                .replace("{backendHost}", uri.getHost())
                .replace("{backendPort}", String.valueOf(uri.getPort()))
                .replace("{backend}", baseUrl);
        data = JsonParser.parseString(text).getAsJsonObject();
        userHashByAndroidId.clear();
        userByGroup.clear();
        serverByRequestHash.clear();
        failedServersByUser.clear();
        reports.clear();
        adActions.clear();
        calls.clear();
    }

    /**
     * The data the answers are computed from; a change shows in the next answer.
     */
    public synchronized JsonObject data() {
        return data;
    }

    /**
     * Each reported request as "groupHash:country:status", in the order received.
     */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /**
     * Ad actions counted as "adsId:adsReportTypeId".
     */
    public synchronized Map<String, Integer> adActions() {
        return new HashMap<>(adActions);
    }

    /**
     * How often each path was asked for.
     */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            byte[] body;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                calls.merge(path, 1, Integer::sum);
                Map<String, String> form = parseForm(exchange.getRequestBody());
                if (path.startsWith("images/")) {
                    body = Files.readAllBytes(dataFile.resolveSibling(path));
                    type = "image/png";
                } else {
                    JsonElement answer = answer(path, form);
                    if (answer == null) {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            send(exchange, 200, type, body);
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> form) {
        switch (path) {
            case "json/":
                return data.get("networkDetails");
            case "api/GetServers":
                return getServers(form);
            case "api/ConnectionReport": {
                JsonObject report = JsonParser.parseString(form.get("data")).getAsJsonObject();
                JsonObject answer = new JsonObject();
                answer.addProperty("isSucussful", record(report));
                return answer;
            }
            case "api/ConnectionReportAndGetServer": {
                JsonObject report = JsonParser.parseString(form.get("data")).getAsJsonObject();
                record(report);
                return groupAnswer(string(report, "userHash"));
            }
            case "api/JustGetServers":
                return groupAnswer(form.get("userHash"));
            case "api/ReportAdsAction":
                adActions.merge(form.get("adsId") + ":" + form.get("adsReportTypeId"), 1, Integer::sum);
                return new JsonObject();
            default:
                return null;
        }
    }

    private JsonObject getServers(Map<String, String> form) {
        String androidId = form.get("AndroidId");
        String userHash = userHashByAndroidId.computeIfAbsent(androidId, id -> "user-" + (nextId++));
        JsonObject answer = new JsonObject();
        answer.add("update", data.get("update"));
        answer.addProperty("userHash", userHash);
        answer.add("admob", data.get("admob"));
        answer.add("connectionRequestGroup", newGroup(userHash, false));
        answer.add("network", data.get("network"));
        answer.add("reviewRunIndexes", data.get("reviewRunIndexes"));
        answer.add("splashMessages", data.get("splashMessages"));
        answer.add("adsList", data.get("ads"));
        answer.add("ipCheckUrl", data.get("ipCheckUrl"));
        answer.add("admobThreshold", data.get("admobThreshold"));
        return answer;
    }

    private JsonObject groupAnswer(String userHash) {
        JsonObject answer = new JsonObject();
        answer.addProperty("userHash", userHash);
        answer.add("connectionRequestGroup", newGroup(userHash, true));
        return answer;
    }

    /**
     * Every server, or when leaveOutFailed every server this user has not reported FAILED and
     * null when none is left.
     */
    private JsonElement newGroup(String userHash, boolean leaveOutFailed) {
        JsonArray servers = data.getAsJsonArray("servers");
        Set<Integer> failed = failedServersByUser.getOrDefault(userHash, new HashSet<>());
        JsonArray requests = new JsonArray();
        for (int i = 0; i < servers.size(); i++) {
            if (leaveOutFailed && failed.contains(i)) continue;
            String requestHash = "request-" + (nextId++);
            serverByRequestHash.put(requestHash, i);
            JsonObject request = new JsonObject();
            request.addProperty("hash", requestHash);
            request.add("server", servers.get(i));
            requests.add(request);
        }
        if (requests.size() == 0) return null;
        String groupHash = "group-" + (nextId++);
        userByGroup.put(groupHash, userHash);
        JsonObject group = new JsonObject();
        group.addProperty("hash", groupHash);
        group.add("validationPeriodInMinutes", data.get("validationPeriodInMinutes"));
        group.add("connectionRequests", requests);
        return group;
    }

    /**
     * Records the statuses of a group this server handed out; false for any other group.
     */
    private boolean record(JsonObject report) {
        String groupHash = string(report, "groupHash");
        String userHash = userByGroup.get(groupHash);
        if (userHash == null || !userHash.equals(string(report, "userHash"))) return false;
        for (JsonElement element : report.getAsJsonArray("connectionRequestReports")) {
            JsonObject request = element.getAsJsonObject();
            Integer serverIndex = serverByRequestHash.get(string(request, "hash"));
            String status = string(request, "status");
            if (serverIndex == null) continue;
            String country = string(data.getAsJsonArray("servers").get(serverIndex).getAsJsonObject(), "country");
            reports.add(groupHash + ":" + country + ":" + status);
            if ("FAILED".equals(status)) {
                failedServersByUser.computeIfAbsent(userHash, user -> new HashSet<>()).add(serverIndex);
            }
        }
        return true;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("backend listening on " + start().url(""));
        Thread.currentThread().join();
    }
}
