/*
 * Backend stand-in (test sources): a small HTTP server on 127.0.0.1 that speaks what the app
 * sends, with its state in memory (BackendState, seeded from seed.json). Under the base URL
 * (http://127.0.0.1:PORT/v4/, the value for the app's "brivivel.server.url" property):
 *   POST v4/                        JSON-RPC 2.0 (one call, or a batch as an array), the app's
 *                                   RpcApiClient: headers X-Api-Key, X-Event-Id, X-Device-Id,
 *                                   X-User-Id, X-Session-Id, and X-Signature = hex HMAC-SHA256 of
 *                                   the body keyed with "app." + app id (RpcMethods)
 *   GET  v4/houston/APP/config      the app stage's config {"data": {...}} (HoustonProvider);
 *                                   with ?event=EVENT the event's config ("s_" + api key of a
 *                                   single-event app: the app's)
 *   GET  v4/houston/APP/colors      the app's colours {"primary": "#RRGGBB", "secondary": "#RRGGBB"}
 *   POST v4/houston/APP/cards       {eventId: cached card version} to {eventId: {"code": 200,
 *                                   "data": card} or {"code": 304} or {"code": 404}}
 *   GET  v4/files/NAME              a stored file (pictures of the data file, uploads)
 *   POST v4/files                   stores the body, answers its url as plain text
 *   GET  v4/twitter/1.1/...         the Twitter REST API that twitter4j calls (the value for its
 *                                   "twitter4j.restBaseURL" property): search/tweets.json,
 *                                   statuses/user_timeline.json, statuses/show/ID.json (handleTwitter)
 * Started in-process by tests (start(0) binds a free port), or alone through main.
 */
package com.brivivel.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    /** The app's JVM system property that overrides BuildConfig.SERVER_URL. */
    public static final String SERVER_URL_PROPERTY = "brivivel.server.url";
    static final String ROOT = "/v4/";
    /** twitter4j's system property for the Twitter REST API's base URL (its default is Twitter's own). */
    public static final String TWITTER_URL_PROPERTY = "twitter4j.restBaseURL";
    static final String TWITTER_ROOT = "/twitter/1.1/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final BackendState state;
    private final RpcMethods rpc;
    private volatile boolean verbose;

    private BackendServer(int port, String seedResource) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
        try (InputStream seed = BackendServer.class.getResourceAsStream(seedResource)) {
            if (seed == null) {
                throw new IOException("no data file " + seedResource);
            }
            state = new BackendState(baseUrl, seed);
        }
        rpc = new RpcMethods(state);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    /** Starts the server on the port (0: a free one), seeded from seed.json. */
    public static BackendServer start(int port) throws IOException {
        return start(port, BackendState.DEFAULT_SEED);
    }

    /** Starts the server on the port (0: a free one), seeded from another data file on the class path. */
    public static BackendServer start(int port, String seedResource) throws IOException {
        return new BackendServer(port, seedResource);
    }

    /** The URL to put in the "brivivel.server.url" property, e.g. "http://127.0.0.1:PORT/v4/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** The URL to put in twitter4j's "twitter4j.restBaseURL" property: this server's Twitter REST API. */
    public String twitterUrl() {
        return baseUrl + TWITTER_ROOT.substring(1);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app id of the data file's app (its signature key is "app." + this). */
    public String appId() {
        return state.appId;
    }

    public String apiKey() {
        return state.apiKey;
    }

    /** Whether the app is a single-event app (event key "s_" + api key). */
    public boolean isSingle() {
        return state.single;
    }

    /** The id of the data file's first event. */
    public String eventId() {
        return state.events.keySet().iterator().next();
    }

    /** The last password reset token "mailed" for the login, or null. */
    public String resetTokenFor(String login) {
        synchronized (state) {
            String token = null;
            for (Map.Entry<String, String> entry : state.resetTokens.entrySet()) {
                BackendState.Profile profile = state.profiles.get(entry.getValue());
                if (profile != null && login.equalsIgnoreCase(profile.login)) {
                    token = entry.getKey();
                }
            }
            return token;
        }
    }

    /** Prints each call and its outcome (main turns it on). */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server alone: the port from the first argument (default 0, a free one). */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.setVerbose(true);
        System.out.println("Backend stand-in at " + server.baseUrl());
        System.out.println("  app id " + server.appId() + ", api key " + server.apiKey()
                + (server.isSingle() ? ", single-event app" : "") + ", event " + server.eventId());
        System.out.println("  run the app with -D" + SERVER_URL_PROPERTY + "=" + server.baseUrl());
        System.out.println("  and -D" + TWITTER_URL_PROPERTY + "=" + server.twitterUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    // -----
    // HTTP
    // -----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(ROOT.length() - 1);
            String verb = exchange.getRequestMethod();
            if ((path.equals("/") || path.isEmpty()) && verb.equals("POST")) {
                handleRpc(exchange);
            } else if (path.startsWith("/houston/")) {
                handleHouston(exchange, path.substring("/houston/".length()).split("/"));
            } else if (path.startsWith(TWITTER_ROOT)) {
                handleTwitter(exchange, path.substring(TWITTER_ROOT.length()));
            } else if (path.startsWith("/files")) {
                handleFiles(exchange, path.substring("/files".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleRpc(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Headers headers = exchange.getRequestHeaders();
        if (!state.apiKey.equals(headers.getFirst("X-Api-Key"))) {
            sendJson(exchange, 401, error(null, new RpcFault(RpcFault.UNKNOWN_API_KEY, "Unknown api key")));
            return;
        }
        if (!validSignature(headers.getFirst("X-Signature"), body)) {
            sendJson(exchange, 401, error(null, new RpcFault(RpcFault.BAD_SIGNATURE, "Bad signature")));
            return;
        }
        JsonNode request;
        try {
            request = state.json.readTree(body);
        } catch (IOException e) {
            sendJson(exchange, 200, error(null, new RpcFault(RpcFault.PARSE_ERROR, "Parse error")));
            return;
        }
        JsonNode answer;
        synchronized (state) {
            if (request != null && request.isArray()) {
                ArrayNode answers = state.nodes.arrayNode();
                for (JsonNode one : request) {
                    answers.add(call(one, headers));
                }
                answer = answers;
            } else {
                answer = call(request, headers);
            }
        }
        sendJson(exchange, 200, answer);
    }

    private ObjectNode call(JsonNode request, Headers headers) {
        JsonNode id = request == null ? null : request.get("id");
        String method = request == null ? null : BackendState.textOrNull(request, "method");
        if (method == null) {
            return error(id, new RpcFault(RpcFault.INVALID_REQUEST, "Invalid request"));
        }
        JsonNode params = request.get("params");
        ArrayNode positional = params != null && params.isArray() ? (ArrayNode) params : state.nodes.arrayNode();
        RpcMethods.Call call = new RpcMethods.Call(method, positional, headers.getFirst("X-Event-Id"),
                headers.getFirst("X-Device-Id"), headers.getFirst("X-User-Id"), headers.getFirst("X-Session-Id"));
        ObjectNode answer;
        try {
            JsonNode result = rpc.invoke(call);
            answer = state.nodes.objectNode();
            answer.put("jsonrpc", "2.0");
            answer.set("id", id);
            answer.set("result", result);
            log(method + " " + loggable(method, positional) + " -> " + shorten(String.valueOf(result)));
        } catch (RpcFault fault) {
            answer = error(id, fault);
            log(method + " " + loggable(method, positional) + " -> error " + fault.code + " " + fault.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = error(id, new RpcFault(-32603, "Internal error: " + e));
        }
        return answer;
    }

    private ObjectNode error(JsonNode id, RpcFault fault) {
        ObjectNode answer = state.nodes.objectNode();
        answer.put("jsonrpc", "2.0");
        answer.set("id", id);
        ObjectNode error = answer.putObject("error");
        error.put("code", fault.code);
        error.put("message", fault.getMessage());
        return answer;
    }

    private boolean validSignature(String signature, byte[] body) {
        if (signature == null) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(("app." + state.appId).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(body)) {
                hex.append(String.format("%02x", b));
            }
            return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.US_ASCII),
                    signature.trim().toLowerCase().getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            return false;
        }
    }

    /** parts: app id, then "config", "colors" or "cards". */
    private void handleHouston(HttpExchange exchange, String[] parts) throws IOException {
        if (parts.length != 2 || !parts[0].equals(state.appId)) {
            send(exchange, 404, "text/plain", "unknown app".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (state) {
            String verb = exchange.getRequestMethod();
            if (parts[1].equals("config") && verb.equals("GET")) {
                String eventKey = query(exchange, "event");
                JsonNode data;
                // A single-event app's event key ("s_" + api key) names the app's own stage.
                if (eventKey == null || (state.single && eventKey.equals("s_" + state.apiKey))) {
                    data = appConfig();
                } else {
                    BackendState.Event event = eventFor(eventKey);
                    if (event == null) {
                        send(exchange, 404, "text/plain", "unknown event".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    data = eventConfig(event);
                }
                ObjectNode config = state.nodes.objectNode();
                config.set("data", data);
                sendJson(exchange, 200, config);
            } else if (parts[1].equals("colors") && verb.equals("GET")) {
                sendJson(exchange, 200, state.app.path("colors").deepCopy());
            } else if (parts[1].equals("cards") && verb.equals("POST")) {
                JsonNode versions = state.json.readTree(exchange.getRequestBody());
                ObjectNode cards = state.nodes.objectNode();
                Iterator<Map.Entry<String, JsonNode>> asked = versions.fields();
                while (asked.hasNext()) {
                    Map.Entry<String, JsonNode> entry = asked.next();
                    BackendState.Event event = eventFor(entry.getKey());
                    ObjectNode card = cards.putObject(entry.getKey());
                    if (event == null) {
                        card.put("code", 404);
                    } else if (event.card.path("version").asInt() == entry.getValue().asInt()) {
                        card.put("code", 304);
                    } else {
                        card.put("code", 200);
                        card.set("data", event.card.deepCopy());
                    }
                }
                sendJson(exchange, 200, cards);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** AppConfigDetails; a single-event app carries its event's features. */
    private ObjectNode appConfig() {
        ObjectNode data = state.nodes.objectNode();
        data.put("type", "app");
        data.put("id", state.appId);
        data.put("name", state.app.path("name").asText(state.appId));
        data.put("single", state.single);
        data.set("appearance", state.app.path("appearance").deepCopy());
        JsonNode features = state.single && !state.events.isEmpty()
                ? state.events.values().iterator().next().features : state.app.path("features");
        data.set("features", features.isArray() ? features.deepCopy() : state.nodes.arrayNode());
        return data;
    }

    /** EventConfigDetails: the event's card and features. */
    private ObjectNode eventConfig(BackendState.Event event) {
        ObjectNode data = state.nodes.objectNode();
        data.put("type", "event");
        data.put("id", event.id);
        data.put("name", event.info.path("name").asText());
        data.set("card", event.card.deepCopy());
        data.set("features", event.features.deepCopy());
        return data;
    }

    private BackendState.Event eventFor(String key) {
        try {
            return rpc.resolveEvent(key);
        } catch (RpcFault e) {
            return null;
        }
    }

    private void handleFiles(HttpExchange exchange, String rest) throws IOException {
        String verb = exchange.getRequestMethod();
        synchronized (state) {
            if (verb.equals("GET") && rest.startsWith("/")) {
                BackendState.StoredFile file = state.files.get(rest.substring(1));
                if (file == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.type, file.bytes);
                }
            } else if (verb.equals("POST") && (rest.isEmpty() || rest.equals("/"))) {
                BackendState.StoredFile file = new BackendState.StoredFile();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                file.type = type == null ? "application/octet-stream" : type;
                file.bytes = exchange.getRequestBody().readAllBytes();
                String name = state.nextId("upload") + (file.type.startsWith("image/jpeg") ? ".jpg"
                        : file.type.startsWith("image/png") ? ".png" : "");
                state.files.put(name, file);
                // the uploader reads the stored file's url as plain text
                send(exchange, 200, "text/plain", (baseUrl + "files/" + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The Twitter REST API as twitter4j calls it (GET, answers computed from the data file's tweets,
     * newest first, count and max_id paging): rest is "search/tweets.json" (q: every word in the
     * text), "statuses/user_timeline.json" (screen_name) or "statuses/show/ID.json".
     */
    private void handleTwitter(HttpExchange exchange, String rest) throws IOException {
        boolean extended = "extended".equals(query(exchange, "tweet_mode"));
        String maxId = query(exchange, "max_id");
        String count = query(exchange, "count");
        synchronized (state) {
            if (rest.equals("search/tweets.json")) {
                String q = String.valueOf(query(exchange, "q"));
                ObjectNode result = state.nodes.objectNode();
                ArrayNode statuses = result.putArray("statuses");
                BackendState.tweetPage(state.searchTweets(q), maxId, count, 15)
                        .forEach(t -> statuses.add(state.renderTweet(t, extended)));
                result.putObject("search_metadata").put("query", q).put("count", statuses.size());
                sendJson(exchange, 200, result);
            } else if (rest.equals("statuses/user_timeline.json")) {
                List<ObjectNode> tweets = state.userTweets(query(exchange, "screen_name"));
                ArrayNode statuses = state.nodes.arrayNode();
                if (tweets == null) {
                    sendJson(exchange, 404, twitterError(34, "Sorry, that page does not exist."));
                } else {
                    BackendState.tweetPage(tweets, maxId, count, 20).forEach(t -> statuses.add(state.renderTweet(t, extended)));
                    sendJson(exchange, 200, statuses);
                }
            } else if (rest.startsWith("statuses/show/") && rest.endsWith(".json")) {
                ObjectNode tweet = state.tweet(rest.substring("statuses/show/".length(), rest.length() - ".json".length()));
                if (tweet == null) {
                    sendJson(exchange, 404, twitterError(144, "No status found with that ID."));
                } else {
                    sendJson(exchange, 200, state.renderTweet(tweet, extended));
                }
            } else {
                sendJson(exchange, 404, twitterError(34, "Sorry, that page does not exist."));
            }
        }
    }

    /** Twitter's error answer {"errors": [{"code": ..., "message": ...}]}. */
    private ObjectNode twitterError(int code, String message) {
        ObjectNode answer = state.nodes.objectNode();
        answer.putArray("errors").addObject().put("code", code).put("message", message);
        return answer;
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private void sendJson(HttpExchange exchange, int status, JsonNode body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", state.json.writeValueAsBytes(body));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The params, but not those that carry passwords or tokens. */
    private static String loggable(String method, ArrayNode params) {
        boolean secret = method.startsWith("account.") || method.equals("device.loginIntoProfile")
                || method.equals("device.createOrAcceptProfile") || method.startsWith("profile.connect");
        return secret ? "(" + params.size() + " params)" : params.toString();
    }

    private void log(String line) {
        if (verbose) {
            System.out.println(shorten(line));
        }
    }

    private static String shorten(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }
}
